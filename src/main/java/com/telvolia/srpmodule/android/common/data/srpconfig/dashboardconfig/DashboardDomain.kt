/*
 * Two optional Api values and an optional static string default to null when omitted, while type
 * must always be given.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.dashboardconfig

import com.telvolia.srpmodule.android.common.data.srpconfig.Api

data class DashboardDomain(
    val api: Api? = null,
    val groupApi: Api? = null,
    val static: String? = null,
    val type: String
)
