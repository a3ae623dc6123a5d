/*
 * Only signIn is non-null; signUp, forgetPassword and serverDomainTitle accept null but must be
 * passed, while serverDomainTransform defaults to null.
 */
package com.telvolia.srpmodule.android.common.data.srpconfig.ssoconfig

data class SSOConfig(
    val signIn: SignIn,
    val signUp: SignUp?,
    val forgetPassword: ForgetPassword?,
    val serverDomainTitle: String?,
    val serverDomainTransform: List<ServerDomainTransform>? = null
)
