package com.galrelor.connect.stripe

import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.compose.runtime.MutableState

import com.galrelor.android.util.log.MBLog

/**
 * Custom WebChromeClient that tracks the page loading progress
 */
class StripePaymentChromeClient(
    private val isLoadingState: MutableState<Boolean>
) : WebChromeClient() {

    /**
     * Any progress below 100 turns the loading indicator back on, even after onPageFinished has
     * cleared it.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        // Show loading indicator until page is fully loaded
        isLoadingState.value = newProgress < 100

        MBLog.d("Stripe_WebPayment_Logs", "Loading progress: $newProgress")
    }
}
