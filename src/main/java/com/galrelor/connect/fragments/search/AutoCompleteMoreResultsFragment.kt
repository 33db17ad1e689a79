package com.galrelor.connect.fragments.search

/**
 * Bundle keys; changing a value orphans bundles written under the old one.
 */
private const val VIEW_TYPE = "viewType"
private const val ALL_RESULTS = "allResults"
