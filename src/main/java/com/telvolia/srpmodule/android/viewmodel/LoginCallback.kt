/*
 * Listener for login states: normal, progress, a checked change, credentials to save, success with
 * an optional User, or an error of any type.
 */
package com.telvolia.srpmodule.android.viewmodel

import com.telvolia.srpmodule.android.database.User

interface LoginCallback {
    fun onNormal()
    fun onProgress(message: String? = null)
    fun onCheckedChange(isChecked: Boolean)
    fun savedUser(url: String, srpName: String, email: String, password: String)
    fun onSuccess(message: String?, user: User? = null)
    fun onError(message: Any?)
}
