/*
 * Helpers on Context find the hosting Activity by unwrapping ContextWrapper layers, open a URL
 * either with a generic ACTION_VIEW intent or in a Custom Tab, and make unique view names. Both
 * URL helpers call the success callback only after the launch returns without throwing. Any
 * exception is wrapped in BaseContract.Event.UrlError and passed to errorCallback.
 */
package com.raltetia.core.utilities

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.raltetia.core.ui.BaseContract

internal fun Context.findActivity(): Activity {
    var context = this
    // Follows baseContext outward until an Activity is found; reaching a Context that is not a
    // ContextWrapper ends the loop and throws.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    throw IllegalStateException(
        "Permissions should be called in the context of an Activity",
    )
}

internal fun Context.openUrl(
    url: String,
    successCallback: (() -> Unit)? = null,
    errorCallback: (BaseContract.Event.UrlError) -> Unit,
) {
    try {
        ContextCompat.startActivity(this, Intent(Intent.ACTION_VIEW, Uri.parse(url)), null)
        // Runs only if startActivity did not throw, for example when some activity could handle
        // the URI.
        successCallback?.invoke()
    } catch (e: Exception) {
        errorCallback(BaseContract.Event.UrlError(e))
    }
}

internal fun Context.openCustomTab(
    url: String,
    successCallback: (() -> Unit)? = null,
    errorCallback: (BaseContract.Event.UrlError) -> Unit,
) {
    val intent = CustomTabsIntent.Builder()
        .build()
    try {
        // launchUrl failures, like startActivity failures above, reach errorCallback instead of
        // the success callback.
        intent.launchUrl(this, Uri.parse(url))
        successCallback?.invoke()
    } catch (e: Exception) {
        errorCallback(BaseContract.Event.UrlError(e))
    }
}

/**
 * The nanoTime suffix keeps names distinct across calls, so "card" becomes "card_" followed by the
 * current nanosecond count.
 */
internal fun String.getTimeStampedViewName(): String = this + "_" + System.nanoTime()
