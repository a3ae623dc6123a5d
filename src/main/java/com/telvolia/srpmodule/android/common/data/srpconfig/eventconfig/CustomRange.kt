/*
 * Pairs a title string with a value string; Time keeps a list of these as customRange.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig

data class CustomRange(
    val title: String,
    val value: String
)
