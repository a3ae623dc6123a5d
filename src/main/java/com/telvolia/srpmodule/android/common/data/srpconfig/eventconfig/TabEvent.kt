/*
 * Outermost holder of this nesting: a TabEvent wraps an EventConfig, which wraps an Event, and
 * each level carries its own type.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig

data class TabEvent(
    val config: EventConfig,
    val type: String
)
