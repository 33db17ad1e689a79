/*
 * Matches JsonResource, except that each named relationship holds an array of data entries.
 */
package com.galrelor.connect.utils.api.gateway.model

open class JsonResourceMultipleRelationships<T>(
    val id: String? = null,
    val type: String? = null,
    val attributes: T? = null,
    val relationships: Map<String, JsonRelationshipMultiple>? = null,
    val meta: JsonDataMeta? = null)
