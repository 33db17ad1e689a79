/*
 * One favorite staff entry. @Parcelize generates its Parcelable code for Intents or Bundles;
 * numbers default to zero and text to null.
 */
package com.galrelor.connect.utils.api.connv3.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FavoriteStaff(
    val FavoriteUserStaffId: Long = 0,
    val StaffId: Long = 0,
    val FirstName: String? = null,
    val LastName: String? = null,
    val ImageUrl: String? = null,
    val Bio: String? = null,
    val SubscriberId: Int = 0,
    val SubscriberName: String? = null,
    val MasterLocationId: Int = 0,
    val LocationName: String? = null
) : Parcelable
