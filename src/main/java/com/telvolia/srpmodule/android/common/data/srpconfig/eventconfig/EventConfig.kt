/*
 * Wraps exactly one Event together with its own type string; TabEvent holds one of these.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig

data class EventConfig(
    val event: Event,
    val type: String
)
