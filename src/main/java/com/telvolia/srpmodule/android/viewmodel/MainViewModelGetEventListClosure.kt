/*
 * Takes its endpoint from srpApi and its data from the view model's repository. It tells the
 * optional listener of success or failure before resuming the caller's continuation.
 * CustomIdlingResource is incremented before the request and decremented in finally on every
 * outcome.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.util.Log

import com.telvolia.srpmodule.android.common.data.event.Event
import com.telvolia.srpmodule.android.common.util.CustomIdlingResource

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

// Loads the event list, parses it with the view model's event config and resumes cont with it.
internal class MainViewModelGetEventListClosure(
    private val cont: Continuation<Any>,
    private val viewModel: MainViewModel,
    private val body: JSONObject
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            CustomIdlingResource.increment()
            val eventUrl = viewModel.srpApi.getEvent()
            val result = viewModel.repository.getEventList(eventUrl, body)
            if (result is Event) {
                val getEventListBody = viewModel.parseEventList(result, viewModel.eventConfig)
                viewModel.listener?.onSuccess("getEventList")
                cont.resume(getEventListBody)
            } else {
                // Any non-Event result goes unchanged to both the listener and the continuation,
                // so the caller gets whatever type the repository returned.
                viewModel.listener?.onError(result)
                cont.resume(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("MainViewModel", Unit.toString())
            // Exceptions, including ones thrown while parsing, become a fixed error text for both
            // the listener and the continuation.
            viewModel.listener?.onError("getEventList error")
            cont.resume("getEventList error")
        } finally {
            CustomIdlingResource.decrement()
        }
    }
}
