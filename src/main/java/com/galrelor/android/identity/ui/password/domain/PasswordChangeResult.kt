/*
 * Outcomes of one password change; ChangePasswordBaseFragment reacts to each.
 */
package com.galrelor.android.identity.ui.password.domain

enum class PasswordChangeResult {
    CHANGE_SUCCESSFUL,
    VALIDATION_FAILED,
    INCORRECT_PASSWORD,
    SERVER_ERROR,
    CATASTROPHIC_FAILURE_SESSION_LOST,
}
