/*
 * Immutable token record with the same seven fields, in order, as LoginInfo's first seven.
 */
package com.telvolia.srpmodule.android.common.data.user

data class Token(
    val accessToken: String,
    val expiresIn: Int,
    val refreshToken: String,
    val tokenType: String,
    val message: String?,
    val error: String?,
    val dashboardUrl: String?
)
