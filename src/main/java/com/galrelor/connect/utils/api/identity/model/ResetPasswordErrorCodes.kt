/*
 * Enum that pairs each password-reset error with its integer status code.
 */
package com.galrelor.connect.utils.api.identity.model

enum class ResetPasswordErrorCodes(val code: Int) {
    INVALID_FIELD_VALUE(400),
    OVER_REQUEST_RATE_LIMIT(429),
    UNEXPECTED_ERROR(500)
}
