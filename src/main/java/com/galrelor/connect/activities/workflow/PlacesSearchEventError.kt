/*
 * Search failure event carrying the error that caused it.
 */
package com.galrelor.connect.activities.workflow

data class PlacesSearchEventError(val exception: Throwable) : PlacesSearchEvent()
