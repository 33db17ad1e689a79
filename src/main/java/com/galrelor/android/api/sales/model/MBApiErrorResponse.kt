/*
 * Error code, subcode and detail, plus a level defaulting to zero.
 */
package com.galrelor.android.api.sales.model

data class MBApiErrorResponse(
    var Code: String? = null,
    var SubCode: String? = null,
    var Detail: String? = null,
    var Level: Int = 0
)
