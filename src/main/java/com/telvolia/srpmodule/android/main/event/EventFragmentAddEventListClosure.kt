/*
 * Appends a fetched page to the fragment's adapter and hides the load-more row; the adapter
 * refresh is posted to the RecyclerView's queue and runs after this run completes.
 */
package com.telvolia.srpmodule.android.main.event

import java.util.ArrayList

internal class EventFragmentAddEventListClosure(eventListLoadTask: EventFragmentGetEventListClosure, list: ArrayList<Any>) : Runnable {
    private val task: EventFragmentGetEventListClosure = eventListLoadTask
    private val newList: ArrayList<Any> = list

    override fun run() {
        task.fragment.eventListAdapter?.showLoadMore(false)

        task.fragment.eventListAdapter?.add(newList)
        task.fragment.eventRecyclerView?.post {
            task.fragment.eventListAdapter?.notifyDataSetChanged()
        }
    }
}
