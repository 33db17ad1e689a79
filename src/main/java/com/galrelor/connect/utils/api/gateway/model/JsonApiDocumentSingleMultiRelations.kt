package com.galrelor.connect.utils.api.gateway.model

/**
 * A standard JSON API standalone JsonApiDocument
 */

open class JsonApiDocumentSingleMultiRelations<T>(
    val meta: JsonMeta? = null,
    val links: Map<String, String>? = null,
    val data: JsonResourceMultipleRelationships<T>? = null,
    val included: Array<JsonResource<*>>? = null
)
