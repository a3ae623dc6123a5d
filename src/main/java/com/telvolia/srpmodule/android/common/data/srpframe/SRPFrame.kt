/*
 * Immutable record of one frame: owner and org ids, name, language, logo, and a ConfigJs value.
 */
package com.telvolia.srpmodule.android.common.data.srpframe

data class SRPFrame(
    val configJs: ConfigJs,
    val id: Int,
    val language: String,
    val logoImg: String,
    val orgId: Int,
    val srpName: String,
    val userId: Int
)
