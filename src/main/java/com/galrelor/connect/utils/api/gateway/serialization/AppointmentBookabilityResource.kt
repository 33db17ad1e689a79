/*
 * Concrete JsonResource of AppointmentBookabilityAttributes, chosen by GatewayResourceDeserializer
 * for type "appointmentServiceBookability".
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.AppointmentBookabilityAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class AppointmentBookabilityResource : JsonResource<AppointmentBookabilityAttributes>()
