/*
 * Pairs validation attributes with a required, non-null resource id and type.
 */
package com.galrelor.connect.utils.api.gateway.model

class ValidateCreditCardDataResource(
        val id: String,
        val type: String,
        val attributes: ValidateCreditCardAttributes
)
