/*
 * Reports APM selection and payment status events. Each public method fixes the key and event
 * type, then forwards to trackEvent, either directly for selection or through
 * trackAPMPaymentStatusEvent for start, success, failure and cancellation. trackEvent builds
 * business, item and order details from the location and cart, wraps them in an APMEvent and sends
 * its metadata to the shared analytics tracker. Nothing is stored between calls.
 */
package com.galrelor.connect.analytics.payment

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.checkout.CheckoutPaymentMethod
import com.galrelor.connect.analytics.checkout.InventorySource
import com.galrelor.connect.analytics.checkout.Item
import com.galrelor.connect.analytics.checkout.ItemType
import com.galrelor.connect.analytics.checkout.Order
import com.galrelor.connect.analytics.checkout.ServiceType
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.viewbinding.CartUtils
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.PricingReference
import java.math.BigDecimal
import java.util.Currency

object APMEventTracker {

    /**
     * Selection is sent as a Click under APM_SELECTION with no payment intent id. When a package
     * is given, it supplies the service id and name for every item.
     */
    @JvmStatic
    fun trackAPMSelectEvent(paymentMethodName: String,
                            isFromPolling: Boolean,
                            location: Location?,
                            cart: Cart?,
                            catalogPackage: CatalogPackage? = null) {
        trackEvent(
            paymentIntentId = null,
            paymentMethodName = paymentMethodName,
            isFromPolling = isFromPolling,
            apmKey = APMKey.APM_SELECTION,
            location = location,
            cart = cart,
            eventType = EventType.Click,
            serviceId = catalogPackage?.id,
            serviceName = catalogPackage?.name
        )
    }

    /**
     * The four status methods differ only in the EventType they pass on. Here isFromPolling has no
     * default, while the other three default it to false.
     */
    @JvmStatic
    fun trackAPMPaymentStartEvent(paymentIntentId: String,
                                  paymentMethodName: String,
                                  location: Location?,
                                  cart: Cart?,
                                  catalogPackage: CatalogPackage? = null,
                                  isFromPolling: Boolean) {
        trackAPMPaymentStatusEvent(paymentIntentId, paymentMethodName, isFromPolling, EventType.ActionStarted, location, cart, catalogPackage)
    }

    @JvmStatic
    fun trackAPMPaymentSuccessEvent(paymentIntentId: String,
                                  paymentMethodName: String,
                                  isFromPolling: Boolean = false,
                                  location: Location?,
                                  cart: Cart?,
                                  catalogPackage: CatalogPackage? = null) {
        trackAPMPaymentStatusEvent(paymentIntentId, paymentMethodName, isFromPolling, EventType.ActionSuccess, location, cart, catalogPackage)
    }

    @JvmStatic
    fun trackAPMPaymentFailEvent(paymentIntentId: String,
                                  paymentMethodName: String,
                                  isFromPolling: Boolean = false,
                                  location: Location?,
                                  cart: Cart?,
                                  catalogPackage: CatalogPackage? = null) {
        trackAPMPaymentStatusEvent(paymentIntentId, paymentMethodName, isFromPolling, EventType.ActionFailed, location, cart, catalogPackage)
    }

    @JvmStatic
    fun trackAPMPaymentCancelledEvent(paymentIntentId: String,
                                  paymentMethodName: String,
                                  isFromPolling: Boolean = false,
                                  location: Location?,
                                  cart: Cart?,
                                  catalogPackage: CatalogPackage? = null) {
        trackAPMPaymentStatusEvent(paymentIntentId, paymentMethodName, isFromPolling, EventType.ActionCancelled, location, cart, catalogPackage)
    }

    /**
     * All status events share the APM_PAYMENT_STATUS key, so only the event type tells the stages
     * apart.
     */
    private fun trackAPMPaymentStatusEvent(paymentIntentId: String?,
                                          paymentMethodName: String,
                                          isFromPolling: Boolean,
                                          eventType: EventType,
                                          location: Location?,
                                          cart: Cart?,
                                          catalogPackage: CatalogPackage? = null) {
        trackEvent(
            paymentIntentId = paymentIntentId,
            paymentMethodName = paymentMethodName,
            isFromPolling = isFromPolling,
            apmKey = APMKey.APM_PAYMENT_STATUS,
            location = location,
            cart = cart,
            eventType = eventType,
            serviceId = catalogPackage?.id,
            serviceName = catalogPackage?.name
        )
    }

    /**
     * No caller in this object passes itemType, serviceType, isPromoted or pricingRef. Items
     * therefore always carry null, UNKNOWN and null for the first three, and without a cart the
     * price is null.
     */
    private fun trackEvent(paymentIntentId: String? = null,
                           paymentMethodName: String,
                           isFromPolling: Boolean,
                           apmKey: APMKey,
                           location: Location?,
                           cart: Cart?,
                           eventType: EventType,
                           itemType: ItemType? = null,
                           serviceId: Int? = null,
                           serviceName: String? = null,
                           serviceType: ServiceType = ServiceType.UNKNOWN,
                           isPromoted: Boolean? = null,
                           pricingRef: PricingReference? = null) {
        // Falls back to "MB" when there is no location or the location has no inventory source.
        val inventorySource = location?.inventorySource ?: "MB"
        // Without a cart a single item describes the service; with a cart each cart item is reported
        val items = if (cart == null) {
            // Without a cart, a single item describes the service. find gives a null inventory
            // source when no InventorySource has a matching source string. The price prefers
            // online pricing and falls back to retail.
            listOf(Item(id = null,
                name = null,
                itemType = itemType,
                serviceId = serviceId,
                serviceName = serviceName,
                serviceType = serviceType,
                inventorySource = InventorySource.values().find { it.source == inventorySource },
                isPromoted = isPromoted,
                price = pricingRef?.pricing?.online ?: pricingRef?.pricing?.retail))
        } else {
            // Each cart entry becomes an item with its own id, name and total, while the service
            // fields are the same for all items. Here the inventory source string is lowercased
            // before matching. A null cart.items makes items null, and that null is replaced by an
            // empty list when the APMEvent is built.
            cart.items?.map { item ->
                Item(id = item?.item?.id?.toInt(),
                    name = item?.item?.name,
                    itemType = itemType,
                    serviceId = serviceId,
                    serviceName = serviceName,
                    serviceType = serviceType,
                    inventorySource = InventorySource.values().find { it.source == inventorySource.lowercase() },
                    isPromoted = isPromoted,
                    price = item?.total
                )
            }
        }

        // Normalises the raw method name through CheckoutPaymentMethod before it goes into the
        // metadata.
        val method = CheckoutPaymentMethod.mapToPaymentMethod(paymentMethodName).method

        // Missing location values become -1 for ids and empty strings for names, so a business
        // block is always built.
        val business = Business(
            customerId = location?.siteId ?: -1,
            customerName = location?.studioName ?: "",
            locationId = location?.siteLocationId ?: -1,
            locationName = location?.name ?: ""
        )

        // An order is built only when there is a cart. Its payment method comes from the cart's
        // payment types, not from paymentMethodName. A missing locale gives an empty currency, and
        // missing totals are recorded as -1.
        val order: Order? = if (cart != null) {
            Order(
                id = cart.orderId,
                paymentMethod = CartUtils.fetchPaymentTypes(cart).let { CheckoutPaymentMethod.mapToPaymentMethod(it) },
                currency = location?.locale?.let { Currency.getInstance(it).currencyCode } ?: "",
                grossValue = cart.totals?.total ?: BigDecimal(-1),
                netValue = cart.totals?.net ?: BigDecimal(-1)
            )
        } else null

        // Example: a selection with a null location and no cart yields one item, business ids of
        // -1 with empty names, and a null order.
        val metadata = APMEvent(paymentIntentId, method, isFromPolling, business, items ?: emptyList(), order).metadata

        // The event name is the key string. For example, a success event goes out as
        // apm_payment_status with type ActionSuccess.
        AnalyticsLocator.analyticsTracker
            .track(
                Event(
                    name = apmKey.key,
                    type = eventType,
                    data = metadata.filterNullValues()
                )
            )
    }
}
