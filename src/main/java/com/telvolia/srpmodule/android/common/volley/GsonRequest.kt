/*
 * Turns a Volley network response into an object of the requested class by parsing the body as
 * UTF-8 JSON with Gson. Before binding, it walks the JSON tree and replaces string values that
 * hold JSON objects with the parsed objects. A successful parse is cached by the response headers
 * and handed to the listener, and any failure goes to the error listener as a ParseError.
 */
package com.telvolia.srpmodule.android.common.volley

import android.content.SharedPreferences
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

open class GsonRequest<T>(
    method: Int,
    url: String,
    private val clazz: Class<T>,
    private val listener: Response.Listener<T>,
    errorListener: Response.ErrorListener
) : Request<T>(method, url, errorListener) {

    private var pref: SharedPreferences? = null
    private val gson: Gson = Gson()

    override fun deliverResponse(response: T) {
        // Volley calls this only for a success result from parseNetworkResponse, so errors never
        // reach this listener.
        listener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<T> {
        try {
            val data = String(response?.data ?: ByteArray(0), Charset.forName("UTF-8"))

            // The text is parsed into a tree, unwrapped, and only then bound to clazz, so model
            // fields can be typed as objects even when the server sends them as strings.
            val model: T = gson.fromJson(unwrap(JsonParser.parseString(data)), clazz)
            return Response.success(model, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            return Response.error(ParseError(e))
        } catch (e: Exception) {
            // Any failure in parsing or binding is turned into a ParseError, so a malformed body
            // reaches errorListener rather than throwing on Volley's worker thread.
            return Response.error(ParseError(e))
        }
    }

    // A nested object that the server sends as a JSON string ("configJs":"{...}") is read as that object
    private fun unwrap(json: JsonElement): JsonElement = when {
        // Objects and arrays are rebuilt recursively, so embedded strings are found at any depth,
        // including inside objects that were themselves unwrapped.
        json.isJsonObject -> JsonObject().apply { json.asJsonObject.entrySet().forEach { add(it.key, unwrap(it.value)) } }
        json.isJsonArray -> JsonArray().apply { json.asJsonArray.forEach { add(unwrap(it)) } }
        // Only strings starting with "{" are tried; a string like "{oops" fails to parse and is
        // kept unchanged by the catch.
        json.isJsonPrimitive && json.asJsonPrimitive.isString && json.asString.startsWith("{") ->
            try { unwrap(JsonParser.parseString(json.asString)) } catch (e: Exception) { json }
        else -> json
    }

    companion object {
        private const val DEBUG = false
        private const val TAG: String = "GsonRequest"
    }

}
