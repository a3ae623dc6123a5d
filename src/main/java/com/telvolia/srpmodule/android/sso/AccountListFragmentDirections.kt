/*
 * Supplies the navigation actions that leave the account list screen, each wrapping a generated
 * action id in an argument-free NavDirections for a NavController.
 */
package com.telvolia.srpmodule.android.sso

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvolia.srpmodule.android.R

/**
 * The private constructor leaves only the companion factory functions usable.
 */
class AccountListFragmentDirections private constructor() {
    companion object {
        fun actionFragmentAccountListToFragmentAccountManager(): NavDirections =
                ActionOnlyNavDirections(R.id.action_fragment_account_list_to_fragment_account_manager)

        fun actionFragmentAccountListToFragmentDomainUrl(): NavDirections =
                ActionOnlyNavDirections(R.id.action_fragment_account_list_to_fragment_domain_url)
    }
}
