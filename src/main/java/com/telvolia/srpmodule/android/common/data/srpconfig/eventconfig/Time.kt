/*
 * Holds both range lists; either list may be empty, but neither may be null, unlike Filter's time.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig

data class Time(
    val customRange: List<CustomRange>,
    val quickRange: List<QuickRange>
)
