/*
 * Pairs a saved business Location with its view-type number.
 */
package com.galrelor.connect.home.savedbusiness

import com.galrelor.domain.Location

data class SavedBusinessLocation(
    val viewType: Int,
    val business: Location
)
