package com.galrelor.android.identity.ui.password.domain

/** The rules a new password must meet. */
enum class ValidationErrorType {
    CHARACTER_COUNT_LIMIT,
    ONE_UPPER_CASE,
    ONE_LOWER_CASE,
    ONE_NUMBER_OR_SPECIAL_CHARACTER,
}
