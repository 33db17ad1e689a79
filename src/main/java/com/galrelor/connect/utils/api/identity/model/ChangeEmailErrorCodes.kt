/*
 * Integer constants that pair HTTP-style status numbers with change-email outcomes; 400 covers
 * both an invalid field value and an email equal to the current one.
 */
package com.galrelor.connect.utils.api.identity.model

object ChangeEmailErrorCodes {
    const val MISSING_AUTH_HEADER = 401
    const val UNEXPECTED_ERROR = 500
    const val INVALID_FIELD_VALUE_OR_DUPLICATE_EMAIL_TO_CURRENT = 400
    const val USER_WITH_EMAIL_EXISTS = 409
    const val INVALID_USER_IDENTIFIER = 404
}
