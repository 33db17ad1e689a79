/*
 * Adds nothing, handing its data resource straight to the validation document base class.
 */
package com.galrelor.connect.utils.api.gateway.model

class ValidateCreditCardResponse(
        data: ValidateCreditCardDataResource
) : ValidateCreditCardJsonApiDocument(data)
