/*
 * Wraps the sign-in-to-account-list navigation action id in a NavDirections object that a
 * NavController can navigate with.
 */
package com.telvolia.srpmodule.android.sso

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvolia.srpmodule.android.R

class SigninFragmentDirections private constructor() {
    companion object {
        /**
         * Passes no arguments, so the destination receives an empty Bundle.
         */
        fun actionFragmentSigninToFragmentAccountList(): NavDirections = ActionOnlyNavDirections(R.id.action_fragment_signin_to_fragment_account_list)
    }
}
