/*
 * Callback interface through which a search reports its results with a result state, or reports
 * failure.
 */
package com.galrelor.connect.fragments.search

import com.galrelor.connect.common.components.IntroOfferCardViewModel
import com.galrelor.domain.Location

interface SearchContract {
    fun onSearchResultsRetrieved(
        locations: Array<Location>?,
        deals: Array<IntroOfferCardViewModel>?,
        searchResultState: SearchResultState
    )

    fun onSearchFailed()
}
