/*
 * Search success event with the predictions and the keyword searched.
 */
package com.galrelor.connect.activities.workflow

import com.google.android.libraries.places.api.model.AutocompletePrediction

data class PlacesSearchEventSuccess(val places: List<AutocompletePrediction>, val keyword: String) : PlacesSearchEvent()
