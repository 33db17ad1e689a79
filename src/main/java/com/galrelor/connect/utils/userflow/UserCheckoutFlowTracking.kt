/*
 * Keeps a process-wide, ordered path of UserFlowEvent singletons showing the screens a user has
 * passed through, and renders it as text made from their names. Each event carries a numeric
 * level. addUserFlowEvent keeps at most one event per level: before appending, it cuts the path at
 * the first event whose level matches. Returning to a shallower screen therefore drops every
 * deeper step recorded after it. Both companion functions synchronize on the companion object,
 * which guards the shared list.
 */
package com.galrelor.connect.utils.userflow

class UserCheckoutFlowTracking {
    companion object {
        /**
         * These numbers serve only as equality keys between events. Their size plays no part, so
         * CLASS_DETAILS_EVENT_VALUE (50) being lower than STUDIO_DETAILS_EVENT_VALUE (60) has no
         * effect on ordering.
         */
        private const val TAB_EVENT_VALUE = 10
        private const val HOME_EVENT_VALUE = 20
        private const val SEARCH_LEVEL_1_EVENT_VALUE = 30
        private const val SEARCH_LEVEL_2_EVENT_VALUE = 40
        private const val STUDIO_DETAILS_EVENT_VALUE = 60
        private const val STUDIO_LEVEL_EVENT_VALUE = 70
        private const val CLASS_DETAILS_EVENT_VALUE = 50
        private const val LOCATION_PAGE_EVENT_VALUE = 80
        private const val FAVORITE_EVENT_VALUE = 90
        private const val DEAL_DETAILS_EVENT_VALUE = 100
        private const val PRICING_EVENT_VALUE = 110
        private const val STAFF_DETAILS_EVENT_VALUE = 120
        private const val HOME_TAP_EVENT_VALUE = 130
        private const val DEALS_EVENT_VALUE = 140
        private const val DEALS_SEARCH_RESULTS_EVENT_VALUE = 150
        private const val DEALS_SEARCH_RESULTS_TAP_EVENT_VALUE = 160
        private const val DEALS_AT_LOCATION_EVENT_VALUE = 170
        private const val SEARCH_LEVEL_3_EVENT_VALUE = 180

        /**
         * This is the single path shared by every caller. Entries are removed only by the
         * truncation in addUserFlowEvent.
         */
        private val userFlowEvents = ArrayList<UserFlowEvent>()

        // An event of a level already in the path cuts the path back to before that level
        @JvmStatic
        @Synchronized
        fun addUserFlowEvent(event: UserFlowEvent) {
            // Events are matched by level alone, not by identity. For the path homeTab(10),
            // homeNearYou(20), studioDetails(60), adding searchTab(10) gives index 0, which
            // empties the list, and the path becomes just searchTab.
            val index = userFlowEvents.indexOfFirst { it.value == event.value }
            // When no event has the same level, nothing is cut. For example, adding
            // classDetails(50) to that same path simply appends it after studioDetails.
            if (index != -1) {
                // The removed range runs from the match to the end. Earlier entries cannot equal
                // any removed one, because an equal singleton would have the same level and would
                // have been found first.
                userFlowEvents.removeAll(userFlowEvents.subList(index, userFlowEvents.size))
            }

            // Adding the event that is already last leaves the path unchanged: it is removed and
            // then appended again.
            userFlowEvents.add(event)
        }

        /**
         * The names are joined with joinToString's default ", " separator, in the order they were
         * added.
         */
        @JvmStatic
        @Synchronized
        fun getUserFlowPath() = userFlowEvents.joinToString { it.name }
    }

    /**
     * value is the level key used for truncation, and name is the text that appears in the path.
     */
    sealed class UserFlowEvent(val value: Int, val name: String) {
        /**
         * Every event with TAB_EVENT_VALUE matches every other one, so recording any of them
         * clears the whole path before it is added.
         */
        object HomeTab : UserFlowEvent(TAB_EVENT_VALUE, "homeTab")
        object SearchTab : UserFlowEvent(TAB_EVENT_VALUE, "searchTab")
        object FavoritesTab : UserFlowEvent(TAB_EVENT_VALUE, "favouritesTab")
        object ProfileTab : UserFlowEvent(TAB_EVENT_VALUE, "profileTab")

        /**
         * HomeScreen uses the tab level, not HOME_EVENT_VALUE, so it resets the path in the same
         * way as a tab.
         */
        object HomeScreen : UserFlowEvent(TAB_EVENT_VALUE, "homeScreen")
        object HomeNearYou : UserFlowEvent(HOME_EVENT_VALUE, "homeNearYou")
        object HomeLMO : UserFlowEvent(HOME_EVENT_VALUE, "homeLMO")
        object HomeUpcoming : UserFlowEvent(HOME_EVENT_VALUE, "homeUpcoming")
        object HomeSpa : UserFlowEvent(HOME_EVENT_VALUE, "homeSpa")
        object HomeVirtual : UserFlowEvent(HOME_EVENT_VALUE, "homeVirtual")
        object HomeFlex : UserFlowEvent(HOME_EVENT_VALUE, "homeFlex")
        object HomeIntroOffers : UserFlowEvent(HOME_EVENT_VALUE, "homeIntroOffers")
        /**
         * Taps use a level separate from the home sections, so a tap is kept after the section
         * that led to it.
         */
        object HomeIntroOfferTapped : UserFlowEvent(HOME_TAP_EVENT_VALUE, "homeIntroOfferTapped")
        object HomeIntroOffersSeeAllTapped : UserFlowEvent(HOME_TAP_EVENT_VALUE, "homeIntroOffersSeeAllTapped")
        object HomeFavorites : UserFlowEvent(HOME_EVENT_VALUE, "homeFavourites")
        object HomeSimilarHistory : UserFlowEvent(HOME_EVENT_VALUE, "homeSimilarHistory")
        object HomeCategories : UserFlowEvent(HOME_EVENT_VALUE, "homeCategories")
        object FitnessDiscovery : UserFlowEvent(HOME_EVENT_VALUE, "fitnessDiscovery")
        object BeautyDiscovery : UserFlowEvent(HOME_EVENT_VALUE, "beautyDiscovery")
        object WellnessDiscovery : UserFlowEvent(HOME_EVENT_VALUE, "wellnessDiscovery")
        object DealsDiscovery : UserFlowEvent(HOME_EVENT_VALUE, "dealsDiscovery")

        /**
         * SearchHome, like DealsTab below, shares the tab level and so starts a new path.
         */
        object SearchHome : UserFlowEvent(TAB_EVENT_VALUE, "searchHome")
        object SearchStudios : UserFlowEvent(SEARCH_LEVEL_1_EVENT_VALUE, "searchStudios")
        object SearchClasses : UserFlowEvent(SEARCH_LEVEL_1_EVENT_VALUE, "searchClasses")

        object AllActivitiesCategory : UserFlowEvent(SEARCH_LEVEL_2_EVENT_VALUE, "allActivitiesCategory")
        object CategoryVertical : UserFlowEvent(SEARCH_LEVEL_2_EVENT_VALUE, "categoryVertical")
        object Search : UserFlowEvent(SEARCH_LEVEL_2_EVENT_VALUE, "search")//matching 40 to search

        object StudioDetails : UserFlowEvent(STUDIO_DETAILS_EVENT_VALUE, "studioDetails")
        object Classes : UserFlowEvent(STUDIO_LEVEL_EVENT_VALUE, "classes")
        object Appointments : UserFlowEvent(STUDIO_LEVEL_EVENT_VALUE, "appointments")
        /**
         * ClassDetails has its own level, distinct from studio details and the studio
         * Classes/Appointments level, so it can follow either one.
         */
        object ClassDetails : UserFlowEvent(CLASS_DETAILS_EVENT_VALUE, "classDetails")

        object LocationSchedule : UserFlowEvent(LOCATION_PAGE_EVENT_VALUE, "viewSchedule")
        object LocationPricing : UserFlowEvent(LOCATION_PAGE_EVENT_VALUE, "viewPricing")

        object FavoriteStudios : UserFlowEvent(FAVORITE_EVENT_VALUE, "favouriteStudios")
        object FavoriteClasses : UserFlowEvent(FAVORITE_EVENT_VALUE, "favouriteClasses")
        object FavoriteStaffs : UserFlowEvent(FAVORITE_EVENT_VALUE, "favouriteStaffs")

        object DealDetails : UserFlowEvent(DEAL_DETAILS_EVENT_VALUE, "dealsDetails")

        object ClassesPricings : UserFlowEvent(PRICING_EVENT_VALUE, "classesPricings")
        object AppointmentsPricings : UserFlowEvent(PRICING_EVENT_VALUE, "appointmentsPricings")
        object ContractPricings : UserFlowEvent(PRICING_EVENT_VALUE, "contractPricings")

        object StaffDetails : UserFlowEvent(STAFF_DETAILS_EVENT_VALUE,"staffDetails")

        object DealsTab : UserFlowEvent(TAB_EVENT_VALUE, "dealsTab")
        object DealsOfferTapped : UserFlowEvent(DEALS_EVENT_VALUE, "dealsOfferTapped")
        object DealsLMOCardTapped : UserFlowEvent(DEALS_EVENT_VALUE, "dealsLMOCardTapped")
        object DealsOffersSeeAllTapped : UserFlowEvent(DEALS_EVENT_VALUE, "dealsOffersSeeAllTapped")

        object DealsSearchResults : UserFlowEvent(DEALS_SEARCH_RESULTS_EVENT_VALUE, "dealsSearchResults")
        /**
         * These three tap events share one level, so a later tap of this group replaces an earlier
         * one instead of adding to it.
         */
        object DealsSearchSeeAll : UserFlowEvent(DEALS_SEARCH_RESULTS_TAP_EVENT_VALUE, "dealsSearchSeeAll")
        object DealsSearchListCardTap : UserFlowEvent(DEALS_SEARCH_RESULTS_TAP_EVENT_VALUE, "dealsSearchListCardTap")
        object DealsSearchCarouselCardTap : UserFlowEvent(DEALS_SEARCH_RESULTS_TAP_EVENT_VALUE, "dealsSearchCarouselCardTap")

        object DealsAtLocationCardTap : UserFlowEvent(DEALS_AT_LOCATION_EVENT_VALUE, "dealsAtLocationCardTap")

        /**
         * The five query-origin events share one level, so a new search of any kind cuts the path
         * back to before the previous one.
         */
        object FullTextSearch : UserFlowEvent(SEARCH_LEVEL_3_EVENT_VALUE, "fullTextSearch")
        object PopularSearch : UserFlowEvent(SEARCH_LEVEL_3_EVENT_VALUE, "popularSearch")
        object TermAutoSuggest : UserFlowEvent(SEARCH_LEVEL_3_EVENT_VALUE, "termAutoSuggest")
        object StudioAutoSuggest : UserFlowEvent(SEARCH_LEVEL_3_EVENT_VALUE, "studioAutoSuggest")
        object RecentSearch : UserFlowEvent(SEARCH_LEVEL_3_EVENT_VALUE, "recentSearch")
    }
}
