/*
 * Holds the frame configuration: a required menu and a dashboard address that can be set later.
 */
package com.telvolia.srpmodule.android.common.data.srpframe

data class ConfigJs(
    val menu: Menu,
    var dashboard: SRPFrameDashboardUrl? = null  //html dashboard網址
)
