/*
 * Builds the request that describes a finished booking or purchase from whatever location, cart,
 * appointment, class and catalog data the caller has. createRequest passes its inputs to private
 * helpers, and most of them switch on the ConfirmationFlow. They produce booking and inventory
 * references as JSON strings, a service type label, a pricing type label and a single purchase
 * item. Class and event flows share the two top-level functions at the end for the visit id and
 * the inventory reference. No state is kept, so the public functions can be called in any order.
 */
package com.galrelor.connect.activities.workflow.booking.util

import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow.APPOINTMENT_BOOKING
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow.APPOINTMENT_PAY_NOW
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow.APPOINTMENT_REQUESTED
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow.CLASS_BOOKING
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow.DEALS_PURCHASE
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow.EVENT_BOOKING
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow.GIFT_CARD_PURCHASE
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow.PACKAGE_PURCHASE
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow.PASS_PURCHASE
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow.WAITLISTED_CLASS_BOOKING
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow.WAITLISTED_EVENT_BOOKING
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.Constants
import com.galrelor.connect.utils.Constants.CashlessPaymentType.PACKAGE
import com.galrelor.connect.utils.Constants.CashlessPaymentType.PASS
import com.galrelor.connect.utils.Constants.CashlessPaymentType.RWCC
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.model.AdConfigurationRequestPurchaseItem
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationRequest
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.dataModels.PricingReference
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel

/**
 * Holds no fields; every result depends only on the arguments passed in.
 */
object AdConfigurationRequestBuilder {

    /**
     * Builds an AdPartnerConfigurationRequest.
     *
     * @param confirmationFlow The type of confirmation flow
     * @param location The location associated with the booking
     * @param cart The cart associated with the booking
     * @param pricingReference The pricing reference (for classes/appointments)
     * @param appointmentId Appointment ID string (for APPOINTMENT_* flows)
     * @param appointmentVisit Appointment Visit (contains visitDataId and inventoryRefJson)
     * @param classTypeObject Single ClassTypeObject to extract class/event data
     * @param catalogItem CatalogItem (for flows other than appointments, classes, events and packages)
     * @param catalogPackage CatalogPackage (for PACKAGE_PURCHASE)
     * @param paymentType Payment type, used for the pricing category when there is no pricing reference
     */
    fun createRequest(
        confirmationFlow: ConfirmationFlow?,
        location: Location?,
        cart: Cart?,
        pricingReference: PricingReference?,
        appointmentId: String? = null,
        appointmentVisit: Visit? = null,
        classTypeObject: ClassTypeObject? = null,
        catalogItem: CatalogItem? = null,
        catalogPackage: CatalogPackage? = null,
        paymentType: Constants.CashlessPaymentType? = null,
    ): AdPartnerConfigurationRequest {
        // Every field may be null except cartInvolved and purchaseItems; a null confirmationFlow still
        // yields a request, with no booking or inventory references and a "free" pricing type.
        return AdPartnerConfigurationRequest(
            bookingRefJson = createBookingRefJson(
                confirmationFlow,
                location,
                appointmentId,
                appointmentVisit,
                classTypeObject
            ),
            inventoryRefJson = createInventoryRefJson(
                confirmationFlow,
                location,
                appointmentVisit,
                classTypeObject
            ),
            locationRefJson = location?.toLocationReference()?.location_ref_json,
            inventorySource = location?.inventorySource,
            cartInvolved = cart != null,
            serviceType = getServiceType(confirmationFlow),
            pricingType = getPricingType(
                pricingReference,
                confirmationFlow,
                paymentType
            ),
            purchaseItems = createPurchaseItems(
                confirmationFlow,
                cart,
                appointmentId,
                classTypeObject?.id?.toString(),
                catalogPackage?.id?.toString(),
                catalogItem?.id
            )
        )
    }

    /**
     * Only appointment, class, event and waitlisted flows get a booking reference; any other flow,
     * or a null flow, yields null, and the safe call before toJson skips serialization in that
     * case.
     */
    private fun createBookingRefJson(
        confirmationFlow: ConfirmationFlow?,
        location: Location?,
        appointmentId: String?,
        appointmentVisit: Visit?,
        classTypeObject: ClassTypeObject?
    ): String? {
        return when (confirmationFlow) {
            APPOINTMENT_BOOKING, APPOINTMENT_PAY_NOW, APPOINTMENT_REQUESTED -> {
                // The appointment id arrives as a string and toLongOrNull turns a non-numeric
                // value into a null id instead of throwing; appointments never carry a waitlist
                // id.
                BookingRefJsonModel(
                    appointmentId?.toLongOrNull(),
                    location?.siteId,
                    location?.inventorySource,
                    "Appointment",
                    null,
                    mb_visit_data_id = appointmentVisit?.appointmentDetails?.visitDataId
                )
            }

            // The id comes from the class's first visit when it has a positive site visit id;
            // otherwise the class or enrollment id is used.
            CLASS_BOOKING, EVENT_BOOKING -> {
                BookingRefJsonModel(
                    getBookedSiteVisitIdForAdRequest(classTypeObject),
                    location?.siteId,
                    location?.inventorySource,
                    when (confirmationFlow) {
                        // An event booking is labelled with the enrollment program name and a
                        // class booking with the class program name.
                        EVENT_BOOKING -> ProgramType.ENROLLMENT.getName()
                        else -> ProgramType.CLASS.getName()
                    },
                    if (classTypeObject?.onTheWaitlist() == true) {
                        // Here classTypeObject is known to be non-null, because the check above
                        // only passes for true. The waitlist id is sent only when the object
                        // itself reports being on the waitlist.
                        classTypeObject.waitlistID
                    } else null,
                    mb_visit_data_id = null
                )
            }

            // Uses the same fields as the confirmed class and event branch; the waitlist id is
            // still chosen by the object's onTheWaitlist state, not by the flow.
            WAITLISTED_CLASS_BOOKING, WAITLISTED_EVENT_BOOKING -> {
                BookingRefJsonModel(
                    getBookedSiteVisitIdForAdRequest(classTypeObject),
                    location?.siteId,
                    location?.inventorySource,
                    when (confirmationFlow) {
                        WAITLISTED_EVENT_BOOKING -> ProgramType.ENROLLMENT.getName()
                        else -> ProgramType.CLASS.getName()
                    },
                    if (classTypeObject?.onTheWaitlist() == true) {
                        classTypeObject.waitlistID
                    } else null,
                    mb_visit_data_id = null
                )
            }

            else -> null
        }?.toJson()
    }

    /**
     * Only appointment and class or event flows, waitlisted or not, yield an inventory reference;
     * all other flows return null.
     */
    private fun createInventoryRefJson(
        confirmationFlow: ConfirmationFlow?,
        location: Location?,
        appointmentVisit: Visit?,
        classTypeObject: ClassTypeObject?
    ): String? {
        return when (confirmationFlow) {

            APPOINTMENT_BOOKING, APPOINTMENT_PAY_NOW, APPOINTMENT_REQUESTED -> {
                // This local holds the visit's appointment type id, not the appointment id that
                // createRequest passes to the other helpers.
                val appointmentId = appointmentVisit?.appointmentDetails?.appointmentTypeId
                val serviceCategoryId = appointmentVisit?.appointmentDetails?.typeGroup
                when {
                    // Booker inventory already carries its own reference
                    location?.inventorySource == "BOOKER" -> {
                        // The visit's stored reference is returned as it is, even when null, and
                        // no JSON is built in its place.
                        appointmentVisit?.inventoryRefJson
                    }

                    // The JSON is written by hand only when a type id exists. Example: type id 12,
                    // category 3, site 5 and source "MB" give
                    // {"mb_appointment_type_id":12,"mb_service_category_id":3,"mb_site_id":5,"inventory_source":"MB","inventory_category":"appointment"}.
                    // Without a category, that key is left out.
                    appointmentId != null -> buildString {
                        append("{")
                        append("\"mb_appointment_type_id\":$appointmentId")
                        if (serviceCategoryId != null) {
                            append(",\"mb_service_category_id\":$serviceCategoryId")
                        }
                        append(",\"mb_site_id\":${location?.siteId.toString()}")
                        append(",\"inventory_source\":\"${location?.inventorySource}\"")
                        append(",\"inventory_category\":\"appointment\"}")
                    }

                    else -> null
                }

            }

            // The flow is passed on so that event flows fill the enrollment id instead of the
            // class id.
            CLASS_BOOKING, EVENT_BOOKING -> {
                getInventoryRefJsonForAdRequest(
                    classTypeObject,
                    confirmationFlow,
                    location
                )
            }

            WAITLISTED_CLASS_BOOKING, WAITLISTED_EVENT_BOOKING -> {
                getInventoryRefJsonForAdRequest(
                    classTypeObject,
                    confirmationFlow,
                    location
                )
            }

            else -> null
        }
    }

    /**
     * Always returns a list of exactly one item. Its id is "NA" when the flow's product id is
     * null, and its amount is the cart total as a Double, or 0.0 when there is no cart or total.
     * Example: a cart total of 25 gives amount 25.0.
     */
    private fun createPurchaseItems(
        confirmationFlow: ConfirmationFlow?,
        cart: Cart?,
        appointmentId: String?,
        classTypeObjectId: String?,
        catalogId: String?,
        catalogItemId: String?
    ): List<AdConfigurationRequestPurchaseItem> {
        return listOf(
            AdConfigurationRequestPurchaseItem(
                id = getProductIdForDisco(
                    confirmationFlow,
                    appointmentId,
                    classTypeObjectId,
                    catalogId,
                    catalogItemId
                ) ?: "NA",
                amount = cart?.cartTotal?.toDouble() ?: 0.0
            )
        )

    }

    /**
     * Picks the product identifier that fits the given [confirmationFlow], as needed in the Ad request
     */
    private fun getProductIdForDisco(
        confirmationFlow: ConfirmationFlow?,
        appointmentId: String? = null,
        classTypeObjectId: String? = null,
        catalogId: String?,
        catalogItemId: String?
    ): String? {
        // A package purchase uses the catalog package id. Deals, gift cards, passes and a null
        // flow all fall through to the catalog item id.
        return when (confirmationFlow) {
            APPOINTMENT_BOOKING, APPOINTMENT_PAY_NOW, APPOINTMENT_REQUESTED -> appointmentId

            CLASS_BOOKING, EVENT_BOOKING, WAITLISTED_CLASS_BOOKING, WAITLISTED_EVENT_BOOKING -> classTypeObjectId

            PACKAGE_PURCHASE -> catalogId

            else -> catalogItemId
        }
    }

    /**
     * Public and used by createRequest. Waitlisted flows share the label of their confirmed flow,
     * and any flow not listed, including null, gives null.
     */
    fun getServiceType(confirmationFlow: ConfirmationFlow?): String? {
        return when (confirmationFlow) {

            APPOINTMENT_BOOKING, APPOINTMENT_PAY_NOW, APPOINTMENT_REQUESTED -> "appointment"

            CLASS_BOOKING, WAITLISTED_CLASS_BOOKING -> "class"

            EVENT_BOOKING, WAITLISTED_EVENT_BOOKING -> "enrollment"

            DEALS_PURCHASE -> "deal"

            PACKAGE_PURCHASE -> "package"

            GIFT_CARD_PURCHASE -> "gift_card"

            PASS_PURCHASE -> "pass"

            else -> null
        }

    }

    /**
     * Checks in a fixed order: a pricing reference wins over the payment type, which wins over the
     * flow. A pricing reference whose flags are all false returns null and does not fall through
     * to the payment type.
     */
    fun getPricingType(
        pricingReference: PricingReference?,
        confirmationFlow: ConfirmationFlow?,
        paymentType: Constants.CashlessPaymentType?
    ): String? {
        return when {
            pricingReference != null -> when {
                // The first true flag decides. Example: a reference that is both an intro offer
                // and a package gives "intro_offer".
                pricingReference.isDynamicallyPriced -> "dynamic_pricing"
                pricingReference.isIntroOffer -> "intro_offer"
                pricingReference.isPackage -> "package"
                pricingReference.isSingleSession -> "drop_in"
                else -> null
            }

            // This when has no else, so it must cover every CashlessPaymentType value; a new value
            // will not compile until it is handled here.
            paymentType != null -> when (paymentType) {
                PASS -> "pass"
                PACKAGE -> "package"
                RWCC -> "pay_later"
            }

            else -> when (confirmationFlow) {
                APPOINTMENT_PAY_NOW -> "drop_in"
                DEALS_PURCHASE -> "intro_offer"
                PACKAGE_PURCHASE -> "package"
                GIFT_CARD_PURCHASE -> null
                else -> "free"
            }

        }
    }

}

/**
 * Visit ID for AD create/update booking and inventory. Prefers the booked site visit ID when
 * available, otherwise falls back to class/enrollment ID.
 */
internal fun getBookedSiteVisitIdForAdRequest(classTypeObject: ClassTypeObject?): Long? {
    // Only the first visit is checked, and its site visit id must be positive to be used.
    classTypeObject?.visits?.firstOrNull()?.let { visit ->
        val siteVisitId = visit.siteVisitId
        if (siteVisitId != null && siteVisitId > 0L) return siteVisitId  // if API returns site_visit_id, use it
    }
    // This is the fallback. Example: a site visit id of 0 with class id 42 gives 42, and a null
    // classTypeObject gives null.
    return classTypeObject?.id?.toLong()  // fallback: use class/enrollment id
}

/**
 * Inventory ref JSON for AD create/update booking and inventory.
 * Prefers API-provided [ClassTypeObject.getInventoryRefJson] when present; otherwise builds from
 * enriched fields (site_location_id, class_description_id, class_instance_id).
 */
internal fun getInventoryRefJsonForAdRequest(
    classTypeObject: ClassTypeObject?,
    confirmationFlow: ConfirmationFlow?,
    location: Location?
): String? {
    // A blank string from the API is treated as absent, so a reference is built instead.
    val fromApi = classTypeObject?.inventoryRefJson?.takeIf { it.isNotBlank() }
    if (fromApi != null) return fromApi
    // Without an object or with an id of zero or less, no reference can be built and null is
    // returned.
    if (classTypeObject == null || classTypeObject.id <= 0) return null
    // Ids of zero or less become null, so they are passed to the model as missing rather than as
    // 0.
    val classDescriptionId = classTypeObject.classDescriptionId?.takeIf { it > 0 }
    val locationId = location?.id?.takeIf { it > 0 }
    // Exactly one of mb_class_id and mb_enrollment_id gets the object's id, depending on whether the
    // flow is an event.
    val isEventBooking = confirmationFlow == ConfirmationFlow.EVENT_BOOKING ||
        confirmationFlow == ConfirmationFlow.WAITLISTED_EVENT_BOOKING
    val siteId = location?.siteId?.takeIf { it > 0 }
    val siteLocationId = location?.siteLocationId?.takeIf { it > 0 }
    // The location's inventory source takes priority, and the class object's source is used only
    // when the location has none.
    val inventorySource = location?.inventorySource ?: classTypeObject.inventorySource
    val inventoryRefJsonModel = InventoryRefJsonModel(
        mb_master_location_id = locationId,
        mb_class_id = if (isEventBooking) null else classTypeObject.id,
        mb_enrollment_id = if (isEventBooking) classTypeObject.id else null,
        mb_site_id = siteId,
        mb_location_id = siteLocationId,
        mb_class_description_id = classDescriptionId,
        inventory_source = inventorySource
    )
    // Every id field is optional here; how the null fields are written depends on toJson.
    return inventoryRefJsonModel.toJson()
}
