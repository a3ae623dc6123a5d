/*
 * Declares the HTTP calls a networking client offers: POST, PUT, DELETE and GET each take a path
 * and an optional JSON body and reply through a completion callback, while POST and GET also have
 * typed forms.
 */
package com.telvolia.srpmodule.android.common.volley

import com.android.volley.Response
import org.json.JSONObject

interface APIInterface {
    fun post(path: String?, params: JSONObject?, completionHandler: (res: Any?) -> Unit)
    /**
     * Typed form: takes a target class plus Volley's Listener and ErrorListener instead of a
     * single completion handler.
     */
    fun <T> post(
        path: String?,
        params: JSONObject?,
        clazz: Class<T>,
        listener: Response.Listener<T>,
        errorListener: Response.ErrorListener
    )

    fun put(path: String?, params: JSONObject?, completionHandler: (res: Any?) -> Unit)
    fun delete(path: String?, params: JSONObject?, completionHandler: (res: Any?) -> Unit)
    fun get(path: String?, params: JSONObject?, completionHandler: (res: Any?) -> Unit)
    fun <T> get(
        path: String?,
        params: JSONObject?, clazz: Class<T>,
        listener: Response.Listener<T>,
        errorListener: Response.ErrorListener
    )
}
