/*
 * Pairs a Location with its LocationDetailsAttributes so both travel as one immutable value.
 */
package com.galrelor.domain

import com.galrelor.connect.utils.api.gateway.model.LocationDetailsAttributes

data class LocationWithDetails(val location: Location, val details: LocationDetailsAttributes)
