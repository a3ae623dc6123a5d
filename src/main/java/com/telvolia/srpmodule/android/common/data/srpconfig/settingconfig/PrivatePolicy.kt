/*
 * Two required strings, type and url, held by About as its only field.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.settingconfig

data class PrivatePolicy(
    val type: String,
    val url: String
)
