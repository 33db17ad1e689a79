/*
 * Declares the data operations behind appointment booking: location settings and cancellation
 * policy, placing the booking, listing, adding and validating credit cards, the liability release,
 * the phone number, and country and province lookups. The location settings come back from a
 * suspend call and every other result comes as a Flow for the caller to collect. Calls that can
 * fail pair their result with a String, which the use cases here read as the failure text.
 */
package com.galrelor.domain.repository

import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.BillingAttributes
import com.galrelor.connect.utils.api.gateway.model.CancellationPolicyAttributes
import com.galrelor.connect.utils.api.gateway.model.LocationAppointmentSettingsAttributes
import com.galrelor.connect.utils.api.gateway.model.ValidateCreditCardAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.domain.Location
import com.galrelor.domain.WorldRegionCountry
import com.galrelor.domain.WorldRegionProvince
import com.galrelor.domain.apiModels.AppointmentBookedResponse
import com.galrelor.domain.dataModels.PaymentData
import java.util.Calendar
import kotlinx.coroutines.flow.Flow

interface AppointmentBookingRepository {

    /**
     * This is the only suspend member, and it returns the settings directly instead of through a
     * Flow.
     */
    suspend fun getLocationAppointmentSettings(
        locationReference: LocationReference,
    ): LocationAppointmentSettingsAttributes

    fun getCancellationPolicy(
        locationReference: LocationReference,
        appointmentServiceRefJson: AppointmentServiceRefJson,
    ): Flow<CancellationPolicyAttributes>

    /**
     * BookAppointment treats a null first value as a failure and reports the second value as its
     * message. When the caller leaves them out, isVerified is false, creditCardTokenId is null and
     * notes is an empty string.
     */
    fun bookAppointment(
        locationReference: LocationReference,
        appointmentStartTime: Calendar?,
        appointmentEndTime: Calendar?,
        inventoryItemRefJson: String,
        staffRefJson: String,
        isVerified: Boolean = false,
        creditCardTokenId: String? = null,
        notes: String? = ""
    ): Flow<Pair<AppointmentBookedResponse?, String>>

    fun getCreditCards(location: Location?): Flow<PaymentData?>


    /**
     * AddCreditCard treats true as success and ignores the text then; on false it splits the text
     * at ": ".
     */
    fun addCreditCard(billingAttributes: BillingAttributes): Flow<Pair<Boolean, String>>

    fun postLiabilityRelease(location: Location): Flow<Boolean>

    fun savePhoneNumber(phoneNumber: String): Flow<Pair<Boolean, String>>

    fun getCountries(): Flow<List<WorldRegionCountry>>

    fun getProvinces(countryId: Int): Flow<List<WorldRegionProvince>>

    fun validateCreditCard(
        locationReference: LocationReference,
        cardToken: String,
    ): Flow<ValidateCreditCardAttributes>
}
