/*
 * Asks the Places client for autocomplete predictions on a text query, attaching the session token
 * given to the constructor to every request. It reports the result through the callback: a success
 * event carrying the predictions and the query, or an error event.
 */
package com.galrelor.connect.activities.workflow

import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

class AutoPlacesRepository(
    private val placesClient: PlacesClient,
    private val autocompleteSessionToken: AutocompleteSessionToken
) {
    fun fetchPlaces(query: String, result: (PlacesSearchEvent) -> Unit){
        val request =
            FindAutocompletePredictionsRequest.builder()
                .setSessionToken(autocompleteSessionToken)
                .setQuery(query)
                .build()

        // The query is passed back with the predictions so the caller can tell which input a
        // response answers.
        placesClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
            // When the task successfully completes you create a result
            result(PlacesSearchEventSuccess(response.autocompletePredictions, query))
        }.addOnFailureListener { e ->
            // When the task fails you create a failed result
            result(PlacesSearchEventError(Throwable(e)))
        }
    }
}
