/*
 * Course document: optional data resources plus an untyped included array, both null by default.
 */
package com.galrelor.connect.utils.api.gateway.model

open class CoursesJsonApiDocument<T>(
    val data: Array<CoursesJsonResource<T>>? = null,
    val included: Array<JsonResource<*>>? = null
)
