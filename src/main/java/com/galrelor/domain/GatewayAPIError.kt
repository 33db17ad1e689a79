/*
 * Wraps a nullable list of Error entries, which defaults to null.
 */
package com.galrelor.domain

data class GatewayAPIError(val errors: List<Error>? = null)
