/*
 * Sets up the account list's layout manager and adapter when run. It builds the adapter from a
 * copy of the given users, with a click listener that keeps the fragment's selected users in step
 * with the adapter's per-position selected flags. After each click, the listener reports the
 * selection count through displayDelete.
 */
package com.telvolia.srpmodule.android.sso

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener
import com.telvolia.srpmodule.android.database.User

internal class AccountManagerFragmentDrawAccountListClosure(private val fragment: AccountManagerFragment,
                                                            private val dbUsers: List<Any>) : Runnable {

    override fun run() {

        val onCustomItemClickListener = object : OnCustomItemClickListener {
            override fun onItemClick(v: View?, position: Int, section: Int) {
                try {
                    // For an in-range position, the adapter's flag at that position decides: true
                    // adds the user and false removes it. Any other position, such as -1, clears
                    // the whole selection.
                    if (position >= 0 && position < fragment.accountManagerAdapter.items.size) {
                        fragment.accountManagerAdapter.items[position].let { obj ->
                            val user = obj as User
                            fragment.accountManagerAdapter.selected?.get(position)?.let {
                                when (it) {
                                    true -> fragment.selectUsers?.add(user)
                                    false -> fragment.selectUsers?.remove(user)
                                }
                            }
                        }
                    } else {
                        fragment.selectUsers?.clear()
                    }
                    // Passes null when the selection list itself is null.
                    fragment.displayDelete(fragment.selectUsers?.size)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("AccountManagerFragment", Unit.toString())
                }
            }
        }

        val linearLayoutManager = LinearLayoutManager(fragment.activity)
        linearLayoutManager.initialPrefetchItemCount = 15
        linearLayoutManager.isSmoothScrollbarEnabled = true
        (fragment.accountManagerRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        fragment.accountManagerRecyclerView.layoutManager = linearLayoutManager
        fragment.accountManagerRecyclerView.setHasFixedSize(true)
        // The adapter gets its own copy of the list, not the dbUsers list itself.
        fragment.accountManagerAdapter = AccountManagerAdapter(ArrayList(dbUsers),
                                                 onCustomItemClickListener)

        // The listener reads fragment.accountManagerAdapter on each click, so it uses whichever
        // adapter is stored there at that moment.
        fragment.accountManagerRecyclerView.adapter = fragment.accountManagerAdapter
    }
}
