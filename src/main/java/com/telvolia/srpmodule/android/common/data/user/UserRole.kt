/*
 * Immutable role entry whose four fields are all nullable.
 */
package com.telvolia.srpmodule.android.common.data.user

data class UserRole(
    val id: String?,
    val name: String?,
    val orgId: Int?,
    val role: String?
)
