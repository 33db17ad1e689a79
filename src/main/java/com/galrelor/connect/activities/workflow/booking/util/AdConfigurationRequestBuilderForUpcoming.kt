/*
 * Assembles the body of an ad-partner configuration request for an upcoming booking from a
 * confirmation flow type, a location and optional appointment or class data. createRequest is the
 * only public builder: it reads the location reference and inventory source from the location,
 * then calls createBookingRefJson and createInventoryRefJson, which both branch on the same three
 * groups of flows (appointment, class or event, everything else), and getServiceType for the
 * service label. No state is kept between calls; each helper takes its inputs as parameters and
 * returns a string or null.
 */
package com.galrelor.connect.activities.workflow.booking.util

import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationRequestForUpcoming
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit

/**
 * Builder for the AD partner configuration request.
 * Request body supports booking_ref_json, inventory_ref_json, location_ref_json, lead_source, service_type.
 * Values are derived from confirmation flow and domain objects; may be nulled based on flow.
 */
object AdConfigurationRequestBuilderForUpcoming {

    /**
     * Builds the AdPartnerConfigurationRequestForUpcoming from flow type and current objects.
     * When flow-specific data is not applicable (e.g. class booking has no appointment/visit),
     * the corresponding parameter is nulled in the request body.
     *
     * @param confirmationFlow Booking/payment confirmation flow type (appointment, class, etc.).
     * @param location Current location.
     * @param appointmentId Appointment ID for appointment flows (null for class flows).
     * @param appointmentVisit Appointment visit details for appointment flows (null for class flows).
     * @param classTypeObject Class/enrollment visit for class booking flows (null otherwise).
     */
    fun createRequest(
        confirmationFlow: ConfirmationFlow?,
        location: Location?,
        appointmentId: String? = null,
        appointmentVisit: Visit? = null,
        classTypeObject: ClassTypeObject? = null
    ): AdPartnerConfigurationRequestForUpcoming {
        // A null location leaves locationRefJson and inventorySource null, and leaves the site and
        // lead-source fields of the booking JSON null.
        val locationRef = location?.toLocationReference()?.location_ref_json
        // This is null for flows outside the appointment and class or event groups; for example,
        // PACKAGE_PURCHASE yields a request with no booking reference.
        val bookingRefJson = createBookingRefJson(
            confirmationFlow,
            location,
            appointmentId,
            appointmentVisit,
            classTypeObject
        )
        val inventoryRefJson = createInventoryRefJson(
            confirmationFlow,
            location,
            appointmentVisit,
            classTypeObject
        )
        // The same inventory source is sent twice: once as the top-level inventorySource, and once
        // inside the booking JSON as the lead source.
        val leadSource = location?.inventorySource
        val serviceType = getServiceType(confirmationFlow)

        return AdPartnerConfigurationRequestForUpcoming(
            bookingRefJson = bookingRefJson,
            inventoryRefJson = inventoryRefJson,
            locationRefJson = locationRef,
            inventorySource = leadSource,
            serviceType = serviceType
        )
    }

    /**
     * Serializes a BookingRefJsonModel for appointment and class or event flows. The fifth
     * positional argument is the slot the class branch fills with a waitlist ID, and the last is
     * the visit data ID. Each branch fills only one of these two and passes null for the other.
     */
    private fun createBookingRefJson(
        confirmationFlow: ConfirmationFlow?,
        location: Location?,
        appointmentId: String?,
        appointmentVisit: Visit?,
        classTypeObject: ClassTypeObject?
    ): String? {
        when (confirmationFlow) {
            ConfirmationFlow.APPOINTMENT_BOOKING,
            ConfirmationFlow.APPOINTMENT_PAY_NOW,
            ConfirmationFlow.APPOINTMENT_REQUESTED -> {
                // A null or non-numeric appointmentId becomes null rather than throwing; for
                // example, "A12" gives null and "345" gives 345.
                val appointmentNumber = appointmentId?.toLongOrNull()
                val siteId = location?.siteId
                val leadSource = location?.inventorySource
                val productType = "Appointment"
                val appointmentVisitDataId =
                    appointmentVisit?.appointmentDetails?.visitDataId

                return BookingRefJsonModel(
                    appointmentNumber,
                    siteId,
                    leadSource,
                    productType,
                    null,
                    mb_visit_data_id = appointmentVisitDataId
                ).toJson()
            }
            ConfirmationFlow.CLASS_BOOKING,
            ConfirmationFlow.EVENT_BOOKING,
            ConfirmationFlow.WAITLISTED_CLASS_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> {
                // Class and event flows send the booked visit ID where appointment flows send the
                // appointment number.
                val visitId = getBookedSiteVisitIdForAdRequest(classTypeObject)
                val siteId = location?.siteId
                val leadSource = location?.inventorySource
                // Event flows, waitlisted or not, are labelled as enrollment, and both class flows
                // as class. This matches the split that getServiceType makes.
                val productType = when (confirmationFlow) {
                    ConfirmationFlow.EVENT_BOOKING,
                    ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> ProgramType.ENROLLMENT.getName()
                    else -> ProgramType.CLASS.getName()
                }
                // The waitlist ID is included only when the class object reports that it is on the
                // waitlist. A class that is booked outright sends null even if its waitlistID is
                // set.
                val waitlistId = classTypeObject?.takeIf { it.onTheWaitlist() }?.waitlistID

                return BookingRefJsonModel(
                    visitId,
                    siteId,
                    leadSource,
                    productType,
                    waitlistId,
                    mb_visit_data_id = null
                ).toJson()
            }
            else -> return null
        }
    }

    /**
     * Produces the inventory reference JSON. Appointment flows either reuse the visit's own JSON
     * or build one by hand, class and event flows use getInventoryRefJsonForAdRequest, and every
     * other flow gets null.
     */
    private fun createInventoryRefJson(
        confirmationFlow: ConfirmationFlow?,
        location: Location?,
        appointmentVisit: Visit?,
        classTypeObject: ClassTypeObject?
    ): String? {
        return when (confirmationFlow) {
            ConfirmationFlow.APPOINTMENT_BOOKING,
            ConfirmationFlow.APPOINTMENT_PAY_NOW,
            ConfirmationFlow.APPOINTMENT_REQUESTED -> {
                val appointmentTypeId =
                    appointmentVisit?.appointmentDetails?.appointmentTypeId
                val typeGroupId = appointmentVisit?.appointmentDetails?.typeGroup
                val leadSource = location?.inventorySource

                // For the BOOKER inventory source the visit already carries its inventory JSON, so
                // that JSON is passed through unchanged and may be null.
                if (leadSource == "BOOKER") {
                    appointmentVisit?.inventoryRefJson
                } else {
                    // Without an appointment type ID no inventory reference is built at all.
                    if (appointmentTypeId == null) {
                        null
                    } else {
                        // With type 12, group 3, site 99 and source "X", this builds
                        // {"mb_appointment_type_id":12,"mb_service_category_id":3,"mb_site_id":99,"inventory_source":"X","inventory_category":"appointment"}.
                        // The service category field is left out when typeGroup is null, and the
                        // numeric fields are appended without quotes.
                        val builder = StringBuilder()
                        builder.append("{")
                        builder.append("\"mb_appointment_type_id\":").append(appointmentTypeId)
                        if (typeGroupId != null) {
                            builder.append(",\"mb_service_category_id\":").append(typeGroupId)
                        }
                        builder.append(",\"mb_site_id\":")
                            .append(location?.siteId.toString())
                            .append(",\"inventory_source\":\"")
                            .append(location?.inventorySource)
                            .append("\"")
                            .append(",\"inventory_category\":\"appointment\"")
                            .append("}")
                        builder.toString()
                    }
                }
            }
            ConfirmationFlow.CLASS_BOOKING,
            ConfirmationFlow.EVENT_BOOKING,
            ConfirmationFlow.WAITLISTED_CLASS_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> {
                getInventoryRefJsonForAdRequest(classTypeObject, confirmationFlow, location)
            }
            else -> null // DEALS_PURCHASE, GIFT_CARD_PURCHASE, PACKAGE_PURCHASE, PASS_PURCHASE
        }
    }

    private fun getProductIdForDisco(
        confirmationFlow: ConfirmationFlow?,
        appointmentId: String? = null,
        classTypeObjectId: String? = null,
        catalogId: String?,
        catalogItemId: String?
    ): String? {
        return when (confirmationFlow) {
            ConfirmationFlow.APPOINTMENT_BOOKING,
            ConfirmationFlow.APPOINTMENT_PAY_NOW,
            ConfirmationFlow.APPOINTMENT_REQUESTED -> appointmentId
            ConfirmationFlow.CLASS_BOOKING,
            ConfirmationFlow.EVENT_BOOKING,
            ConfirmationFlow.WAITLISTED_CLASS_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> classTypeObjectId
            ConfirmationFlow.PACKAGE_PURCHASE -> catalogId
            else -> catalogItemId
        }
    }

    /**
     * Maps each flow to its lowercase service_type label. A null flow, or any flow not listed,
     * gives null.
     */
    fun getServiceType(confirmationFlow: ConfirmationFlow?): String? {
        return when (confirmationFlow) {
            ConfirmationFlow.APPOINTMENT_BOOKING,
            ConfirmationFlow.APPOINTMENT_PAY_NOW,
            ConfirmationFlow.APPOINTMENT_REQUESTED -> "appointment"
            ConfirmationFlow.CLASS_BOOKING,
            ConfirmationFlow.WAITLISTED_CLASS_BOOKING -> "class"
            ConfirmationFlow.EVENT_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> "enrollment"
            ConfirmationFlow.DEALS_PURCHASE -> "deal"
            ConfirmationFlow.PACKAGE_PURCHASE -> "package"
            ConfirmationFlow.GIFT_CARD_PURCHASE -> "gift_card"
            ConfirmationFlow.PASS_PURCHASE -> "pass"
            else -> null
        }
    }
}
