/*
 * Holds wallet data in memory (gift cards, credit cards, purchase options, passes, payment method
 * configuration and marketplace subscriptions), keyed by location reference, a JSON reference
 * string or a payment method id. The bulk puts for gift cards and purchase options also index each
 * entry by its id, so a later single lookup by id finds it. A getter returns null both when
 * nothing is stored and when null was stored, so callers cannot tell the two apart.
 */
package com.galrelor.connect.common.repository

import com.galrelor.OpenWhileTesting
import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.MarketplaceSubscriptionAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsConfigurationAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsCreditCardAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsGiftCardAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsPassAttributes
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference

@OpenWhileTesting
open class WalletCache {
    /**
     * A stored value may itself be null, and getGiftCards returns that the same as a missing key.
     */
    private val locationRefToGiftCardMap = linkedMapOf<LocationReference, Array<JsonResource<PaymentMethodsGiftCardAttributes>>?>()
    private val locationRefToCreditCardMap = linkedMapOf<LocationReference, Array<JsonResource<PaymentMethodsCreditCardAttributes>>?>()
    private val serviceRefToPurchaseOptionMap = linkedMapOf<String, Array<JsonResource<PurchaseOptionAttributes>>?>()
    private val paymentMethodIdToPassMap = linkedMapOf<String, PaymentMethodsPassAttributes?>()
    private val paymentMethodIdToGiftCardMap = linkedMapOf<String, PaymentMethodsGiftCardAttributes?>()
    private val paymentMethodIdToPurchaseOptionMap = linkedMapOf<String, PurchaseOptionAttributes?>()
    private val alacartePurchaseOptionMap = linkedMapOf<String, String?>()
    private val locationRefToPaymentMethodConfigurationMap = linkedMapOf<LocationReference, PaymentMethodsConfigurationAttributes?>()

    /**
     * Null means not set or cleared; an empty list means set with no subscriptions.
     */
    private var userMarketplaceSubscriptions: List<JsonResource<MarketplaceSubscriptionAttributes>>? = null

    /**
     * Empties these maps and the subscriptions list, so their getters return null until puts
     * refill them.
     */
    fun clearAll() {
        locationRefToGiftCardMap.clear()
        locationRefToCreditCardMap.clear()
        serviceRefToPurchaseOptionMap.clear()
        paymentMethodIdToPassMap.clear()
        paymentMethodIdToGiftCardMap.clear()
        paymentMethodIdToPurchaseOptionMap.clear()
        userMarketplaceSubscriptions = null
        locationRefToPaymentMethodConfigurationMap.clear()
    }

    fun getCreditCards(locationReference: LocationReference): Array<JsonResource<PaymentMethodsCreditCardAttributes>>? =
            locationRefToCreditCardMap[locationReference]

    fun putCreditCards(locationReference: LocationReference, creditCards: Array<JsonResource<PaymentMethodsCreditCardAttributes>>?) =
            locationRefToCreditCardMap.set(locationReference, creditCards)

    fun getGiftCards(locationReference: LocationReference): Array<JsonResource<PaymentMethodsGiftCardAttributes>>? =
            locationRefToGiftCardMap[locationReference]

    /**
     * Stores the array under the location, then copies each entry with a non-null id into the
     * per-id gift card map. Entries without an id are skipped, and a repeated id keeps the later
     * entry's attributes. A null array stores a null entry and leaves the per-id map untouched,
     * and earlier per-id entries are never removed here.
     */
    fun putGiftCards(locationReference: LocationReference, giftCards: Array<JsonResource<PaymentMethodsGiftCardAttributes>>?) {
        locationRefToGiftCardMap.set(locationReference, giftCards)
        giftCards?.let {
            it.forEach {
                it.id?.let { id ->
                    putGiftCard(id, it.attributes)
                }
            }
        }
    }

    fun getPurchaseOptions(serviceRefJson: String): Array<JsonResource<PurchaseOptionAttributes>>? =
            serviceRefToPurchaseOptionMap[serviceRefJson]

    /**
     * Follows the same pattern as putGiftCards: the array goes under the service reference string,
     * and each entry with a non-null id is also stored for getPurchaseOption.
     */
    fun putPurchaseOptions(serviceRefJson: String, options: Array<JsonResource<PurchaseOptionAttributes>>?) {
        serviceRefToPurchaseOptionMap.set(serviceRefJson, options)
        options?.let {
            it.forEach {
                it.id?.let { id -> putPurchaseOption(id, it.attributes) }
            }
        }
    }

    fun getPass(paymentMethodId: String): PaymentMethodsPassAttributes? =
            paymentMethodIdToPassMap[paymentMethodId]

    fun putPass(paymentMethodId: String, pass: PaymentMethodsPassAttributes?) =
            paymentMethodIdToPassMap.set(paymentMethodId, pass)

    fun getGiftCard(paymentMethodId: String): PaymentMethodsGiftCardAttributes? =
            paymentMethodIdToGiftCardMap[paymentMethodId]

    fun putGiftCard(paymentMethodId: String, card: PaymentMethodsGiftCardAttributes?) {
        paymentMethodIdToGiftCardMap.set(paymentMethodId, card)
    }

    fun getPurchaseOption(paymentMethodId: String): PurchaseOptionAttributes? =
            paymentMethodIdToPurchaseOptionMap[paymentMethodId]

    fun putPurchaseOption(paymentMethodId: String, option: PurchaseOptionAttributes?) =
            paymentMethodIdToPurchaseOptionMap.set(paymentMethodId, option)

    fun putAlacartePurchaseOptionId(passRefJson: String, id: String?) =
            alacartePurchaseOptionMap.set(passRefJson, id)

    fun getAlacartePurchaseOptionId(passRefJson: String): String? =
            alacartePurchaseOptionMap[passRefJson]

    fun setUserMarketplaceSubscriptions(subscriptions: List<JsonResource<MarketplaceSubscriptionAttributes>>) {
        userMarketplaceSubscriptions = subscriptions
    }

    /**
     * With no id, returns the whole stored list. With ids "a" and "b" stored, id "b" gives a
     * one-item list and id "c" gives an empty list, not the full list, because the filter result
     * is non-null. If nothing was set, both forms return null.
     */
    fun getUserMarketplaceSubscriptions(subscriptionId: String? = null): List<JsonResource<MarketplaceSubscriptionAttributes>>? = subscriptionId?.let { id -> userMarketplaceSubscriptions?.filter { it.id == id }} ?: userMarketplaceSubscriptions

    fun getPaymentMethodConfiguration(locationReference: LocationReference): PaymentMethodsConfigurationAttributes?
    = locationRefToPaymentMethodConfigurationMap[locationReference]

    /**
     * Replaces any configuration stored for the location; passing null reads back the same as a
     * missing entry.
     */
    fun putPaymentMethodConfiguration(locationReference: LocationReference, acceptedCreditCards: PaymentMethodsConfigurationAttributes?)
    = locationRefToPaymentMethodConfigurationMap.set(locationReference, acceptedCreditCards)
}
