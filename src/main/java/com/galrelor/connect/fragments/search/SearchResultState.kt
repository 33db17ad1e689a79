package com.galrelor.connect.fragments.search

/**
 * Sealed, so a when over these states can be exhaustive.
 */
sealed class SearchResultState {
    object DefaultResultState : SearchResultState()  // Results found
    object NoResultState : SearchResultState()       // No results found
    object ExtendedResultState : SearchResultState()
    object NoLocationAvailableState :
        SearchResultState()    // Search needs a location
}
