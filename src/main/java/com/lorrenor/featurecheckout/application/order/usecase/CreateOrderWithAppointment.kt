/*
 * Resets the dependent user's order at a studio site. It then builds appointment and location
 * reference JSON strings and uses them to request the appointment's bookability and its catalog of
 * pricing options at the same time. The cheapest option is added to the order, chosen among intro
 * offers when any exist. The refreshed order is returned with the bookability status, the chosen
 * option and the full catalog. The location helper nests an escaped JSON string inside an outer
 * object.
 */
package com.lorrenor.featurecheckout.application.order.usecase

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentRepository
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.galrelor.appointment.Appointment
import com.galrelor.appointment.BookabilityStatus
import com.galrelor.appointment.BookingDetails
import com.galrelor.commondomain.StudioLocation
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

/**
 * Create an Order with the specified appointment. Any existing order is reset first,
 * then the appointment's bookability and pricing options are loaded.
 *
 * 1) Adds the cheapest intro offer, if there are any available, otherwise the cheapest
 * pricing option.
 */
class CreateOrderWithAppointment @Inject constructor(
    private val userRepository: UserRepository,
    private val orderRepository: OrderRepository,
    private val appointmentRepository: AppointmentRepository,
) : ExceptionMapper() {
    /**
     * The site id and dependent user id read here are reused for deleting, adding to and reading
     * the order, so all three calls target the same order.
     */
    suspend operator fun invoke(
        appointment: Appointment,
        studio: StudioLocation,
        bookingDetails: BookingDetails,
    ): CreateOrderWithAppointmentOutput =
        mapAnyExceptionToMBException {
            val siteId = studio.identifiers.siteId
            val dependentId = userRepository.getDependentUserId()

            // Deleting first means the order afterwards holds only the option added below, or
            // nothing when the catalog is empty.
            orderRepository.deleteOrder(siteId, dependentId, "Reset for appointment")

            // Inside supervisorScope a failing request does not cancel its sibling; its exception
            // surfaces at the matching await below and leaves the scope.
            val jobs =
                supervisorScope {
                    // A reference already on the appointment takes priority; one is built from the
                    // appointment and studio only when it is null.
                    val appointmentRef =
                        appointment.serviceRefJson
                            ?: createAppointmentRefJson(appointment, studio)
                    val locationRef = createLocationRefJson(studio)
                    // Both requests start before either is awaited, so they run concurrently.
                    val bookabilityDeferred =
                        async {
                            appointmentRepository.checkAppointmentBookability(
                                appointmentRef,
                                locationRef,
                            )
                        }
                    // A non-numeric appointment id becomes a session type of 0; for example "42"
                    // gives 42 and "abc" gives 0.
                    val catalogDeferred =
                        async {
                            appointmentRepository.createAppointmentCatalogFeed(
                                appointmentTypeId = appointment.id,
                                locationId = studio.identifiers.siteLocationId,
                                sessionTypeId = appointment.id.toIntOrNull() ?: 0,
                                staffId = bookingDetails.staffInfo?.id,
                                startTime = bookingDetails.startTime,
                                endTime = bookingDetails.endTime,
                                siteId = studio.identifiers.siteId,
                            )
                        }
                    val bookability = bookabilityDeferred.await()
                    val catalogResult = catalogDeferred.await()
                    var status = BookabilityStatus.fromBookabilityCode(bookability.bookabilityStatusCode)
                    // Treat an empty catalog as a bookability error
                    if (catalogResult.isEmpty()) {
                        // Whatever code came back, an empty catalog forces the error status.
                        status = BookabilityStatus.Error
                    }

                    val introPricingOptions = catalogResult.filter { it -> it.isIntroOffer }
                    // With no intro offers every catalog item is a candidate. Example: intro
                    // prices 30 and 20 plus a regular 10 give 20; with only regular prices 15 and
                    // 10 the result is 10.
                    val effectiveIntroPricingOptions = introPricingOptions.ifEmpty { catalogResult }

                    // Find the lowest price from the effective options
                    val lowestPricedIntroPricingOption =
                        effectiveIntroPricingOptions.minByOrNull { it.salesPrice }

                    // Add the cheapest pricing option to the order, if available
                    if (lowestPricedIntroPricingOption != null) {
                        orderRepository.addPricingOptionToOrder(
                            dependentUserId = dependentId,
                            item = lowestPricedIntroPricingOption,
                            siteId = siteId,
                        )
                    }

                    // Read after the add so the returned order reflects it.
                    val order = orderRepository.getOrder(siteId, dependentId)

                    CreateOrderWithAppointmentOutput(
                        order,
                        status,
                        lowestPricedIntroPricingOption,
                        catalogResult,
                    )
                }

            return@mapAnyExceptionToMBException jobs
        }
}

/**
 * Values are inserted as-is; the ids and category id are written without quotes while the
 * inventory source is quoted.
 */
internal fun createAppointmentRefJson(
    appointment: Appointment,
    location: StudioLocation,
): String {
    val traditionalAppointmentRefJson = "{\"mb_appointment_type_id\":%s,\"mb_service_category_id\":%s,\"mb_site_id\":%s,\"inventory_source\":\"%s\",\"inventory_category\":\"appointment\"}"
    val simpleAppointmentRefJson = "{\"booker_treatment_id\":\"%s\"}"

    // Use inventorySource if available, otherwise fall back to location.inventorySource
    val inventorySource = appointment.inventorySource ?: location.identifiers.inventorySource ?: "MB"

    // The short form is chosen only from the location's own source, matched case-insensitively, so
    // an appointment-level source does not change which form is used; a null location source takes
    // the long form.
    return if (location.identifiers.inventorySource.equals("booker", ignoreCase = true)) {
        String.format(simpleAppointmentRefJson, appointment.id)
    } else {
        // A missing service category is written as 0.
        String.format(
            traditionalAppointmentRefJson,
            appointment.id,
            appointment.serviceCategoryId ?: 0,
            location.identifiers.siteId,
            inventorySource,
        )
    }
}

/**
 * Builds a location object, escapes its double quotes and embeds it as a string value. Example:
 * inner {"mb_site_id":1,...} becomes {\"mb_site_id\":1,...} inside location_ref_json.
 */
internal fun createLocationRefJson(location: StudioLocation): String {
    // Preserve location ref JSON structure with outer location_ref_json wrapper
    val locationFormatString = "{\"mb_site_id\":%s,\"mb_location_id\":%s,\"mb_master_location_id\":%s,\"inventory_source\":\"%s\"}"
    // The same resolved source is written into both the inner and the outer object.
    val inventorySource = location.identifiers.inventorySource ?: "MB"
    val locationRefJson =
        String.format(
            locationFormatString,
            location.identifiers.siteId,
            location.identifiers.siteLocationId,
            location.identifiers.id,
            inventorySource,
        ).replace("\"", "\\\"")
    // Wrap in the outer JSON structure
    return "{\"inventory_source\":\"$inventorySource\",\"location_ref_json\":\"$locationRefJson\"}"
}
