package com.telvolia.srpmodule.android.common.data.srpconfig

/**
 *  desc : SRP Module details
 */
data class SRPInfo(
    val name:String?,
    val title:String?,
    val version:String?
)
