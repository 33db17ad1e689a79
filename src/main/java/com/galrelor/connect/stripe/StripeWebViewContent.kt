/*
 * Fills the screen with a Surface that holds the Stripe payment web view, fed from the activity's
 * stored payment data.
 */
package com.galrelor.connect.stripe

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Main content composable for StripeWebViewActivity.
 */
@Composable
internal fun StripeWebViewActivity.StripeWebViewContent() {
    Surface(modifier = Modifier.fillMaxSize()) {
        // stripePaymentData must be set before this composes, or the non-null assertion throws.
        StripePaymentWebView(
            stripePaymentData!!.clientSecret,
            stripePaymentData!!.publishableKey,
            stripePaymentData!!.paymentMethodName
        )
    }
}
