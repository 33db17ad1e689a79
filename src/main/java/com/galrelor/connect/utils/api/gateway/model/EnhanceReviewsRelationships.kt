/*
 * Optional to-many links from a review to its responses and its questions.
 */
package com.galrelor.connect.utils.api.gateway.model

open class EnhanceReviewsRelationships (
    val responses: JsonRelationshipMultiple? = null,
    val questions: JsonRelationshipMultiple? = null
)
