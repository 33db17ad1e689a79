/*
 * A search term plus a centre point and radius that limit autocomplete results.
 */
package com.galrelor.connect.utils.api.gateway.model

data class AutoCompleteFilter(val latitude: Double, val longitude: Double, val radius: Int, val term: String)
