/*
 * Copies the search engine and algorithm names from a JsonMeta into shared preferences, using one
 * pair of keys for class-times searches and another for location searches. A value is written only
 * when the meta carries a non-null name that differs from the stored one. A null in the response
 * therefore never clears a stored name, and an unchanged name causes no write.
 */
package com.galrelor.connect.explore.search

import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.gateway.model.JsonMeta

fun JsonMeta.saveClassTimesSearchRelevancyMetaToPreference() {
    val searchEngine = SharedPreferencesUtils.getSearchEngineUsedInClassTimes()
    val algorithm = SharedPreferencesUtils.getAlgorithmUsedInClassTimes()

    if (searchEngine != this.searchEngine && this.searchEngine != null)
        SharedPreferencesUtils.setSearchEngineUsedInClassTimes(this.searchEngine)
    if (algorithm != this.algorithm && this.algorithm != null)
        SharedPreferencesUtils.setAlgorithmUsedInClassTimes(this.algorithm)
}

fun JsonMeta.saveLocationsSearchRelevancyMetaToPreference() {
    val searchEngine = SharedPreferencesUtils.getSearchEngineUsedInLocations()
    val algorithm = SharedPreferencesUtils.getAlgorithmUsedInLocations()

    if (searchEngine != this.searchEngine && this.searchEngine != null)
        SharedPreferencesUtils.setSearchEngineUsedInLocations(this.searchEngine)
    if (algorithm != this.algorithm && this.algorithm != null)
        SharedPreferencesUtils.setAlgorithmUsedInLocations(this.algorithm)
}
