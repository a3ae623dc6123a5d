/*
 * Immutable value that pairs a dashboard's domain settings with its menu settings.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.dashboardconfig

data class Dashboard(
    val dashboardDomain: DashboardDomain,
    val dashboardMenu: DashboardMenu
)
