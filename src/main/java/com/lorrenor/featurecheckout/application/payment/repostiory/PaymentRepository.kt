/*
 * Declares the payment data source: a user's payment methods, gift card methods, site payment
 * configuration and APM configuration. Each suspending call is keyed by site id and an optional
 * dependent user id.
 */
package com.lorrenor.featurecheckout.application.payment.repostiory

import com.galrelor.payments.ApmPaymentConfig
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod

import java.util.Locale

interface PaymentRepository {
    suspend fun getUserPaymentMethods(siteId: Int, dependentUserId: String?): List<CheckoutPaymentMethod>
    /**
     * Also takes the locale and the methods already loaded.
     */
    suspend fun getGiftCardPaymentMethod(
        siteId: Int,
        locale: Locale,
        dependentUserId: String?,
        existingPaymentMethods: List<CheckoutPaymentMethod>
    ): List<CheckoutPaymentMethod>

    suspend fun getPaymentConfigurationForSite(siteId: Int, dependentUserId: String?): CheckoutPaymentConfig
    /**
     * isForRecurringPayment defaults to false, so callers for one-off payments may omit it.
     */
    suspend fun getApmPaymentConfig(
        siteId: Int,
        dependentUserId: String?,
        type: String?,
        isForRecurringPayment: Boolean = false
    ): ApmPaymentConfig

    /**
     * The only member that does not suspend.
     */
    fun getWhiteListedPaymentMethods(): List<String>
}
