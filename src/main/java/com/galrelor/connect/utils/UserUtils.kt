/*
 * Picks a user identifier in this order: the signed-in user id, the saved random UUID if it is not
 * empty, the device ad id, and finally a new UUID that is saved for later calls.
 */
package com.galrelor.connect.utils

import com.galrelor.data.services.MBAuth
import java.util.UUID

object UserUtils {
    val uniqueUserId: String
        get() {
            return MBAuth.getUser()?.id?.toString()
                ?: SharedPreferencesUtils.getSavedRandomUUID()?.takeIf { it.isNotEmpty() }
                ?: AdvertisingIDHelper.deviceAdId
                ?: UUID.randomUUID().toString()
                    .apply { SharedPreferencesUtils.saveRandomUUID(this) }
        }
}
