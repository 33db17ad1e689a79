/*
 * Records a share button click. trackShareEvent reads the stored global indicator location and
 * builds ShareEventDataModel metadata from it and the given origin and mode. It then sends that
 * metadata as a Click event named share_button through the tracker in AnalyticsLocator. Nothing is
 * cached, so every call reads the location anew.
 */
package com.galrelor.connect.analytics.share

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.GlobalLocation
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toGlobalLocationForEvent
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.analytics.AnalyticsLocator

object ShareEventTracker {

    private const val SHARE_BUTTON = "share_button"

    /**
     * JvmStatic lets Java call this as a static method, but Java callers must still pass
     * originComponent, because Kotlin default arguments are not visible from Java without
     * JvmOverloads.
     */
    @JvmStatic
    fun trackShareEvent(originView: OriginView?, originComponent: OriginComponent? = null, mode: String) {
        val metadata = ShareEventDataModel(originView, originComponent, mode, getLocation()).getMetadata()
        AnalyticsLocator.analyticsTracker
            .track(Event(SHARE_BUTTON, EventType.Click, metadata.filterNullValues()))
    }

    private fun getLocation(): GlobalLocation {
        val globalIndicatorLocation = SharedPreferencesUtils.getGlobalIndicatorLocation()
        return globalIndicatorLocation.toGlobalLocationForEvent()
    }

}
