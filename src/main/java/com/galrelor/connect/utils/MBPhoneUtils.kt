/*
 * Formats a location's phone number with libphonenumber, choosing national or international style
 * by comparing the device country with the location's country. getInternationalCallIntent wraps
 * the result in an ACTION_DIAL intent, which opens the dialer with the number filled in.
 */
package com.galrelor.connect.utils

import android.content.Intent
import android.net.Uri
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.galrelor.domain.Location
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.util.Locale
import kotlin.jvm.JvmStatic

object MBPhoneUtils {

    @JvmStatic
    fun getInternationalPhoneNumber(location: Location?, deviceCountryCode: String?): String {
        var internationalNumber: String? = null
        // The block runs only when both the location and its phone are non-null; otherwise the
        // result stays null and an empty string is returned.
        runIfNotNull(location, location?.phone) { safeLocation: Location, safePhoneNumber ->
            val phoneUtil = PhoneNumberUtil.getInstance()
            var phone: Phonenumber.PhoneNumber? = null
            try {
                // The location's country is the parsing region, with the default locale's country
                // as fallback; a parse failure is logged and leaves phone null, so the raw phone
                // string is returned unformatted.
                phone = phoneUtil.parse(safePhoneNumber, safeLocation.countryCode ?: Locale.getDefault().country)
            } catch (ignore: Exception) {
                LogInstrumentation.e("MBPhoneUtils", "Error parsing phone number", ignore)
            }
            internationalNumber = phone?.let {
                // International format is used whenever the two country codes differ, including
                // when exactly one is null, e.g. device "US" with a location in "CA".
                phoneUtil.format(
                    it,
                    if (deviceCountryCode != safeLocation.countryCode) PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL else PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                )
            } ?: location?.phone
        }
        return internationalNumber?.takeIf { it.isNotEmpty() } ?: ""
    }

    @JvmStatic
    fun getInternationalCallIntent(location: Location?, deviceCountryCode: String?): Intent =
        Intent(
            Intent.ACTION_DIAL,
            Uri.parse("tel:${getInternationalPhoneNumber(location, deviceCountryCode)}")
        )
}
