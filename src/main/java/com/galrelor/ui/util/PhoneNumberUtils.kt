/*
 * Validates a phone number by length alone: exactly ten characters, whatever they are.
 */
package com.galrelor.ui.util

object PhoneNumberUtils {

    fun isValidPhoneNumber(text: String): Boolean {
        return text.length == 10
    }

}
