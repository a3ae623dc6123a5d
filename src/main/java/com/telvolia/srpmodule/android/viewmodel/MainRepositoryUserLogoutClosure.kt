/*
 * Turns a logout callback that accepts any value into a coroutine resumption, then decrements the
 * shared idling counter once per call.
 */
package com.telvolia.srpmodule.android.viewmodel

import com.telvolia.srpmodule.android.common.util.CustomIdlingResource
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONObject

internal class MainRepositoryUserLogoutClosure(val cont: Continuation<Any>) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        if (data is JSONObject) {
            cont.resume(data)
        } else {
            // Non-JSON data is passed through unchanged, while null is replaced by a fixed error
            // string, so the continuation never receives null.
            cont.resume(data ?: "userLogout error")
        }
        CustomIdlingResource.decrement()
    }
}
