/*
 * Holds an optional HTTP method name as a mutable string.
 */
package com.galrelor.android.api.sales.model

data class HttpMethod(
    var Method: String? = null
)
