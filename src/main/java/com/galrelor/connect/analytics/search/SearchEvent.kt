/*
 * Describes a search submission as analytics data, where the metadata getter merges the inherited
 * origin metadata with search-specific keys and nests the location and filter objects' own
 * metadata maps. On a key clash the right-hand map wins, so these search keys override any
 * inherited entry with the same name.
 */
package com.galrelor.connect.analytics.search

import com.galrelor.connect.analytics.AutoSuggestType
import com.galrelor.connect.analytics.Filter
import com.galrelor.connect.analytics.Origin
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.SearchLocation

data class SearchEvent(
    override val originView: OriginView?,
    override val originComponent: OriginComponent?,
    val searchTerm: String,
    val enteredTerm: String?,
    val rank: Int?,
    val searchLocation: SearchLocation,
    val filter: Filter,
    val autoSuggestType: AutoSuggestType? = null,
    val isSpellCorrected: Boolean? = null,
    val isMultiWord: Boolean? = null,
) : Origin {

    override val metadata: Map<String, Any?>
        get() = super.metadata + mapOf(
            "search_term" to searchTerm,
            "entered_term" to enteredTerm,
            "rank" to rank,
            "location" to searchLocation.metadata,
            "filter" to filter.metadata,
            "auto_suggest_type" to autoSuggestType?.type,
            "is_spell_corrected" to isSpellCorrected,
            "is_multi_word" to isMultiWord,
        )
}
