/*
 * After a deletion, goes to the dashboard URL screen if no users remain, otherwise refreshes the
 * delete button color and the list.
 */
package com.telvolia.srpmodule.android.sso

internal class AccountManagerFragmentDeleteSelectedUserDoneClosure(private val closure: AccountManagerFragmentDeleteSelectedUserClosure): Runnable {
    override fun run() {
        val fragment = closure.fragment
        if (fragment.users?.size == 0) {
            fragment.goToDashboardURL()
        }
        else {
            fragment.displayDelete(fragment.selectUsers?.size)
            fragment.accountManagerAdapter.notifyDataSetChanged()
        }
    }
}
