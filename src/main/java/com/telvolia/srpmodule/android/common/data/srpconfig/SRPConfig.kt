package com.telvolia.srpmodule.android.common.data.srpconfig

import com.telvolia.srpmodule.android.common.data.srpconfig.ssoconfig.Login

/**
 *  desc : Used to store the SRP Module configuration.
 */
data class SRPConfig(
    val version: String?,
    val srp: SRPInfo?,
    val language:ArrayList<String>,
    val login: Login,
    val mainPage: MainPage
)
