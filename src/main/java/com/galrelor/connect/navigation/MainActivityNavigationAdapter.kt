/*
 * Translates bottom-menu button ids to fragment tags and back, and forwards navigation to an
 * INavController. setupNavigationItems must run first, since it fills the lateinit button fields
 * and both maps. Any lookup or id-based navigate before then throws
 * UninitializedPropertyAccessException. Unknown ids fall back to the home fragment tag, and
 * unknown tags fall back to the home button.
 */
package com.galrelor.connect.navigation

import androidx.annotation.IdRes
import com.galrelor.connect.databinding.ViewNavBottomMenuBinding
import com.galrelor.views.NavigationButtonItem

/**
 * performPreTabSwitchActions receives the raw button id, before that id is resolved to a tag.
 */
class MainActivityNavigationAdapter(private val navController: INavController, val performPreTabSwitchActions: (Int) -> Unit) : INavigationAdapter {
    // Navigation item references
    private lateinit var homeButton: NavigationButtonItem
    private lateinit var exploreButton: NavigationButtonItem
    private lateinit var favButton: NavigationButtonItem
    private lateinit var dealsButton: NavigationButtonItem
    private lateinit var profileButton: NavigationButtonItem

    // Used to map id (in R) 2 fragment tags
    private lateinit var navButtonIdToFragmentTag: Map<Int, String>

    private lateinit var fragmentTagToNavButton: Map<String, NavigationButtonItem>

    /**
     * Sets values for all navigation button variables and builds the tag and id mappings.
     */
    override fun setupNavigationItems(binding: ViewNavBottomMenuBinding): List<NavigationButtonItem> {
        homeButton = binding.containerNavHome
        exploreButton = binding.containerNavExplore
        favButton = binding.containerNavFav
        dealsButton = binding.containerNavDeals
        profileButton = binding.containerNavProfile

        // Home has no entry here, so both lookups reach it only through their fallbacks.
        fragmentTagToNavButton = mapOf(
            "com.galrelor.connect.fragments.ExploreFragment" to exploreButton,
            "com.galrelor.connect.explore.home.ExploreHomeFragment" to exploreButton,
            "com.galrelor.connect.fragments.FavoritesFragment" to favButton,
            "com.galrelor.connect.deals.DealsFragment" to dealsButton,
            "com.galrelor.connect.profile.ScheduleProfileContainerFragment" to profileButton
        )
        // associate keeps the last pair per key, so exploreButton.id resolves to the
        // ExploreHomeFragment tag, never to ExploreFragment.
        navButtonIdToFragmentTag = fragmentTagToNavButton.entries.associate { (fragmentTag, navButton) ->
            navButton.id to fragmentTag
        }
        // Returns all five buttons, including home, even though home appears in neither map.
        return listOf(homeButton, exploreButton, favButton, dealsButton, profileButton)
    }

    override fun getDestinationTagFromNavButtonId(@IdRes selectedNavButtonId: Int): String {
        // Any id not in the map, homeButton's id included, yields the home fragment tag.
        return navButtonIdToFragmentTag[selectedNavButtonId] ?: "com.galrelor.connect.fragments.HomeFragment"
    }

    override fun getNavButtonIdFromDestinationTag(destinationTag: String): NavigationButtonItem {
        // Any tag not in the map, the home fragment tag included, yields homeButton.
        return fragmentTagToNavButton[destinationTag] ?: homeButton
    }

    override fun navigate(@IdRes selectedNavButtonId: Int, selectedTabIndex: Int?, showSecondaryTab: Boolean?) {
        // Runs before the tag lookup and before navigation.
        performPreTabSwitchActions(selectedNavButtonId)
        navController.navigate(
            getDestinationTagFromNavButtonId(selectedNavButtonId),
            selectedTabIndex,
            showSecondaryTab
        )
    }

    override fun navigate(
        selectedDestinationTag: String,
        selectedTabIndex: Int?,
        showSecondaryTab: Boolean?
    ) {
        // Unlike the id-based overload, this skips performPreTabSwitchActions.
        navController.navigate(selectedDestinationTag, selectedTabIndex, showSecondaryTab)
    }
}
