/*
 * Holds one Dashboard with a required type string, and compares by both fields.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.dashboardconfig

data class DashboardConfig(
    val dashboard: Dashboard,
    val type: String
)
