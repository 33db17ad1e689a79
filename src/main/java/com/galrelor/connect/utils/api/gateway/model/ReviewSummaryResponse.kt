/*
 * Typed response whose data resource carries ReviewSummaryAttributes; included resources may be of
 * any type.
 */
package com.galrelor.connect.utils.api.gateway.model

class ReviewSummaryResponse(
    data: JsonResourceMultipleRelationships<ReviewSummaryAttributes>? = null,
    included: Array<JsonResource<*>>? = null
): JsonApiDocumentSingleMultiRelations<ReviewSummaryAttributes>(
    data = data,
    included = included
)
