package com.galrelor.connect.utils.api.gateway.model

/**
 * A standard JSON API standalone JsonApiDocument for a list of resources
 */

open class JsonApiDocument<T>(
    val meta: JsonMeta? = null,
    val links: Map<String, String>? = null,
    val data: Array<JsonResource<T>>? = null,
    val included: Array<JsonResource<*>>? = null
)
