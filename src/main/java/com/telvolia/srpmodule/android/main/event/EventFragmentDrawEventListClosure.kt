/*
 * Stops the swipe refresh spinner and rebuilds the list through drawEventList, using the given
 * events and the fragment's current totalCount; it touches views, so it belongs on the main
 * thread.
 */
package com.telvolia.srpmodule.android.main.event

import java.util.ArrayList

internal class EventFragmentDrawEventListClosure(eventListLoadTask: EventFragmentGetEventListClosure, eventList: ArrayList<Any>) : Runnable {
    private val task: EventFragmentGetEventListClosure = eventListLoadTask
    private val list: ArrayList<Any> = eventList

    override fun run() {
        task.fragment.eventSwipeLayout?.isRefreshing = false
        task.fragment.drawEventList(list, task.fragment.totalCount)
    }
}
