/*
 * Immutable record with the same fields as SRPFrame, except its config is a plain String.
 */
package com.telvolia.srpmodule.android.common.data.srpframe

data class SRPFrameDashboard(
    val id: Int,
    val orgId: Int,
    val userId: Int,
    val srpName: String,
    val language: String,
    val logoImg: String,
    val config: String
)
