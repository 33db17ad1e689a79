package com.galrelor.connect.navigation

/**
 * Implementations show the fragment with the given tag. A null tab index leaves its sub-tab as it
 * is.
 */
interface INavController {
    /**
     * @param destinationTag the fragment tag of the destination [Fragment], used to identify which fragment should be shown
     * @param selectedTabIndex if not null, will set the sub-tab of the fragment to the [selectedTabIndex]
     * @param showSecondaryTab tells explore fragment to show fitness and wellness tabs
     */
    fun navigate(destinationTag: String, selectedTabIndex: Int? = null, showSecondaryTab: Boolean? = null)
}
