/*
 * Gathers what an appointment booking needs: staff attributes, location, appointment type,
 * bookability status and required-field status.
 */
package com.galrelor.connect.activities.workflow.booking.model

import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.domain.AppointmentBookabilityStatus
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.Location

/**
 * Every field is nullable and defaults to null, so AppointmentBookingData() builds an empty record
 * and each value can stay unset until known; readers must null-check each one.
 */
data class AppointmentBookingData(
    val appointmentStaffAttributes: AppointmentStaffAttributes? = null,
    val location: Location? = null,
    val appointmentType: AppointmentType? = null,
    val bookabilityStatus: AppointmentBookabilityStatus? = null,
    val requiredFieldsStatus: APIWorkflowUtil.RequiredFieldsStatus? = null
)
