/*
 * Holds one request description as plain strings (type, method, base, url), plus a header list
 * that may be null.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig

data class Api(
    val type: String,
    val method: String,
    val header: List<HeaderContent>?,
    val base: String,
    val url: String
)
