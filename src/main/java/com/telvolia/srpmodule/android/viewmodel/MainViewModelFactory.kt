/*
 * Supplies view models to a ViewModelProvider by always building a MainViewModel from the held
 * context.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MainViewModelFactory(val application: Context) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never consulted, so callers should request MainViewModel.
        return MainViewModel(application) as T
    }
}
