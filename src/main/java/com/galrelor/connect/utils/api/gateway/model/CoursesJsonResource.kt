/*
 * One course resource: id, type, attributes of type T and relationships, all nullable.
 */
package com.galrelor.connect.utils.api.gateway.model

open class CoursesJsonResource<T>(
    val id: String? = null,
    val type: String? = null,
    val attributes: T? = null,
    val relationships: CoursesRelationships? = null
)
