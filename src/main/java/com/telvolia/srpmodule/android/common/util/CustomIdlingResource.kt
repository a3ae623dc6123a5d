package com.telvolia.srpmodule.android.common.util

import androidx.test.espresso.idling.CountingIdlingResource

// Counts the app's running background jobs, so UI tests can wait for them.
object CustomIdlingResource {
    @JvmField
    val countingIdlingResource = CountingIdlingResource("GLOBAL")

    fun increment() = countingIdlingResource.increment()

    fun decrement() = countingIdlingResource.decrement()
}
