/*
 * Wraps an optional array of GenderOption from the connv3 model package under Data.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.galrelor.connect.utils.api.connv3.model.GenderOption

data class GenderOptionsResponse(
    val Data: Array<GenderOption>? = null,
)
