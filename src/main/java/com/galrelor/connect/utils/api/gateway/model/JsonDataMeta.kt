package com.galrelor.connect.utils.api.gateway.model

/**
 * Lorrenor specific meta data extensions to the standard JsonApiDocument data node
 */

class JsonDataMeta(
    val rankings: List<Ranking>? = null
)
