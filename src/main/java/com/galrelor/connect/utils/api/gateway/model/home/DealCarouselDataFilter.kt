/*
 * Optional coordinates for filtering deal carousels; both default to null.
 */
package com.galrelor.connect.utils.api.gateway.model.home

data class DealCarouselDataFilter(val latitude: Double? = null, val longitude: Double? = null)
