/*
 * Wraps a DashboardConfig with its own type string, kept apart from the config's type.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.dashboardconfig

data class TabDashboard(
    val config: DashboardConfig,
    val type: String
)
