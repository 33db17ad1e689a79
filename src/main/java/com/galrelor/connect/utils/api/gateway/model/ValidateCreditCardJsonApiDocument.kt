/*
 * Top-level document holding one validation resource; open so responses can subclass it.
 */
package com.galrelor.connect.utils.api.gateway.model

open class ValidateCreditCardJsonApiDocument(
        val data: ValidateCreditCardDataResource)
