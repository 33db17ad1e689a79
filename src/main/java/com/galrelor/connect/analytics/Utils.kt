/*
 * Converts domain, search, cart and token objects into the analytics payload types and the flat
 * key/value metadata maps that analytics events carry. Metadata maps come from the toMetadata
 * converters, can be extended with addAttributes, and can have their null entries dropped with
 * filterNullValues. Several builders read shared preferences, the app instance, the signed-in user
 * or OS permission state when called, so the same input can give different results as stored
 * settings change. Two tables map a screen's DisplayMode to the origin enums, and the common
 * metadata gathers permission, login and launch state.
 */
package com.galrelor.connect.analytics

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.galrelor.ConnectApp
import com.galrelor.analytics.OriginInfo
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.api.sales.model.pos.deals.DealLocation
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.android.api.sales.model.search.SearchModel
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.adapters.AppointmentServiceListAdapter
import com.galrelor.connect.analytics.NotificationPermissionStatus.ACCEPTED
import com.galrelor.connect.analytics.NotificationPermissionStatus.DENIED
import com.galrelor.connect.analytics.NotificationPermissionStatus.NOT_DETERMINED
import com.galrelor.connect.analytics.appointment.AppointmentTypeService
import com.galrelor.connect.analytics.appointment.StaffForAnalytics
import com.galrelor.connect.analytics.checkout.CheckoutPaymentMethod
import com.galrelor.connect.analytics.checkout.Order
import com.galrelor.connect.analytics.shared_login.TokenDetails
import com.galrelor.connect.common.utilities.toAcceptedValuesList
import com.galrelor.connect.utils.getLocationParts
import com.galrelor.connect.utils.pascalOrCamelToSnakeCase
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.toCityStateCountry
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.getMapOfServiceFeeObjects
import com.galrelor.connect.utils.sumServiceFees
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffRefJsonModel
import com.galrelor.connect.utils.viewbinding.CartUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.AppointmentBookabilityStatus
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.ServiceCategory
import com.galrelor.domain.Staff
import com.galrelor.domain.Token
import com.galrelor.domain.connv1.LocationSmall
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.domain.pos.util.CartItemUtil
import com.galrelor.views.DisplayMode
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale

/**
 * Keeps only entries with a non-null value and casts each one to Any, so the result fits non-null
 * map parameters; for example, "a" to 1 and "b" to null leave only "a" to 1, with insertion order
 * kept.
 */
internal fun Map<String, Any?>.filterNullValues(): Map<String, Any> =
        filter { (_, value) -> value != null }.mapValues { (_, value) -> value as Any }

/**
 * The price prefers the dynamic price over the drop-in price, and isDynamicallyPriced is true only
 * when a dynamic price exists; for example, a dynamic price of 12 and a drop-in price of 20 give
 * price 12.0, originalPrice 20.0 and dynamicPrice 12.0. A null category becomes an empty string.
 */
internal fun ClassTypeObject.toService() = Service(
        name = name,
        id = "$id",
        category = category ?: "",
        startTime = startDate,
        endTime = endDate,
        dspoOpenings = dynamicPricingOpenings,
        price = dspoPrice?.toDouble() ?: dropInPrice?.toDouble(),
        originalPrice = dropInPrice?.toDouble(),
        dynamicPrice = dspoPrice?.toDouble(),
        isDynamicallyPriced = dspoPrice != null
)

/**
 * Waitlist id and position are -1 when the class is not waitlistable. isTbd is set when start and
 * end times are equal, and slotsLeft is capacity minus registrations; for example, 20 and 15 give
 * 5. visitId comes from the first visit, or is -1 when there are no visits. isFree uses compareTo,
 * so a drop-in price of 0.00 counts as zero whatever its scale, and a null drop-in price is free
 * only when isFreeToEnroll is set.
 */
internal fun ClassTypeObject.toClassService() = Service(
        name = name,
        id = "$id",
        category = category?.lowercase() ?: "",
        startTime = startDate,
        endTime = endDate,
        dspoOpenings = dynamicPricingOpenings,
        waitlistId = if (isWaitlistable) waitlistID else -1,
        waitListPosition = if (isWaitlistable) waitlistPosition else -1,
        isWaitlistable = isWaitlistable,
        isCancelled = isCancelled,
        isBookable = isBookable,
        bookAbilityStatus = status.bookabilityStatus?.lowercase(),
        staffId = staff?.id?.toLong(),
        capacity = capacity,
        isTbd = startTime == endTime,
        slotsLeft = (capacity - numberRegistered),
        isBooked = isBooked,
        visitId = visits?.firstOrNull()?.siteVisitId?.toLong() ?: -1,
        isFree = isFreeToEnroll || (dropInPrice?.compareTo(BigDecimal.ZERO) == 0),
        price = (dspoPrice ?: dropInPrice)?.toDouble(),
        originalPrice = dropInPrice?.toDouble(),
        dynamicPrice = dspoPrice?.toDouble(),
        isDynamicallyPriced = dspoPrice != null
)

/**
 * Class details send exactly the same payload as the class listing.
 */
internal fun ClassTypeObject.toClassDetailsService() = toClassService()

/**
 * The date and each time string are joined with a space and parsed with a US-locale pattern.
 * SimpleDateFormat.parse throws ParseException when the joined text does not start with that
 * pattern, so a visit with a malformed or missing date or time fails here instead of producing a
 * null time.
 */
internal fun com.galrelor.domain.connv1.Visit.toService() = Service(
        name = name ?: "",
        id = "$siteVisitId",
        category = categoryType ?: "",
        startTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("$date $startTime"),
        endTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("$date $endTime")
)

/**
 * categoryId is read by parsing serviceRefJson into AppointmentServiceRefJson. It is null when
 * that parse yields null or the category id is absent. The bookable flag and the status string are
 * both null when no bookability status is passed.
 */
internal fun AppointmentType.toAppointmentTypeService(
        bookabilityStatus: AppointmentBookabilityStatus?,
        startTime: Date?,
        endTime: Date?
) = AppointmentTypeService(
        name = name,
        id = "$id",
        categoryId = SafeGson.fromJson(serviceRefJson, AppointmentServiceRefJson::class.java)?.mb_service_category_id?.toString(),
        isActive = isActive,
        category = category,
        isBookable = bookabilityStatus?.isBookable,
        bookabilityStatus = bookabilityStatus?.bookabilityStatusString,
        startTime = startTime,
        endTime = endTime,
        duration = defaultTimeLength
)

/**
 * Start and end times come from the visit's calendars, so they keep the calendar's instant.
 */
internal fun AppointmentTypeVisit.toService() = Service(
        name = appointmentName,
        id = "$visitDataId",
        category = categoryType,
        startTime = startCal.time,
        endTime = endCal.time
)

/**
 * Adds the three visit-state flags to the base service metadata; with Map plus, these values
 * replace any keys of the same name already in that metadata.
 */
internal fun AppointmentTypeVisit.toMetadata(): Map<String, Any?> {
    return toService().metadata + mapOf(
            "cancellable" to isCancellable,
            "requested" to isRequested,
            "completed" to isCompleted
    )
}

/**
 * Reads from the class's location; a null city, state code or country becomes an empty string.
 */
internal fun ClassTypeObject.toLocationData() = LocationData(
        city = location.city ?: "",
        state = location.stateProvCode.orEmpty(),
        country = location.country.orEmpty()
)

/**
 * The first two positional arguments are always an empty string and -1; the customer fields come
 * from the studio and the location fields from the location itself.
 */
internal fun Location.toBusiness() = Business(
        "",
        -1,
        customerName = studioName,
        customerId = id,
        locationName = name,
        locationId = siteLocationId
)

/**
 * Same mapping as the overload above, plus a classification that may be null.
 */
internal fun Location.toBusiness(locationClassification: String?) = Business(
    "",
    -1,
    customerName = studioName,
    customerId = id,
    locationName = name,
    locationId = siteLocationId,
    locationClassification = locationClassification
)

/**
 * LocationSmall fields are nullable, so missing names become empty strings and missing ids become
 * -1.
 */
internal fun LocationSmall.toBusiness() = Business(
        "",
        -1,
        customerName = siteName ?: "",
        customerId = siteId ?: -1,
        locationName = locationName.orEmpty(),
        locationId = siteLocationId ?: -1
)

/**
 * The customer id comes from the deal location's masterLocationId, not from a separate customer
 * field.
 */
internal fun DealLocation.toBusiness() = Business(
        "",
        -1,
        customerName = customerName ?: "",
        customerId = masterLocationId,
        locationName = name.orEmpty(),
        locationId = locationId
)

internal fun Location.toLocationData() = LocationData(
        city = city ?: "",
        state = stateProvCode.orEmpty(),
        country = country.orEmpty()
)

internal fun DealLocation.toLocationData() = LocationData(
        city = city ?: "",
        state = state.orEmpty(),
        country = country ?: ""
)

/**
 * Three fields are looked up by name in the deal's metadata and converted from Pascal or camel
 * case to snake case; a missing key gives null. The casts to String throw ClassCastException when
 * a key is present but holds a non-string value, and that includes DurationValue. The program
 * type's enum name is lowercased.
 */
internal fun Deal.toDealData() = DealData(
        id = id ?: "",
        name = name,
        programType = programType.name.lowercase(),
        pricingOptionActivationType = metadata["ServicePricingOptionActivationType"]?.let {
            (it as String).pascalOrCamelToSnakeCase()
        },
        introOfferType = introOfferType.name.pascalOrCamelToSnakeCase(),
        sessionCount = sessionCount,
        durationValue = metadata["DurationValue"] as String?,
        price = price?.toDouble(),
        eligibility = qualificationStatus.isQualified,
        subscriberProductId = subscriberProductId,
        servicePricingOptionType = type?.let { it.pascalOrCamelToSnakeCase() },
        durationType = metadata["DurationType"]?.let {
            (it as String).pascalOrCamelToSnakeCase()
        },
        itemType = metadata["ServicePricingOptionType"]?.let {
            (it as String).pascalOrCamelToSnakeCase()
        }
)


/**
 * Pricing arrives already formatted by the caller, so this map does no currency work itself.
 */
internal fun CatalogItem.toMetadata(currencyFormattedPricing: String): Map<String, Any?> {
    return mapOf(
            "id" to id,
            "type" to type,
            "name" to name,
            "is_intro_offer" to isIntroOffer,
            "is_deal" to isDeal,
            "is_promoted" to isPromotedInConnect,
            "pricing" to currencyFormattedPricing
    )
}

/**
 * Each item is priced with its online price and formatted with the location's locale, which may be
 * null. The package total uses its discount price, or zero when there is none, and falls back to
 * the device default locale.
 */
internal fun CatalogPackage.toMetadata(location: Location?): Map<String, Any?> {
    return mapOf(
            "id" to id,
            "name" to name,
            "catalog_items" to items.map { catalogItem ->
                val itemPrice = CartItemUtil.getItemOnlinePrice(catalogItem)
                val formattedCurrencyItemPrice = PaymentUtils.getFormattedCurrency(itemPrice.toDouble(), location?.locale, true)
                catalogItem.toMetadata(formattedCurrencyItemPrice)
            },
            "pricing" to PaymentUtils.getFormattedCurrency(
                pricing.discountPrice ?: BigDecimal.ZERO,
                location?.locale ?: Locale.getDefault(),
                false
            )
    )
}

/**
 * Maps the category's id, type, name and online-bookable flag under snake_case keys.
 */
internal fun ServiceCategory.toMetadata(): Map<String, Any?> {
    return mapOf(
            "id" to id,
            "type" to type,
            "name" to name,
            "is_bookable_online" to isBookableOnline
    )
}

/**
 * The category id is parsed from serviceRefJson and is null when that parse gives no object or no
 * id.
 */
internal fun AppointmentType.toMetadata(): Map<String, Any?> {
    val serviceRefJson = SafeGson.fromJson(serviceRefJson, AppointmentServiceRefJson::class.java)
    return mapOf(
            "id" to id,
            "name" to name,
            "category_id" to serviceRefJson?.mb_service_category_id,
            "category" to category,
            "is_active" to isActive,
            "is_bookable_online" to isBookableOnline,
            "duration" to defaultTimeLength
    )
}

/**
 * Uses the staff member's display name as the name value.
 */
internal fun Staff.toMetadata(): Map<String, Any?> {
    return mapOf(
            "id" to id,
            "name" to displayName
    )
}

/**
 * Each overload returns a new map and leaves the receiver unchanged; an existing key is replaced,
 * and a null value is stored as a null entry rather than dropped.
 */
internal fun Map<String, Any?>.addAttributes(key: String, value: Date?): Map<String, Any?> {
    return this + mapOf(key to value)
}

internal fun Map<String, Any?>.addAttributes(key: String, value: Int?): Map<String, Any?> {
    return this + mapOf(key to value)
}

internal fun Map<String, Any?>.addAttributes(key: String, value: String?): Map<String, Any?> {
    return this + mapOf(key to value)
}

/**
 * Uses the same key names as AppointmentType.toMetadata, so both sources produce the same payload
 * shape for a service.
 */
internal fun AppointmentServiceListAdapter.AppointmentServiceRowData.toMetadata(): Map<String, Any?> {
    return mapOf(
            "id" to appointmentTypeId,
            "name" to serviceName,
            "category" to catagory,
            "category_id" to catagoryId,
            "is_bookable_online" to isBookable,
            "duration" to duration
    )
}

/**
 * The id is built by string interpolation, so a missing staff id becomes the text null rather than
 * a null id.
 */
internal fun AppointmentStaffAttributes.toStaffForAnalytics() =
        StaffForAnalytics(
                name = name,
                id = "${getStaffId()}"
        )

/**
 * Unlike the StaffForAnalytics mapping above, this keeps the id as a nullable Int.
 */
internal fun AppointmentStaffAttributes.toMetadata(): Map<String, Any?> {
    return mapOf(
            "id" to getStaffId(),
            "name" to name
    )
}

/**
 * Returns null without parsing when staffRefJson is null; otherwise it takes the staff id from the
 * parsed ref JSON.
 */
internal fun AppointmentStaffAttributes.getStaffId(): Int? =
    staffRefJson?.let { SafeGson.fromJson(it, AppointmentStaffRefJsonModel::class.java) }?.mb_staff_id

/**
 * Builds the location shown in events from the last search query and this device location. A
 * location whose time is 0 together with no location access gives the empty location.
 */
internal fun android.location.Location.toGlobalLocationForEvent(): GlobalLocation {
    var searchLocation = ""
    val locationAccessAvailable = GeoLocationUtils.locationAccessAvailable(ConnectApp.getInstance())

    if (time == 0L && !locationAccessAvailable) {
        return GlobalLocation.emptyGlobalLocation()
    } else {
        // A stored query wins. A blank one becomes the current-location phrase only when access is
        // granted, and otherwise stays blank.
        searchLocation = SharedPreferencesUtils.getLastLocationQuery()
        if (searchLocation.isBlank()) {
            searchLocation = if (locationAccessAvailable) "current location" else ""
        }
    }

    // The phrase check ignores case, so any query that contains it is treated as a
    // current-location search.
    val isCurrentLocationSearch = searchLocation.lowercase().contains("current location")
    // A typed place is split into city, state and country from its text, with empty parts when it
    // can't be parsed. The coordinates still come from this location, and isCurrent is always
    // false on this branch.
    return if (!searchLocation.isNullOrBlank() && !isCurrentLocationSearch) {
        val (city, state, country) = getLocationParts(searchLocation) ?: Triple("", "", "")
        GlobalLocation(
            input = searchLocation,
            city = city.trim(),
            state = state.trim(),
            country = country.trim(),
            latitude = this.latitude,
            longitude = this.longitude,
            isCurrent = isCurrentLocationSearch
        )
    } else {
        // Otherwise the place is resolved from the coordinates. The input is the Triple's text
        // with its parentheses removed, so "(A, B, C)" becomes "A, B, C". isCurrent is true only
        // when the query contained the phrase, so a blank query gives false.
        val locationParts = this.toCityStateCountry()
        searchLocation = locationParts?.toString()?.removeSurrounding("(", ")") ?: ""
        GlobalLocation(
            input = searchLocation,
            city = locationParts?.first?.trim() ?: "",
            state = locationParts?.second?.trim() ?: "",
            country = locationParts?.third?.trim() ?: "",
            latitude = this.latitude,
            longitude = this.longitude,
            isCurrent = isCurrentLocationSearch
        )
    }
}

/**
 * A typed address that is not a current-location search is parsed from its text. Otherwise the
 * stored global indicator location is used, but only when its time is not 0. Without it, every
 * place part and the input are empty.
 */
internal fun buildSearchLocation(searchModel: SearchModel): SearchLocation {
    val searchLocation: String
    val locationParts = if (!searchModel.address.isNullOrBlank() && searchModel.address?.lowercase()?.contains("current location") != true) {
        searchLocation = searchModel.address ?: ""
        getLocationParts(searchLocation)
    } else {
        val globalLocation = SharedPreferencesUtils.getGlobalIndicatorLocation().takeIf { it.time != 0L }
        val geoLocation = globalLocation?.toCityStateCountry()
        searchLocation = geoLocation?.toString()?.removeSurrounding("(", ")") ?: ""
        geoLocation
    }

    // A coordinate is sent as 0.0 when it is null, or when its float value equals the fixed value
    // it is compared with. Comparing as Float means that nearby doubles that round to the same
    // float also become 0.0.
    return SearchLocation(
            input = searchLocation,
            city = locationParts?.first?.trim() ?: "",
            state = locationParts?.second?.trim() ?: "",
            country = locationParts?.third?.trim() ?: "",
            latitude = searchModel.latitude.takeIf { it?.toFloat() != 35.275715f } ?: 0.0,
            longitude = searchModel.longitude.takeIf { it?.toFloat() != -120.66215f } ?: 0.0
    )
}

/**
 * The radius is converted from miles to kilometres when the stored unit preference is miles, and
 * passed through otherwise. A missing time range sets both start and end to now.
 */
internal fun buildFilterData(searchModel: ConnectSearchModel): Filter {
    val radius = if (SharedPreferencesUtils.getDistanceUnits() == DistanceUnit.MILES) {
        GeoLocationUtils.milesToKilometers(searchModel.radius)
    } else searchModel.radius
    val startDate = searchModel.timeRange?.first?.time ?: Date()
    val endDate = searchModel.timeRange?.second?.time ?: Date()
    val sortType = SharedPreferencesUtils.getLastSelectedSortingOption()
    // Class types and verticals are lowercased. Verticals is always a one-element list, which
    // holds an empty string when there is no vertical name.
    val typesOfClasses = SharedPreferencesUtils.getSelectedFitnessClassTypes().toAcceptedValuesList().orEmpty().map { it.lowercase() }
    val verticals = listOf(searchModel.verticalName.orEmpty()).map { it.lowercase() }
    val dslOnly = searchModel.dynamicPricingOnly
    val onlineOnly = searchModel.virtualOnly
    val favoritesOnly = SharedPreferencesUtils.getFavoritesOnlyFilterEnabled()

    return Filter(
            startDate, endDate, sortType, typesOfClasses, verticals, radius, dslOnly, onlineOnly, favoritesOnly
    )
}

/**
 * The when is an expression over the enum plus null, so adding a DisplayMode constant fails to
 * compile until it is mapped here. SEARCH and NORMAL both map to CLASS_LISTING.
 */
fun getOriginViewFromDisplayMode(displayMode: DisplayMode?): OriginView? {
    return when (displayMode) {
        DisplayMode.QUALIFIED_CLASSES_FROM_PASS -> OriginView.QUALIFIED_CLASSES_FOR_PASS
        DisplayMode.QUALIFIED_EVENTS_FROM_PASS -> OriginView.QUALIFIED_EVENTS_FOR_PASS
        DisplayMode.QUALIFIED_CLASSES_FOR_DEAL -> OriginView.QUALIFIED_CLASSES_FOR_DEAL
        DisplayMode.QUALIFIED_EVENTS_FOR_DEAL -> OriginView.QUALIFIED_EVENTS_FOR_DEAL
        DisplayMode.QUALIFIED_CLASSES_FROM_PRICING -> OriginView.AVAILABLE_SESSIONS_CLASSES
        DisplayMode.QUALIFIED_EVENTS_FROM_PRICING -> OriginView.AVAILABLE_SESSIONS_EVENTS
        DisplayMode.REBOOK -> OriginView.REBOOK_CLASSES
        DisplayMode.EVENTS -> OriginView.UPCOMING_EVENTS
        DisplayMode.FAVORITE -> OriginView.FAVORITE_CLASSES
        DisplayMode.LOCATIONSCHEDULE -> OriginView.BUSINESS_SCHEDULE_CLASSES
        DisplayMode.SEARCH -> OriginView.CLASS_LISTING
        DisplayMode.STAFF_CLASSES -> OriginView.STAFF_SCHEDULE
        DisplayMode.BUSINESS_DETAILS -> OriginView.BUSINESS_DETAILS
        DisplayMode.BUSINESS_FOCUSSED_DEAL_DETAILS -> OriginView.DEAL_DETAILS
        DisplayMode.NORMAL -> OriginView.CLASS_LISTING
        null -> null
    }
}

/**
 * Uses the same table as getOriginViewFromDisplayMode, but for the checkout origin enum, so both
 * must be changed together.
 */
fun getOriginViewFromDisplayModeForCheckout(displayMode: DisplayMode?): OriginInfo.OriginView? {
    return when (displayMode) {
        DisplayMode.QUALIFIED_CLASSES_FROM_PASS -> OriginInfo.OriginView.QUALIFIED_CLASSES_FOR_PASS
        DisplayMode.QUALIFIED_EVENTS_FROM_PASS -> OriginInfo.OriginView.QUALIFIED_EVENTS_FOR_PASS
        DisplayMode.QUALIFIED_CLASSES_FOR_DEAL -> OriginInfo.OriginView.QUALIFIED_CLASSES_FOR_DEAL
        DisplayMode.QUALIFIED_EVENTS_FOR_DEAL -> OriginInfo.OriginView.QUALIFIED_EVENTS_FOR_DEAL
        DisplayMode.QUALIFIED_CLASSES_FROM_PRICING -> OriginInfo.OriginView.AVAILABLE_SESSIONS_CLASSES
        DisplayMode.QUALIFIED_EVENTS_FROM_PRICING -> OriginInfo.OriginView.AVAILABLE_SESSIONS_EVENTS
        DisplayMode.REBOOK -> OriginInfo.OriginView.REBOOK_CLASSES
        DisplayMode.EVENTS -> OriginInfo.OriginView.UPCOMING_EVENTS
        DisplayMode.FAVORITE -> OriginInfo.OriginView.FAVORITE_CLASSES
        DisplayMode.LOCATIONSCHEDULE -> OriginInfo.OriginView.BUSINESS_SCHEDULE_CLASSES
        DisplayMode.SEARCH -> OriginInfo.OriginView.CLASS_LISTING
        DisplayMode.STAFF_CLASSES -> OriginInfo.OriginView.STAFF_SCHEDULE
        DisplayMode.BUSINESS_DETAILS -> OriginInfo.OriginView.BUSINESS_DETAILS
        DisplayMode.BUSINESS_FOCUSSED_DEAL_DETAILS -> OriginInfo.OriginView.DEAL_DETAILS
        DisplayMode.NORMAL -> OriginInfo.OriginView.CLASS_LISTING
        null -> null
    }
}

/**
 * Maps an appointment status id to its event text; for example, 6 gives "early_cancellable", and
 * any id outside 0 to 10 gives "unknown".
 */
internal fun getAnalyticsTextForAppointmentStatusId(statusId: Int): String {
    return when (statusId) {
        0 -> "cancelled"
        1 -> "missed"
        2 -> "arrived"
        3 -> "completed"
        4 -> "confirmed"
        5 -> "booked"
        6 -> "early_cancellable"
        7 -> "late_cancellable"
        8 -> "not_cancellable"
        9 -> "requested"
        10 -> "unpaid_late_cancellable"
        else -> "unknown"
    }
}

/**
 * The currency code comes from the location's locale, or the device default locale.
 * Currency.getInstance throws IllegalArgumentException for a locale without a supported country.
 * Missing cart totals give BigDecimal -1 for the gross and net values.
 */
internal fun Cart.getOrderData(location: Location?) = Order(
        id = this.orderId,
        currency = Currency.getInstance(location?.locale ?: Locale.getDefault()).currencyCode,
        grossValue = this.totals?.total ?: BigDecimal(-1),
        paymentMethod = CheckoutPaymentMethod.mapToPaymentMethod(CartUtils.fetchPaymentTypes(this)),
        netValue = this.totals?.net ?: BigDecimal(-1),
        serviceFeeMap = this.getMapOfServiceFeeObjects(),
        serviceFeeTotalAmount = this.sumServiceFees()
)

/**
 * Converts the token's expiry to an Int and copies its type.
 */
fun Token.toTokenDetails() = TokenDetails(
        expiresIn = expiresIn.toInt(),
        tokenType = tokenType
)
/**
 * Below API 33 the notification permission is not requested at runtime, so the status is reported
 * as accepted. On newer versions, a denied permission counts as denied only after the consent
 * dialog flag is set, and is not determined before that.
 */
internal fun getNotificationPermissionStatus(): NotificationPermissionStatus =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when (ContextCompat.checkSelfPermission(ConnectApp.getInstance(), POST_NOTIFICATIONS)) {
                PackageManager.PERMISSION_GRANTED -> ACCEPTED
                PackageManager.PERMISSION_DENIED -> {
                    if (SharedPreferencesUtils.getConsentDialogShown()) DENIED else NOT_DETERMINED
                }
                else -> NOT_DETERMINED
            }
        } else ACCEPTED

/**
 * Logged in means MBAuth currently returns a user.
 */
internal fun getUserLoginStatus(): Boolean = MBAuth.getUser() != null

internal fun getIsFirstLaunch(): Boolean = FirstLaunchTracker.isFirstLaunch

internal fun getIsCurrentSessionLogin(): Boolean = SessionLoginTracker.getInstance().hasLoggedInThisSession

/**
 * Every value is read again on each call, so the map reflects permission, login and launch state
 * at the moment the event is built.
 */
internal fun getCommonAnalyticsMetadata(): Map<String, Any?> = mapOf(
        "notification_permission_status" to getNotificationPermissionStatus().value,
        "is_user_logged_in" to getUserLoginStatus(),
        "is_first_launch" to getIsFirstLaunch(),
        "is_current_session_login" to getIsCurrentSessionLogin()
)
