/*
 * Carries an error code with optional invalid parameters, type, title and detail text.
 */
package com.galrelor.connect.utils.api.identity.model

data class ProblemDetails(
    val Code: Int,
    val InvalidParameters: List<InvalidParameter>? = null,
    val Type: String? = null,
    val Title: String? = null,
    val Detail: String? = null
)
