/*
 * Robolectric tests that drive the filter method of the saved-accounts adapter and of the
 * account-manager adapter. They check which users each case-insensitive query keeps, that
 * filtering reports position -1 through the click listener, and that an empty query brings the
 * list back.
 */
package com.telvolia.srpmodule.android.rules

import android.view.View
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.sso.AccountListAdapter
import com.telvolia.srpmodule.android.sso.AccountManagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search boxes of the saved-accounts list and of the account manager. */
@RunWith(RobolectricTestRunner::class)
class AccountFilterTest {
    /**
     * Only url, name and srpName differ between the three users, and the other fields are the same
     * for all, so every match below comes from one of those three.
     */
    private fun user(url: String, name: String, srpName: String) = User(url, name, "pw", "standard", srpName, 0, "", "", "", "")
    private val ann = user("https://alpha.example.com", "Ann@telvolia.com", "WISE-PaaS/Energy")
    private val bob = user("https://beta.example.com", "bob@telvolia.com", "WISE-PaaS/Plant")
    private val carol = user("http://10.0.0.5", "carol@other.org", "Factory")
    /**
     * Collects every position handed to onItemClick; a filter call is expected to report -1 here.
     */
    private val positions = mutableListOf<Int>()
    private val listener = object : OnCustomItemClickListener {
        override fun onItemClick(view: View?, position: Int, section: Int) { positions += position }
    }

    @Test
    fun accountListMatchesNameSrpNameOrUrlAndDropsTheSelection() {
        val adapter = AccountListAdapter(arrayListOf(ann, bob, carol), listener)
        // selectedPosition is set on the class, not on the adapter, so it is shared state; 2
        // points at Carol before the filter clears it.
        AccountListAdapter.selectedPosition = 2
        adapter.filter("ENERGY")
        assertEquals(listOf<Any>(ann), adapter.items)
        assertEquals(-1, AccountListAdapter.selectedPosition)
        assertEquals(listOf(-1), positions)
        adapter.filter("Beta.Example")
        assertEquals(listOf<Any>(bob), adapter.items)
        adapter.filter("CAROL@")
        assertEquals(listOf<Any>(carol), adapter.items)
        adapter.filter("nobody")
        assertEquals(0, adapter.itemCount)
        adapter.filter("")
        assertEquals(listOf<Any>(ann, bob, carol), adapter.items)
    }

    @Test
    fun accountManagerFilterResetsTheTicksAndForgetsDeletedAccounts() {
        val adapter = AccountManagerAdapter(arrayListOf(ann, bob, carol), listener)
        adapter.selectAll()
        adapter.filter("telvolia.COM")
        assertEquals(listOf<Any>(ann, bob), adapter.items)
        assertEquals(-1, positions.first())
        // The tick list still holds three entries while only two users are shown, and all of
        // selectAll's ticks are cleared.
        assertEquals(listOf(false, false, false), adapter.selected)
        adapter.filter("plant")
        assertEquals(listOf<Any>(bob), adapter.items)
        adapter.filter("10.0.0")
        assertEquals(listOf<Any>(carol), adapter.items)

        // Carol is deleted while she is the only user shown, and the empty query afterwards lacks
        // her, so the deletion also reaches the full list.
        adapter.deleteUser(carol)
        adapter.filter("")
        assertEquals(listOf<Any>(ann, bob), adapter.items)
    }
}
