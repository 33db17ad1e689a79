/*
 * Turns domain objects into a BusinessDetailsEvent and sends its metadata through the tracker held
 * by AnalyticsLocator. A screen view takes the origin view as a raw string and records only
 * business and location, while an interaction takes an OriginView, a caller-chosen event key, and
 * can also attach a class service and a deal. Null-safe calls mean a missing location, class or
 * deal leaves that entry null before filterNullValues runs.
 */
package com.galrelor.connect.analytics.business

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toClassService
import com.galrelor.connect.analytics.toDealData
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location

object BusinessDetailsEventTracker {

    fun trackBusinessDetailsView(
        originView: String?,
        originComponent: String?,
        location: Location?
    ) {
        val event = BusinessDetailsEvent(
            originView = originView,
            originComponent = originComponent,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData()
        )
        // The event name is always the business-details view name, so the caller's originView only
        // appears in the metadata as origin_view.
        AnalyticsLocator.analyticsTracker.track(Event(OriginView.BUSINESS_DETAILS.viewName, EventType.ScreenViewed, event.metadata.filterNullValues()))
    }

    fun trackBusinessDetailsInteraction(
        key: String,
        originComponent: String?,
        location: Location?,
        cto: ClassTypeObject?,
        deal: Deal?,
        originView: OriginView?
    ) {
        // A null originView gives a null origin_view entry rather than a default name.
        val event = BusinessDetailsEvent(
            originView = originView?.viewName,
            originComponent = originComponent,
            business = location?.toBusiness(),
            businessLocation = location?.toLocationData(),
            service = cto?.toClassService(),
            dealData = deal?.toDealData()
        )
        // Unlike the screen view, the event name here is the key argument, so each tapped element
        // is logged under its own name.
        AnalyticsLocator.analyticsTracker.track(Event(key, EventType.Click, event.metadata.filterNullValues()))
    }
}
