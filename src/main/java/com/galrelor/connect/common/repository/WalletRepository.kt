/*
 * Fetches a location's gift cards, credit cards, payment-method configuration and purchase
 * options, plus the user's billing info, and keeps most results in a shared in-memory cache. Most
 * public fetchers follow one pattern. On a cache miss or a forced refresh they call a private
 * helper that turns a callback API into a suspend call and maps any exception to null. A
 * successful result is written to the cache, and a failed forced refresh writes null over the old
 * entry. The method then returns whatever the cache now holds. Credit cards need two concurrent
 * requests, the cards and the location's configuration, and each card is flagged as accepted
 * before it is cached.
 */
package com.galrelor.connect.common.repository

import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.payments.BillingInfoItem
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.common.utilities.awaitAPIResponse
import com.galrelor.connect.common.utilities.awaitCallbackApiResponse
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.utils.isCardAccepted
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodConfigurationResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodCreditCardsResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodGiftCardsResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodPassesResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsConfigurationAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsCreditCardAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsGiftCardAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsPassAttributes
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionAttributes
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionResponse
import com.galrelor.connect.utils.api.gateway.model.SinglePurchaseOptionResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.http.MbDataService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * The repository keeps no state of its own. All cached data lives in walletMemCache, so anything
 * else holding the same cache sees the same results.
 */
class WalletRepository internal constructor(
    private val service: SwamisAPI,
    private val userService: MbDataService.UserService,
    private val walletMemCache: WalletCache,
) : WalletDataSource {

    /**
     * After this, any fetcher that finds no cached entry goes back to the network even without
     * forceRefresh.
     */
    fun clearCache() {
        walletMemCache.clearAll()
    }

    /**
     * Reads the cache only and makes no network call. The id is paired with the result so callers
     * keep it even when the lookup returns null.
     */
    fun getGiftCard(paymentMethodId: String): Pair<String, PaymentMethodsGiftCardAttributes?> =
        Pair(paymentMethodId, walletMemCache.getGiftCard(paymentMethodId))

    /**
     * By default the block runs on Dispatchers.IO, because withContext takes the context of a
     * newly created IO scope.
     */
    suspend fun getLocationGiftCards(
        locationReference: LocationReference,
        forceRefresh: Boolean = false,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    ): Array<JsonResource<PaymentMethodsGiftCardAttributes>>? =
        withContext(scope.coroutineContext) {
            // A cached null reads the same as a missing entry. For example, after a failed forced
            // refresh has stored null, the next non-forced call fetches again.
            if (forceRefresh || walletMemCache.getGiftCards(locationReference) == null) {
                getLocationGiftCardsFromApi(locationReference)?.let {
                    walletMemCache.putGiftCards(locationReference, it.data)
                } ?: run {
                    // Only a forced refresh wipes the old entry on failure. A failed non-forced
                    // call writes nothing and returns whatever was cached, which here is null.
                    if (forceRefresh) walletMemCache.putGiftCards(locationReference, null)
                }
            }
            walletMemCache.getGiftCards(locationReference)
        }

    /**
     * Any exception from the request, including an error reported through the error callback,
     * becomes null. Callers therefore treat failure and an empty response alike.
     */
    private suspend fun getLocationGiftCardsFromApi(
        locationReference: LocationReference,
    ) = try {
        awaitCallbackApiResponse<PaymentMethodGiftCardsResponse> { success, error ->
            service.getGiftCards(locationReference, success, error)
        }
    } catch (e: Exception) {
        null
    }

    suspend fun getLocationCreditCards(
        locationReference: LocationReference,
        forceRefresh: Boolean = false,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    ): Array<JsonResource<PaymentMethodsCreditCardAttributes>>? =
        withContext(scope.coroutineContext) {
            // On a cache hit there is no network call. The cache is read twice: once to test it
            // and once to return the value.
            if (!forceRefresh && walletMemCache.getCreditCards(locationReference) != null) {
                walletMemCache.getCreditCards(locationReference)
            } else {
                // Both requests start before either is awaited, so they run concurrently as
                // children of this withContext block. The combined result waits for the slower of
                // the two.
                val paymentMethodsConfigurationAttributesDeferred = async {
                    getLocationPaymentMethodsConfigurations(locationReference)
                }
                val paymentMethodsCreditCardResponseDeferred = async {
                    getLocationCreditCardsFromApi(locationReference)
                }
                val paymentMethodsConfigurationAttributes = paymentMethodsConfigurationAttributesDeferred.await()
                val paymentMethodsCreditCardResponse = paymentMethodsCreditCardResponseDeferred.await()
                processPaymentConfigAndCreditCardResponses(
                    paymentMethodsConfigurationAttributes,
                    paymentMethodsCreditCardResponse
                )?.let {
                    walletMemCache.putCreditCards(locationReference, it)
                } ?: run {
                    // Reached when the card request failed or returned no data. A failed
                    // configuration request alone still yields cards, passing a null configuration
                    // into the acceptance check.
                    if (forceRefresh) walletMemCache.putCreditCards(locationReference, null)
                }
                walletMemCache.getCreditCards(locationReference)
            }
        }

    // Marks each card as accepted or not according to the location's payment configuration
    private fun processPaymentConfigAndCreditCardResponses(
        paymentMethodsConfigurationAttributes: PaymentMethodsConfigurationAttributes?,
        paymentMethodCreditCardsResponse: PaymentMethodCreditCardsResponse?
    ) = paymentMethodCreditCardsResponse?.data?.let { creditCards ->
        creditCards.map { resource ->
            resource.attributes?.apply {
                // The flag is true only when isCardAccepted returns true. A null or false result
                // both store false.
                cardAccepted = (resource.attributes?.let {
                    isCardAccepted(
                        it,
                        paymentMethodsConfigurationAttributes
                    )
                } == true)
            }
        }
        // The result of map is discarded. The array returned is the original one, whose attribute
        // objects apply has already updated in place.
        creditCards
    }

    private suspend fun getLocationCreditCardsFromApi(
        locationReference: LocationReference,
    ) = try {
        awaitCallbackApiResponse<PaymentMethodCreditCardsResponse> { success, error ->
            service.getCreditCards(locationReference, success, error)
        }
    } catch (e: Exception) {
        null
    }

    /**
     * forceRefresh defaults to false here, and getLocationCreditCards does not pass its own flag.
     * A forced credit-card refresh therefore reuses a cached configuration.
     */
    private suspend fun getLocationPaymentMethodsConfigurations(
        locationReference: LocationReference,
        forceRefresh: Boolean = false,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    ) = withContext(scope.coroutineContext) {
        if (forceRefresh || walletMemCache.getPaymentMethodConfiguration(locationReference) == null) {
            // Only the response's attributes are cached. If the response has no data, null is
            // stored, and the next call fetches again.
            getLocationPaymentMethodsConfigurationFromApi(locationReference)?.let { paymentMethodConfigurationResponse ->
                walletMemCache.putPaymentMethodConfiguration(
                    locationReference,
                    paymentMethodConfigurationResponse.data?.attributes
                )
            } ?: run {
                if (forceRefresh) walletMemCache.putPaymentMethodConfiguration(locationReference, null)
            }
        }
        walletMemCache.getPaymentMethodConfiguration(locationReference)
    }

    private suspend fun getLocationPaymentMethodsConfigurationFromApi(
        locationReference: LocationReference,
    ) = try {
        awaitCallbackApiResponse<PaymentMethodConfigurationResponse> { success, error ->
            service.getPaymentMethodConfiguration(locationReference, success, error)
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Billing info is never cached, so every call makes a request through userService. Any failure
     * returns null.
     */
    suspend fun getUserBillingInfoFromApi(): Array<BillingInfoItem>? {
        return try {
            awaitAPIResponse<Array<BillingInfoItem>> { listener, error ->
                userService.getBillingInfo(listener, error)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the cache only, so it returns null unless something has already stored a pass under
     * this id.
     */
    fun getPass(paymentMethodId: String): PaymentMethodsPassAttributes? =
        walletMemCache.getPass(paymentMethodId)

    /**
     * The pass request needs both the location and the class time reference, which is passed as a
     * JSON string.
     */
    private suspend fun getClassPassesFromApi(
        locationReference: LocationReference,
        classTimeRefJson: String,
    ) = try {
        awaitCallbackApiResponse<PaymentMethodPassesResponse> { success, error ->
            service.getClassPasses(locationReference, classTimeRefJson, success, error)
        }
    } catch (e: Exception) {
        null
    }

    fun getPurchaseOption(paymentMethodId: String): PurchaseOptionAttributes? =
        walletMemCache.getPurchaseOption(paymentMethodId)

    /**
     * The cache key is passRefJson alone, so the same pass requested for two locations shares one
     * cached id. Only the id of the single returned option is stored, not its attributes.
     */
    suspend fun getDealPurchaseOption(
        locationRefJson: String,
        passRefJson: String,
        forceRefresh: Boolean,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    ): String? = withContext(scope.coroutineContext) {
        if (forceRefresh || walletMemCache.getAlacartePurchaseOptionId(passRefJson) == null) {
            getAlacartePurchaseOptionFromApi(locationRefJson, passRefJson)?.let {
                walletMemCache.putAlacartePurchaseOptionId(passRefJson, it.data?.id)
            } ?: run {
                if (forceRefresh) walletMemCache.putAlacartePurchaseOptionId(passRefJson, null)
            }
        }
        walletMemCache.getAlacartePurchaseOptionId(passRefJson)
    }

    private suspend fun getAlacartePurchaseOptionFromApi(
        locationRefJson: String,
        passRefJson: String,
    ) = try {
        // Uses awaitCallbackResponse, unlike the other helpers, which use
        // awaitCallbackApiResponse. Exceptions are still mapped to null.
        awaitCallbackResponse<SinglePurchaseOptionResponse> { success, error ->
            service.getDealPurchaseOption(locationRefJson, passRefJson, success, error)
        }
    } catch (e: Exception) {
        null
    }

    /**
     * The scope has no default here, so callers must pass one. Results are keyed by
     * appointmentServiceRefJson only, and locationReference is used just for the request.
     */
    override suspend fun getAppointmentPurchaseOptions(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        forceRefresh: Boolean,
        scope: CoroutineScope,
    ): Array<JsonResource<PurchaseOptionAttributes>>? = withContext(scope.coroutineContext) {
        if (forceRefresh || walletMemCache.getPurchaseOptions(appointmentServiceRefJson) == null) {
            getAppointmentPurchaseOptionsFromApi(
                locationReference,
                appointmentServiceRefJson
            )?.let {
                walletMemCache.putPurchaseOptions(appointmentServiceRefJson, it.data)
            } ?: run {
                if (forceRefresh) walletMemCache.putPurchaseOptions(appointmentServiceRefJson, null)
            }
        }
        walletMemCache.getPurchaseOptions(appointmentServiceRefJson)
    }

    private suspend fun getAppointmentPurchaseOptionsFromApi(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
    ) = try {
        awaitCallbackApiResponse<PurchaseOptionResponse> { success, error ->
            service.getAppointmentPurchaseOptions(locationReference, appointmentServiceRefJson, success, error)
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Calls MBSalesApi directly instead of the injected service. Nothing is cached, so each lookup
     * is a fresh request. A card not found or a failed call both return null.
     */
    suspend fun getGiftCardByCardNumber(
        cardNumber: String,
        siteId: Int
    ): PaymentMethod? {
        return try {
            awaitCallbackApiResponse<PaymentMethod> { success, error ->
                MBSalesApi.getGiftCardPaymentMethod(cardNumber, siteId, success, error)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * These are the string values used to mark a membership as active or system-suspended.
     */
    companion object {
        const val MEMBERSHIP_ACTIVE_STATE = "Active"
        const val MEMBERSHIP_SUSPENDED_STATE = "SystemSuspended"
    }
}
