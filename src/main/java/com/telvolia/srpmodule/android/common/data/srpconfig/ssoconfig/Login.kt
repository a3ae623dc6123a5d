/*
 * Pairs a required SSOConfig with a type string; neither has a default.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.ssoconfig

data class Login(
    val SSO: SSOConfig,
    val type: String
)
