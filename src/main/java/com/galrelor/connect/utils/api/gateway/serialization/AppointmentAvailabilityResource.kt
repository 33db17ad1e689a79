/*
 * Concrete JsonResource of AppointmentAvailabilityAttributes, chosen by
 * GatewayResourceDeserializer for type "appointmentServiceAvailability".
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.AppointmentAvailabilityAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class AppointmentAvailabilityResource : JsonResource<AppointmentAvailabilityAttributes>()
