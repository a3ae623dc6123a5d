/*
 * Fetches the user's organisation list and rebuilds model.roles from it before resuming the
 * continuation with the raw result. The roles are cleared first, then refilled only when the
 * result is an array. A non-array result goes to the listener's onError. An exception resumes the
 * continuation with a fixed string, and the idling counter brackets the whole call.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.util.Log

import com.telvolia.srpmodule.android.common.data.user.UserRole
import com.telvolia.srpmodule.android.common.util.CustomIdlingResource

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class MainViewModelGetOrgListClosure(
    private val cont: Continuation<Any?>,
    private val model: MainViewModel,
    private val params: JSONObject
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            CustomIdlingResource.increment()

            // Clearing before the request leaves roles empty rather than stale if the call fails
            // or returns a non-array; a null list is left null.
            model.roles?.clear()

            val result = model.repository.getOrgList("/api/user/orgs", params)
            if (result is Array<*>) {
                try {
                    // filterIsInstance drops any element that is not a UserRole, so an array of
                    // three items holding two roles yields a list of two. The listener is not
                    // notified on this path.
                    model.roles = result.filterIsInstance<UserRole>().toCollection(ArrayList())
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("MainViewModel", Unit.toString())
                } finally {
                    // Resuming in finally hands the array back even when building the role list
                    // throws.
                    cont.resume(result)
                }
            } else {
                model.listener?.onError(result)
                cont.resume(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("MainViewModel", Unit.toString())
            cont.resume("getOrgList error")
        } finally {
            CustomIdlingResource.decrement()
        }
    }
}
