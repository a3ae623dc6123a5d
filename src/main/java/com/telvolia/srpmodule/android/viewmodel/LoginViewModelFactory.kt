/*
 * Returns a new LoginViewModel for the given Context whatever modelClass is asked for, casting it
 * to T without a check.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LoginViewModelFactory(val application: Context) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginViewModel(application) as T
    }
}
