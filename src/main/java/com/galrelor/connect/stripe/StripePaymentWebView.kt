/*
 * Hosts the payment page in a WebView inside a composable declared on StripeWebViewActivity, so
 * the page's script calls reach that activity's WebAppInterface. The page comes from a constant
 * string, and StripePaymentPageClient receives the keys, client secret and method name it needs.
 * Both clients share a loading flag that keeps a spinner over the WebView until it is cleared.
 */
package com.galrelor.connect.stripe

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Name under which the page's script reaches StripeWebViewActivity.WebAppInterface.
 */
private const val JS_INTERFACE_NAME = "AndroidPayment"

/**
 * The payment page: loads the payment SDK's web script; StripePaymentPageClient calls
 * initializeAndProcessPayment once the page is loaded, and the script reports back through
 * JS_INTERFACE_NAME.
 */
private const val PAYMENT_PAGE = """<!DOCTYPE html>
<html><head><meta name="viewport" content="width=device-width, initial-scale=1">
<script src="https://js.stripe.com/v3/"></script></head>
<body><script>
function initializeAndProcessPayment(publishableKey, clientSecret, paymentMethodName) {
  var stripe = Stripe(publishableKey);
  var method = paymentMethodName.replace(/\s/g, '').toLowerCase();
  var confirmation = method.indexOf('wechat') >= 0
      ? stripe.confirmWechatPayPayment(clientSecret, {payment_method_options: {wechat_pay: {client: 'web'}}})
      : stripe.confirmPayNowPayment(clientSecret);
  confirmation.then(function(result) {
    if (result.error) { $JS_INTERFACE_NAME.onPaymentFailure(result.error.message); }
    else { $JS_INTERFACE_NAME.onPaymentSuccess(); }
  });
}
</script></body></html>"""

/**
 * An extension of StripeWebViewActivity, so WebAppInterface, an inner class, can be created with
 * that activity as its outer instance.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
@Composable
internal fun StripeWebViewActivity.StripePaymentWebView(
    paymentClientSecret: String,
    publishableKey: String,
    paymentMethodName: String
) {
    // remember keeps the flag across recompositions; it is passed to both clients, and the spinner
    // shows while it is true.
    val isLoading = remember { mutableStateOf(true) }
    Box(modifier = Modifier.fillMaxSize()) {
        // The factory runs only when the view is created, so recomposition neither reloads the
        // page nor restarts the payment.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    // The page and the SDK's web script run as JavaScript; DOM storage is enabled
                    // for the page as well.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // Added before the page loads, so the script finds the object when it reports
                    // back.
                    addJavascriptInterface(WebAppInterface(), JS_INTERFACE_NAME)
                    webViewClient = StripePaymentPageClient(
                        isLoading,
                        this@StripePaymentWebView,
                        this,
                        publishableKey,
                        paymentClientSecret,
                        paymentMethodName
                    )
                    webChromeClient = StripePaymentChromeClient(isLoading)
                    // A null base URL loads the page straight from the string. The script strips
                    // spaces and lowercases the method name, uses the WeChat confirmation for any
                    // name containing "wechat", and uses the PayNow confirmation for all others.
                    loadDataWithBaseURL(null, PAYMENT_PAGE, "text/html", "UTF-8", null)
                }
            }
        )
        if (isLoading.value) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
