/*
 * One resource: nullable id and type, typed attributes, named relationships and meta.
 */
package com.galrelor.connect.utils.api.gateway.model

open class JsonResource<T>(
    val id: String? = null,
    val type: String? = null,
    val attributes: T? = null,
    val relationships: Map<String, JsonRelationship>? = null,
    val meta: JsonDataMeta? = null)
