/*
 * Concrete JsonResource of ClassTimesBookabilityAttributes, chosen by GatewayResourceDeserializer
 * for type "classTimesBookability".
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.ClassTimesBookabilityAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class ClassTimesBookabilityResource : JsonResource<ClassTimesBookabilityAttributes>()
