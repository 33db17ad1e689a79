/*
 * Builds and sends the analytics event for a completed attribution survey from whatever purchase
 * context the caller supplies. The public entry point classifies the item and service type, turns
 * the cart lines or the single priced service into items, builds an order only when a cart exists,
 * and wraps these with the business and attribution type into an AttributionSurveySubmitEvent.
 * That event's metadata goes to the shared analytics tracker, and the helpers keep no state
 * between calls.
 */
package com.galrelor.connect.analytics.attribution

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.checkout.CheckoutPaymentMethod
import com.galrelor.connect.analytics.checkout.InventorySource
import com.galrelor.connect.analytics.checkout.Item
import com.galrelor.connect.analytics.checkout.ItemType
import com.galrelor.connect.analytics.checkout.Order
import com.galrelor.connect.analytics.checkout.ServiceType
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.api.gateway.model.AttributionType
import com.galrelor.connect.utils.viewbinding.CartUtils
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.PricingReference
import java.util.Currency

object AttributionEventTracker {

    /**
     * Every argument defaults to null, so callers pass only the context they have, and missing
     * pieces become null fields or fallback values.
     */
    fun trackAttributionSurveyInteraction(
        location: Location? = null,
        orderId: Long? = null,
        cart: Cart? = null,
        catalogItem: CatalogItem? = null,
        catalogPackage: CatalogPackage? = null,
        appointmentType: AppointmentType? = null,
        classTypeObject: ClassTypeObject? = null,
        pricingReference: PricingReference? = null,
        attributionType: AttributionType? = null
    ) {

        val itemType = identifyItemType(
            catalogPackage,
            catalogItem,
            classTypeObject,
            pricingReference,
            cart
        )
        val serviceType = identifyServiceType(classTypeObject, appointmentType)
        val items = createItems(
            cart,
            itemType,
            appointmentType,
            classTypeObject,
            serviceType,
            catalogItem,
            location,
            pricingReference
        )

        val order = createOrder(cart, orderId, location)

        val firstTimePurchase = true

        val rebookAttributionEvent = AttributionSurveySubmitEvent(
            location?.toBusiness(),
            items,
            order,
            firstTimePurchase,
            attributionType
        )

        // The event is recorded as a Click named attribution_survey_completed, and the survey
        // event's metadata is passed through filterNullValues first.
        AnalyticsLocator.analyticsTracker.track(
            Event(
                "attribution_survey_completed",
                EventType.Click,
                rebookAttributionEvent.metadata.filterNullValues()
            )
        )
    }

    /**
     * Branches are tried in order and the first match wins, so a package outranks a catalog item,
     * which outranks any class or pricing data. For a class with no pricing reference, a cart
     * gives DYNAMIC_PRICING even when the class is free. Without a cart, a free class gives FREE
     * and any other class gives PAY_LATER. Example: class set, pricing reference null, cart null
     * and isFreeToEnroll false gives PAY_LATER.
     */
    private fun identifyItemType(
        catalogPackage: CatalogPackage?,
        catalogItem: CatalogItem?,
        classTypeObject: ClassTypeObject?,
        pricingReference: PricingReference?,
        cart: Cart?
    ) = when {
        catalogPackage != null -> ItemType.CONTRACT
        catalogItem != null -> {
            if (catalogItem.isIntroOffer) ItemType.INTRO_OFFER
            else ItemType.PASS
        }

        classTypeObject != null && pricingReference == null && cart != null -> ItemType.DYNAMIC_PRICING
        classTypeObject?.isFreeToEnroll == true -> ItemType.FREE
        classTypeObject != null && pricingReference == null -> ItemType.PAY_LATER
        pricingReference?.isSingleSession == true -> ItemType.DROP_IN
        pricingReference?.isPackage == true -> ItemType.PACKAGE
        pricingReference?.isIntroOffer == true -> ItemType.INTRO_OFFER
        else -> null
    }

    /**
     * Class subtypes are checked before the appointment, so when both are given the service counts
     * as a class or enrollment. A class object of another subtype with no appointment gives
     * UNKNOWN.
     */
    private fun identifyServiceType(
        classTypeObject: ClassTypeObject?,
        appointmentType: AppointmentType?
    ) = when {
        classTypeObject is FavoriteClass -> ServiceType.CLASS
        classTypeObject is Enrollment -> ServiceType.ENROLLMENT
        appointmentType != null -> ServiceType.APPOINTMENT
        else -> ServiceType.UNKNOWN
    }

    private fun createItems(
        cart: Cart?,
        itemType: ItemType?,
        appointmentType: AppointmentType?,
        classTypeObject: ClassTypeObject?,
        serviceType: ServiceType?,
        catalogItem: CatalogItem?,
        location: Location?,
        pricingReference: PricingReference?
    ): List<Item> {

        // With cart lines, one Item is emitted per line. Each shares the item type and service
        // fields but takes its own id, name and total. A cart whose items list is null falls
        // through to the single-item path.
        if (cart != null && cart.items != null) {
            return cart.items.map { item ->
                Item(
                    id = item?.item?.id?.toInt(),
                    name = item?.item?.name,
                    itemType = itemType,
                    serviceId = appointmentType?.id ?: classTypeObject?.id,
                    serviceName = appointmentType?.name ?: classTypeObject?.name,
                    serviceType = serviceType,
                    inventorySource = InventorySource.values().find {
                        // The location's inventory source is lowercased before it is matched
                        // against each enum source, and no match leaves inventorySource null.
                        it.source == location?.inventorySource?.lowercase()
                    },
                    isPromoted = catalogItem?.isPromotedInConnect,
                    price = item?.total,
                )
            }
        }

        // Without cart lines there is exactly one Item with no id or name, priced from the online
        // price with retail as the fallback.
        return listOf(
            Item(
                id = null,
                name = null,
                itemType = itemType,
                serviceId = appointmentType?.id ?: classTypeObject?.id,
                serviceName = appointmentType?.name ?: classTypeObject?.name,
                serviceType = serviceType,
                inventorySource = InventorySource.values().find {
                    it.source == location?.inventorySource?.lowercase()
                },
                isPromoted = catalogItem?.isPromotedInConnect,
                price = pricingReference?.pricing?.online ?: pricingReference?.pricing?.retail
            )
        )
    }

    /**
     * Returns null when there is no cart. Otherwise missing values get sentinels: id -1, gross and
     * net BigDecimal(-1), and an empty currency code when the location has no locale.
     */
    private fun createOrder(cart: Cart?, orderId: Long?, location: Location?): Order? {
        return if (cart != null) {
            Order(
                id = orderId ?: -1,
                paymentMethod = CheckoutPaymentMethod.mapToPaymentMethod(CartUtils.fetchPaymentTypes(cart)),
                currency = location?.locale?.let { Currency.getInstance(it).currencyCode } ?: "",
                grossValue = cart.totals?.total ?: java.math.BigDecimal(-1),
                netValue = cart.totals?.net ?: java.math.BigDecimal(-1)
            )
        } else {
            null
        }
    }
}
