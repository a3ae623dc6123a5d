/*
 * Runnable that sets up the fragment's account RecyclerView with a linear layout manager and a new
 * adapter over a copy of the given users, then resets the adapter's shared selection.
 */
package com.telvolia.srpmodule.android.sso

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

internal class AccountListFragmentDrawAccountListClosure(val fragment: AccountListFragment, private val users: List<Any>) : Runnable{

    override fun run() {
        // The listener holds this closure, which gives item callbacks a path back to the fragment.
        var listener = AccountListFragmentDrawAccountListListenerClosure(this)
        var linearLayoutManager: LinearLayoutManager = LinearLayoutManager(fragment.activity)
        linearLayoutManager.initialPrefetchItemCount = 15; // 一開始會拿 15 筆緩存
        linearLayoutManager.isSmoothScrollbarEnabled = true;

        (fragment.accountListRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false // 不打開

        fragment.accountListRecyclerView.layoutManager = linearLayoutManager
        fragment.accountListRecyclerView.setHasFixedSize(true); // RecycleView 大小固定
        fragment.accountListAdapter = AccountListAdapter(ArrayList(users), listener)
        // selectedPosition belongs to the adapter class, not one instance, so it is reset here to
        // keep an earlier list's selection from carrying over.
        AccountListAdapter.selectedPosition = -1
        fragment.accountListRecyclerView.adapter = fragment.accountListAdapter
    }
}
