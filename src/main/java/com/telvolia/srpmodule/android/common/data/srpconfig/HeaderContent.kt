/*
 * Pairs one header field with its value, and either may be null.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig

data class HeaderContent(
    val field: String?,
    val value: String?
)
