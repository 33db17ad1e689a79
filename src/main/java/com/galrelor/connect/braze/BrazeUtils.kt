/*
 * Sends the signed-in user's profile attributes to the Braze SDK and reads referral data out of a
 * link payload. Each attribute is wrapped in a BrazeAttribute holding a cache key, a current value
 * and a setter. When ABHelperUtils enables duplicate skipping, each value is compared with a map
 * cached in SharedPreferences, only changed values are sent, and the updated map is saved back.
 * setBrazeUser calls changeUser before getCurrentUser so the attributes reach that user's profile.
 */
package com.galrelor.connect.braze

import android.net.Uri
import com.braze.Braze
import com.braze.BrazeUser
import com.braze.events.IValueCallback
import com.galrelor.ConnectApp
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.LoginTrackingUtils
import com.galrelor.connect.utils.MARKETING_OPTED_KEY
import com.galrelor.connect.utils.LOCATION_SERVICES_ENABLED_KEY
import com.galrelor.connect.utils.OPT_IN_TYPE_KEY
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.User
import com.galrelor.framework.abvariant.ABHelperUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

const val DEFAULT_CACHE_CLEAR_INTERVAL_DAYS = 30

/**
 * These keys name entries in the local cache map, not the attribute names sent to Braze, which
 * come from the imported *_KEY constants.
 */
private const val EMAIL_CACHE_KEY = "email"
private const val FIRST_NAME_CACHE_KEY = "first_name"
private const val MARKETING_OPT_IN_CACHE_KEY = "marketing_opt_in"
private const val LOCATION_SERVICES_ENABLED_CACHE_KEY = "location_services_enabled"
private const val OPT_IN_TYPE_CACHE_KEY = "opt_in_type"

@Throws(JSONException::class)
fun getBranchGuid(referringParams: JSONObject?): String {
    val referringParamGuid = if (referringParams != null && referringParams.has("id")) referringParams.getString("id") else ""
    if (referringParams != null && referringParams.has("~channel"))
        StaticInstance.referralChannel = referringParams.getString("~channel")
    if (referringParams != null && referringParams.has("~campaign"))
        StaticInstance.referralCampaign = referringParams.getString("~campaign")
    if (referringParams != null && referringParams.has("~feature"))
        StaticInstance.referralFeature = referringParams.getString("~feature")
    // All three branches make the same call, so tracking happens once whenever any of channel,
    // feature or campaign is non-empty, including values left from an earlier call.
    if (StaticInstance.referralChannel.isNotEmpty())
        LoginTrackingUtils.trackAppLaunchBrazeDeepLink(StaticInstance.referralChannel, StaticInstance.referralFeature, StaticInstance.referralCampaign)
    else if (StaticInstance.referralFeature.isNotEmpty())
        LoginTrackingUtils.trackAppLaunchBrazeDeepLink(StaticInstance.referralChannel, StaticInstance.referralFeature, StaticInstance.referralCampaign)
    else if (StaticInstance.referralCampaign.isNotEmpty())
        LoginTrackingUtils.trackAppLaunchBrazeDeepLink(StaticInstance.referralChannel, StaticInstance.referralFeature, StaticInstance.referralCampaign)
    if (referringParamGuid.isEmpty() && referringParams != null && referringParams.has("\$deeplink_path")) {
        if (StaticInstance.deepLinkedData != null && StaticInstance.deepLinkedData.toString().startsWith("mindbodyconnect://"))
            return referringParamGuid
        StaticInstance.deepLinkedData = Uri.parse("mindbodyconnect://" + referringParams.getString("\$deeplink_path"))
    }
    return referringParamGuid
}

/**
 * Does nothing without an MBAuth user. The check runs asynchronously in the callback, and errors
 * are ignored.
 */
fun checkBrazeUserValid() {
    val user = MBAuth.getUser()
    user?.let {
        Braze.getInstance(ConnectApp.getInstance()).getCurrentUser(object : IValueCallback<BrazeUser> {
            override fun onSuccess(brazeUser: BrazeUser) {
                // An empty Braze user id means no user has been identified to the SDK, so the app
                // user is applied again.
                if (brazeUser.userId.isEmpty()) {
                    setBrazeUser(it)
                }
            }

            override fun onError() {
            }
        })
    }
}

fun setBrazeUser(user: User) {
    // changeUser has to come first so the getCurrentUser callback receives the profile for this
    // id.
    Braze.getInstance(ConnectApp.getInstance()).changeUser(user.id.toString())
    Braze.getInstance(ConnectApp.getInstance()).getCurrentUser(object : IValueCallback<BrazeUser> {
        override fun onSuccess(brazeUser: BrazeUser) {
            updateBrazeAttributes(brazeUser, user)
        }

        override fun onError() {
        }
    })
}

fun shouldClearBrazeAttributeCache(): Boolean {
    val lastClearTimestamp = SharedPreferencesUtils.getBrazeLastClearTimestamp()
    val currentTime = System.currentTimeMillis()
    val clearIntervalInDays = ABHelperUtils.getBrazeAttributesCacheClearIntervalDays()
    // With an interval of 30 days, the threshold is 2,592,000,000 ms. A stored timestamp of 0
    // gives an elapsed time equal to the whole epoch time, so this returns true.
    return currentTime - lastClearTimestamp >= TimeUnit.DAYS.toMillis(clearIntervalInDays.toLong())
}

// Null values are persisted as the "null" string
private fun storeAttributesCache(cache: Map<String, Any?>) {
    // processBrazeAttribute turns "null" back into null when reading, so a stored null compares
    // equal to a null current value.
    SharedPreferencesUtils.storeBrazeAttributesCache(cache.mapValues { it.value ?: "null" })
}

private fun <T> processBrazeAttribute(brazeUser: BrazeUser,
                                      attribute: BrazeAttribute<T>,
                                      attributesCache: MutableMap<String, Any?>) {
    // Null when the key is missing or holds the "null" marker.
    val cachedValue = attributesCache[attribute.key]?.takeIf { it != "null" }

    // Sends when the key is absent or the value differs. For example, first_name="null" with a
    // current null is skipped, while a missing key with a null value is sent and then cached.
    if (!attributesCache.containsKey(attribute.key) || cachedValue != attribute.currentValue) {
        attribute.setter(brazeUser, attribute.currentValue)
        // Only the in-memory map changes here; the caller must call storeAttributesCache to keep
        // it.
        attributesCache[attribute.key] = attribute.currentValue
    }
}

private fun <T> updateSingleBrazeAttribute(attribute: BrazeAttribute<T>) {
    // The cache is loaded, changed and stored inside the callback, so nothing is read or written
    // if the SDK reports an error.
    Braze.getInstance(ConnectApp.getInstance()).getCurrentUser(object : IValueCallback<BrazeUser> {
        override fun onSuccess(brazeUser: BrazeUser) {
            // With the flag off, the value is always sent and the cache is left untouched.
            if (ABHelperUtils.skipDuplicateBrazeAttributes()) {
                val attributesCache = SharedPreferencesUtils.getBrazeAttributesCache().toMutableMap()
                processBrazeAttribute(brazeUser, attribute, attributesCache)
                storeAttributesCache(attributesCache)
            } else {
                attribute.setter(brazeUser, attribute.currentValue)
            }
        }

        override fun onError() {}

    })
}

/**
 * Runs from setBrazeUser's callback once the changed user is available.
 */
private fun updateBrazeAttributes(brazeUser: BrazeUser, user: User) {
    if (ABHelperUtils.skipDuplicateBrazeAttributes()) {

        val attributesCache = SharedPreferencesUtils.getBrazeAttributesCache().toMutableMap()
        // Setters are called in list order, and each one sees the same mutable cache map.
        val attributeUpdates = listOf(
                BrazeAttribute(EMAIL_CACHE_KEY, user.username) { brazeUser, value ->
                    brazeUser.setEmail(value)
                },
                BrazeAttribute(FIRST_NAME_CACHE_KEY, user.firstName) { brazeUser, value ->
                    brazeUser.setFirstName(value)
                },
                BrazeAttribute(MARKETING_OPT_IN_CACHE_KEY, user.isMarketingOptIn) { brazeUser, value ->
                    brazeUser.setCustomUserAttribute(MARKETING_OPTED_KEY, value ?: false)
                },
                BrazeAttribute(LOCATION_SERVICES_ENABLED_CACHE_KEY, GeoLocationUtils.locationAccessAvailable(ConnectApp.getInstance())) { brazeUser, value ->
                    brazeUser.setCustomUserAttribute(LOCATION_SERVICES_ENABLED_KEY, value ?: false)
                },
                BrazeAttribute(OPT_IN_TYPE_CACHE_KEY, "marketing") { brazeUser, value ->
                    brazeUser.setCustomUserAttribute(OPT_IN_TYPE_KEY, value ?: "marketing")
                }

        )
        attributeUpdates.forEach { attribute ->
            processBrazeAttribute(brazeUser, attribute, attributesCache)
        }
        // The map is written once, after every attribute has been processed.
        storeAttributesCache(attributesCache)

    } else {
        // This path sends only email and marketing opt-in, without first name, location or opt-in
        // type.
        brazeUser.setEmail(user.username)
        brazeUser.setCustomUserAttribute(MARKETING_OPTED_KEY, user.isMarketingOptIn)
    }
}

fun updateBrazeMarketingOptIn(isOptedIn: Boolean) {
    // When the flag is off, this returns without sending or caching anything.
    if (!ABHelperUtils.updateMarketingOptIn()) return
    updateSingleBrazeAttribute(
            BrazeAttribute(
                    MARKETING_OPT_IN_CACHE_KEY,
                    isOptedIn)
            { brazeUser, value ->
                brazeUser.setCustomUserAttribute(MARKETING_OPTED_KEY, value ?: false)
            }
    )
}

/**
 * A null name reaches setFirstName unchanged, and the cache stores it as "null".
 */
fun updateBrazeFirstName(newFirstName: String?) {
    updateSingleBrazeAttribute(
            BrazeAttribute(
                    FIRST_NAME_CACHE_KEY,
                    newFirstName)
            { brazeUser, value ->
                brazeUser.setFirstName(value)
            }
    )
}

fun updateBrazeLocationServicesEnabled() {
    // Location access is read when this is called, not when the callback runs.
    updateSingleBrazeAttribute(
            BrazeAttribute(
                    LOCATION_SERVICES_ENABLED_CACHE_KEY,
                    GeoLocationUtils.locationAccessAvailable(ConnectApp.getInstance()))
            { brazeUser, value ->
                brazeUser.setCustomUserAttribute(LOCATION_SERVICES_ENABLED_KEY, value ?: false)
            }
    )
}
