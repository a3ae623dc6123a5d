/*
 * Groups the level entries with an optional Time; level is always a list, while time may be null.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig

data class Filter(
    val level: List<Level>,
    val time: Time?
)
