/*
 * Wraps the splash-to-domain-URL navigation action id in a NavDirections object that a
 * NavController can navigate with.
 */
package com.telvolia.srpmodule.android.sso

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvolia.srpmodule.android.R

/**
 * The private constructor leaves the companion function as the only way to use this class.
 */
class SplashFragmentDirections private constructor() {
    companion object {
        fun actionFragmentSplashToFragmentDomainUrl(): NavDirections = ActionOnlyNavDirections(R.id.action_fragment_splash_to_fragment_domain_url)
    }
}
