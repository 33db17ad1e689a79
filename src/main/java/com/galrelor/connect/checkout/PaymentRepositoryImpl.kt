/*
 * Turns callback-based sales API calls into suspend functions for checkout. Each suspend method
 * wraps one or more MBSalesApi requests in suspendCancellableCoroutine. On success it resumes with
 * the result mapped to a checkout type; on failure it passes the error to resumeWithMBException
 * with a tag naming the method. The alternative-payment path reads template metadata into a key
 * map with extractPaymentMetadata, then builds an ApmPaymentConfig with toApmPaymentConfig. The
 * gift-card path sends one request per cached card not already among the existing methods, updates
 * or deletes cache entries as answers return, and resumes once every card has been counted.
 */
package com.galrelor.connect.checkout

import com.android.volley.Response
import com.lorrenor.featurecheckout.application.payment.repostiory.PaymentRepository
import com.galrelor.ConnectApp
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.pos.cart.Templates
import com.galrelor.connect.R
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MbCacheService
import com.galrelor.payments.ApmPaymentConfig
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod

import java.math.BigDecimal
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

class PaymentRepositoryImpl @Inject constructor() : PaymentRepository {

    override suspend fun getPaymentConfigurationForSite(
        siteId: Int,
        dependentUserId: String?
    ): CheckoutPaymentConfig {
        // Suspends until one of the two callbacks fires; the success value is mapped through
        // toCheckoutPaymentConfig before resuming.
        return suspendCancellableCoroutine { continuation ->
            MBSalesApi.getPaymentConfiguration(
                siteId,
                dependentUserId,
                { config ->
                    continuation.resume(config.toCheckoutPaymentConfig())
                },
                { error ->
                    continuation.resumeWithMBException(TAG_GET_PAYMENT_CONFIGURATION_FOR_SITE, error)
                }
            )
        }
    }

    override suspend fun getUserPaymentMethods(
        siteId: Int,
        dependentUserId: String?
    ): List<CheckoutPaymentMethod> {
        // Each returned method is mapped on its own, so the result keeps the order and length of
        // the API's list.
        return suspendCancellableCoroutine { continuation ->
            MBSalesApi.getPaymentMethodsForSite(
                siteId,
                dependentUserId,
                { paymentMethods ->
                    continuation.resume(paymentMethods.map { it.toCheckoutPaymentMethod() })
                },
                { error ->
                    continuation.resumeWithMBException(TAG_GET_USER_PAYMENT_METHODS, error)
                }
            )
        }
    }

    /** Wraps PaymentConfiguration.PAYMENT_TYPE_WHITELIST. */
    override fun getWhiteListedPaymentMethods(): List<String> =
        PaymentConfiguration.PAYMENT_TYPE_WHITELIST.toList()

    override suspend fun getApmPaymentConfig(
        siteId: Int,
        dependentUserId: String?,
        type: String?,
        isForRecurringPayment: Boolean
    ): ApmPaymentConfig {
        return suspendCancellableCoroutine { continuation ->
            MBSalesApi.getStripeUIPayment(
                siteId,
                dependentUserId,
                isForRecurringPayment,
                type,
                { uipayload ->
                    val templates = uipayload?.Templates.orEmpty()
                    // A null payload and an empty template list are handled the same way: both
                    // resume with an exception instead of an empty config.
                    if (templates.isEmpty()) {
                        continuation.resumeWithMBException(
                            TAG_GET_APM_PAYMENT_CONFIG,
                            Exception("No payment template found")
                        )
                        // Leaving here keeps the code below from resuming the continuation a
                        // second time.
                        return@getStripeUIPayment
                    }

                    val credentials = extractPaymentMetadata(templates)
                    val apmPaymentConfig = credentials.toApmPaymentConfig()
                    // Null means at least one of the three keys was absent or empty; the message
                    // lists the keys that were found, for example only paymentclientsecret and
                    // publishablekey.
                    if (apmPaymentConfig == null) {
                        continuation.resumeWithMBException(
                            TAG_GET_APM_PAYMENT_CONFIG,
                            Exception("Missing required payment metadata, found keys: ${credentials.keys}")
                        )
                        return@getStripeUIPayment
                    }

                    continuation.resume(apmPaymentConfig)
                },
                { error ->
                    continuation.resumeWithMBException(TAG_GET_APM_PAYMENT_CONFIG, error)
                }
            )
        }
    }

    override suspend fun getGiftCardPaymentMethod(
        siteId: Int,
        locale: Locale,
        dependentUserId: String?,
        existingPaymentMethods: List<CheckoutPaymentMethod>
    ): List<CheckoutPaymentMethod> {
        return suspendCancellableCoroutine { continuation ->
            val existingLegacy = existingPaymentMethods.map { it.legacy }
            // With no signed-in user the cache lookup is skipped and the list is empty, so the
            // call resumes at once with no methods.
            val userId = MBAuth.getUser()?.id
            val giftCards = userId?.let { MbCacheService.get().getGiftCards(siteId, it) }.orEmpty()
            if (giftCards.isEmpty()) {
                continuation.resume(emptyList())
                return@suspendCancellableCoroutine
            }

            // Success callbacks add to this shared list, so it is wrapped for synchronized access.
            val results = Collections.synchronizedList(mutableListOf<CheckoutPaymentMethod>())
            // Every card calls completeIfDone once on a non-error path. With 3 cards, the third
            // call drops the count from 1 to 0 and resumes with what was collected.
            val remaining = AtomicInteger(giftCards.size)
            // Set by whichever path resumes first, so a later completion or error does not resume
            // again.
            var continuationResumed = false

            fun completeIfDone() {
                if (remaining.decrementAndGet() == 0 && !continuationResumed) {
                    continuationResumed = true
                    continuation.resume(results)
                }
            }

            giftCards.forEach { giftCard ->
                if (PaymentUtils.giftCardAlreadyInAvailablePayments(giftCard, existingLegacy)) {
                    // A card already in the existing methods still has to count down, or the
                    // counter would never reach zero.
                    completeIfDone()
                    return@forEach
                }

                MBSalesApi.getGiftCardPaymentMethod(
                    giftCard.number,
                    siteId,
                    { paymentMethod ->
                        if (paymentMethod == null) {
                            completeIfDone()
                            return@getGiftCardPaymentMethod
                        }

                        val purchasedInConsumerMode = paymentMethod.getValueFromGiftCardTemplate(
                            "PurchasedInConsumerMode"
                        )
                        // Only an explicit, case-insensitive False removes the card; a missing
                        // template value lets the card go on to the balance check.
                        if (purchasedInConsumerMode != null && purchasedInConsumerMode.equals("False", true)) {
                            MbCacheService.get().deleteGiftCard(giftCard)
                            completeIfDone()
                            return@getGiftCardPaymentMethod
                        }

                        // A null balance counts as zero, so those cards are also deleted from the
                        // cache.
                        val balance = paymentMethod.balance ?: BigDecimal.ZERO
                        if (balance <= BigDecimal.ZERO) {
                            MbCacheService.get().deleteGiftCard(giftCard)
                            completeIfDone()
                            return@getGiftCardPaymentMethod
                        }

                        // The cached card's name becomes the formatted balance followed by the
                        // localized gift card label, and its stored balance is refreshed before
                        // the cache write.
                        giftCard.name = PaymentUtils.getFormattedCurrency(
                            paymentMethod.balance,
                            locale
                        ) + " " + ConnectApp.getInstance().getString(R.string.gift_card)
                        giftCard.balance = balance.toDouble()
                        MbCacheService.get().addUpdateGiftCard(giftCard)

                        // Results follow the order in which answers arrive, not the order of the
                        // cached cards.
                        results.add(paymentMethod.toCheckoutPaymentMethod())
                        completeIfDone()
                    },
                    { error ->
                        if (!continuationResumed) {
                            continuationResumed = true
                            // An error resumes the whole call as a failure, and any results
                            // gathered so far are not returned.
                            continuation.resumeWithMBException(KEY_GET_GIFT_CARD_PAYMENT_METHODS, error)
                        }
                    }
                )
            }
        }
    }

    /**
     * Collects the three recognised keys from every template's metadata, matching keys without
     * regard to case. When a key appears more than once, the last non-null value wins. Null or
     * unrelated keys match no branch and are ignored.
     */
    private fun extractPaymentMetadata(templates: List<Templates>): Map<String, String> {
        val credentials = mutableMapOf<String, String>()

        templates.forEach { template ->
            template.Metadata.forEach { item ->
                // Entries without a value are skipped.
                val value = item.Value ?: return@forEach
                when (item.Key?.lowercase(Locale.ROOT)) {
                    KEY_CLIENT_ID -> credentials[KEY_CLIENT_ID] = value
                    KEY_PAYMENT_SECRET -> credentials[KEY_PAYMENT_SECRET] = value
                    KEY_PUBLISHABLE_KEY -> credentials[KEY_PUBLISHABLE_KEY] = value
                }
            }
        }

        return credentials
    }

    /**
     * Returns null unless all three values are present and non-empty; the constructor takes
     * secret, publishable key and client id in that order.
     */
    private fun Map<String, String>.toApmPaymentConfig(): ApmPaymentConfig? {
        val paymentClientSecret = this[KEY_PAYMENT_SECRET]
        val publishableKey = this[KEY_PUBLISHABLE_KEY]
        val clientId = this[KEY_CLIENT_ID]
        if (paymentClientSecret.isNullOrEmpty() || publishableKey.isNullOrEmpty() || clientId.isNullOrEmpty()) {
            return null
        }

        return ApmPaymentConfig(
            paymentClientSecret,
            publishableKey,
            clientId
        )
    }

    companion object {
        /**
         * Tags passed to resumeWithMBException to mark which call failed.
         */
        private const val TAG_GET_PAYMENT_CONFIGURATION_FOR_SITE = "getPaymentConfigurationForSite"
        private const val TAG_GET_USER_PAYMENT_METHODS = "getUserPaymentMethods"
        private const val TAG_GET_APM_PAYMENT_CONFIG = "getApmPaymentConfig"
        /**
         * These keys must stay lowercase, because extractPaymentMetadata lowercases incoming keys
         * with Locale.ROOT before it compares them.
         */
        private const val KEY_PAYMENT_SECRET = "paymentclientsecret"
        private const val KEY_PUBLISHABLE_KEY = "publishablekey"
        private const val KEY_CLIENT_ID = "paymentintentid"
        private const val KEY_GET_GIFT_CARD_PAYMENT_METHODS = "getGiftCardPaymentMethod"
    }
}
