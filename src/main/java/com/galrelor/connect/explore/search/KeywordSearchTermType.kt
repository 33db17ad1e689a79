package com.galrelor.connect.explore.search

/**
 * Each keyword search source is a stateless singleton object.
 */
sealed class KeywordSearchTermType {
    object SearchBar : KeywordSearchTermType() // Search with a term in the keyword search box
    object AutoSuggest : KeywordSearchTermType()
    object RecentSearch : KeywordSearchTermType()
    object PopularSearch : KeywordSearchTermType()
    object LocationSearch : KeywordSearchTermType()
}
