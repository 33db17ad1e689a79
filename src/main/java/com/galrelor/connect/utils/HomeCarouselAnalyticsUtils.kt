/*
 * Sends analytics for taps on home-screen carousels. sendTapEvent turns a tapped class card into
 * an event map and picks the event by recommender type. Most paths go through
 * trackHomeCarouselEvent, which records an A/B-test event first and then logs the named analytics
 * event with a copy of the data.
 */
package com.galrelor.connect.utils

import com.galrelor.connect.utils.api.LmoFilterType
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject

/**
 * Returns a mutable one-entry map, so callers can add keys before passing it on as additionalData.
 */
fun addSeeAllEventData(carouselName: String) = mutableMapOf<String, Any>().apply {
    put("Carousel Name", carouselName)
}

fun trackHomeCarouselEvent(
    pendoEventName: String,
    abEventName: String,
    additionalData: Map<String, Any> = mapOf()
) {
    // Copies additionalData into a new map, so the map that gets logged is separate from the
    // caller's map.
    val data = mutableMapOf<String, Any>()
    data.putAll(additionalData)
    ServiceLocator.abTestFramework.track(abEventName)
    AnalyticsUtils.logEvent(pendoEventName, data)
}

fun sendTapEvent(
    classTypeObject: ClassTypeObject,
    rank: Int,
    recommenderType: RecommenderType?,
    lmoFilterType: LmoFilterType
) {
    val eventData = mutableMapOf<String, Any>()
    eventData["rank"] = rank
    eventData["is_guest"] = MBAuth.isGuestUser()
    eventData["class_id"] = classTypeObject.id
    // The map holds only non-null values, so missing optional fields become empty strings;
    // class_id is stored as it is.
    eventData["recommendation_set_id"] = classTypeObject.recommendationSetId ?: ""
    eventData["class_name"] = classTypeObject.name ?: ""
    eventData["class_category"] = classTypeObject.category ?: ""
    eventData["pageDisplayed"] = "Home Screen"
    eventData["business_id"] = classTypeObject.location?.id ?: ""
    eventData["business_name"] = classTypeObject.location?.name ?: ""

    // Only SIMILAR_HISTORY and LMO log anything; null or any other recommender type sends no
    // event. A surge LMO tap is logged without the A/B-test track call.
    when (recommenderType) {
        RecommenderType.SIMILAR_HISTORY -> {
            trackHomeCarouselEvent(
                pendoEventName = "(Home Screen) | Similar History Card Tapped",
                abEventName = "Home Screen - Similar History Tapped",
                additionalData = eventData
            )
        }
        RecommenderType.LMO -> {
            if (lmoFilterType == LmoFilterType.SURGE) {
                AnalyticsUtils.logEvent(
                    "(Home Screen) | LMO Surge Carousel Tapped",
                    eventData
                )
            } else {
                trackHomeCarouselEvent(
                    pendoEventName = "(Home Screen) | LMO Carousel Tapped",
                    abEventName = "Home Screen - LMO Tapped",
                    additionalData = eventData
                )
            }
        }
        else -> {}
    }
}
