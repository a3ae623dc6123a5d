/*
 * Holds one process-wide Volley request queue and adds tagged requests to it so they can later be
 * cancelled together by tag. Before queuing, an add may install a process-wide default HTTPS
 * socket factory through HttpsTrustManager: the tagged overload does so only for the "Basic" tag,
 * the untagged one every time. Instances come from getInstance, and the queue itself is built
 * lazily on the first add.
 */
package com.telvolia.srpmodule.android.common.volley

import android.content.Context
import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class CustomVolley constructor(context: Context) {

    /**
     * Built from the application context so the singleton does not hold on to an Activity's
     * context.
     */
    private val requestQueue: RequestQueue by lazy {
        Volley.newRequestQueue(context.applicationContext)
    }

    fun <T> add(request: Request<T>, tag: String) {
        //To set up HTTPS connections
        if(tag == "Basic") {
            HttpsTrustManager.allowAllSSL()
        }
        // An empty tag falls back to TAG, so cancel(TAG) removes these requests along with those
        // from the untagged overload.
        request.tag = if (TextUtils.isEmpty(tag)) TAG else tag
        requestQueue.add(request)
    }

    fun <T> add(request: Request<T>) {
        request.tag = TAG
        //To set up HTTPS connections
        HttpsTrustManager.allowAllSSL()
        requestQueue.add(request)
    }

    fun cancel(tag: Any) {
        requestQueue.cancelAll(tag)
    }

    companion object {
        private const val TAG = "CustomVolley"
        private const val DEBUG = false

        //singleton
        @Volatile
        private var instance: CustomVolley? = null

        /**
         * Double-checked locking: the volatile field is read without a lock and rechecked inside
         * synchronized only when null, so two threads cannot build two instances; any context
         * passed after the first call is ignored.
         */
        fun getInstance(context: Context): CustomVolley =
            instance ?: synchronized(this) {
                instance ?: CustomVolley(context).also {
                    instance = it
                }
            }
    }
}
