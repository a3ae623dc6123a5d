/*
 * Builds argument-free NavDirections for the two actions leaving the domain-URL screen, using only
 * each action's ID; the private constructor leaves the companion functions as the only entry
 * point.
 */
package com.telvolia.srpmodule.android.sso

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvolia.srpmodule.android.R

class DomainURLFragmentDirections private constructor() {
    companion object {
        fun actionFragmentDomainUrlToFragmentSignin(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragment_domain_url_to_fragment_signin)

        fun actionFragmentDomainUrlToFragmentAccountList(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragment_domain_url_to_fragment_account_list)
    }
}
