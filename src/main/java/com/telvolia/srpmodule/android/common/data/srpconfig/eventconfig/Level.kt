/*
 * Holds the color, title and value strings for one entry in Filter's level list.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.eventconfig

data class Level(
    val color: String,
    val title: String,
    val value: String
)
