package com.galrelor.connect.stripe

/**
 * Processes stored payment intent and handles payment confirmation
 */
internal suspend fun StripeWebViewActivity.ProcessStoredPaymentIntent() {
    // This throws if stripePaymentData has not been set before it runs.
    val data = stripePaymentData!!
    val paymentIntentClientSecret = data.clientSecret
    retrievePaymentIntentAndContinue(paymentIntentClientSecret)
}
