/*
 * Validates a password-change form and reports the outcome through three LiveData streams:
 * per-rule results, per-field inline errors and an overall result. updatePassword checks for blank
 * fields first, then the password rules, then that the confirmation matches, and only when all of
 * these pass does it launch a coroutine that calls the subclass's updatePasswordViaApi. A failed
 * check posts both an inline error state and VALIDATION_FAILED, and an INCORRECT_PASSWORD reply
 * from the API also flags the old-password field. Values go out through postValue, so observers
 * receive them asynchronously on the main thread.
 */
package com.galrelor.android.identity.ui.password

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrelor.android.identity.ui.password.domain.PasswordChangeResult
import com.galrelor.android.identity.ui.password.domain.ValidationErrorType
import com.galrelor.android.identity.ui.password.presentation.PasswordError

import kotlinx.coroutines.launch

abstract class ChangePasswordBaseViewModel : ViewModel() {

    /**
     * Each entry maps a rule to true when the new password meets it; the map is posted on every
     * rule check, even when the attempt later fails for a mismatched confirmation.
     */
    private val _validationErrors = MutableLiveData<Map<ValidationErrorType, Boolean>>()
    val validationErrors: LiveData<Map<ValidationErrorType, Boolean>> = _validationErrors

    private val _inlineTextErrors = MutableLiveData<PasswordErrorFieldsViewState>()
    val inlineTextErrors: LiveData<PasswordErrorFieldsViewState> = _inlineTextErrors

    private val _passwordChangeResult = MutableLiveData<PasswordChangeResult>()
    val passwordChangeResult: LiveData<PasswordChangeResult> = _passwordChangeResult

    fun updatePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        // Only the blank fields get PASSWORD_EMPTY, and the others are null, so each posted state
        // fully replaces the earlier field errors.
        if (oldPassword.isBlank() || newPassword.isBlank() || confirmPassword.isBlank()) {
            _inlineTextErrors.postValue(
                PasswordErrorFieldsViewState(
                    oldPassword = PasswordError.PASSWORD_EMPTY.takeIf { oldPassword.isBlank() },
                    newPassword = PasswordError.PASSWORD_EMPTY.takeIf { newPassword.isBlank() },
                    confirmPassword = PasswordError.PASSWORD_EMPTY.takeIf { confirmPassword.isBlank() }
                )
            )
            _passwordChangeResult.postValue(PasswordChangeResult.VALIDATION_FAILED)
        } else {
            when {
                // The rules are checked before the match, so a weak password that also differs
                // from its confirmation reports only the new-password error.
                !checkPasswordValidity(newPassword) -> {
                    _inlineTextErrors.postValue(
                        PasswordErrorFieldsViewState(
                            newPassword = PasswordError.PASSWORD_VALIDATION_FAILED
                        )
                    )
                    _passwordChangeResult.postValue(PasswordChangeResult.VALIDATION_FAILED)
                }
                newPassword != confirmPassword -> {
                    _inlineTextErrors.postValue(
                        PasswordErrorFieldsViewState(
                            confirmPassword = PasswordError.PASSWORDS_DONT_MATCH
                        )
                    )
                    _passwordChangeResult.postValue(PasswordChangeResult.VALIDATION_FAILED)
                }
                else -> {
                    viewModelScope.launch {
                        // Any result other than INCORRECT_PASSWORD, success included, is passed
                        // through as is, and no new inline error state is posted.
                        when (val error = updatePasswordViaApi(oldPassword, newPassword)) {
                            PasswordChangeResult.INCORRECT_PASSWORD -> {
                                _inlineTextErrors.postValue(
                                    PasswordErrorFieldsViewState(
                                        oldPassword = PasswordError.INCORRECT_PASSWORD
                                    )
                                )
                                _passwordChangeResult.postValue(PasswordChangeResult.INCORRECT_PASSWORD)
                            }
                            else -> _passwordChangeResult.postValue(error)
                        }
                    }
                }
            }
        }
    }

    abstract suspend fun updatePasswordViaApi(oldPassword: String, newPassword: String): PasswordChangeResult

    internal fun checkPasswordValidity(password: CharSequence): Boolean {
        // Trimming means surrounding spaces neither count toward the 8 to 30 length nor satisfy
        // the non-letter rule. For example, "Abcdefg1" has length 8, an upper-case letter,
        // lower-case letters and a digit, so it passes; an inner space would also count as a
        // non-letter.
        val trimmedPassword = password.trim()
        val validationMap = mutableMapOf(
            ValidationErrorType.CHARACTER_COUNT_LIMIT to (MIN_CHARS..MAX_CHARS).contains(trimmedPassword.length),
            ValidationErrorType.ONE_UPPER_CASE to trimmedPassword.any { it.isUpperCase() },
            ValidationErrorType.ONE_LOWER_CASE to trimmedPassword.any { it.isLowerCase() },
            ValidationErrorType.ONE_NUMBER_OR_SPECIAL_CHARACTER to trimmedPassword.any { !it.isLetter() }
        )

        _validationErrors.postValue(validationMap)
        return validationMap.isEmpty() || validationMap.values.all { it }
    }

    /**
     * A null field means that input shows no error.
     */
    class PasswordErrorFieldsViewState(
        val oldPassword: PasswordError? = null,
        val newPassword: PasswordError? = null,
        val confirmPassword: PasswordError? = null
    )

    companion object {
        private const val MAX_CHARS = 30
        private const val MIN_CHARS = 8
    }
}
