package com.galrelor.connect.utils.api.gateway.model

/**
 * Points at a resource by type and id, which may be found in a document's included list.
 */
class JsonRelationshipData(
    val type: String? = null,
    val id: String? = null
)
