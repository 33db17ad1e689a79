/*
 * Wraps the repository's cancellation policy stream for one location and service into a Resource
 * flow: a Loading state first, then one Success for each policy the repository emits, mapped to
 * the UI model. An exception thrown during the repository call or the mapping is caught and
 * emitted as a single Error, and the flow then completes.
 */
package com.galrelor.domain.usecase

import com.galrelor.commondomain.FeeType
import com.galrelor.connect.common.Resource
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.CancellationPolicyAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.repository.AppointmentBookingRepositoryImpl
import com.galrelor.domain.repository.AppointmentBookingRepository
import com.galrelor.ui.screen.booking.model.CancellationPolicyData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Use case for retrieving cancellation policy information
 */
class GetCancellationPolicy(
    private val repository: AppointmentBookingRepository = AppointmentBookingRepositoryImpl()
) {
    /**
     * The flow is cold, so nothing runs until it is collected, and each collector starts a new
     * repository call.
     */
    operator fun invoke(
        locationReference: LocationReference,
        appointmentServiceRefJson: AppointmentServiceRefJson
    ): Flow<Resource<CancellationPolicyData>> = flow {
        emit(Resource.Loading())
        // Each value the repository emits becomes its own Success, so a repository flow that emits
        // twice yields Loading, Success, Success.
        repository.getCancellationPolicy(locationReference, appointmentServiceRefJson).collect { cancellationPolicy ->
            val cancellationPolicyData = toCancellationPolicyData(cancellationPolicy)
            emit(Resource.Success(cancellationPolicyData))
        }
    }.catch { e ->
        emit(Resource.Error(e.message ?: "An unexpected error occurred"))
    }

    /**
     * Convert CancellationPolicyAttributes to CancellationPolicyData
     */
    private fun toCancellationPolicyData(attributes: CancellationPolicyAttributes): CancellationPolicyData {
        // Fee type strings are converted only when present; a null late-cancel or no-show type
        // stays null and is not passed to FeeType.fromString.
        return CancellationPolicyData(
            serviceCategoryId = attributes.serviceCategoryId,
            cancelOffset = attributes.cancelOffset,
            lateCancelFeeType = attributes.lateCancelFeeType?.let { FeeType.fromString(it) },
            lateCancelCharges = attributes.lateCancelCharges,
            noShowFeeType = attributes.noShowFeeType?.let { FeeType.fromString(it) },
            noShowCharges = attributes.noShowCharges,
            cancelConsumerMode = attributes.cancelConsumerMode
        )
    }
}
