/*
 * Types a courses document: course resources plus optional included resources of any kind.
 */
package com.galrelor.connect.utils.api.gateway.model

class GatewayCoursesResponse(data: Array<CoursesJsonResource<CourseAttributes>>? = null, included: Array<JsonResource<*>>? = null) : CoursesJsonApiDocument<CourseAttributes>(data, included)
