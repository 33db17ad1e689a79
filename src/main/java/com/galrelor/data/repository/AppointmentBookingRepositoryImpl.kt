/*
 * Wraps callback-based network and repository calls as Kotlin coroutine flows and one suspend
 * function for the appointment booking screens. Most methods use callbackFlow, where the success
 * or error callback pushes a value with trySend and awaitClose keeps the flow open until the
 * collector cancels. When the API hands back a request handle, awaitClose cancels it. Failures are
 * reported in different ways per method: some close the flow with the error, some emit a (false,
 * message) pair, and some emit default attributes. The booking method is instead a cold flow that
 * suspends on the call and turns any exception into a result pair.
 */
package com.galrelor.data.repository

import com.galrelor.connect.common.utilities.adjustedFromDefaultTimezone
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.toDomainModel_2
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.BillingAttributes
import com.galrelor.connect.utils.api.gateway.model.CancellationPolicyAttributes
import com.galrelor.connect.utils.api.gateway.model.LocationAppointmentSettingsAttributes
import com.galrelor.connect.utils.api.gateway.model.ValidateCreditCardAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.StaffReference
import com.galrelor.domain.TimeRange
import com.galrelor.domain.WorldRegionCountry
import com.galrelor.domain.WorldRegionProvince
import com.galrelor.domain.apiModels.AppointmentBookedResponse
import com.galrelor.domain.apiModels.BookAppointmentModel
import com.galrelor.domain.dataModels.PaymentData
import com.galrelor.domain.repository.AppointmentBookingRepository
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class AppointmentBookingRepositoryImpl : AppointmentBookingRepository {
    /**
     * Which payment lookup runs is decided by the A/B flag each time the flow is collected.
     * Collectors get the payment configuration wrapped in PaymentData together with the filtered
     * card list.
     */
    override fun getCreditCards(location: Location?): kotlinx.coroutines.flow.Flow<PaymentData> = kotlinx.coroutines.flow.callbackFlow {
        // A null location skips the request entirely, and the elvis close() completes the flow
        // without emitting anything.
        location?.let { loc ->
            val request = if (com.galrelor.framework.abvariant.ABHelperUtils.includeSubscriberCreditCard()) {
                // Both branches emit the full payment configuration along with only the cards that
                // have not expired. Errors close the flow with the error.
                com.galrelor.connect.utils.PaymentUtils.getAllPaymentMethodsForSiteIncludingSubscriberCreditCard(
                    loc.siteId,
                    { paymentConfiguration ->
                        val creditCards = paymentConfiguration!!.creditCards.filter { !it.isExpired }
                        trySend(PaymentData(paymentConfiguration, creditCards))
                    },
                    { error -> close(error) },
                    loc.locale
                )
            } else {
                com.galrelor.connect.utils.PaymentUtils.getAllPaymentMethodsForSite(
                    loc.siteId,
                    { paymentConfiguration ->
                        val creditCards = paymentConfiguration!!.creditCards.filter { !it.isExpired }
                        trySend(PaymentData(paymentConfiguration, creditCards))
                    },
                    { error -> close(error) },
                    loc.locale
                )
            }
            // callbackFlow throws IllegalStateException if its block returns without awaitClose,
            // so this line is required. It suspends until the collector cancels or close is
            // called, and then cancels the pending payment request.
            awaitClose { request.cancel() }
        } ?: close()
    }

    /**
     * The flow never closes itself. Success emits (true, ""). Failure emits (false, detail), or
     * (false, "") when the error or its detail is null. Collectors therefore usually take the
     * first value.
     */
    override fun addCreditCard(billingAttributes: BillingAttributes): kotlinx.coroutines.flow.Flow<Pair<Boolean, String>> = kotlinx.coroutines.flow.callbackFlow {
        val request = SwamisAPI.getInstance().addBilling(
            billingAttributes,
            { trySend(Pair(true, "")) },
            { error -> trySend(Pair(false, error?.detail ?: "")) }
        )
        awaitClose { request.cancel() }
    }

    /**
     * The countries call returns no request handle, so the empty awaitClose only holds the flow
     * open. Cancelling the collector does not stop that call.
     */
    override fun getCountries(): kotlinx.coroutines.flow.Flow<List<WorldRegionCountry>> = kotlinx.coroutines.flow.callbackFlow<List<WorldRegionCountry>> {
        ServiceLocator.getCountriesRepository().getCountries(
            { countries -> trySend(countries) },
            { error -> close(error) }
        )
        awaitClose { }
    }

    override fun getProvinces(countryId: Int): kotlinx.coroutines.flow.Flow<List<WorldRegionProvince>> = kotlinx.coroutines.flow.callbackFlow {
        SwamisAPI.getInstance().getProvinces(
            countryId.toString(),
            { response ->
                val provinces = response?.data?.mapNotNull { it.toDomainModel_2() } ?: emptyList()
                trySend(provinces)
            },
            { error -> close(error) }
        )
        awaitClose { }
    }

    override fun savePhoneNumber(phoneNumber: String): Flow<Pair<Boolean, String>> = callbackFlow {
        val user = com.galrelor.data.services.MBAuth.getUser()
        if (user != null) {
            user.mobilePhone = phoneNumber
            // The phone number is set on the user object before saving. A failed save emits
            // (false, error.message), or an empty message when that is null.
            ServiceLocator.userRepository.saveUser(
                user,
                { trySend(Pair(true, "")) },
                { error ->
                    val message = error.message ?: ""
                    trySend(Pair(false, message))
                }
            )
            awaitClose { }
        } else {
            // With no signed-in user, a single failure pair is sent and the flow is closed.
            // Collectors then complete instead of waiting on awaitClose.
            trySend(Pair(false, "User not found"))
            close()
        }
    }
    /**
     * Only the attributes of the response data are emitted. The flow stays open after success
     * until the collector cancels, which also cancels the request.
     */
    override fun getCancellationPolicy(locationReference: LocationReference, appointmentServiceRefJson: AppointmentServiceRefJson): kotlinx.coroutines.flow.Flow<CancellationPolicyAttributes> = kotlinx.coroutines.flow.callbackFlow {
        val request = SwamisAPI.getInstance().fetchCancellationPolicyDetails(
            locationReference,
            appointmentServiceRefJson,
            { response ->
                trySend(response.data.attributes)
            },
            { error ->
                // Errors close the flow with the error
                close(error)
            }
        )
        awaitClose { request.cancel() }
    }
    /**
     * Suspends until the settings callback answers. An exception, or a null response, data or
     * attributes, all fall back to default-constructed attributes, so callers always receive a
     * value.
     */
    override suspend fun getLocationAppointmentSettings(locationReference: LocationReference): LocationAppointmentSettingsAttributes {
        val attrs = try {
            com.galrelor.connect.common.utilities.awaitCallbackResponse<com.galrelor.connect.utils.api.gateway.model.LocationAppointmentSettingsResponse> { onSuccess, onError ->
                SwamisAPI.getInstance().fetchLocationAppointmentSettings(locationReference, onSuccess, onError)
            }?.data?.attributes
        } catch (e: Exception) { null }
        return attrs ?: LocationAppointmentSettingsAttributes()
    }
    /**
     * Success and failure are reduced to true and false, and the callback arguments are ignored.
     * The flow never closes on its own.
     */
    override fun postLiabilityRelease(location: Location): kotlinx.coroutines.flow.Flow<Boolean> = kotlinx.coroutines.flow.callbackFlow {
        SwamisAPI.getInstance().postLiabilityRelease(
            com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel(
                mb_site_id = location.siteId,
                mb_master_location_id = location.id,
                mb_location_id = location.siteLocationId
            ),
            "MB",
            { _ -> trySend(true) },
            { _ -> trySend(false) }
        )
        awaitClose { }
    }

    /**
     * A cold flow, so every collection repeats the service lookup and the booking call.
     */
    override fun bookAppointment(
        locationReference: LocationReference,
        appointmentStartTime: java.util.Calendar?,
        appointmentEndTime: java.util.Calendar?,
        inventoryItemRefJson: String,
        staffRefJson: String,
        isVerified: Boolean,
        creditCardTokenId: String?,
        notes: String?
    ): Flow<Pair<AppointmentBookedResponse?, String>> = flow {
        var staffReference: StaffReference? = null
        val appointmentService = ServiceLocator.appointmentRepository
            .getAppointmentService(locationReference, inventoryItemRefJson)?.toDomainModel()
        // A staff reference is built only when the service is found. Its id comes from mb_staff_id
        // in staffRefJson and is 0 when the JSON does not parse or lacks that field.
        if (appointmentService != null) {
            staffReference = StaffReference()
            val model = com.galrelor.android.util.SafeGson.fromJson(staffRefJson, com.galrelor.connect.utils.api.gateway.model.AppointmentStaffRefJsonModel::class.java)
            staffReference.id = model?.mb_staff_id ?: 0
            staffReference.staffReference = staffReference.id
            staffReference.duration = staffReference.duration
            appointmentService.selectedStaffReference = staffReference
        }
        // The first flag is true only when the service has exactly one staff item. Without a
        // service, the service id and staff reference both fall back to -1.
        val bookAppointmentParams = BookAppointmentModel(
            appointmentService?.staffItems?.size == 1,
            appointmentService?.id ?: -1,
            appointmentService?.selectedStaffReference?.staffReference ?: -1,
            TimeRange().apply {
                // Each calendar is shifted by adjustedFromDefaultTimezone before it is stored. A
                // null calendar leaves that end of the range unset.
                appointmentStartTime?.adjustedFromDefaultTimezone()?.let { setStart(it) }
                appointmentEndTime?.adjustedFromDefaultTimezone()?.let { setEnd(it) }
            },
            notes
        )
        val location = ServiceLocator.locationRepository.getLocation(locationReference)
        // Suspends until one of the two callbacks fires. When a card token is present, the
        // overload that also receives isVerified and the token is used; otherwise booking proceeds
        // without payment arguments.
        val response = com.galrelor.connect.common.utilities.awaitCallbackResponse<AppointmentBookedResponse> { onSuccess, onError ->
            if (creditCardTokenId != null) {
                com.galrelor.data.services.http.MbDataService.getServiceInstance()
                    .loadAppointmentService()
                    .bookAppointment(
                        Array(1) { bookAppointmentParams },
                        location,
                        isVerified,
                        creditCardTokenId,
                        onSuccess,
                        { error -> onError(error) }
                    )
            } else {
                com.galrelor.data.services.http.MbDataService.getServiceInstance()
                    .loadAppointmentService()
                    .bookAppointment(
                        Array(1) { bookAppointmentParams },
                        location,
                        onSuccess,
                        { error -> onError(error) }
                    )
            }
        }
        // A successful booking pairs the response with an empty message. The catch below replaces
        // any exception raised in the flow body with (null, message), or (null, "Booking failed")
        // when the message is null.
        emit(Pair<AppointmentBookedResponse?, String>(response, ""))
    }.catch { ex ->
        emit(Pair<AppointmentBookedResponse?, String>(null, ex.message ?: "Booking failed"))
    }

    /**
     * Whether validation succeeds or fails, one attributes value is emitted and the flow stays
     * open. Cancelling the collector cancels the request.
     */
    override fun validateCreditCard(locationReference: LocationReference, cardToken: String): kotlinx.coroutines.flow.Flow<ValidateCreditCardAttributes> = kotlinx.coroutines.flow.callbackFlow {
        val request = SwamisAPI.getInstance().validateCreditCard(
            locationReference,
            cardToken,
            { response ->
                trySend(response.data.attributes)
            },
            { error ->
                // On error, emit empty attributes instead of closing the flow
                trySend(ValidateCreditCardAttributes())
            }
        )
        awaitClose { request.cancel() }
    }
}
