/*
 * Wraps the single required type string of one entry in MainPage's tab list.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig

data class Tab(
    val type:String
)
