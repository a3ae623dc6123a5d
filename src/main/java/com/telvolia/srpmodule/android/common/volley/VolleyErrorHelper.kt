/*
 * Turns a Volley error into a user-facing message taken from string resources. Timeouts are
 * checked first, then server and auth failures, then network and no-connection failures, and
 * anything else gets the unknown-error text. For some HTTP status codes, the server's error body
 * is read and its entries are joined into the message.
 */
package com.telvolia.srpmodule.android.common.volley

import android.content.Context
import android.util.Log
import com.telvolia.srpmodule.android.R
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class VolleyErrorHelper {

    companion object {
        private const val TAG = "VolleyErrorHelper"
        private const val DEBUG = false

        fun getMessage(error: Any?, context: Context): String? {
            val message = when (error) {
                is TimeoutError -> context.resources.getString(R.string.network_error)
                else -> {
                    if (isServerProblem(error)) {
                        // Only ServerError or AuthFailureError reach here, so the cast to
                        // VolleyError inside handleServerError cannot fail.
                        handleServerError(error, context)
                    } else {
                        if (isNetworkProblem(error)) {
                            context.resources.getString(R.string.no_connection_error)
                        } else {
                            context.resources.getString(R.string.unknown_error)
                        }

                    }
                }
            }
            return message
        }

        private fun isServerProblem(error: Any?): Boolean {
            return error is com.android.volley.ServerError || error is com.android.volley.AuthFailureError
        }

        private fun isNetworkProblem(error: Any?): Boolean {
            return error is com.android.volley.NetworkError || error is com.android.volley.NoConnectionError
        }

        private fun handleServerError(error: Any?, context: Context): String? {
            val volleyError = error as VolleyError
            val response = volleyError.networkResponse
            var message: String? = ""
            if (response != null) {
                when (response.statusCode) {
                    // For these codes, the body is expected to be a JSON array of string maps; for
                    // example, [{"field":"name"}] yields "\n{field=name}".
                    404, 422, 401 -> {
                        try {
                            Log.d(TAG, String(response.data, Charsets.UTF_8))
                            val result: Any? = Gson().fromJson(
                                String(response.data, Charsets.UTF_8),
                                object : TypeToken<ArrayList<Map<String, String>>>() {}.type
                            )
                            // An empty body makes Gson return null, which skips the loop and falls
                            // through to the error's own message, as a wrong-shaped body does.
                            if (result != null && result is List<*>) {
                                for (res in result) {
                                    // message starts as "", so every entry, including the first,
                                    // is prefixed with a newline.
                                    message += "\n" + res
                                }
                                return message
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // invalid request
                        return volleyError.message
                    }
                    else -> return context.resources.getString(R.string.network_error)
                }
            }
            // Reached only when the error carries no networkResponse.
            return context.resources.getString(R.string.unknown_error)
        }
    }
}
