/*
 * Hides the load-more row of the fragment's adapter; it touches views, so it belongs on the main
 * thread.
 */
package com.telvolia.srpmodule.android.main.event

internal class EventFragmentHideLoadMoreClosure(val task: EventFragmentGetEventListClosure) : Runnable {
    override fun run() {
        task.fragment.eventListAdapter?.showLoadMore(false)
    }
}
