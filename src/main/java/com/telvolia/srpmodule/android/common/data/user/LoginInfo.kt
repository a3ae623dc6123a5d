/*
 * Immutable login result: token fields plus optional extras.
 */
package com.telvolia.srpmodule.android.common.data.user

/**
 * Only the last five fields may be null.
 */
data class LoginInfo(
    val accessToken: String,
    val expiresIn: Int,
    val refreshToken: String,
    val tokenType: String,
    val message: String?,
    val error: String?,
    val dashboardUrl: String?,
    val token: Token?,
    val userRole: List<UserRole>?
)
