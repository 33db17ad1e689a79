/*
 * Concrete JsonResource of ClassTimeAttributes, chosen by GatewayResourceDeserializer for type
 * "classTime".
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.ClassTimeAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class ClassTimeResource : JsonResource<ClassTimeAttributes>()
