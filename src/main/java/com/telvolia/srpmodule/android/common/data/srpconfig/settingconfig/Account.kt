/*
 * Account entry of Setting: a required type string plus an Api that defaults to null when omitted.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.settingconfig

import com.telvolia.srpmodule.android.common.data.srpconfig.Api

data class Account(
    val api: Api? = null,
    val type: String
)
