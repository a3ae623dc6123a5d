/*
 * Logout entry of Setting, shaped like Account: a required type and an Api defaulting to null.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.settingconfig

import com.telvolia.srpmodule.android.common.data.srpconfig.Api

data class Logout(
    val api: Api? = null,
    val type: String
)
