/*
 * Bridges a Volley success callback into a suspended coroutine: the parsed LoginInfo resumes the
 * waiting continuation, and the shared idling counter is then decremented once per response.
 */
package com.telvolia.srpmodule.android.viewmodel

import com.telvolia.srpmodule.android.common.data.user.LoginInfo
import com.telvolia.srpmodule.android.common.util.CustomIdlingResource
import com.android.volley.Response
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class MainRepositoryUserLoginResponseClosure(val cont: Continuation<LoginInfo>) : Response.Listener<LoginInfo> {
    override fun onResponse(response: LoginInfo) {
        cont.resume(response)
        CustomIdlingResource.decrement()
    }
}
