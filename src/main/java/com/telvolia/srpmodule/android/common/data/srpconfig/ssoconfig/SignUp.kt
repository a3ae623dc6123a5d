/*
 * Holds an optional Api, defaulting to null, and a required type string.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.ssoconfig

import com.telvolia.srpmodule.android.common.data.srpconfig.Api

data class SignUp(
    val api: Api? = null,
    val type: String
)
