/*
 * Carries a card validation's id and status, each read by Gson under the same name and defaulting
 * to null.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class ValidateCreditCardAttributes(
        @SerializedName("validationId")
        var validationId: Long? = null,
        @SerializedName("status")
        var status: String? = null
)
