/*
 * Reports screen views for the staff schedule and staff bio screens. Each public function turns
 * its own staff type into a StaffBaseEventDataModel and hands off to one private function. That
 * function derives business and location data from the Location and builds a
 * StaffDetailsViewedEvent. It then sends the event to the shared analyticsTracker as ScreenViewed
 * under the key it was given.
 */
package com.galrelor.connect.analytics.favorites.staff

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.domain.Location
import com.galrelor.domain.Staff

/**
 * Sent under the key "staff_schedule". A null staff still sends the event, with the staff model
 * left null.
 */
fun trackStaffScheduleViewedEvent(
    originView: OriginView?,
    originComponent: OriginComponent?,
    location: Location?,
    staff: Staff?,
    resultCount: Int
) {

    trackStaffDetailsViewedEvent(
        originView,
        originComponent,
        location,
        staff?.let { StaffBaseEventDataModel.fromStaff(it) },
        "staff_schedule",
        resultCount
    )
}

/**
 * Works like the schedule event, but is keyed "staff_bio" and built from appointment staff
 * attributes.
 */
fun trackStaffBioViewedEvent(
    originView: OriginView?,
    originComponent: OriginComponent?,
    location: Location?,
    staff: AppointmentStaffAttributes?,
    resultCount: Int
) {

    trackStaffDetailsViewedEvent(
        originView,
        originComponent,
        location,
        staff?.let { StaffBaseEventDataModel.fromStaffAttributes(it) },
        "staff_bio",
        resultCount
    )
}

private fun trackStaffDetailsViewedEvent(
    originView: OriginView?,
    originComponent: OriginComponent?,
    location: Location?,
    staff: StaffBaseEventDataModel?,
    key: String,
    resultCount: Int
) {
    // resultCount is passed by position into resultSize. A null location leaves both business and
    // businessLocation null.
    val eventMetadata = StaffDetailsViewedEvent(
        originView = originView,
        originComponent = originComponent,
        staff = staff,
        business = location?.toBusiness(),
        businessLocation = location?.toLocationData(),
        resultCount
    ).toMetaData()
    AnalyticsLocator.analyticsTracker
        .track(
            Event(
                key,
                EventType.ScreenViewed,
                eventMetadata.filterNullValues()
            )
        )
}
