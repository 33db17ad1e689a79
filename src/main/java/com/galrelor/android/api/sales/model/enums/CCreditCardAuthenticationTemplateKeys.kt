/*
 * Defines string constants used as keys for credit card authentication template values, plus a
 * source-only marker annotation.
 */
package com.galrelor.android.api.sales.model.enums

object CCreditCardAuthenticationTemplateKeys {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Key

    const val MERCHANT_TRANSACTION_ID = "MerchantTransactionId"
    const val AUTHENTICATION_REQUIRED = "AuthenticationRequired"
    const val AUTHENTICATION_REDIRECT_URL = "AuthenticationRedirectUrl"
    const val CONFIRMED = "Confirmed"
}
