/*
 * Carries a failed payment's type, message and authentication completion details.
 */
package com.galrelor.android.api.sales.model.payments

data class PaymentProcessingFailure(
        private val Type: String?,
        private val Message: String?,
        private val AuthenticationRedirectUrl: String?,
        private val AuthCompletionStrategy: String?
) {
    /**
     * Private properties get no generated getters, so these functions don't clash with them.
     */
    fun getType() = Type

    fun getMessage() = Message

    fun getAuthenticationRedirectUrl() = AuthenticationRedirectUrl

    fun getAuthCompletionStrategy() = AuthCompletionStrategy
}
