/*
 * Removes each selected user from the view model, the fragment's user list and the adapter, then
 * empties the selection and posts a done closure to the UI thread. When a removed user matches the
 * stored current email and URL, the stored login keys are cleared and the login view model is
 * reset.
 */
package com.telvolia.srpmodule.android.sso

import android.util.Log
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.database.User
import kotlinx.coroutines.CoroutineScope

// Deletes the selected users and clears the stored login when the current user is one of them.
internal class AccountManagerFragmentDeleteSelectedUserClosure(val fragment: AccountManagerFragment) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // Returns early only for a non-null empty selection. A null selection skips the loop below
        // but still posts the done closure.
        if (fragment.selectUsers?.size == 0) return
        // Read once before deleting so every user is compared against the login as it was stored
        // at the start.
        val currentUrl = SRPModule.srpPref?.getString("currentUrl", "") ?: ""
        val currentEmail = SRPModule.srpPref?.getString("currentEmail", "") ?: ""

        try {
            fragment.selectUsers?.let {
                // Loops by index over the selection, which stays unchanged until the clear below.
                // Entries that are not User are skipped by the safe cast.
                for (index in 0 until it.size) {
                    (fragment.selectUsers?.get(index) as? User)?.let { user ->
                        fragment.userViewModel.deleteUser(user.name, user.url)
                        fragment.users?.remove(user)
                        fragment.accountManagerAdapter.deleteUser(user)

                        // Both name and URL must match, so the same email under another URL keeps
                        // the login.
                        if (user.name == currentEmail && user.url == currentUrl) {
                            // Each key is removed through its own editor and applied separately.
                            SRPModule.srpPref?.edit()?.remove("currentUrl")?.apply()
                            SRPModule.srpPref?.edit()?.remove("currentPW")?.apply()
                            SRPModule.srpPref?.edit()?.remove("currentEmail")?.apply()
                            SRPModule.srpPref?.edit()?.remove("currentSRP")?.apply()
                            fragment.loginViewModel.resetUser()
                        }
                    }
                }
                // Cleared only after the loop, so the indexes used above stay valid.
                it.clear()
                fragment.accountManagerAdapter.selected?.fill(false)
            }
            // Only reached if no exception was thrown. The done closure receives this closure.
            fragment.activity?.runOnUiThread(AccountManagerFragmentDeleteSelectedUserDoneClosure(this))
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("AccountManagerFragment", Unit.toString())
        }
    }
}
