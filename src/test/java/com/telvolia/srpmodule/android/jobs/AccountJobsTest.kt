/*
 * Drives the login activity's account screens through Robolectric with two saved accounts: the
 * account list with its search and choice, deletion in the account manager, and search and
 * selection across activity recreation. Each step clicks real views and then waits on the
 * NavController destination or on view or database state, because the work finishes on other
 * threads and the main looper only moves forward inside waitUntil. Saved users are read back from
 * Room off the main thread to check what a deletion removed.
 */
package com.telvolia.srpmodule.android.jobs

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.telvolia.srpmodule.android.AppTest
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.sso.LoginActivity
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.UserViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class AccountJobsTest : AppTest() {
    private val viewer = "viewer@telvolia.com"
    private val viewerUrl get() = url.replace("127.0.0.1", "localhost") // the url is the key of a saved account

    /**
     * JUnit runs AppTest's freshApp first, so both rows are added after the reset.
     */
    @Before
    fun saveTwoUsers() = offMain {
        val users = UserViewModel(app)
        // Only the second row holds "Plant", so a search for it leaves just the viewer.
        users.insert(User(url, EMAIL, PASSWORD, "standard", "Main SRP", 0, "", "", "", ""))
        users.insert(User(viewerUrl, viewer, "Viewer#123", "standard", "Plant SRP", 0, "", "", "", ""))
    }

    /**
     * Waits until each adapter item has a child view, so that childCount can stand for the number
     * of rows shown.
     */
    private fun LoginActivity.list(id: Int): RecyclerView = findViewById<RecyclerView>(id).also { list ->
        waitUntil("list drawn") { list.adapter != null && list.childCount == list.adapter!!.itemCount }
    }

    @Test
    fun accountListFiltersChoosesAndStartsANewAccount() {
        val (activity, nav) = launchLogin(R.id.fragment_domain_url)
        activity.findViewById<TextView>(R.id.domain_url_account_list_text_view).performClick()
        waitUntil("account list") { nav.currentDestination?.id == R.id.fragment_account_list }
        // Both saved accounts are listed.
        assertEquals(2, activity.list(R.id.account_list_recyclerView).childCount)

        // The upper-case query still matches "Plant SRP", so the filter ignores case.
        activity.findViewById<SearchView>(R.id.account_list_search_view).setQuery("PLANT", false)
        val list = activity.list(R.id.account_list_recyclerView)
        assertEquals(1, list.childCount)
        list.getChildAt(0).performClick()
        // Pressing done with the viewer chosen leads to the sign-in screen, filled in with that
        // account.
        activity.findViewById<TextView>(R.id.account_list_done_text_view).performClick()
        waitUntil("sign-in") { nav.currentDestination?.id == R.id.fragment_signin }
        waitUntil("chosen account") { activity.findViewById<EditText>(R.id.email_edit_text).text.toString() == viewer }
        assertEquals(viewerUrl, activity.findViewById<EditText>(R.id.url_edit_text).text.toString())
        // The chosen account's password fills the field but is not written to the currentPW
        // preference.
        assertNull(SRPModule.srpPref?.getString("currentPW", null))
        waitUntil("saved password") { activity.findViewById<EditText>(R.id.password_edit_text).text.toString() == "Viewer#123" }

        activity.findViewById<TextView>(R.id.account_list_text_view).performClick()
        waitUntil("account list") { nav.currentDestination?.id == R.id.fragment_account_list }
        assertNull(SRPModule.srpPref?.getString("currentPW", null))
        // Signing in from the list starts a new account: the flag is set and the current url is
        // cleared.
        activity.findViewById<TextView>(R.id.account_list_sign_in_text_view).performClick()
        waitUntil("domain url") { nav.currentDestination?.id == R.id.fragment_domain_url }
        assertTrue(LoginViewModel.newAccount)
        assertEquals("", SRPModule.srpPref?.getString("currentUrl", ""))
    }

    @Test
    fun accountManagerDeletesSelectedUsers() {
        // With a current account stored, the login activity opens on the sign-in screen, which
        // launchLogin waits for.
        SRPModule.srpPref?.edit()?.putString("currentUrl", viewerUrl)?.putString("currentEmail", viewer)?.commit()
        val (activity, nav) = launchLogin(R.id.fragment_signin)
        activity.findViewById<TextView>(R.id.account_list_text_view).performClick()
        waitUntil("account list") { nav.currentDestination?.id == R.id.fragment_account_list }
        activity.findViewById<TextView>(R.id.account_list_manage_account_text_view).performClick()
        waitUntil("account manager") { nav.currentDestination?.id == R.id.fragment_account_manager }

        // Row 1 holds the viewer, so the admin is the account that remains.
        activity.list(R.id.account_manager_recyclerView).getChildAt(1).performClick()
        confirmDelete(activity)
        waitUntil("one deleted") { savedUsers().size == 1 }
        assertEquals(EMAIL, savedUsers()[0].name)
        // Deleting the current account also clears the current url.
        assertEquals("", SRPModule.srpPref?.getString("currentUrl", ""))

        // Select all plus delete removes the last account, which sends the user back to the domain
        // url screen.
        activity.findViewById<TextView>(R.id.account_manager_select_all_text_view).performClick()
        confirmDelete(activity)
        waitUntil("domain url") { nav.currentDestination?.id == R.id.fragment_domain_url }
        assertEquals(0, savedUsers().size)
    }

    @Test
    fun searchesSurviveATurnAndSelectAllDeletesOnlyTheShownAccounts() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // controller.get() is read on each call because recreate replaces the activity.
        val nav = { controller.get().findNavController(R.id.nav_login_host_fragment).currentDestination?.id }
        waitUntil("domain url") { nav() == R.id.fragment_domain_url }
        controller.get().findViewById<TextView>(R.id.domain_url_account_list_text_view).performClick()
        waitUntil("account list") { nav() == R.id.fragment_account_list }
        controller.get().findViewById<SearchView>(R.id.account_list_search_view).setQuery("plant", false)
        controller.recreate() // the search text comes back before the list is loaded
        controller.get().findViewById<TextView>(R.id.account_list_manage_account_text_view).performClick()
        waitUntil("account manager") { nav() == R.id.fragment_account_manager }

        val activity = controller.get()
        activity.list(R.id.account_manager_recyclerView)
        // The manager is filtered again, so that only the viewer is shown before select all.
        activity.findViewById<SearchView>(R.id.account_manager_search_view).setQuery("plant", false)
        activity.findViewById<TextView>(R.id.account_manager_select_all_text_view).performClick()
        confirmDelete(activity)
        val delete = activity.findViewById<TextView>(R.id.account_manager_delete_text_view)
        // The delete label turns dark grey once the deletion has left nothing selected.
        waitUntil("nothing left selected") { delete.currentTextColor == activity.getColor(R.color.darkGrey) }
        // Only the account that was shown was deleted.
        assertEquals(listOf(EMAIL), savedUsers().map { it.name })
        controller.recreate()
        // After another recreation the manager still shows one row.
        assertEquals(1, controller.get().list(R.id.account_manager_recyclerView).childCount)
    }

    /**
     * Presses delete, waits for the confirmation dialog, then presses its positive button.
     */
    private fun confirmDelete(activity: LoginActivity) {
        activity.findViewById<TextView>(R.id.account_manager_delete_text_view).performClick()
        waitUntil("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
}
