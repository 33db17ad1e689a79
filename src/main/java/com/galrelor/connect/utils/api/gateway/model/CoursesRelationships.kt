/*
 * Links a course to one location and to many class times, and both links are required and
 * non-null.
 */
package com.galrelor.connect.utils.api.gateway.model

open class CoursesRelationships(
    val location: JsonRelationship,
    val classTimes: JsonRelationshipMultiple
)
