/*
 * Like JsonRelationship, but its data holds an array of entries.
 */
package com.galrelor.connect.utils.api.gateway.model

class JsonRelationshipMultiple(
    val meta: JsonRelationshipMeta? = null,
    val data: Array<JsonRelationshipData>? = null
)
