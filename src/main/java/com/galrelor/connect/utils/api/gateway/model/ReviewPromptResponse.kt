/*
 * Typed response whose data resource carries ReviewPromptAttributes; both arguments pass unchanged
 * to the generic base document.
 */
package com.galrelor.connect.utils.api.gateway.model

class ReviewPromptResponse(
    data: JsonResourceMultipleRelationships<ReviewPromptAttributes>? = null,
    included: Array<JsonResource<*>>? = null
) : JsonApiDocumentSingleMultiRelations<ReviewPromptAttributes>(
    data = data,
    included = included
)
