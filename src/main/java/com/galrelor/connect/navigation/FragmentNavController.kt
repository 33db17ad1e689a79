package com.galrelor.connect.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.galrelor.connect.TooltipPresenter
import com.galrelor.connect.favorites.FavoritesFragment
import com.galrelor.connect.fragments.search.ExploreFragmentV2
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.profile.schedule.ScheduleFragment
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.StaticInstance

class FragmentNavController(
    val fragmentManager: FragmentManager,
    val showLightStatusBarOverlay: (Boolean) -> Unit,
    val updateCurrentFragment: (Fragment?) -> Unit,
) : INavController {
    /** Sets the selected sub-tab on fragments that have tabs.*/
    private fun updateFragmentTab(
        fragment: Fragment?,
        selectedTabIndex: Int,
        showSecondaryTab: Boolean?,
        scrollToHistorySchedule: Boolean
    ) {
        // Fragments of any other type, and null, are left untouched.
        when (fragment) {
            is FavoritesFragment -> fragment.setTab(selectedTabIndex)
            is ExploreFragmentV2 -> fragment.setSelectedTab(selectedTabIndex, showSecondaryTab)
            is ScheduleProfileContainerFragment -> fragment.setSelectedTab(
                selectedTabIndex,
                scrollToHistorySchedule
            )
        }
    }

    /**
     * If the fragment is visible and a tab is specified, update its tab.
     * Otherwise, make the fragment the focus by hiding all fragments and showing the desired fragment.
     * Also updates the tab of the desired fragment if it happens to be a fragment with tabs and a tab number is specified.
     * @param destinationTag the fragment tag of the destination [Fragment], used to identify which fragment should be shown
     * @param selectedTabIndex if not null, will set the sub-tab of the fragment to the [selectedTabIndex]
     * @param showSecondaryTab tells explore fragment to show fitness and wellness tabs
     */
    override fun navigate(destinationTag: String, selectedTabIndex: Int?, showSecondaryTab: Boolean?) {
        // The overlay is turned on only for these four tags and off for every other destination.
        showLightStatusBarOverlay(
            destinationTag in setOf(
                "com.galrelor.connect.fragments.HomeFragment",
                "com.galrelor.connect.fragments.ExploreFragment",
                "com.galrelor.connect.explore.home.ExploreHomeFragment",
                "com.galrelor.connect.profile.ScheduleProfileContainerFragment"
            )
        )

        // Pick fragment
        val tagFragment = fragmentManager.findFragmentByTag(destinationTag)
        // Already showing fragment and a tab was requested
        if (tagFragment != null && tagFragment.isVisible && selectedTabIndex != null) {
            // The fragment is already on screen, so only its sub-tab changes; no transaction runs
            // and the source type is kept.
            updateFragmentTab(
                tagFragment,
                selectedTabIndex,
                showSecondaryTab,
                scrollToHistorySchedule = false
            )

            // otherwise bring the fragment to the front
        } else {
            // send source as other
            StaticInstance.sourceType = "Other"

            // The tab is set before the fragment is shown. It scrolls to history only when the
            // stored schedule type is HISTORY.
            if (selectedTabIndex != null) {
                updateFragmentTab(
                    tagFragment,
                    selectedTabIndex,
                    showSecondaryTab,
                    scrollToHistorySchedule = StaticInstance.scheduleType == ScheduleFragment.ScheduleType.HISTORY
                )
            }

            val transaction = fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

            // Snapshot of every added fragment. Each one except the destination is hidden and
            // paused, even if it was already hidden.
            val visibleFragments = fragmentManager.fragments.toList()
            visibleFragments.filter {
                // hide everything but the chosen one
                it != tagFragment
            }.forEach {
                transaction.hide(it)
                // make sure we pause any visible fragments that might be here
                it.onPause()
            }

            // The tag is stored even when no fragment is registered under it.
            SharedPreferencesUtils.storeCurrentFragmentTag(destinationTag)

            // When no fragment has this tag, nothing is shown, so every fragment ends up hidden.
            tagFragment?.let {
                transaction.show(it)
                // on the other hand, make sure we resume this one
                it.onResume()
            }

            if (tagFragment is TooltipPresenter) {
                tagFragment.launchTooltipsIfApplicable()
            }
            // This also commits after the state is saved. If the activity is later restored, the
            // change can be lost.
            transaction.commitAllowingStateLoss()

            // Receives null when the tag was not found.
            updateCurrentFragment(tagFragment)
        }
    }
}
