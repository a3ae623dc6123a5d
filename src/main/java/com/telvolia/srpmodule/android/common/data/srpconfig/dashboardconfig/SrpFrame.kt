/*
 * Three required boolean flags with no defaults, compared by value like any data class.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.dashboardconfig

data class SrpFrame(
    val frame: Boolean,
    val menu: Boolean,
    val org: Boolean
)
