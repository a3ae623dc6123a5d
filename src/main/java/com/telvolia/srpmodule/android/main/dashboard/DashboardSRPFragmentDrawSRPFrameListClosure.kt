/*
 * Builds the SRP frame list for a DashboardSRPFragment and turns a row click into that fragment's
 * selection. run() creates a click listener over list, sets up the fragment's recycler and
 * installs an SRPFrameListAdapter, storing it back on the fragment. It reads and writes the
 * fragment's normal, srpListRecyclerView, srpOrgId, srpFrameId, srpName and srpLanguage directly.
 */
package com.telvolia.srpmodule.android.main.dashboard

import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.common.data.srpframe.SRPFrame
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener

/**
 * run touches views, so it must execute on the main thread, after the fragment's view and
 * srpListRecyclerView exist.
 */
internal class DashboardSRPFragmentDrawSRPFrameListClosure(val fragment: DashboardSRPFragment, val list: Array<Any>) : Runnable {

    override fun run() {
        val listener = object : OnCustomItemClickListener {
            override fun onItemClick(v: View?, position: Int, section: Int) {
                try {
                    (list[position] as? SRPFrame)?.apply {
                        // Entries that are not SRPFrame are skipped by the safe cast. For a frame,
                        // the Done text and menu label take the normal colour (skipped when normal
                        // is null) and the menu select button is hidden.
                        fragment.normal?.let { fragment.requireView().findViewById<TextView>(R.id.select_srp_done_text_view).setTextColor(it) }
                        fragment.requireView().findViewById<ImageButton>(R.id.select_srp_dashboard_menu_select_button).visibility = View.INVISIBLE
                        // 選定之後的框架, 且字不反白.
                        fragment.normal?.let { fragment.requireView().findViewById<TextView>(R.id.select_srp_dashboard_menu_text_view).setTextColor(it) }
                        // Inside apply, orgId, srpName and language resolve to the SRPFrame's own
                        // properties; id is written as this.id to take the frame's id.
                        fragment.srpOrgId = orgId
                        fragment.srpFrameId = this.id
                        fragment.srpName = srpName
                        fragment.srpLanguage = language
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("DashboardSRPFragment", Unit.toString())
                }
            }
        }
        (fragment.srpListRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val layoutManager = LinearLayoutManager(fragment.context)
        layoutManager.initialPrefetchItemCount = 10
        layoutManager.isItemPrefetchEnabled = true
        fragment.srpListRecyclerView.layoutManager = layoutManager
        fragment.srpListRecyclerView.setHasFixedSize(true)
        // The adapter is kept on the fragment so it can be reached later, outside this closure.
        fragment.srpListAdapter = SRPFrameListAdapter(list, listener)
        fragment.srpListRecyclerView.adapter = fragment.srpListAdapter
    }
}
