package com.galrelor.android.identity.ui.password.presentation

/** The inline error shown under one password field. */
enum class PasswordError {
    PASSWORD_EMPTY,
    PASSWORD_VALIDATION_FAILED,
    PASSWORDS_DONT_MATCH,
    INCORRECT_PASSWORD,
}
