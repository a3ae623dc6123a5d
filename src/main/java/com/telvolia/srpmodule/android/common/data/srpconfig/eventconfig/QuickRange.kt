/*
 * Pairs a title string with a value string; Time keeps a list of these as quickRange.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig

data class QuickRange(
    val title: String,
    val value: String
)
