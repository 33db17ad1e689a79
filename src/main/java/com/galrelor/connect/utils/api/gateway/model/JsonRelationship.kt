/*
 * Pairs an optional relationship meta with a single optional data entry.
 */
package com.galrelor.connect.utils.api.gateway.model

class JsonRelationship(
    val meta: JsonRelationshipMeta? = null,
    val data: JsonRelationshipData? = null
)
