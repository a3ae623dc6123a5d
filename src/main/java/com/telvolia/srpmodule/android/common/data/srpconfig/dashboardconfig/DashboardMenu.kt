/*
 * Menu settings: an optional Api that defaults to null, plus required SrpFrame flags and type.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.dashboardconfig

import com.telvolia.srpmodule.android.common.data.srpconfig.Api

data class DashboardMenu(
    val api: Api? = null,
    val srpFrame: SrpFrame,
    val type: String
)
