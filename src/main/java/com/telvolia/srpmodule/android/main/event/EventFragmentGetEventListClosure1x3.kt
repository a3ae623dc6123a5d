package com.telvolia.srpmodule.android.main.event

internal class EventFragmentGetEventListClosure1x3(val task: EventFragmentGetEventListClosure) : Runnable {
    override fun run() {
        task.fragment.eventListAdapter?.showLoadMore(false)
    }
}
