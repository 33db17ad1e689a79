/*
 * Generic document wrapper holding at most one resource, typed by its attributes.
 */
package com.galrelor.connect.utils.api.gateway.model

open class PopularKeywordsJsonApiDocument<T : Any?>(
    val data: PopularKeywordsJsonResource<T>? = null
)
