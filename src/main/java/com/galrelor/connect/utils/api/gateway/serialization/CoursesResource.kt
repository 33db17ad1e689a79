/*
 * Concrete CoursesJsonResource over CourseAttributes, the class CoursesGatewayResourceDeserializer
 * uses for "course".
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.CourseAttributes
import com.galrelor.connect.utils.api.gateway.model.CoursesJsonResource

class CoursesResource : CoursesJsonResource<CourseAttributes>()
