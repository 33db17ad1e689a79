/*
 * One review resource; unlike its other fields, relationships is required and non-null.
 */
package com.galrelor.connect.utils.api.gateway.model

open class EnhanceReviewsJsonResource<T>(
    val id: String? = null,
    val type: String? = null,
    val attributes: T? = null,
    val relationships: EnhanceReviewsRelationships
)
