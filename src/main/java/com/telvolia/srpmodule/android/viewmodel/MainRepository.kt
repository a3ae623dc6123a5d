/*
 * Wraps callback-based VolleyService requests in suspend functions, so callers can await a server
 * result as a plain value. A single shared MainRepository comes from getInstance, which also
 * rebinds the shared VolleyService from the given context on every call. Each suspend method calls
 * that service and resumes its continuation from the success or error callback. Results are typed
 * Any: a parsed object or JSONObject on success, and on failure whatever the error callback
 * delivers or a fallback string. Some requests are bracketed by CustomIdlingResource increments so
 * test tooling can wait for them to finish.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.content.Context
import android.util.Log
import com.telvolia.srpmodule.android.common.data.event.Event
import com.telvolia.srpmodule.android.common.data.grouplist.GroupList
import com.telvolia.srpmodule.android.common.data.srpframe.MenuList
import com.telvolia.srpmodule.android.common.data.srpframe.SRPFrame
import com.telvolia.srpmodule.android.common.data.user.LoginInfo
import com.telvolia.srpmodule.android.common.data.user.UserRole
import com.telvolia.srpmodule.android.common.data.userinfo.UserInfo
import com.telvolia.srpmodule.android.common.util.CustomIdlingResource
import com.telvolia.srpmodule.android.common.volley.VolleyService
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MainRepository {

    companion object {
        private const val TAG = "MainRepository"
        private const val DEBUG = false

        @Volatile
        private var instance: MainRepository? = null

        /**
         * Held in the companion, so it is shared by every caller and overwritten on each
         * getInstance call; requests use the service from the most recent context passed in.
         */
        private var apiService: VolleyService? = null

        fun getInstance(context: Context): MainRepository {
            apiService = VolleyService.getInstance(context)
            // Double-checked locking: the fast path reads the volatile field without a lock, and
            // the re-check inside synchronized stops two racing threads from each creating an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: MainRepository().also { instance = it }
            }
        }
    }

    suspend fun getSRPConfigFromServer(path: String?, params: JSONObject?): Any = suspendCoroutine { continuation ->
        CustomIdlingResource.increment()
        // The idling counter is decremented in both branches, so every completed callback balances
        // the increment made before the request.
        apiService?.get(path, params) {
            if (it is JSONObject) {
                continuation.resume(it)
                CustomIdlingResource.decrement()
            } else {
                // Non-JSON results are passed through unchanged, and only null is replaced by a
                // message, which reads "getSRPConfigFromServer error null".
                val res = if (it == null) "getSRPConfigFromServer error $it" else it
                continuation.resume(res)
                CustomIdlingResource.decrement()
            }
        }
    }

    suspend fun userLogin(path: String?, params: JSONObject?): Any = suspendCoroutine { continuation ->
        CustomIdlingResource.increment()
        // The response is parsed as LoginInfo, and both the success and error handling live in
        // closure objects that take the continuation so they can resume it.
        apiService?.post(path, params, LoginInfo::class.java,
            MainRepositoryUserLoginResponseClosure(continuation),
            MainRepositoryUserLoginErrorClosure(continuation))
    }


    suspend fun userBasicLogin(path: String?, params: JSONObject?): Any = suspendCoroutine { continuation ->
        apiService?.post("/login", params) {
            if (it is JSONObject) {
                continuation.resume(it)
            } else {
                val res = if (it == null) "userBasicLogin error" else it
                continuation.resume(res)
            }
        }
    }

    suspend fun userLogout(path: String?): Any = suspendCoroutine { continuation ->
        CustomIdlingResource.increment()
        apiService?.delete("/auth/loginout", null, MainRepositoryUserLogoutClosure(continuation))
    }

    suspend fun getEventList(path: String?, params: JSONObject?): Any = suspendCoroutine { continuation ->
        CustomIdlingResource.increment()
        // Both callbacks resume with whatever value they receive, so the caller must check the
        // result's type to tell an Event from an error.
        apiService?.get(path, params, Event::class.java, {
            continuation.resume(it)
            CustomIdlingResource.decrement()
        }, {
            continuation.resume(it)
            CustomIdlingResource.decrement()
        })
    }

    suspend fun getDashboardVersion(path: String?, params: JSONObject?): Any = suspendCoroutine { continuation ->
        apiService?.get(path, params) {
            // Any non-null response, JSON or not, is returned as is.
            val result = if (it == null) "getDashboardVersion Error" else it
            continuation.resume(result)
        }
    }

    suspend fun getOrgList(path: String?, params: JSONObject?): Any = suspendCoroutine { continuation ->
        apiService?.get(path, params, Array<UserRole>::class.java, {
            continuation.resume(it)
        }, {
            continuation.resume(it)
        })
    }

    suspend fun getSRPFrameList(path: String?, params: JSONObject?): Any = suspendCoroutine { continuation ->
        apiService?.get(path, params, Array<SRPFrame>::class.java, {
            continuation.resume(it)
        }, {
            continuation.resume(it)
        })
    }

    suspend fun getGroupList(path: String?, params: JSONObject?): Any = suspendCoroutine { continuation ->
        apiService?.get(path, params, GroupList::class.java, {
            continuation.resume(it)
        }, {
            // Of the typed list requests, only this one logs the error before resuming with it.
            Log.e(TAG, "getGroupList $it")
            continuation.resume(it)
        })
    }

    suspend fun getMenuList(path: String?, params: JSONObject?): Any = suspendCoroutine { continuation ->
        apiService?.get(path, params, Array<MenuList>::class.java, {
            continuation.resume(it)
        }, {
            continuation.resume(it)
        })
    }

    suspend fun getUserInfo(path: String?, params: JSONObject?): Any = suspendCoroutine { continuation ->
        apiService?.get(path, params, UserInfo::class.java, {
            continuation.resume(it)
        }, {
            continuation.resume(it)
        })
    }

}
