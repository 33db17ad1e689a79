/*
 * Optional latitude and longitude for home screen carousel requests, defaulting to null.
 */
package com.galrelor.connect.utils.api.gateway.model.home

data class HomeScreenCarouselDataFilter(val latitude: Double? = null, val longitude: Double? = null)
