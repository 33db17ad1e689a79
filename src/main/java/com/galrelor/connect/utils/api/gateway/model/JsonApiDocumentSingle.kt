package com.galrelor.connect.utils.api.gateway.model

/**
 * A standard JSON API standalone JsonApiDocument
 */

open class JsonApiDocumentSingle<T>(
    val meta: JsonMeta? = null,
    val links: Map<String, String>? = null,
    val data: JsonResource<T>? = null,
    val included: Array<JsonResource<*>>? = null
)
