/*
 * Pairs a search engine name with an algorithm string as one value.
 */
package com.galrelor.domain.explore

data class SearchEngine(val searchEngineName: String, val algorithm: String)
