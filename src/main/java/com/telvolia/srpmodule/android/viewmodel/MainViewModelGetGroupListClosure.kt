/*
 * Resumes the continuation with a GroupList on every path, and failures get an empty
 * GroupList(null, 0, 0), so callers must check its contents rather than its type.
 * CustomIdlingResource is incremented before the request and decremented in finally on every
 * outcome.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.util.Log

import com.telvolia.srpmodule.android.common.data.grouplist.GroupList
import com.telvolia.srpmodule.android.common.util.CustomIdlingResource

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

// Loads the group list, refreshes the view model's group items and resumes cont with the list.
internal class MainViewModelGetGroupListClosure(
    private val cont: Continuation<GroupList>,
    private val viewModel: MainViewModel,
    private val body: JSONObject
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            CustomIdlingResource.increment()
            val getGroupListApi = viewModel.srpApi.getDomainGroup()
            val result = viewModel.repository.getGroupList(getGroupListApi, body)
            if (result is GroupList) {
                val items = result.e
                // Stored items are replaced only when e is non-null. With three items stored and a
                // response whose e is null, all three stay and success is still reported.
                if (items != null) {
                    viewModel.groupListItem.clear()
                    for (item in items) {
                        viewModel.groupListItem.add(item)
                    }
                }
                viewModel.listener?.onSuccess("getGroupList")
                cont.resume(result)
            } else {
                // A non-GroupList result empties the stored items before the listener hears of the
                // error.
                viewModel.groupListItem.clear()
                viewModel.listener?.onError(result)
                val result = GroupList(null, 0, 0)
                cont.resume(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("MainViewModel", Unit.toString())
            // Unlike the branch above, an exception leaves groupListItem untouched and skips the
            // listener.
            cont.resume(GroupList(null, 0, 0))
        } finally {
            CustomIdlingResource.decrement()
        }
    }
}
