/*
 * Describes a page by its type string, a nullable tab list and a nullable default tab index.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig

data class MainPage (
    val tab: List<Tab>?,
    val type: String,
    val defaultTabIndex:Int?
)
