/*
 * Builds checkout and booking analytics events from a location, an optional cart and the service
 * being bought, and sends them to the shared analytics tracker. The four public entry points
 * differ only in how they pick the service type, item type and extra fields. Each one delegates to
 * trackEvent. trackEvent turns the cart lines, or a single synthetic line when there is no cart,
 * into items, adds business and order details and fires one ActionSuccess event. The object keeps
 * no state between calls.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.utils.getMapOfServiceFeeObjects
import com.galrelor.connect.utils.sumServiceFees
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.viewbinding.CartUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.PricingReference

import java.math.BigDecimal
import java.util.Currency

import kotlin.jvm.JvmStatic

object CheckoutEventTracker {

    /**
     * Appointment bookings send no item type, so each item's itemType and the event's purchaseType
     * are null; this is the only entry point that forwards isRWCC.
     */
    @JvmStatic
    @JvmOverloads
    fun trackAppointmentEvent(
        checkoutKey: CheckoutKey,
        location: Location?,
        cart: Cart? = null,
        appointmentType: AppointmentType? = null,
        firstTimePurchase: Boolean? = null,
        originView: OriginView? = null,
        originComponent: OriginComponent? = null,
        isRWCC: Boolean = false
    ) {
        trackEvent(
            checkoutKey = checkoutKey,
            location = location,
            cart = cart,
            serviceId = appointmentType?.id,
            serviceName = appointmentType?.name,
            serviceType = ServiceType.APPOINTMENT,
            originView = originView,
            originComponent = originComponent,
            firstTimePurchase = firstTimePurchase,
            isRWCC = isRWCC
        )
    }

    /**
     * The item type is derived from the class, the chosen pricing and whether a cart exists; a
     * missing class counts as an enrollment.
     */
    @JvmStatic
    @JvmOverloads
    fun trackClassEvent(
        checkoutKey: CheckoutKey,
        location: Location?,
        cart: Cart?,
        classTypeObject: ClassTypeObject? = null,
        pricingReference: PricingReference? = null,
        firstTimePurchase: Boolean? = null,
        originView: OriginView? = null,
        originComponent: OriginComponent? = null
    ) {
        trackEvent(
            checkoutKey = checkoutKey,
            location = location,
            cart = cart,
            itemType = getPurchaseItemType(
                classTypeObject = classTypeObject,
                purchaseOption = pricingReference,
                cart = cart
            ),
            serviceId = classTypeObject?.id,
            serviceName = classTypeObject?.name,
            serviceType = if (classTypeObject == null || classTypeObject is Enrollment) {
                ServiceType.ENROLLMENT
            } else {
                ServiceType.CLASS
            },
            purchaseOption = pricingReference,
            originView = originView,
            originComponent = originComponent,
            firstTimePurchase = firstTimePurchase
        )
    }

    /**
     * A la carte items send no service id or name, and isPromoted becomes false rather than null
     * when catalogItem is null.
     */
    @JvmStatic
    fun trackAlaCarteEvent(
        checkoutKey: CheckoutKey,
        location: Location?,
        cart: Cart?,
        catalogItem: CatalogItem?,
        serviceType: ServiceType,
        firstTimePurchase: Boolean? = null
    ) {
        trackEvent(
            checkoutKey = checkoutKey,
            location = location,
            cart = cart,
            itemType = if (catalogItem?.isIntroOffer == true) {
                ItemType.INTRO_OFFER
            } else {
                ItemType.PASS
            },
            serviceType = serviceType,
            isPromoted = catalogItem?.isPromotedInConnect == true,
            firstTimePurchase = firstTimePurchase
        )
    }

    /**
     * Contracts set purchaseType to CONTRACT while each item's itemType stays null, and the
     * service type falls back to UNKNOWN; a missing package yields a Contract with id -1 and an
     * empty name.
     */
    @JvmStatic
    fun trackContractEvent(
        checkoutKey: CheckoutKey,
        location: Location?,
        cart: Cart?,
        catalogPackage: CatalogPackage? = null,
        firstTimePurchase: Boolean? = null
    ) {
        trackEvent(
            checkoutKey = checkoutKey,
            location = location,
            cart = cart,
            purchaseType = ItemType.CONTRACT,
            contract = Contract(id = catalogPackage?.id ?: -1, name = catalogPackage?.name ?: ""),
            firstTimePurchase = firstTimePurchase
        )
    }

    /**
     * Branch order decides the result because the first matching case wins: a cart with no pricing
     * gives DYNAMIC_PRICING even for a free class, and a free class with neither cart nor pricing
     * gives FREE.
     */
    private fun getPurchaseItemType(
        classTypeObject: ClassTypeObject?,
        purchaseOption: PricingReference?,
        cart: Cart?
    ) = when {
        // Flex classes count as PACKAGE only when the user returned by MBAuth.getUser() is a flex
        // subscriber; otherwise evaluation falls through to the next case.
        classTypeObject?.isFlexClass == true && MBAuth.getUser()?.isFlexSubscriber == true -> ItemType.PACKAGE
        purchaseOption == null && cart != null -> ItemType.DYNAMIC_PRICING
        classTypeObject?.isFreeToEnroll == true -> ItemType.FREE
        purchaseOption == null -> ItemType.PAY_LATER
        // From here purchaseOption is known to be non-null, so its flags are checked in order
        // (single session, package, intro offer), with PACKAGE as the fallback.
        purchaseOption.isSingleSession -> ItemType.DROP_IN
        purchaseOption.isPackage -> ItemType.PACKAGE
        purchaseOption.isIntroOffer -> ItemType.INTRO_OFFER
        else -> ItemType.PACKAGE
    }

    // itemType describes each tracked item; purchaseType, when given, overrides it for the whole event
    private fun trackEvent(
        checkoutKey: CheckoutKey,
        location: Location?,
        cart: Cart?,
        itemType: ItemType? = null,
        serviceId: Int? = null,
        serviceName: String? = null,
        serviceType: ServiceType = ServiceType.UNKNOWN,
        isPromoted: Boolean? = null,
        purchaseOption: PricingReference? = null,
        firstTimePurchase: Boolean? = null,
        originView: OriginView? = null,
        originComponent: OriginComponent? = null,
        isRWCC: Boolean = false,
        purchaseType: ItemType? = null,
        contract: Contract? = null
    ) {
        // Locations without an inventory source are treated as "MB"; the value is lowercased
        // before it is matched against InventorySource entries, and no match leaves the item's
        // inventorySource null.
        val inventorySource = location?.inventorySource ?: "MB"
        var items: List<Item>? = null
        if (cart == null) {
            // This shadows the string above with the matched enum, for use by the single no-cart
            // item.
            val inventorySource = InventorySource.values().find {
                it.source == inventorySource.lowercase()
            }
            // The price prefers the online price when pricing and an online value both exist, then
            // falls back to retail; with no purchase option the price is null.
            val rev = purchaseOption?.pricing?.online.takeIf {
                purchaseOption?.pricing != null && it != null
            } ?: if (purchaseOption != null) {
                purchaseOption?.pricing?.retail
            } else {
                null
            }

            // Without a cart, a single item is sent with a null id and name, carrying only the
            // service fields.
            items = listOf(
                Item(
                    id = null,
                    name = null,
                    itemType = itemType,
                    serviceId = serviceId,
                    serviceName = serviceName,
                    serviceType = serviceType,
                    inventorySource = inventorySource,
                    isPromoted = isPromoted,
                    price = rev
                )
            )
        } else {
            // With a cart, each cart line becomes one item priced at that line's total; a null
            // items list leaves items null, which becomes an empty list in the event.
            items = cart.items?.map {
                Item(
                    id = it?.item?.id?.toInt(),
                    name = it?.item?.name,
                    itemType = itemType,
                    serviceId = serviceId,
                    serviceName = serviceName,
                    serviceType = serviceType,
                    inventorySource = InventorySource.values().find {
                        it.source == inventorySource.lowercase()
                    },
                    isPromoted = isPromoted,
                    price = it?.total
                )
            }
        }
        // Missing location fields fall back to -1 ids and empty names, so the business block is
        // always built.
        val business = Business(
            customerName = location?.studioName.orEmpty(),
            customerId = location?.siteId ?: -1,
            locationName = location?.name.orEmpty(),
            locationId = location?.siteLocationId ?: -1,
        )
        // Booking events and calls without a cart carry no order; only checkouts with a cart
        // report payment, currency and totals.
        val order = if (cart == null || checkoutKey == CheckoutKey.BOOKING) {
            null
        } else {
            // Currency comes from the location locale and is empty without one; gross and net
            // values fall back to -1 when the cart has no totals.
            Order(
                id = cart.orderId,
                paymentMethod = CheckoutPaymentMethod.mapToPaymentMethod(CartUtils.fetchPaymentTypes(cart)),
                currency = location?.locale?.let { Currency.getInstance(it).currencyCode } ?: "",
                grossValue = cart.totals?.total ?: BigDecimal(-1),
                netValue = cart.totals?.net ?: BigDecimal(-1),
                serviceFeeMap = cart.getMapOfServiceFeeObjects(),
                serviceFeeTotalAmount = cart.sumServiceFees()
            )
        }
        val checkoutEvent = CheckoutEvent(
            originView = originView,
            originComponent = originComponent,
            business = business,
            items = items ?: emptyList(),
            order = order,
            firstTimePurchase = firstTimePurchase,
            isRWCC = isRWCC,
            purchaseType = purchaseType ?: itemType,
            contract = contract
        )
        // The event is named after the checkout key and sent as ActionSuccess, with null metadata
        // values dropped first.
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = checkoutKey.key,
                type = EventType.ActionSuccess,
                data = checkoutEvent.metadata.filterNullValues()
            )
        )
    }
}
