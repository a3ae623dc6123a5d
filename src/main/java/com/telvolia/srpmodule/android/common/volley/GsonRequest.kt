package com.telvolia.srpmodule.android.common.volley

import android.content.SharedPreferences
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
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
        listener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<T> {
        try {
            val data = String(response?.data ?: ByteArray(0), Charset.forName("UTF-8"))
                .replace("\\t", "")
                .replace("\\n", "")
                .replace("\\\"", "\"")
                .replace(":\"{", ":{")
                .replace("}\"}", "}}")

            val removedSpaceJsonString = Regex("\\s\\s+").replace(data, "")

            val model: T = gson.fromJson(removedSpaceJsonString, clazz)
            return Response.success(model, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            return Response.error(ParseError(e))
        } catch (e: Exception) {
            return Response.error(ParseError(e))
        }
    }

    companion object {
        private const val DEBUG = false
        private const val TAG: String = "GsonRequest"
    }

}
