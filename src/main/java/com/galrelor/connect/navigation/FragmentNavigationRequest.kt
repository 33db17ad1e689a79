/*
 * Bundles a destination fragment tag with optional, null-by-default tab, secondary-tab and
 * search-filter settings.
 */
package com.galrelor.connect.navigation

data class FragmentNavigationRequest(
    val destinationFragmentTag: String,
    val selectedTabIndex: Int? = null,
    val showSecondaryTab: Boolean? = null,
    val searchFilters: SearchFilters? = null
)
