/*
 * Helps a checkout flow split order totals across gift cards and read the parts of a gateway order
 * response. Most OrderResponse extensions filter the "included" resources by their type string,
 * "orderPayment", "orderPurchaseItem" or "orderBookingItem". They then rebuild typed models by
 * serializing each resource to JSON and parsing it with Gson or SafeGson. The Cart extensions scan
 * payments in order for the first processing failure that carries an SCA redirect URL, and read
 * either that URL or its completion strategy.
 */
package com.galrelor.connect.common.utilities

import java.math.BigDecimal
import com.google.gson.Gson
import com.galrelor.android.api.sales.model.payments.PaymentProcessingFailure
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.sca.AuthCompletionStrategy
import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.OrderBookingItem
import com.galrelor.connect.utils.api.gateway.model.OrderPaymentResponse
import com.galrelor.connect.utils.api.gateway.model.OrderPaymentResponseAttributes
import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentResponseType
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionAttributes

object OrderUtil {

    @JvmStatic
    fun applyGiftCardPayments(possibleGiftCards: List<Pair<String, BigDecimal>>?, orderAmount: BigDecimal?): Pair<List<Pair<String, BigDecimal>>, BigDecimal>? {
        if (possibleGiftCards != null && orderAmount != null) {
            var remainingAmount: BigDecimal = orderAmount
            val giftCards = mutableListOf<Pair<String, BigDecimal>>()

            // Cards are drained from the smallest balance up. For cards A=10 and B=30 with an
            // order of 25, A covers 10 and B covers 15, leaving 0. Once the remainder reaches
            // zero, later cards are skipped.
            possibleGiftCards.sortedBy {
                it.second
            }.forEach {
                if (remainingAmount > BigDecimal.ZERO) {
                    val amountToUse = remainingAmount.min(it.second)
                    remainingAmount = remainingAmount.subtract(amountToUse)
                    giftCards.add(Pair(it.first, amountToUse))
                }
            }

            // A nonzero remainder means the cards could not cover the whole order.
            return Pair(giftCards, remainingAmount)
        }

        return null
    }

    fun findBestGiftCard(possibleGiftCards: List<Pair<String, BigDecimal>>?, orderAmount: BigDecimal?): String? {
        if (possibleGiftCards != null && orderAmount != null) {

            // the card with the smallest balance greater than the order amount, or null
            val bestGiftCard = possibleGiftCards
                .filter {
                    if (it.second != null) {
                        // The comparison is strict, so a card whose balance exactly equals the
                        // order amount is excluded. For an order of 20 and balances 15, 20, 25 and
                        // 40, the card with 25 is chosen.
                        it.second!!.compareTo(orderAmount) > 0
                    } else {
                        false
                    }
                }.sortedBy {
                    it.second
                }.minByOrNull {
                    it.second ?: BigDecimal.ZERO
                }

            return bestGiftCard?.first
        }

        return null
    }
}

fun OrderResponse.containsPayment(paymentId: String?, gatewayResourceType: String): Boolean {
    if (paymentId == null) return false

    // Matches payment ids against the relationship entries stored under the given key. A missing
    // key or missing data yields false.
    data?.relationships?.get(gatewayResourceType)?.data?.let {
        return it.any { item -> item.id  ==  paymentId }
    }

    return false
}

fun OrderResponse.getPurchaseOption(): String? {
    val orderPurchaseItem = included?.filter {
        it.type  ==  "orderPurchaseItem"
    }?.firstOrNull()

    val purchaseOptionAttributes = if (orderPurchaseItem  !=  null) {
        // The attributes are re-serialized to JSON so that Gson can map them onto
        // PurchaseOptionAttributes. Only the first purchase item is read.
        Gson().fromJson(orderPurchaseItem.attributes.toJson(), PurchaseOptionAttributes::class.java)
    } else {
        null
    }

    return purchaseOptionAttributes?.purchaseOptionId
}

fun OrderResponse.containsPurchaseOption(optionId: String?): Boolean {
    if (optionId == null) {
        return false
    }

    val orderPurchaseItem = included?.filter {
        it.type  ==  "orderPurchaseItem"
    }?.firstOrNull()

    val purchaseOptionAttributes = if (orderPurchaseItem  !=  null) {
        Gson().fromJson(orderPurchaseItem.attributes.toJson(), PurchaseOptionAttributes::class.java)
    } else {
        null
    }

    // Because optionId is non-null here, an order with no purchase item compares null to it and
    // returns false.
    return purchaseOptionAttributes?.purchaseOptionId  ==  optionId
}

fun OrderResponse.getPayments(): List<JsonResource<*>>? {
    return included?.filter { it.type  ==  "orderPayment" }
}

fun OrderResponse.getBookingItem(): OrderBookingItem? {
    // Every booking item is parsed, but only the first is returned.
    return included?.filter { it.type  ==  "orderBookingItem" }
        ?.map { SafeGson.fromJson(it.toJson(), OrderBookingItem::class.java) }
        ?.firstOrNull()
}

/**
 * A null collection returns null, whereas an order with no included resources also yields null
 * from the safe calls.
 */
fun OrderResponse.getPaymentsInCollection(collection: List<String>?): List<OrderPaymentResponse>? {
    if (collection == null) {
        return null
    }

    val payments = included?.filter { it.type  ==  "orderPayment" }
        ?.filter { collection.contains(it.id) }?.map { SafeGson.fromJson(it.toJson(), OrderPaymentResponse::class.java) }
    return payments
}

fun OrderResponse.getPaymentResponseType(
    paymentResponseType: PaymentResponseType
): List<OrderPaymentResponseAttributes>? {

    val orderPayment = included
        ?.filter { it.type  ==  "orderPayment" }
        ?.map { SafeGson.fromJson(it.toJson(), OrderPaymentResponse::class.java) }
        ?.filter { it.attributes?.paymentType  ==  paymentResponseType.paymentTypeString }
        ?.mapNotNull { it.attributes }

    return orderPayment
}

fun OrderResponse.hasGiftCards(): Boolean {
    // This checks only that the relationship key maps to a non-null value, not that it lists any
    // cards.
    return (data?.relationships
        ?.get("paymentMethodsGiftCard")  !=  null)
}

// First payment whose processing failure carries an SCA redirect URL
private fun Cart.getFirstFailureWithSCA(): PaymentProcessingFailure? {
    // Payments with a null id are skipped. The failure is looked up by payment id, and the first
    // one found in payment order wins.
    this.payments.forEach {
        if (it.id != null) {
            val failure = this.paymentProcessingFailures[it.id]
            if (!failure?.getAuthenticationRedirectUrl().isNullOrEmpty()) {
                return failure
            }
        }
    }
    return null
}

fun Cart.getFirstAvailableSCARedirectUrl(): String? =
    this.getFirstFailureWithSCA()?.getAuthenticationRedirectUrl()

fun Cart.getFirstAvailableAuthCompletionStrategy(): AuthCompletionStrategy? =
    this.getFirstFailureWithSCA()?.let {
        // The strategy is read from the same failure that supplies the redirect URL.
        AuthCompletionStrategy.fromString(it.getAuthCompletionStrategy())
    }
