/*
 * Sends the favorite staff list's analytics events: a view of the staff tab and a click on a staff
 * card. Both build an event data object and flatten it to metadata. Both then pass it through
 * filterNullValues and track it with the shared analyticsTracker. The JvmName annotation gives
 * Java callers the class name StaffListEventTracker.
 */
@file:JvmName("StaffListEventTracker")

package com.galrelor.connect.analytics.favorites.staff

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff
import com.galrelor.domain.Location

/**
 * The caller supplies the event key, and resultSize is sent as results_count.
 */
fun trackStaffTabViewedEvent(
    originView: OriginView?,
    originComponent: OriginComponent?,
    key: String,
    resultSize: Int,
) {

    val eventMetadata =
        StaffTabViewedEvent(originView, originComponent, resultSize).toMetaData()
    AnalyticsLocator.analyticsTracker
        .track(
            Event(
                key,
                EventType.ScreenViewed,
                eventMetadata.filterNullValues()
            )
        )
}

/**
 * The origin is fixed to FAVORITE_STAFF and the event key to "view_info". rank is sent unchanged.
 */
fun trackStaffCardClickedEvent(rank: Int, staff: FavoriteStaff, location: Location?) {
    val metaDataObject = StaffInteractedEvent(
        originView = OriginView.FAVORITE_STAFF,
        staff = staff,
        business = location?.toBusiness(),
        businessLocation = location?.toLocationData(),
        rank = rank,
    )
    AnalyticsLocator.analyticsTracker
        .track(
            Event(
                "view_info",
                EventType.Click,
                metaDataObject.toMetaData().filterNullValues()
            )
        )
}
