/*
 * Concrete JsonResource of AppointmentServiceAttributes, chosen by GatewayResourceDeserializer for
 * type "appointmentService".
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class AppointmentServiceResource : JsonResource<AppointmentServiceAttributes>()
