/*
 * Gathers analytics for search, explore and booking events. The search and explore loggers fill a
 * caller-supplied map with values read from SharedPreferencesUtils and the search model, send it
 * through AnalyticsUtils.logEvent, then clear the stored search state they read, so the next event
 * starts fresh. Location strings such as "City, State" are split on commas into separate fields,
 * skipping empty text and any mention of current location. Booking events also send A/B test
 * tracks chosen from the user's checkout flow path, and the timestamp helpers parse with ISO_8601
 * but return false or -1 instead of throwing on bad input.
 */
package com.galrelor.connect.utils

import android.text.format.DateUtils
import com.galrelor.ConnectApp
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.toMilitaryTimeString
import com.galrelor.connect.utils.api.ISO_8601
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.AppointmentType
import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.domain.ClassPaymentStatus
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.domain.explore.ActivityType
import com.galrelor.framework.abvariant.ABHelperUtils
import java.math.BigDecimal
import java.text.ParseException
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

    /**
     * Log tag for errors caught while splitting location strings.
     */
    private const val TAG = "AnalyticsUtilsKt"

    @JvmField
    val MARKETING_OPTED_KEY = "marketing_opt_in"
    val LOCATION_SERVICES_ENABLED_KEY = "Location services enabled"
    val OPT_IN_TYPE_KEY = "opt_in_type"

    /**
     * Null input and text that fails to parse both give false rather than throwing.
     */
    fun String?.isTimestampToday() = this?.let {
        try {
            DateUtils.isToday(ISO_8601.parse(this).time)
        } catch (e: ParseException) {
            false
        }
    } ?: false

    /**
     * Returns whole days elapsed, truncated, so a timestamp 36 hours ago gives 1. Null,
     * unparseable and future timestamps all give -1: a negative difference becomes null inside the
     * let, and the elvis maps that null to -1.
     */
    fun String?.daysSinceTimestamp(): Long = this?.let {
        try {
            val dayDifference = TimeUnit.DAYS.convert(Date().time - ISO_8601.parse(this).time, TimeUnit.MILLISECONDS)
            if (dayDifference >= 0) dayDifference
            else null
        } catch (e: ParseException) {
            -1L
        }
    } ?: -1L


    /**
     * Failures while splitting the location are only logged, so the event is still sent. The
     * branches read the stored rank and term before the three resets at the end, so those resets
     * must stay last.
     */
    fun logOriginSearchEvent(searchSource: String, model: ConnectSearchModel, data: HashMap<String, Any?>) {
        try {
            // Empty text, or text that mentions current location in any letter case, adds no city
            // or state.
            val lastLocationQuery = (SharedPreferencesUtils.getLastLocationQuery() ?: "").takeIf { it.isNotEmpty() && !it.lowercase(Locale.ROOT).contains("current location") }
            // "Austin, TX" becomes city "Austin" and state " TX", because parts are not trimmed;
            // text without a comma adds neither field.
            lastLocationQuery?.split(",")?.takeIf { it.size > 1 }?.apply {
                data["city"] = this[0]
                data["state"] = this[1]
            }
        } catch (e: Exception) {
            MBLog.e(TAG, e.message ?: "")
        }

        val eventName = when (searchSource) {
            "ACTIVITY" -> {
                val searchToLoad = SharedPreferencesUtils.getItemRank()
                val lastSearchTerm = SharedPreferencesUtils.getLastSearchTerm()
                data["rank"] = searchToLoad
                data["category_name"] = lastSearchTerm
                // The activity branch needs a stored last search term, because the !! throws when
                // none is stored and this line is outside the try above.
                val type = SearchUtil.getActivityType(lastSearchTerm!!)
                // Fitness and None both report "fitness", so an unknown type has no separate
                // bucket.
                val categoryLowercase = when (type) {
                    ActivityType.Wellness -> "wellness"
                    ActivityType.Beauty -> "beauty"
                    ActivityType.Fitness, ActivityType.None -> "fitness"
                }
                data["category_type"] = categoryLowercase
                "(Search) | Activity Card Clicked"
            }
            "VERTICAL" -> {
                data["category_type"] = model.verticalName ?: ""
                "(Search) | Vertical Card Clicked"
            }
            "RECENT_CITIES" -> {
                val searchToLoad = SharedPreferencesUtils.getItemRank()
                val lastSearchTerm = model.query
                // Prefers the model's query and falls back to the stored term when the query is
                // null or empty; the two branches below repeat this.
                val cityCategory = if (lastSearchTerm.isNullOrEmpty()) {
                    SharedPreferencesUtils.getLastSearchTerm()
                } else {
                    lastSearchTerm
                }
                data["term"] = cityCategory
                data["rank"] = searchToLoad
                "(Search) | Recent Cities Clicked"
            }
            "POPULAR_SEARCHES" -> {
                val searchToLoad = SharedPreferencesUtils.getItemRank()
                val lastSearchTerm = model.query
                val cityCategory = if (lastSearchTerm.isNullOrEmpty()) {
                    SharedPreferencesUtils.getLastSearchTerm()
                } else {
                    lastSearchTerm
                }
                data["term"] = cityCategory
                data["rank"] = searchToLoad
                "(Search) | Popular Searches Clicked"
            }
            "RECENT_SEARCHES" -> {
                val searchToLoad = SharedPreferencesUtils.getItemRank()
                val lastSearchTerm = model.query
                val cityCategory = if (lastSearchTerm.isNullOrEmpty()) {
                    SharedPreferencesUtils.getLastSearchTerm()
                } else {
                    lastSearchTerm
                }
                data["term"] = cityCategory
                data["rank"] = searchToLoad
                "(Search) | Recent Searches Clicked"
            }
            else -> ""
        }
        // Any other searchSource reaches this call with an empty event name.
        AnalyticsUtils.logEvent(eventName, data)
        // These values are cleared only after logging, because the branches above read them.
        SharedPreferencesUtils.setSearchOrigin("")
        SharedPreferencesUtils.setItemRank(0)
        SharedPreferencesUtils.setLastSearchTerm("")
    }

    /**
     * Unlike logOriginSearchEvent, the caller supplies the event name, and city and state go under
     * "Search City" and "Search State".
     */
    fun logExploreEvent(eventName: String, model: ConnectSearchModel, data: HashMap<String, Any?>) {
        try {
            val lastLocationQuery = (SharedPreferencesUtils.getLastLocationQuery() ?: "").takeIf { it.isNotEmpty() && !it.lowercase(Locale.ROOT).contains("current location") }
            lastLocationQuery?.split(",")?.takeIf { it.size > 1 }?.apply {
                data["Search City"] = this[0]
                data["Search State"] = this[1]
            }
        } catch (e: Exception) {
            MBLog.e(TAG, e.message ?: "")
        }

        data["Search Term"] = SharedPreferencesUtils.getLastSearchQuery()
        // True only on an exact match with the current-location hint string, which is stricter
        // than the case-insensitive contains test used above.
        data["My Location"] = (SharedPreferencesUtils.getLastLocationQuery() == ConnectApp.getInstance().getString(R.string.search_current_location_hint))
        data["Search Radius"] = model.radius
        data["Dynamic pricing only"] = model.dynamicPricingOnly
        data["Virtual only"] = model.virtualOnly
        // Any non-null, non-empty list of master location ids counts as a favorites-only search.
        data["Favorites only"] = !model.masterLocationIds.isNullOrEmpty()
        data["Search Start time"] = model.timeRange?.first?.toMilitaryTimeString() ?: ""
        data["Search End time"] = model.timeRange?.second?.toMilitaryTimeString() ?: ""
        // Null or blank section names are reported as "search_bar".
        data["Section Name"] = model.sectionName?.takeIf { it.isNotBlank() } ?: "search_bar"
        data["Search Longitude"] = model.longitude
        data["Search Latitude"] = model.latitude

        AnalyticsUtils.logEvent(eventName, data)
        // The stored event name and query are cleared after logging, so the next explore event
        // does not resend them.
        SharedPreferencesUtils.setPendoSearchEventName("")
        SharedPreferencesUtils.setLastSearchQuery("")
    }

    /**
     * Splits on commas without trimming. "Austin, TX, USA" gives ("Austin", " TX", " USA"),
     * "Austin, TX" gives an empty third part, and any parts after the third are dropped. A single
     * part, empty text or any current-location text gives null.
     */
    fun getLocationParts(locationName: String): Triple<String, String, String>? {
        var locationParts: Triple<String, String, String>? = null

        try {
            val sanitizedLocation = locationName.takeIf { it.isNotEmpty() && !it.lowercase(Locale.ROOT).contains("current location") }

            sanitizedLocation?.split(",")?.let { parts ->
                locationParts = when {
                    parts.size > 2 -> Triple(parts[0], parts[1], parts[2])
                    parts.size == 2 -> Triple(parts[0], parts[1], "")
                    else -> null
                }
            }
        } catch (e: Exception) {
            MBLog.e(TAG, e.message ?: "")
        }

        return locationParts
    }

    /**
     * Sends the general A/B track on every call, then extra tracks chosen by substrings of the
     * checkout flow path, so several can fire for one booking. It ends by logging "User booked"
     * with the path and with the search engine and algorithm last used for class times and for
     * locations.
     */
    fun logUserBookedEvent(
        location: Location?,
        inventoryType: String,
        appointmentType: AppointmentType? = null,
        checkoutTypeClass: ClassTypeObject? = null,
        catalogItemOrPass : CatalogItemOrPassWrapper? = null
    ) {
        ServiceLocator.abTestFramework.track("Android - User Booked", ABHelperUtils.getUserAttributes())
        val userFlowString  = UserCheckoutFlowTracking.getUserFlowPath()
        if (userFlowString.contains("searchClasses") || userFlowString.contains("searchStudios")) {
            ServiceLocator.abTestFramework.track(
                "Android - Search Results - User Booked", ABHelperUtils.getUserAttributes())
        }
        if (userFlowString.contains(UserCheckoutFlowTracking.UserFlowEvent.TermAutoSuggest.name)) {
            ServiceLocator.abTestFramework
                .track("Android - Search - Auto Suggest - User Booked", ABHelperUtils.getUserAttributes())
        }
        // Matches on enum constant names, so renaming these UserFlowEvent values changes which
        // paths count as searches.
        if (userFlowString.contains(UserCheckoutFlowTracking.UserFlowEvent.AllActivitiesCategory.name)
            || userFlowString.contains(UserCheckoutFlowTracking.UserFlowEvent.CategoryVertical.name)
            || userFlowString.contains(UserCheckoutFlowTracking.UserFlowEvent.Search.name)
        ) {
            ServiceLocator.abTestFramework.track("Android - Search - User Booked", ABHelperUtils.getUserAttributes())
        }

        val data = HashMap<String, Any?>().apply {
            put("Path",  userFlowString)
            put("Class search engine", SharedPreferencesUtils.getSearchEngineUsedInClassTimes())
            put("Class algorithm", SharedPreferencesUtils.getAlgorithmUsedInClassTimes())
            put("Location search engine", SharedPreferencesUtils.getSearchEngineUsedInLocations())
            put("Location algorithm", SharedPreferencesUtils.getAlgorithmUsedInLocations())
        }
        AnalyticsUtils.logEvent("User booked", data)
    }

/**
 * Passes the class on as checkoutTypeClass; the remaining optional parameters take their defaults.
 */
fun logUserBookedEvent(location: Location?, inventoryType: String, cto: ClassTypeObject?, eventSource: String?) =
    logUserBookedEvent(location, inventoryType, checkoutTypeClass = cto)

/**
 * A class paid in full by the order (nothing left to charge) counts as a session used; a free class
 * as free. Anything else falls back to the class's own status.
 */
fun getClassBookedStatusForAnalytics(cto: ClassTypeObject?, orderResponse: OrderResponse, hasPurchaseOption: Boolean): String {
    // Free enrolment is checked first, so a free class reports FREE whatever the order total is.
    val paymentStatus = when {
        cto?.isFreeToEnroll == true -> ClassPaymentStatus(ClassPaymentStatus.FREE, "")
        // A missing data, attributes or total counts as zero. signum() compares the value, so 0.00
        // counts as zero, whereas equals(BigDecimal.ZERO) would fail on the differing scale.
        !hasPurchaseOption && (orderResponse.data?.attributes?.total ?: BigDecimal.ZERO).signum() == 0 ->
            ClassPaymentStatus(ClassPaymentStatus.HAS_PAYMENT_METHOD, "")
        else -> null
    }
    // With no class the result is "Unknown", whatever the payment status.
    return cto?.getClassBookedStatusForAnalytics(paymentStatus) ?: "Unknown"
}
