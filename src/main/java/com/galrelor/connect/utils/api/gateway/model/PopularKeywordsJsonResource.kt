/*
 * One resource with optional id, type and attributes of type T, all null by default.
 */
package com.galrelor.connect.utils.api.gateway.model

open class PopularKeywordsJsonResource<T : Any?>(
    val id: String? = null,
    val type: String? = null,
    val attributes: T? = null
)
