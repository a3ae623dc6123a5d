/*
 * Builds HTTP requests and adds them to the object returned by CustomVolley.getInstance. Every
 * public verb goes through one of two send overloads. One hands either the parsed JSONObject or
 * the Volley error to a single handler; the other uses GsonRequest with separate listeners. Both
 * first build a Call, which works out the final URL, Authorization header and body from the path,
 * the static base path and the params.
 */
package com.telvolia.srpmodule.android.common.volley

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import org.json.JSONObject
import java.net.URLEncoder

/**
 * The app's HTTP client. Paths are relative to basePath unless they are full URLs.
 * "tokenType" and "Authorization" in params become the Authorization header; the other
 * params go in the query string (GET) or in a JSON body (others).
 */
class VolleyService private constructor(context: Context) : APIInterface {

    private val volley = CustomVolley.getInstance(context)

    override fun get(path: String?, params: JSONObject?, completionHandler: (res: Any?) -> Unit) =
        send(Request.Method.GET, path, params, completionHandler)

    override fun post(path: String?, params: JSONObject?, completionHandler: (res: Any?) -> Unit) =
        send(Request.Method.POST, path, params, completionHandler)

    override fun put(path: String?, params: JSONObject?, completionHandler: (res: Any?) -> Unit) =
        send(Request.Method.PUT, path, params, completionHandler)

    override fun delete(path: String?, params: JSONObject?, completionHandler: (res: Any?) -> Unit) =
        send(Request.Method.DELETE, path, params, completionHandler)

    override fun <T> get(path: String?, params: JSONObject?, clazz: Class<T>,
                         listener: Response.Listener<T>, errorListener: Response.ErrorListener) =
        send(Request.Method.GET, path, params, clazz, listener, errorListener)

    override fun <T> post(path: String?, params: JSONObject?, clazz: Class<T>,
                          listener: Response.Listener<T>, errorListener: Response.ErrorListener) =
        send(Request.Method.POST, path, params, clazz, listener, errorListener)

    private fun send(method: Int, path: String?, params: JSONObject?, completionHandler: (res: Any?) -> Unit) {
        val call = Call(method, path, params)
        volley.add(object : JsonRequest<JSONObject>(method, call.url, call.body,
            Response.Listener { completionHandler(it) }, Response.ErrorListener { completionHandler(it) }) {
            override fun getHeaders(): MutableMap<String, String> = call.headers

            override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> = try {
                // A blank body becomes {} so that it still parses. The response headers are then
                // stored in the JSON under response_header, replacing any field of that name sent
                // by the server.
                val json = JSONObject(String(response.data, Charsets.UTF_8).ifBlank { "{}" })
                json.put("response_header", response.headers)
                Response.success(json, HttpHeaderParser.parseCacheHeaders(response))
            } catch (e: Exception) {
                Response.error(ParseError(e))
            }
        })
    }

    private fun <T> send(method: Int, path: String?, params: JSONObject?, clazz: Class<T>,
                         listener: Response.Listener<T>, errorListener: Response.ErrorListener) {
        val call = Call(method, path, params)
        volley.add(object : GsonRequest<T>(method, call.url, clazz, listener, errorListener) {
            override fun getHeaders(): MutableMap<String, String> = call.headers
            override fun getBodyContentType() = "application/json; charset=utf-8"
            override fun getBody(): ByteArray? = call.body?.toByteArray()
        })
    }

    private class Call(method: Int, path: String?, params: JSONObject?) {
        val headers = HashMap<String, String>()
        /**
         * Any path starting with http is used as is; anything else is appended to basePath. For
         * example, base B and path /events give B/events, a null path yields just the base, and an
         * unset base leaves the path alone.
         */
        var url = path.orEmpty().let { if (it.startsWith("http")) it else (basePath ?: "") + it }
        var body: String? = null

        init {
            // Parsing a fresh copy from the string keeps the caller's params unchanged when the
            // token keys are removed below.
            val data = JSONObject(params?.toString() ?: "{}")
            val tokenType = data.remove("tokenType")?.toString() ?: ""
            val token = data.remove("Authorization")?.toString() ?: ""
            // Only a non-empty Authorization value adds the header. Type Bearer with token abc
            // gives "Bearer abc", while an empty type gives "abc" because trim drops the space.
            if (token.isNotEmpty()) headers["Authorization"] = "$tokenType $token".trim()
            if (method == Request.Method.GET) {
                // Values are URL-encoded as UTF-8, so {page: 2, q: "a b"} gives page=2&q=a+b. That
                // string is joined after ?, or after & if the URL already holds a query.
                val query = data.keys().asSequence().joinToString("&") {
                    "$it=" + URLEncoder.encode(data.get(it).toString(), "UTF-8")
                }
                if (query.isNotEmpty()) url += (if (url.contains("?")) "&" else "?") + query
            } else if (params != null) {
                body = data.toString()
            }
        }
    }

    companion object {
        private const val TAG = "VolleyService"
        private const val DEBUG = false

        /**
         * Read when each Call is built, so a new base path affects later requests only.
         */
        private var path: String? = null

        val basePath: String?
            get() = path

        fun setBasePath(url: String?) {
            path = url
        }

        @Volatile
        private var instance: VolleyService? = null

        /**
         * Double-checked locking on the volatile field creates at most one instance, so only the
         * first call's Context is passed to CustomVolley.
         */
        fun getInstance(context: Context): VolleyService =
            instance ?: synchronized(this) {
                instance ?: VolleyService(context).also { instance = it }
            }
    }
}
