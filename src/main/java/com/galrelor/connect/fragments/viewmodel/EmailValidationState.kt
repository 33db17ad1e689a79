/*
 * Result of checking an email field: empty, malformed or acceptable.
 */
package com.galrelor.connect.fragments.viewmodel

sealed class EmailValidationState {
    object RequiredField : EmailValidationState()
    object InvalidEmail : EmailValidationState()
    object ValidEmail : EmailValidationState()
}
