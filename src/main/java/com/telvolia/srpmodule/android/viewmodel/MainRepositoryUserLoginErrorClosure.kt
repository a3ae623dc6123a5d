package com.telvolia.srpmodule.android.viewmodel

import com.telvolia.srpmodule.android.common.util.CustomIdlingResource
import com.android.volley.Response
import com.android.volley.VolleyError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Login failures resume the coroutine normally, with the error as its value
internal class MainRepositoryUserLoginErrorClosure(private val cont: Continuation<VolleyError>) : Response.ErrorListener {
    /**
     * The awaiting coroutine must check the value's type. The idling count drops only after the
     * error has been handed over.
     */
    override fun onErrorResponse(error: VolleyError) {
        cont.resume(error)
        CustomIdlingResource.decrement()
    }
}
