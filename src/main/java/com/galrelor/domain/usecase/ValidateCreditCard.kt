/*
 * Turns a card-token validation from the appointment booking repository into a flow of loading,
 * success and error results. Invoking it emits Loading first, then maps each attributes value the
 * repository flow emits into card data carrying a status enum. Success or Error follows, depending
 * on that status. Any exception thrown upstream is caught and becomes a single Error carrying the
 * exception message.
 */
package com.galrelor.domain.usecase

import com.galrelor.connect.common.Resource
import com.galrelor.connect.utils.api.gateway.model.ValidateCreditCardAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.repository.AppointmentBookingRepositoryImpl
import com.galrelor.domain.repository.AppointmentBookingRepository
import com.galrelor.ui.screen.booking.model.ValidateCreditCardData
import com.galrelor.ui.screen.booking.model.ValidateCreditCardStatus
import com.galrelor.ui.util.Utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class ValidateCreditCard(
    private val repository: AppointmentBookingRepository
) {

    /**
     * Builds the use case with the concrete repository implementation; the primary constructor
     * accepts any AppointmentBookingRepository.
     */
    constructor() : this(
        repository = AppointmentBookingRepositoryImpl()
    )

    operator fun invoke(
        locationReference: LocationReference,
        cardToken: String
    ): Flow<Resource<ValidateCreditCardData>> = flow {

        emit(Resource.Loading())
        // Every value collected produces its own emission, so several repository emissions give
        // several results after the single Loading.
        repository.validateCreditCard(locationReference, cardToken).collect { validateCreditCardAttributes ->
            val validateCreditCardData = validateCreditCardAttributes.toValidateCreditCardData()

            // A bypassed validation counts as a success; anything else is reported with its status name
            if (validateCreditCardData.status == ValidateCreditCardStatus.SUCCEEDED ||
                validateCreditCardData.status == ValidateCreditCardStatus.BYPASSED) {
                emit(Resource.Success(data = validateCreditCardData))
            } else {
                // The Error keeps the mapped data, so callers can still read the validationId
                // alongside a FAILED, REQUIRES_ACTION or UNKNOWN status.
                emit(Resource.Error<ValidateCreditCardData>(message = validateCreditCardData.status?.name ?: "", data = validateCreditCardData))
            }
        }

    }.catch { e ->
        emit(Resource.Error<ValidateCreditCardData>(e.message ?: "An unexpected error occurred"))
    }

    private fun ValidateCreditCardAttributes.toValidateCreditCardData(): ValidateCreditCardData {
        return ValidateCreditCardData(
            this.validationId,
            convertToValidateCreditCardStatus(this.status)
        )
    }

    /**
     * The incoming status and every expected constant go through the same normalize call before
     * comparison. A null or unmatched status falls to UNKNOWN, which invoke then reports as an
     * Error.
     */
    private fun convertToValidateCreditCardStatus(status: String?): ValidateCreditCardStatus {
        val normalizedStatus = status?.let { Utils.run { it.normalize() } }
        return when (normalizedStatus) {
            Utils.run { "SUCCEEDED".normalize() } -> ValidateCreditCardStatus.SUCCEEDED
            Utils.run { "FAILED".normalize() } -> ValidateCreditCardStatus.FAILED
            Utils.run { "BYPASSED".normalize() } -> ValidateCreditCardStatus.BYPASSED
            Utils.run { "REQUIRES_ACTION".normalize() } -> ValidateCreditCardStatus.REQUIRES_ACTION
            else -> ValidateCreditCardStatus.UNKNOWN
        }
    }
}
