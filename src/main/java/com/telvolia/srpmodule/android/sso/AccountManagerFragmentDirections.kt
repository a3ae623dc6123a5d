/*
 * Supplies navigation directions out of the account manager screen: one argument-free action
 * leading to the domain URL destination.
 */
package com.telvolia.srpmodule.android.sso

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvolia.srpmodule.android.R

class AccountManagerFragmentDirections private constructor() {
    companion object {
        /**
         * ActionOnlyNavDirections carries only the action id, so this navigation passes no
         * arguments.
         */
        fun actionFragmentAccountManagerToFragmentDomainUrl3(): NavDirections =
                ActionOnlyNavDirections(R.id.action_fragment_account_manager_to_fragment_domain_url3)
    }
}
