/*
 * Concrete JsonResource of AppointmentStaffAttributes, chosen by GatewayResourceDeserializer for
 * type "appointmentServiceStaff".
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class AppointmentStaffResource : JsonResource<AppointmentStaffAttributes>()
