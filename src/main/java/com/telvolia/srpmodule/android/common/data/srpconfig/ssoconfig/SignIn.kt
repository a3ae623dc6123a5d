/*
 * Requires title and type strings; api is optional and defaults to null.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.ssoconfig

import com.telvolia.srpmodule.android.common.data.srpconfig.Api

data class SignIn(
    val api: Api? = null,
    val title: String,
    val type: String
)
