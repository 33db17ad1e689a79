package com.galrelor.connect.favorites.staff

import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.utils.api.connv3.model.FavoriteStaff

/**
 * Returns subscriberName alone when locationName is null or equal to it, otherwise for example
 * "Studio - Downtown".
 */
fun FavoriteStaff.getLocationFull(): String? {
    return if (LocationName == SubscriberName)
        SubscriberName
    else if (LocationName !== null)
        "$SubscriberName - $LocationName"
    else
        SubscriberName
}

/**
 * When both names are null, the default staff string is used. When one is null, the other is
 * returned alone. Otherwise both are joined with a space.
 */
public fun FavoriteStaff.getFullName(): String? {
    return when {
        FirstName == null && LastName == null -> ConnectApp.getInstance().getString(R.string.default_staff_name)
        LastName == null && FirstName !== null -> FirstName
        FirstName == null && LastName !== null -> LastName
        else -> "${FirstName} ${LastName}"
    }

}
