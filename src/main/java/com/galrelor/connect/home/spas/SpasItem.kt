/*
 * Pairs a view-type number with one Location.
 */
package com.galrelor.connect.home.spas

import com.galrelor.domain.Location

data class SpasItem(
    val viewType: Int,
    val location: Location
)
