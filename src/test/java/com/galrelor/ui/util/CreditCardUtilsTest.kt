/*
 * Checks the card-entry helpers: digit grouping that follows the card's length, separators and
 * digits past sixteen dropped, slash-formatted expiry, month 13 refused, and a two-digit CVC
 * refused.
 */
package com.galrelor.ui.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.galrelor.connect.ConnectTestRunner

@RunWith(ConnectTestRunner::class)
class CreditCardUtilsTest {

    @Test
    fun cardEntryIsFormattedAndChecked() {
        // Fifteen digits are grouped 4-6-5.
        assertEquals("3782 822463 10005", CreditCardUtils.formatCardNumber("378282246310005"))
        assertEquals("4242 4242 4242 4242", CreditCardUtils.formatCardNumber("4242-4242-4242-4242-99"))
        assertEquals("12/25", CreditCardUtils.formatExpiryDate("1225"))
        assertFalse(CreditCardUtils.isValidExpiryDate("13/30"))
        assertTrue(CreditCardUtils.isValidExpiryDate("12/99"))
        assertFalse(CreditCardUtils.isValidCVC("12"))
    }
}
