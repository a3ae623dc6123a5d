package com.telvolia.srpmodule.android.common

import android.content.res.Resources

// dp to px with the screen's density
val Int.toPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
