/*
 * Loads a business Location and the user's favorite locations into LiveData, and reports screen
 * analytics for that business. initialize fetches the location on viewModelScope and posts it to
 * location. fetchFavoriteBusinesses posts the favorites, or null for guests. Two sealed families
 * describe what the screen reports: BusinessDetailsEvents go through AnalyticsUtils with ids read
 * from the current location, and BusinessDetailsClickEvent goes to BusinessDetailsEventTracker
 * with the location and an origin view. Both tracking paths read location.value, so anything
 * reported before initialize's post lands carries no location data. Two Compose MutableState flags
 * hold the deal drawer's expansion and deal eligibility.
 */
package com.galrelor.connect.activities.details.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.business.BusinessDetailsEventTracker
import com.galrelor.connect.businessdetails.BusinessDetailsViewModel
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.favorites.viewmodels.FavoritesLocationDatasource
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import kotlinx.coroutines.launch

class BusinessViewModel(
    val locationRepository: LocationDataSource,
    val favoriteLocationRepository: FavoritesLocationDatasource,
) :
    ViewModel() {

    interface BusinessDetailsEventsListener {
        fun onBusinessDetailsEvent(businessDetailsEvent: BusinessDetailsEvents)
        fun onBusinessDetailsClickEvent(clickEvent: BusinessDetailsClickEvent)
    }

    /**
     * Each click event carries a key plus optional origin component, class type object and deal,
     * all forwarded by trackBusinessDetailsClick. No subclass here sets cto. The three see-all
     * objects share the key "see_all_button", so the key and originComponent together identify the
     * tap.
     */
    sealed class BusinessDetailsClickEvent(
        val key: String,
        val originComponent: String? = null,
        val cto: ClassTypeObject? = null,
        val deal: Deal? = null
    ) {
        /**
         * This is the only click event that carries a deal, and the deal may be null. As a data
         * class, two IntroOffer values with the same deal compare equal.
         */
        data class IntroOffer(val introOffer: Deal?) :
            BusinessDetailsClickEvent(
                key = "card",
                originComponent = OriginComponent.INTRO_OFFERS.componentName,
                deal = introOffer
            )

        object DealDetailsDrawerExpand :
            BusinessDetailsClickEvent(
                key = "deal_details_drawer_expand"
            )
        object GiftCard : BusinessDetailsClickEvent(key = "gift_card")
        object BusinessDescriptionExpand :
            BusinessDetailsClickEvent(
                key = "business_description_expand"
            )

        object Map : BusinessDetailsClickEvent(key = "map")
        object SeeAllReviews :
            BusinessDetailsClickEvent(key = "see_all_button", originComponent = "reviews")

        object SeeAllUpcomingClasses :
            BusinessDetailsClickEvent(key = "see_all_button", originComponent = "upcoming_classes")

        object SeeAllUpcomingEvents :
            BusinessDetailsClickEvent(key = "see_all_button", originComponent = "upcoming_events")

        object ViewPricing : BusinessDetailsClickEvent(key = "view_pricing_button")
        object ViewSchedule : BusinessDetailsClickEvent(key = "view_schedule_button")
    }

    /**
     * eventName is the logged name. selectedIndex is zero-based, and sendBusinessDetailsEvent logs
     * it one higher. It stays null for the object events and for FavoritedSelected.
     */
    sealed class BusinessDetailsEvents(
        val eventName: String,
        var selectedIndex: Int? = null
    ) {
        object BusinessDetailsShown : BusinessDetailsEvents("business_details_screen_view")
        open class ImageCarouselSelected(selectedIndex: Int) :
            BusinessDetailsEvents("business_details_screen_image_carousel_tap", selectedIndex)

        object AddressSelected : BusinessDetailsEvents("business_details_screen_address_tap")
        object MapSelected : BusinessDetailsEvents("business_details_screen_map_tap")
        /**
         * This event has no index. Its favorited flag is logged as boolean_is_positive.
         */
        open class FavoritedSelected(val favorited: Boolean) :
            BusinessDetailsEvents("business_details_screen_favorite_tap")

        object ViewScheduleSelected :
            BusinessDetailsEvents("business_details_screen_view_schedule_tap")

        object ViewPricingSelected :
            BusinessDetailsEvents("business_details_screen_view_pricing_tap")

        object ShareSelected : BusinessDetailsEvents("business_details_screen_share_tap")
        object ReadMoreSelected :
            BusinessDetailsEvents("business_details_screen_studio_description_read_more_tap")

        open class UpcomingItemSelected(selectedIndex: Int) :
            BusinessDetailsEvents("business_details_screen_upcoming_row_tap", selectedIndex)

        open class UpcomingItemBookSelected(selectedIndex: Int) :
            BusinessDetailsEvents("business_details_screen_upcoming_row_book_tap", selectedIndex)

        object UpcomingSeeAllSelected :
            BusinessDetailsEvents("business_details_screen_upcoming_see_all_tap")

        open class OfferCarouselSelected(selectedIndex: Int) :
            BusinessDetailsEvents("business_details_screen_intro_offers_carousel_tap", selectedIndex)

        object OfferSeeAllSelected :
            BusinessDetailsEvents("business_details_screen_intro_offers_see_all_tap")

        open class ReviewsReadMoreSelected(selectedIndex: Int) :
            BusinessDetailsEvents("business_details_screen_reviews_read_more_tap", selectedIndex)

        object ReviewsSeeAllSelected :
            BusinessDetailsEvents("business_details_screen_reviews_see_all_tap")
    }

    /**
     * This is written only by initialize and read by both tracking methods; outside code sees the
     * read-only location.
     */
    private val _location = MutableLiveData<Location?>()
    val location: LiveData<Location?> = _location

    /**
     * The value is null for guest users, or when the repository hands back a null list. This
     * differs from an empty array, which means a signed-in user with no favorites.
     */
    private val _favoriteBusinesses = MutableLiveData<Array<Location>?>()
    val favoriteBusinesses: LiveData<Array<Location>?> = _favoriteBusinesses

    /**
     * Both flags start true. The drawer therefore begins expanded, and the deal begins marked
     * ineligible.
     */
    val expandDealDetailsDrawerState: MutableState<Boolean> = mutableStateOf(true)
    val dealEligibilityStatusState: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Guests get null at once, with no repository call. postValue is used so the repository
     * callback may run on any thread.
     */
    fun fetchFavoriteBusinesses() {
        if (MBAuth.isGuestUser()) {
            _favoriteBusinesses.postValue(null)
        } else {
            favoriteLocationRepository.getFavoriteLocations({ list ->
                _favoriteBusinesses.postValue(list?.toTypedArray())
            })
        }
    }

    /**
     * Neither this method nor removeFavorite updates favoriteBusinesses. Call
     * fetchFavoriteBusinesses afterwards to reflect the change.
     */
    fun addFavorite(location: Location) {
        favoriteLocationRepository.addFavorite(location)
    }

    fun removeFavorite(location: Location) {
        favoriteLocationRepository.removeFavorite(location)
    }

    /**
     * A null reference posts a null location without touching the repository. Each call launches
     * its own coroutine, so with overlapping calls the last post to arrive wins.
     */
    fun initialize(locationReference: LocationReference?) {
        viewModelScope.launch {
            val loc = locationReference?.let {
                locationRepository.getLocation(it, true)
            }
            _location.postValue(loc)
        }
    }

    /**
     * The value stored is isIneligible, so true in dealEligibilityStatusState means the deal is
     * ineligible.
     */
    fun setDealEligibilityStatus(isIneligible: Boolean) {
        dealEligibilityStatusState.value = isIneligible
    }

    /**
     * Each location id is added only when present, and all are skipped while the location is still
     * null. For example, with siteId 12 and id 34, UpcomingItemSelected(0) logs studio_id 12,
     * location_id 34 and selection_index 1.
     */
    fun sendBusinessDetailsEvent(event: BusinessDetailsEvents) {
        val params = mutableMapOf<String, Any>()
        _location.value?.siteId?.let { params["studio_id"] = it }
        _location.value?.id?.let { params["location_id"] = it }
        _location.value?.inventorySource?.let { params["inventory_source"] = it }
        if (event is BusinessDetailsEvents.FavoritedSelected) {
            params["boolean_is_positive"] = event.favorited
        }
        event.selectedIndex?.let { index ->
            params["selection_index"] = index + 1
        }
        AnalyticsUtils.logEvent(event.eventName, params)
    }

    /**
     * The location comes from the caller and is not read from location, so it can differ from what
     * initialize loaded.
     */
    fun trackBusinessDetailsView(
        originView: String?,
        originComponent: String?,
        loc: Location?
    ) {
        BusinessDetailsEventTracker.trackBusinessDetailsView(
            originView,
            originComponent,
            loc
        )
    }

    /**
     * The when is used as an argument, so it must cover every ScreenType. A new screen type will
     * not compile until it is mapped to an OriginView here.
     */
    fun trackBusinessDetailsClick(
        event: BusinessDetailsClickEvent,
        screenType: BusinessDetailsViewModel.ScreenType
    ) {
        BusinessDetailsEventTracker.trackBusinessDetailsInteraction(
            event.key,
            event.originComponent,
            location.value,
            event.cto,
            event.deal,
            when (screenType) {
                BusinessDetailsViewModel.ScreenType.BUSINESS_DETAILS -> OriginView.BUSINESS_DETAILS
                BusinessDetailsViewModel.ScreenType.BUSINESS_FOCUSSED_DEAL_DETAILS -> OriginView.DEAL_DETAILS
            }
        )
    }
}
