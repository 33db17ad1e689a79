/*
 * Builds up to three address lines: the street, a combined city/state/postal line, and the
 * country. Null or empty parts are left null in the list rather than removed, so the caller
 * decides how to skip them.
 */
package com.galrelor.connect.common.utilities

import android.content.res.Resources
import com.galrelor.connect.R

object AddressUtil {
    @JvmStatic
    fun Resources.getAddressLines(streetAddress: String?, city: String?, state: String?, postalCode: String?, country: String?): List<String?> {
        return listOf(
                streetAddress,
                getAddressLine2(city, state, postalCode),
                country
        )
    }

    /**
     * Joins whatever city, state and postal code are present through string resources. For
     * example, city "Springfield", no state and postal "12345" gives "Springfield" first, which is
     * then formatted with the postal code. If all three are empty, the line is null or empty.
     */
    private fun Resources.getAddressLine2(city: String?, state: String?, postalCode: String?): String? {
        var addressLine: String?
        if (city.isNullOrEmpty()) {
            addressLine = state
        } else {
            addressLine = city
            if (!state.isNullOrEmpty()) addressLine = getString(R.string.billing_address_city_state, city, state)
        }
        if (!addressLine.isNullOrEmpty()) {
            addressLine =
                    if (postalCode.isNullOrEmpty()) addressLine
                    else getString(R.string.billing_address_postal, addressLine, postalCode)
        } else {
            // No city or state: the postal code alone forms the line
            addressLine = postalCode
        }
        return addressLine
    }
}
