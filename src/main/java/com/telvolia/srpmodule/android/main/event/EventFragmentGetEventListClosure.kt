/*
 * Loads one page of events as a suspend callback: it fetches them through the fragment's main view
 * model, stores the non-null items on the fragment and posts a UI-thread closure chosen by page
 * index. Page 0 redraws the whole list, while later pages are split into date sections against the
 * previous list and appended.
 */
package com.telvolia.srpmodule.android.main.event

import android.util.Log
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope

internal class EventFragmentGetEventListClosure(
    val fragment: EventFragment,
    val index: Int,
    val count: Int,
    val login: LoginViewModel,
    val main: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val results = fragment.mainViewModel.getEventList(
                fragment.getParams(
                    index, count, login, main
                )
            )
            // A result with one element or fewer, or one that is not an ArrayList, is treated as
            // no data, so filePage is reset to 0 and load-more is hidden.
            if (results is ArrayList<*> && results.size > 1) {
                // 這裡這樣轉型，當 results 裡面有含 null 的時候，eventList 沒有
                // 因為 results 是 ArrayList<*> ，所以被認為是數個型別的集合 [1, "str"...]
                // ArrayList<Any> 不能用在 ArrayList<*> ， 使用像是以下這種可以
                val list = ArrayList<Any>().apply {
                    results.forEach {
                        if (it != null) {
                            add(it)
                        }
                    }
                }
                // The old list is kept before being replaced because checkEventDateSection
                // compares the new page against it.
                val preList = fragment.eventList
                fragment.eventList = list

                fragment.totalCount = fragment.getTotalCount(list)

                when (index) {
                    // 撈到的第一批資料直接顯示即可
                    0 -> fragment.activity?.runOnUiThread(EventFragmentDrawEventListClosure(this, list))
                    else -> {
                        // 後續的資料就要先判斷日期才能顯示
                        val sectionList = fragment.checkEventDateSection(list, preList)
                        fragment.activity?.runOnUiThread(EventFragmentAddEventListClosure(this, sectionList))
                    }
                }
            } else {
                // 代表沒資料
                fragment.filePage = 0
                fragment.activity?.runOnUiThread(EventFragmentHideLoadMoreClosure(this))
            }
        } catch (e: Exception) {
            // Failures are only logged, and no UI closure is posted from here.
            e.printStackTrace()
            Log.e("EventFragment", e.toString())
        }
    }
}
