/*
 * Lists the kinds of page a search result can open.
 */
package com.galrelor.connect.fragments.search

enum class SearchResultPage{ CLASS, BUSINESS, NESTED_BUSINESS_AND_CLASS}
