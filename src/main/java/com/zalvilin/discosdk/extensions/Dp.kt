package com.zalvilin.discosdk.extensions

import android.content.res.Resources

/**
 * Truncates toward zero and uses system density: 3.dp at density 2.625 gives 7.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
