@file:JvmName("DateTimeFormatUtilsKtKt")

package com.galrelor.connect.utils.time

import com.galrelor.domain.Location
import com.newrelic.agent.android.NewRelic

/**
 * Records the location's fields as a breadcrumb, or only LocationIsNull when there is no location.
 * A null name is stored as the string "null".
 */
fun trackNullTimeZone(location: Location?) {
    val breadcrumbAttrs = mutableMapOf<String, Any?>()

    location?.let {
        breadcrumbAttrs["LocationId"] = it.id
        breadcrumbAttrs["LocationName"] = it.name ?: "null"
        breadcrumbAttrs["LocationSiteLocationId"] = it.siteLocationId
        breadcrumbAttrs["LocationStudioName"] = it.studioName ?: "null"
        breadcrumbAttrs["LocationSiteId"] = it.siteLocationId
    } ?: run {
        breadcrumbAttrs["LocationIsNull"] = "true"
    }

    NewRelic.recordBreadcrumb("TimeZoneHotFixTracking", breadcrumbAttrs)
}
