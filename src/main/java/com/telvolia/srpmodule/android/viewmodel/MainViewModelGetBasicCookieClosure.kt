/*
 * Runs as a suspend lambda against the view model's repository and hands its outcome to the
 * caller's continuation instead of returning it. CustomIdlingResource is incremented before the
 * request and decremented in finally, whatever the outcome.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.util.Log

import com.telvolia.srpmodule.android.common.util.CustomIdlingResource

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

// Logs in and resumes cont with the Set-Cookie response header, or with an error text.
internal class MainViewModelGetBasicCookieClosure(
    private val cont: Continuation<String>,
    private val viewModel: MainViewModel,
    private val params: JSONObject
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        var getResult: String
        try {
            CustomIdlingResource.increment()
            val result =
                viewModel.repository.userBasicLogin("/login", params)
            // Success needs a JSONObject result holding a Map under response_header; any other
            // shape, including null, gives the error text.
            val response_header = (result as? JSONObject)?.opt("response_header")
            if (response_header is Map<*, *>) {
                // Without a Set-Cookie key, toString on the null value gives the text "null",
                // which is passed on as the cookie.
                val set_cookie: String = response_header["Set-Cookie"].toString()
                cont.resume(set_cookie)
            } else {
                getResult = "getBasicCookie error"
                cont.resume(getResult)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("MainViewModel", Unit.toString())
            // A thrown exception ends in the same text as a bad response.
            getResult = "getBasicCookie error"
            cont.resume(getResult)
        } finally {
            CustomIdlingResource.decrement()
        }
    }
}
