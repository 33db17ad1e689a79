/*
 * Holds optional document-level metadata, and every field defaults to null when absent.
 */
package com.galrelor.connect.utils.api.gateway.model

class JsonMeta(
    val start: Int? = null,
    val found: Long? = null,
    val pageCount: Int? = null,
    val timems: Double? = null,
    val searchEngine: String? = null,
    val algorithm: String? = null
)
