/*
 * Carries a search results display event and builds its analytics metadata by merging the Origin
 * metadata with location, result count, search term, filter and multi-word entries.
 */
package com.galrelor.connect.analytics.search

import com.galrelor.connect.analytics.Filter
import com.galrelor.connect.analytics.Origin
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.SearchLocation

data class SearchResultsPresentedEvent(
    override val originView: OriginView?,
    override val originComponent: OriginComponent?,
    val searchLocation: SearchLocation,
    val resultsCount: Long,
    val searchTerm: String,
    val filter: Filter,
    val isMultiWord: Boolean? = null
    ) : Origin {
        /**
         * Recomputed on every read. Map plus keeps the right-hand value for any key shared with
         * super.metadata, and is_multi_word stays in the map with a null value when isMultiWord is
         * left at its default.
         */
        override val metadata: Map<String, Any?> get() = super.metadata + mapOf(
            "location" to searchLocation.metadata,
            "results_count" to resultsCount,
            "search_term" to searchTerm,
            "filter" to filter.metadata,
            "is_multi_word" to isMultiWord,
        )
}
