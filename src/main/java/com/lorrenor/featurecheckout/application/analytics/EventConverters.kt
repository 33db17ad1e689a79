/*
 * Builds the analytics property maps for checkout events. Each top-level builder combines nested
 * maps from the contract, studio location and order, then passes them through
 * prepareForCheckoutFlow, which drops null top-level values and adds the checkout-dialog source
 * tag. The extension converters turn domain objects into plain maps. Currency formatting,
 * payment-method naming and item pricing come from LegacyHandler. Null filtering reaches only the
 * top level, so nulls inside nested maps stay in the output.
 */
package com.lorrenor.featurecheckout.application.analytics

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.galrelor.analytics.OriginInfo
import com.galrelor.appointment.BookabilityStatus
import com.galrelor.classbooking.ClassPricingReference
import com.galrelor.commondomain.StudioLocation
import com.galrelor.contract.Contract
import com.galrelor.contract.ContractItem
import com.galrelor.giftcard.GiftCard
import com.galrelor.introoffer.IntroOffer
import com.galrelor.order.Order
import com.galrelor.order.OrderServiceFee
import com.galrelor.pass.Pass
import com.stripe.android.utils.filterNotNullValues
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

/**
 * A missing order becomes an empty map rather than null, so the "order" key always survives
 * filtering.
 */
fun getEventPropertiesForContract(
    originView: OriginInfo.OriginView?,
    contract: Contract,
    legacyHandler: LegacyHandler,
    studioLocation: StudioLocation,
    order: Order?
) = mapOf(
    "origin_view" to originView?.viewName,
    "catalog_package" to contract.toPropertiesMap(legacyHandler, studioLocation),
    "business" to studioLocation.toPropertiesMap(),
    "business_location" to studioLocation.toLocationPropertiesMap(),
    "order" to (order?.toPropertiesMap(legacyHandler, studioLocation) ?: emptyMap<String, Any?>())
).prepareForCheckoutFlow()

/**
 * "rank" is always null, so prepareForCheckoutFlow always removes it; only a null payment method
 * name or origin view is removed in the same way.
 */
fun getEventPropertiesForPayment(
    originView: OriginInfo.OriginView? = null,
    paymentMethodName: String? = null,
    studioLocation: StudioLocation,
    legacyHandler: LegacyHandler,
    order: Order? = null
) = mapOf(
    "origin_view" to originView?.viewName,
    "payment_method" to paymentMethodName,
    "business" to studioLocation.toPropertiesMap(),
    "business_location" to studioLocation.toLocationPropertiesMap(),
    "rank" to null,
    "order" to (order?.toPropertiesMap(legacyHandler, studioLocation) ?: emptyMap<String, Any?>())
).prepareForCheckoutFlow()

/**
 * Uses the same keys as getEventPropertiesForContract, but the origin view is required here.
 */
fun getEventPropertiesForBookCTAClicked(
    originView: OriginInfo.OriginView,
    contract: Contract,
    legacyHandler: LegacyHandler,
    studioLocation: StudioLocation,
    order: Order?
) = mapOf(
    "origin_view" to originView.viewName,
    "business" to studioLocation.toPropertiesMap(),
    "business_location" to studioLocation.toLocationPropertiesMap(),
    "catalog_package" to contract.toPropertiesMap(legacyHandler, studioLocation),
    "order" to (order?.toPropertiesMap(legacyHandler, studioLocation) ?: emptyMap<String, Any?>())
                      ).prepareForCheckoutFlow()

/**
 * Unlike the builders above, a null order leaves "order" and "items" null, so both keys are
 * dropped. The "contract" map is always present, even for a null contract, because its inner null
 * id and name are not filtered.
 */
fun getEventPropertiesForContractCheckout(
    studioLocation: StudioLocation,
    order: Order?,
    legacyHandler: LegacyHandler,
    contract: Contract?,
    isFirstTimePurchase: Boolean
) = mapOf(
    "order" to order?.toPropertiesMap(legacyHandler, studioLocation),
    "business" to studioLocation.toPropertiesMap(),
    "items" to order?.getItemPropertyMap(studioLocation),
    "first_time_purchase" to isFirstTimePurchase,
    "purchase_type" to "contract",
    "contract" to mapOf(
        "id" to contract?.id,
        "name" to contract?.name
    )
).prepareForCheckoutFlow()

/**
 * The contract supplies the items' service id and name. When the contract is null, serviceName is
 * passed as null explicitly, which replaces the "" default of getItemPropertyMap.
 */
fun getEventPropertiesForApm(
    paymentIntentId: String?,
    paymentMethodName: String?,
    studioLocation: StudioLocation,
    order: Order?,
    legacyHandler: LegacyHandler,
    contract: Contract?,
    isFromPolling: Boolean
) = mapOf(
    "payment_intent_id" to paymentIntentId,
    "payment_method" to legacyHandler.getPaymentMethodNameForAnalytics(paymentMethodName),
    "is_result_from_polling" to isFromPolling,
    "order" to order?.toPropertiesMap(legacyHandler, studioLocation),
    "business" to studioLocation.toPropertiesMap(),
    "items" to order?.getItemPropertyMap(studioLocation, contract?.id, contract?.name)
).prepareForCheckoutFlow()

/**
 * Falls back to the device's default locale when the location or its locale is missing. A null
 * discountPrice is formatted as 0.0. This call passes false as the last formatting flag, while
 * each contract item passes true.
 */
fun Contract.toPropertiesMap(
    legacyHandler: LegacyHandler,
    location: StudioLocation?
): Map<String, Any?> = mapOf<String, Any?>(
    "id" to id,
    "name" to name,
    "catalog_items" to items.map {
        it.toPropertiesMap(
            legacyHandler,
            location?.locale ?: Locale.getDefault()
        )
    },
    "pricing" to legacyHandler.getFormattedCurrency(
        discountPrice?.toDouble() ?: 0.0,
        location?.locale ?: Locale.getDefault(),
        false
    )
)

private fun ContractItem.toPropertiesMap(legacyHandler: LegacyHandler, locale: Locale) =
    mapOf(
        "id" to id,
        "name" to name,
        "type" to type,
        "is_deal" to isDeal,
        "is_intro_offer" to isIntroOffer,
        "is_promoted" to isPromotedInConnect,
        "pricing" to legacyHandler.getFormattedCurrency(pricing.toDouble(), locale, true)
    )

/**
 * The account fields are always "" and -1. location_classification stays null in the output
 * because filtering does not reach nested maps.
 */
fun StudioLocation.toPropertiesMap() = mapOf(
    "account_name" to "",
    "account_id" to -1,
    "customer_name" to (studioInfo.studioName ?: ""),
    "customer_id" to identifiers.siteId,
    "location_name" to (name ?: ""),
    "location_id" to identifiers.siteLocationId,
    "location_classification" to null
)

/**
 * Missing address parts become empty strings rather than nulls.
 */
fun StudioLocation.toLocationPropertiesMap() = mapOf(
    "city" to (address.city ?: ""),
    "state" to (address.stateProvCode ?: ""),
    "country" to (address.country ?: "")
)

/**
 * The currency code comes from the studio locale's country, for example Locale.US gives "USD".
 * Currency.getInstance throws IllegalArgumentException for a locale whose country it does not
 * support. Gross and net values are null when the totals are missing.
 */
fun Order.toPropertiesMap(
    legacyHandler: LegacyHandler,
    studioLocation: StudioLocation
) = mapOf(
    "id" to orderId,
    "payment_method" to legacyHandler.getPaymentMethodsListForAnalytics(this),
    "currency" to Currency.getInstance(studioLocation.locale ?: Locale.getDefault()).currencyCode,
    "gross_value" to total.total?.toDouble(),
    "net_value" to total.net?.toDouble(),
    "service_fee_total_amount" to total.serviceFeeList.totalAmount(),
    "service_fee_map" to getMapOfServiceFeeObjects()
)

/**
 * Sums the fee amounts, skipping fees without an amount; a missing list counts as 0.
 */
private fun List<OrderServiceFee>?.totalAmount(): Double =
    this?.mapNotNull { it.amount?.toDouble() }?.sum() ?: 0.0

/**
 * Keys are fee descriptions; a missing description uses the key "".
 */
private fun Order.getMapOfServiceFeeObjects(): Map<String, Double> {
    val serviceFees = mutableMapOf<String, Double>()

    total.serviceFeeListWithTax?.forEach {
        serviceFees[it.description ?: ""] = it.amount?.toDouble() ?: 0.0
    }

    // Runs after the with-tax loop, so an equal description overwrites it. For example, with-tax
    // "Booking fee" 2.0 followed by without-tax "Booking fee" 1.5 leaves 1.5.
    total.serviceFeeListWithoutTax?.forEach {
        serviceFees[it.description ?: ""] = it.amount?.toDouble() ?: 0.0
    }

    return serviceFees
}

/** Function form of [Map.prepareForCheckoutFlow]. */
@JvmName("prepareMapForCheckoutFlow")
fun prepareForCheckoutFlow(properties: Map<String, Any?>): Map<String, Any> = properties.prepareForCheckoutFlow()

/**
 * Drops entries with null values and tags the properties with the checkout dialog source.
 */
fun Map<String, Any?>.prepareForCheckoutFlow(): Map<String, Any> {
    // The "source" tag is added last by plus, so it replaces any "source" entry already in the
    // map.
    val source = "source"
    val checkoutDialog = "checkout_dialog"

    // The !! below only sees values that passed this null filter, which is what lets the result
    // type be Map<String, Any>.
    return this.filter { it.value != null }
        .mapValues { (_, value) ->
            value!!
        }
        .plus(source to checkoutDialog)
}

/**
 * Builds one property map per item of the [Order].
 *
 * We do not have serviceType, thus we make it default to `unknown`.
 *
 * @param location property used to get the inventorySource.
 * @param serviceId id of the [Contract].
 * @param serviceName name of the [Contract].
 * @param itemType defines the purchase type.
 * @param price item price; the order total is used when not given.
 */
fun Order.getItemPropertyMap(
    location: StudioLocation,
    serviceId: Int? = null,
    serviceName: String? = "",
    serviceType: String = "unknown",
    isPromotedInConnect: Boolean? = null,
    itemType: String? = "",
    price: BigDecimal? = null
): List<Map<String, Any?>> {
    // Uses "MB" when the location has no inventory source.
    val inventorySource = location.identifiers.inventorySource ?: "MB"
    // Every item gets the same type, service fields and price. Without an explicit price, each
    // item reports the whole order total, so two items both show the full total. An order with no
    // items yields an empty list.
    return this.items.map { item ->
        mapOf(
            "id" to item.id,
            "name" to item.name,
            "type" to itemType,
            "service_id" to serviceId,
            "service_name" to serviceName,
            "service_type" to serviceType,
            "inventory_source" to inventorySource,
            "is_promoted" to isPromotedInConnect,
            "price" to (price ?: total.total)
        )
    }
}

/**
 * Gift cards always report false for the intro-offer, deal and promoted flags.
 */
fun GiftCard.toMetadata(
    legacyHandler: LegacyHandler,
    studioLocation: StudioLocation
) = mapOf(
    "id" to id,
    "type" to type,
    "name" to name,
    "is_intro_offer" to false,
    "is_deal" to false,
    "is_promoted" to false,
    "pricing" to legacyHandler.getPricingForGiftCard(this, studioLocation)
)

/**
 * Passes always report false for the intro-offer, deal and promoted flags, and their pricing comes
 * from LegacyHandler.
 */
fun Pass.toMetadata(
    legacyHandler: LegacyHandler,
    studioLocation: StudioLocation
) = mapOf(
    "id" to id,
    "type" to type,
    "name" to name,
    "is_intro_offer" to false,
    "is_deal" to false,
    "is_promoted" to false,
    "pricing" to legacyHandler.getPricingForPass(this, studioLocation)
)

/**
 * Intro offers always count as both intro offer and deal; only the promoted flag comes from the
 * offer itself.
 */
fun IntroOffer.toMetadata(
    legacyHandler: LegacyHandler,
    studioLocation: StudioLocation
) = mapOf(
    "id" to id,
    "type" to type,
    "name" to name,
    "is_intro_offer" to true,
    "is_deal" to true,
    "is_promoted" to isPromotedInConnect,
    "pricing" to legacyHandler.getPricingForIntroOffer(this, studioLocation)
)

/**
 * filterNotNullValues removes null entries, such as a missing category id. is_bookable is true
 * only for the Bookable status.
 */
fun getServicePropertiesFroAppointment(
    param: CheckoutParam.Appointment,
    data: CheckoutInteractorState.Appointment
) = mapOf(
    "name" to param.appointment.name,
    "id" to param.appointment.id,
    "is_active" to param.appointment.isActive,
    "category" to param.appointment.category,
    "category_id" to param.appointment.categoryIdForAnalytics,
    "is_bookable" to (data.bookabilityStatus is BookabilityStatus.Bookable),
    "bookability_status" to data.bookabilityStatus.tag,
    "start_time" to param.bookingDetails.startTime.time,
    "end_time" to param.bookingDetails.endTime.time,
    "duration" to param.bookingDetails.durationMinutes
).filterNotNullValues()

/**
 * The branches are checked in order, so the first match wins.
 */
fun getItemType(
    data: CheckoutInteractorState.ClassBooking,
    pricingReference: ClassPricingReference?
) = when {
    // Free enrollment takes priority, so a free class with an intro-offer pricing reference still
    // yields "free".
    data.classBooking?.isFreeToEnroll == true -> "free"
    // A missing pricing reference means "pay_later", and in that case the intro-offer and
    // single-session flags are never read.
    pricingReference == null -> "pay_later"
    // A reference that is both intro offer and single session yields "intro_offer", because this
    // check comes first.
    pricingReference.isIntroOffer -> "intro_offer"
    pricingReference.isSingleSession -> "drop_in"
    else -> "package"
}
