/*
 * Describes one API call: its path, HTTP method and result deserializer, plus a body and query
 * that are null unless overridden.
 */
package com.zalvilin.discosdk.api

import kotlinx.serialization.DeserializationStrategy

internal interface ApiRequest<T> {
    val path: String
    val method: HttpMethod
    val deserializer: DeserializationStrategy<T>

    fun body(): Map<String, Any>? = null

    val query: Map<String, String>?
        get() = null
}
