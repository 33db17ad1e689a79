package com.galrelor.connect.navigation

import androidx.annotation.IdRes
import com.galrelor.connect.databinding.ViewNavBottomMenuBinding
import com.galrelor.views.NavigationButtonItem

/**
 * Links bottom navigation buttons to fragment tags and forwards navigation requests.
 * setupNavigationItems must run first, because the lookups read mappings it builds. Navigating by
 * button id and navigating by tag can behave differently: in MainActivityNavigationAdapter, only
 * the id overload runs the pre-tab-switch actions. A null tab index never changes the
 * destination's sub-tab.
 */
interface INavigationAdapter {
    /**
     * Sets up the navigation button items from the binding and returns them.
     */
    fun setupNavigationItems(binding: ViewNavBottomMenuBinding): List<NavigationButtonItem>

    /**
     * Gets the associated fragment tag from the id of a navigation button as stored in `R.id`.
     *
     * E.g., `R.id.containerNavHome` should map to the home fragment tag.
     *
     * @throws UninitializedPropertyAccessException if the mappings have not been initialized by calling `setupNavigationItems`.
     */
    fun getDestinationTagFromNavButtonId(@IdRes selectedNavButtonId: Int): String

    /**
     * Gets the associated view NavigationButtonItem from the fragment tag part of a destination.
     *
     * E.g., the home fragment tag should map to `R.id.containerNavHome`.
     *
     * @throws UninitializedPropertyAccessException if the mappings have not been initialized by calling `setupNavigationItems`.
     */
    fun getNavButtonIdFromDestinationTag(destinationTag: String): NavigationButtonItem

    /**
     * @param selectedNavButtonId the view id (as declared in `R.id`) representing the destination fragment to navigate to
     * @param selectedTabIndex if not null, will instruct the sub-tab of the destination fragment to focus on the [selectedTabIndex]
     * @param showSecondaryTab tells explore fragment to show secondary tab. Fitness and Wellness are currently the expected secondary tabs.
     */
    fun navigate(@IdRes selectedNavButtonId: Int, selectedTabIndex: Int? = null, showSecondaryTab: Boolean? = null)

    /**
     * @param selectedDestinationTag the fragment tag of the destination [Fragment], used to identify which fragment should be shown
     * @param selectedTabIndex if not null, will instruct the sub-tab of the destination fragment to focus on the [selectedTabIndex]
     * @param showSecondaryTab tells explore fragment to show secondary tab. Fitness and Wellness are currently the expected secondary tabs.
     */
    fun navigate(selectedDestinationTag: String, selectedTabIndex: Int? = null, showSecondaryTab: Boolean? = null)
}
