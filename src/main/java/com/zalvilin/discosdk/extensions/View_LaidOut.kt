/*
 * Runs block once, on the first global layout pass after registration, then unregisters itself.
 */
package com.zalvilin.discosdk.extensions

import android.view.View
import android.view.ViewTreeObserver

/** One‑shot layout hook. */
fun View.onLaidOut(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing before calling block keeps later layout passes from running it again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        }
    )
}
