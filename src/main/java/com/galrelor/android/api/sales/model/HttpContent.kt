/*
 * Holds an optional, untyped array of HTTP headers, defaulting to null.
 */
package com.galrelor.android.api.sales.model

data class HttpContent(
    val Headers: Array<Any>? = null
)
