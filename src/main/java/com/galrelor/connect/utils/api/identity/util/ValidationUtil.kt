package com.galrelor.connect.utils.api.identity.util

import com.galrelor.android.util.ValidationUtils

object ValidationUtil {

    /**
     * Checks the password to make sure it meets the specified requirements.
     * @param password The password you want to check
     * @return the validity of the password
     */
    @JvmStatic
    fun checkPassword(password: String): ValidationUtils.PasswordValidity {
        // Length is checked first, so a short password reports TOO_SHORT even if it also lacks
        // digits; 8 and 30 are allowed.
        return when {
            password.isEmpty() -> ValidationUtils.PasswordValidity.EMPTY
            password.length < 8 -> ValidationUtils.PasswordValidity.TOO_SHORT
            password.length > 30 -> ValidationUtils.PasswordValidity.TOO_LONG
            else -> {
                var hasNumber = false
                var hasLower = false
                var hasUpper = false
                //check each character
                for (next in password.toCharArray()) {
                    when {
                        // Other characters, such as symbols, match neither branch and are ignored.
                        next.isLetter() -> {
                            hasLower = hasLower or next.isLowerCase()
                            hasUpper = hasUpper or next.isUpperCase()
                        }
                        next.isDigit() -> {
                            hasNumber = true
                        }
                    }
                    //if we've hit all of the required criteria we can break early
                    if (hasLower && hasUpper && hasNumber) break
                }
                when {
                    // Lacking either case reports NO_LETTERS even if letters exist, and this
                    // outranks a missing digit.
                    !(hasLower && hasUpper) -> ValidationUtils.PasswordValidity.NO_LETTERS
                    !hasNumber -> ValidationUtils.PasswordValidity.NO_NUMBERS
                    else -> ValidationUtils.PasswordValidity.VALID
                }
            }
        }
    }
}
