/*
 * Runs as a suspend lambda that hands its result to the caller's continuation. The continuation is
 * typed Any because it may get the raw version value or the error text. CustomIdlingResource is
 * incremented before the request and decremented in finally on every outcome.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.util.Log

import com.telvolia.srpmodule.android.common.util.CustomIdlingResource

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

// Fetches the dashboard version and resumes cont with it, or with an error text.
internal class MainViewModelGetDashboardVersionClosure(
    private val cont: Continuation<Any>,
    private val viewModel: MainViewModel,
    private val params: JSONObject
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        var getResult: String
        try {
            CustomIdlingResource.increment()
            val result =
                viewModel.repository.getDashboardVersion("/api/dashboard/version", params)
            // Any other result, or a JSONObject without version, takes the error branch. The
            // version goes out as whatever type the JSON held, so the caller must check what it
            // received.
            if (result is JSONObject && result.has("version")) {
                val execution_counter = result.get("version")
                cont.resume(execution_counter)
            } else {
                getResult = "getDashboardVersion error"
                cont.resume(getResult)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("MainViewModel", Unit.toString())
            getResult = "getDashboardVersion error"
            // A thrown exception yields the same text as the bad-response branch.
            cont.resume(getResult)
        } finally {
            CustomIdlingResource.decrement()
        }
    }
}
