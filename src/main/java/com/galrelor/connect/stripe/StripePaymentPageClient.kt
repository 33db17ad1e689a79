package com.galrelor.connect.stripe

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

import com.galrelor.android.util.log.MBLog

/**
 * Custom WebViewClient for handling WebView events
 */
class StripePaymentPageClient(
    private val isLoadingState: MutableState<Boolean>,
    private val activity: StripeWebViewActivity,
    private val webView: WebView,
    private val publishableKey: String,
    private val paymentClientSecret: String,
    private val paymentMethodName: String
) : WebViewClient() {

    /**
     * This client and StripePaymentChromeClient both write isLoadingState, so whichever callback
     * runs last sets the indicator.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        isLoadingState.value = true
        MBLog.d("Stripe_WebPayment_Logs", "Page loading started")
    }

    /**
     * Hooks into the WebView lifecycle.
     * Once the page has finished loading, we are ready to communicate with the webpage.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Let the compose know we've finished loading the page.
        isLoadingState.value = false
        MBLog.d("Stripe_WebPayment_Logs", "Page loading finished")
        // This runs on every finished page load, so a reload or redirect calls
        // initializeAndProcessPayment again with the same key, secret and method name.
        activity.logWebViewBreadCrumb(mutableMapOf("step" to "onPageLoaded"))
        // Inject JavaScript to initialize and process payment with data from Kotlin
        webView.evaluateJavascript("""
                                initializeAndProcessPayment('$publishableKey', '$paymentClientSecret', '$paymentMethodName');
                                """.trimIndent()
        ) { result ->
            MBLog.d("Stripe_WebPayment_Logs", "JavaScript evaluation result: $result")
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Handle WebView errors
        MBLog.d("Stripe_WebPayment_Logs", "WebView error: ${error?.description}")
        // This overload is also called for failed subresource requests. Only a main frame failure
        // reports a payment failure through a new WebAppInterface instance.
        if (request?.isForMainFrame == true) {
            activity.WebAppInterface().onPaymentFailure("WebView error: ${error?.description}")
        }
    }
}
