/*
 * Requests the SRP frame list as a suspend block and passes the result back through the
 * continuation, with the idling counter raised for the duration. Array results trigger the
 * listener's success callback with the method name, and other results trigger its error callback.
 * The raw result resumes the continuation either way. Exceptions resume it with a fixed error
 * string.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.util.Log

import com.telvolia.srpmodule.android.common.util.CustomIdlingResource

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class MainViewModelGetSRPFrameListClosure(
    private val cont: Continuation<Any?>,
    private val model: MainViewModel,
    private val params: JSONObject
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            CustomIdlingResource.increment()

            val result = model.repository.getSRPFrameList("/api/frame", params)

            // Any value that is not an Array, null included, goes down the error path.
            if (result is Array<*>) {
                model.listener?.onSuccess("getSRPFrameList")
                cont.resume(result)
            } else {
                model.listener?.onError(result)
                cont.resume(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("MainViewModel", Unit.toString())
            // Only this string tells a thrown exception apart from a non-array result passed back
            // unchanged.
            cont.resume("getSRPFrameList error")
        } finally {
            CustomIdlingResource.decrement()
        }
    }
}
