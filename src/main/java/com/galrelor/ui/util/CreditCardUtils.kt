/*
 * Formats and validates card-entry fields: number, expiry, CVC and postal code. The formatters
 * strip non-digits and cap the length, so they can run on raw input at every change. Card-type
 * detection is supplied by the caller. A source-type string is mapped to CreditCardSourceType.
 */
package com.galrelor.ui.util

import com.galrelor.ui.screen.booking.model.CreditCardSourceType
import java.util.Calendar

object CreditCardUtils {

    /**
     * Matches 4 to 17 digits starting with 34 or 37, so a partly typed card is recognised early.
     */
    private const val AMEX_REGEX = "^3[47][0-9]{2,15}$"
    private const val MONTH_YEAR_REGEX = "^(0[1-9]|1[0-2])/\\d{2}$"
    private const val POSTAL_CODE_REGEX = "^[a-zA-Z0-9-]{0,10}$"

    fun formatCardNumber(text: String): String {
        val digitsOnly = text.filter { it.isDigit() }.take(16)
        return if (AMEX_REGEX.toRegex().matches(digitsOnly)) {
            // These numbers are capped at 15 digits and grouped 4-6-5. For example,
            // "378282246310005" becomes "3782 822463 10005", and "37828" becomes "3782 8".
            text.filter { it.isDigit() }.take(15).let {
                when {
                    it.length > 4 -> {
                        val firstGroup = it.take(4)
                        if (it.length <= 10) {
                            "$firstGroup ${it.drop(4)}"
                        } else {
                            val middleGroup = it.drop(4).take(6)
                            val lastGroup = it.drop(10)
                            "$firstGroup $middleGroup $lastGroup"
                        }
                    }

                    else -> it
                }
            }
        } else {
            // Other numbers are grouped in fours, for example "4242 4242 4242 4242".
            digitsOnly.chunked(4).joinToString(" ")
        }
    }

    fun formatExpiryDate(text: String): String {
        val digitsOnly = text.filter { it.isDigit() }.take(4)
        return when {
            // For example, "1225" becomes "12/25". Input of two digits or fewer gets no slash yet.
            digitsOnly.length > 2 -> digitsOnly.take(2) + "/" + digitsOnly.drop(2)
            else -> digitsOnly
        }
    }

    fun formatCVC(text: String): String = text.filter { it.isDigit() }.take(4)

    fun isValidCreditCardNumber(
        text: String,
        getCreditCardType: (String, Boolean) -> Int
    ): Boolean {
        val value = text.filter { it.isDigit() }.take(16)
        // A result of 0 from getCreditCardType means the type is unrecognised.
        return value.isNotBlank() && getCreditCardType(value, false) != 0
    }

    fun isValidExpiryDate(text: String): Boolean {
        if (text.isBlank()) return false

        if (!MONTH_YEAR_REGEX.toRegex().matches(text)) return false

        // Pairs the month with a year in the 2000s, so "07/27" gives (7, 2027).
        val exp50 = text.substring(0, 2).toInt() to 2000 + text.substring(3, 5).toInt()

        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, hence the +1. A card stays valid through its expiry month.
        val currentMonth = calendar.get(Calendar.MONTH) + 1

        return (exp50.second > currentYear) ||
                (exp50.second == currentYear && exp50.first >= currentMonth)
    }

    fun isValidCVC(text: String) =
        text.filter { it.isDigit() }.take(4).let {
            // Accepts 3 or 4 digits after non-digits are stripped.
            it.isNotBlank() && it.length >= 3
        }

    fun isValidPostalCode(text: String): Boolean {
        // Allows up to 10 letters, digits or hyphens. The blank check is needed because the regex
        // also accepts an empty string.
        return text.isNotBlank() && POSTAL_CODE_REGEX.toRegex().matches(text)
    }

    fun toCreditCardSourceType(sourceType: String): CreditCardSourceType {
        val normalized = Utils.run { sourceType.normalize() }
        return when {
            // The string is normalized first, so "Connect_Card" matches. Unmatched strings also
            // fall back to Connect.
            normalized.contains("connect") -> CreditCardSourceType.Connect
            normalized.contains("subscriber") -> CreditCardSourceType.Subscriber
            else -> CreditCardSourceType.Connect
        }
    }
}
