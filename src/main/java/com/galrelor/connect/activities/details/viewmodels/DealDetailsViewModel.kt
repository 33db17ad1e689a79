/*
 * Sends analytics for the deal details screen and holds no state of its own. sendClassDetailsEvent
 * builds a property map from an optional location and deal and logs it under the event's fixed
 * name. The track methods forward to DealsEventTracker with a label for the part of the screen
 * that was touched. Calls may come in any order.
 */
package com.galrelor.connect.activities.details.viewmodels

import androidx.lifecycle.ViewModel

import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.deals.DealsEventTracker
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.domain.Location

import java.util.LinkedHashMap
import java.util.Locale

class DealDetailsViewModel: ViewModel() {
    /**
     * A LinkedHashMap keeps keys in insertion order: studio, location, inventory source, price,
     * then name. A null location or deal just leaves out its keys, so a location with a null deal
     * gives at most three properties.
     */
    fun sendClassDetailsEvent(event : DealDetailsEvents, location: Location?, deal: Deal?) {
        val prop: MutableMap<String, Any> = LinkedHashMap()
        location?.let {
            prop["studio_id"] = it.siteId
        }
        location?.let {
            prop["location_id"] = it.id
        }
        location?.let {
            it.inventorySource?.let { prop["inventory_source"] = it }
        }
        deal?.let {
            // The price is formatted with the deal's own locale, or the device default when the
            // deal has none.
            it.price?.let {
                prop["pricing_price"] = PaymentUtils.getFormattedCurrency(it, deal.locale
                        ?: Locale.getDefault(), true)
            }
        }
        deal?.let { it.name?.let { prop["pricing_name"] = it } }

        // The event is logged even when both arguments are null and the map is empty.
        AnalyticsUtils.logEvent(event.eventName, prop)
    }

    //region DEALS ANALYTICS
    fun trackDealDetailsViewed(
        originView: OriginView?,
        originComponent: OriginComponent?,
        deal: Deal
    ) {
        DealsEventTracker.trackDealDetailsViewed(originView, originComponent, deal)
    }

    /**
     * The qualifying classes and appointments cards pass plain string labels, while the other
     * cards pass OriginComponent constants.
     */
    fun trackDealDetailsQualifyingClassesInteracted(deal: Deal) {
        DealsEventTracker.trackDealDetailsInteracted("qualifying_classes_card", deal)
    }

    fun trackDealDetailsQualifyingAppointmentsInteracted(deal: Deal) {
        DealsEventTracker.trackDealDetailsInteracted("qualifying_appointments_card", deal)
    }

    fun trackDealDetailsBusinessCardInteracted(deal: Deal) {
        DealsEventTracker.trackDealDetailsInteracted(OriginComponent.DEAL_DETAILS_BUSINESS_CARD, deal)
    }

    fun trackDealDetailsMapInteracted(deal: Deal) {
        DealsEventTracker.trackDealDetailsInteracted(OriginComponent.DEAL_DETAILS_MAP, deal)
    }

    fun trackDealDetailsBuyButtonInteracted(deal: Deal) {
        DealsEventTracker.trackDealDetailsInteracted(OriginComponent.DEAL_DETAILS_BUY_BUTTON, deal)
    }
    
    /**
     * No deal is passed, so this event has no deal properties.
     */
    fun logDealDetailsOptimizelyPurchasedEvent() {
        DealsEventTracker.trackDealDetailsPurchasedOptimizelyEvent()
    }
    //endregion
    sealed class DealDetailsEvents(val eventName: String) {
        /**
         * Each object's eventName is the key that sendClassDetailsEvent logs under.
         */
        object DealDetailsShown: DealDetailsEvents("deals_detail_screen_view")
        object BuySelected: DealDetailsEvents("deals_detail_screen_buy_tap")
        object AddressSelected: DealDetailsEvents("deals_detail_screen_address_tap")
        object ReadMoreSelected: DealDetailsEvents("deals_detail_screen_see_more_tap")
        object QualifyingServicesSelected: DealDetailsEvents("deals_detail_screen_qualifying_services_tap")
        object ShareSelected: DealDetailsEvents("deals_detail_screen_share_tap")
        object ReviewsSelected: DealDetailsEvents("deals_detail_screen_reviews_tap")
        object DetailsChevronSelected: DealDetailsEvents("deals_detail_screen_business_details_chevron_tap")
        object PhoneSelected: DealDetailsEvents("deals_detail_screen_phone_tap")
        object MapSelected: DealDetailsEvents("deals_detail_screen_map_tap")
    }
}
