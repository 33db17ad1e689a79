/*
 * Feeds a two-text row with the class date and time, lowercased using the root locale, and the
 * price formatted as US currency through PaymentUtils.
 */
package com.galrelor.connect.classdetails

import com.galrelor.connect.common.components.TwoTextViewModel
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.TimeUtils
import java.math.BigDecimal
import java.util.Calendar
import java.util.Locale

class AlternateClassViewModel(dateTime: Calendar, priceUsd: BigDecimal)
    : TwoTextViewModel(formatDateTime(dateTime), PaymentUtils.getFormattedCurrency(priceUsd, Locale.US, true)) {

    companion object {
        private fun formatDateTime(dateTime: Calendar) : String {
            // Compares the device's default zone with the class's zone. Only a mismatch picks the
            // format that shows the time zone.
            val isDatesInSameTimeZone = Calendar.getInstance().timeZone == dateTime.timeZone
            val formatter  = if (!isDatesInSameTimeZone) {
                TimeUtils.LOCALIZED_FULL_DATE_TIME_FORMAT
            } else {
                TimeUtils.LOCALIZED_FULL_DATE_TIME_FORMAT_WITHOUT_TIMEZONE
            }

            return formatter.format(dateTime.time).lowercase(Locale.ROOT)
        }
    }
}
