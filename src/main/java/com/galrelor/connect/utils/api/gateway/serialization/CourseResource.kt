/*
 * Concrete JsonResource of CourseAttributes, chosen by GatewayResourceDeserializer for "course".
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.CourseAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class CourseResource : JsonResource<CourseAttributes>()
