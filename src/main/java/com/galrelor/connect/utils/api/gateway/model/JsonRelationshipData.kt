package com.galrelor.connect.utils.api.gateway.model

/**
 * Points at a resource by type and id, which may be found in a document's included list. A JSON:API
 * resource identifier always carries both.
 */
class JsonRelationshipData(
    val type: String = "",
    val id: String = ""
)
