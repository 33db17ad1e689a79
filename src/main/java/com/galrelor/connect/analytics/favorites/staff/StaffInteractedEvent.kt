/*
 * Holds the data for a click on a favorite staff card and turns it into an event map. Its staff
 * entry is derived from the FavoriteStaff through StaffBaseEventDataModel.
 */
package com.galrelor.connect.analytics.favorites.staff

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff

data class StaffInteractedEvent(
    val originView: OriginView?,
    val staff: FavoriteStaff,
    val business: Business?,
    val businessLocation: LocationData?,
    val rank: Int,
) {
    /**
     * Unlike the other event classes, this map is not passed through filterNullValues here;
     * trackStaffCardClickedEvent does that.
     */
    fun toMetaData() =
        mapOf(
            "origin_view" to originView?.viewName,
            "business" to business?.metadata,
            "business_location" to businessLocation?.metadata,
            "rank" to rank,
            "staff" to StaffBaseEventDataModel.fromFavoriteStaff(staff).toMetadata(),
        )
}
