package com.zalvilin.discosdk.extensions

import android.content.res.Resources

/**
 * Truncates toward zero and uses system density: 3.getDp() at density 2.625 gives 7.
 */
fun Int.getDp(): Int =
    (this * Resources.getSystem().displayMetrics.density).toInt()
