/*
 * Every field is nullable and defaults to null, so any may be omitted.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.ssoconfig

data class ServerDomainTransform(
    val at: Int? = null,
    val newString: String? = null,
    val oldString: String? = null,
    val type: String? = null
)
