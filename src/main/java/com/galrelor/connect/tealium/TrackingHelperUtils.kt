/*
 * Builds analytics payloads for checkout, purchase, booking, notification, login, account-creation
 * and search events, and sends them mostly through TealiumHelper.trackEvent, with a few sent
 * through AnalyticsUtils.logEvent. Each public method gathers values from its arguments, the
 * signed-in user from MBAuth and stored preferences. It wraps each value in its typed field
 * object, assembles a data class and converts it to a map for sending. Login and account-creation
 * calls also send a second, authentication event carrying the fixed shared-UI auth type. Search
 * tracking can first geocode the coordinates on an IO coroutine. It shares rank and auto-suggest
 * state with SearchFlowTracker, which sendTrackingEvent clears after each search event.
 */
package com.galrelor.connect.tealium

import android.location.Geocoder
import com.galrelor.ConnectApp
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper
import com.galrelor.connect.analytics.buildSearchLocation
import com.galrelor.connect.analytics.checkout.ServiceType
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.common.utilities.toAcceptedValuesList
import com.galrelor.connect.common.utilities.toMilitaryTimeString
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.isTimestampToday
import com.galrelor.connect.utils.daysSinceTimestamp
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.connect.utils.viewbinding.CartUtils
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.User
import com.galrelor.domain.dataModels.ConnectSearchModel
import com.galrelor.domain.dataModels.PricingReference
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.FeatureFlag
import java.math.BigDecimal
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no mutable state of its own; its methods read and write the SearchFlowTracker fields and
 * the MBAuth user.
 */
object TrackingHelperUtils {
    private const val LORRENOR_LOGIN_TYPE = "lorrenor"
    /**
     * Tag for the MBLog debug output that lists each checkout payload field by key and value.
     */
    const val TAG = "TrackingHelperUtils"

    /**
     * Order total sent when the caller passes a null total, so a missing total is reported as 0.
     */
    private const val ORDER_TOTAL_FREE = 0

    /**
     * Login always goes through the shared UI (see TourActivity), so the auth type is fixed.
     */
    private val authTypeVal: TealiumHelper.AuthType
        get() = TealiumHelper.AuthType.SHARED_UI

    /**
     * Sends the checkout-book event. The business id comes from the location's gatewayId, while
     * the gatewayId argument becomes the inventory id. Every argument may be null; its field is
     * then built with a null value.
     */
    fun trackCheckoutBook(
        location: Location?,
        inventoryName: String?,
        inventoryType: InventoryType?,
        pageName: PageName?,
        staffName: String?,
        gatewayId: String?
    ) {
        // With no signed-in user the consumer id is null.
        val user = MBAuth.getUser()
        val consumerId = ConsumerId(user?.id)
        val businessId = BusinessId(location?.gatewayId?.toString())
        val businessName = BusinessName(location?.name)
        val inventoryId = InventoryId(gatewayId)
        val inventoryName1 = InventoryName(inventoryName)
        val inventoryType1 = InventoryTypeData(inventoryType?.key)
        val pageName1 = PageNameData(pageName?.key)
        val staffName1 = StaffName(staffName)
        val data =
            CheckoutBookData(
                consumerId,
                businessId,
                businessName,
                inventoryId,
                inventoryName1,
                inventoryType1,
                pageName1,
                staffName1
            )

        // Debug dump of the event key, followed by one "key: value" line for each non-null field
        // of the same data that is sent below.
        MBLog.d(
            TAG,
            "${TealiumHelper.EventToTrack.CHECKOUT_BOOK.eventKey}\n" +
                    "${data.dataFields.filterNotNull().joinToString(separator = "\n") { column -> "${column.fieldKey}: ${column.value}" }}"
        )
        TealiumHelper.trackEvent(TealiumHelper.EventToTrack.CHECKOUT_BOOK, data.convertDataToMap())
    }

    /**
     * Keeps the locale only when its country is non-empty and is one of the two-letter ISO 3166
     * codes; otherwise it returns Locale.US. For example, Locale("en", "GB") is kept. Locale("en")
     * with no country and null both give Locale.US. Locale("es", "419") also gives US, because the
     * numeric region is not in getISOCountries.
     */
    fun getValidLocale(locale: Locale?): Locale {
        val valid =
            if (locale != null && locale.country.isNotEmpty() && (Locale.getISOCountries())
                    .contains(locale.country)
            ) {
                locale
            } else {
                null
            }

        return valid ?: Locale.US
    }

    /**
     * Sends the checkout-confirmation event with the booking details plus user history and the
     * stored search settings. Running it also records an A/B framework conversion, may log a
     * separate new-user event, and resets the user's days-since-last-booking to 0.
     */
    fun trackCheckoutConfirmation(
        location: Location?,
        orderTotal: BigDecimal?,
        purchaseItemType: String?,
        isFlex: Boolean?,
        inventoryCategory: String?,
        inventoryName: String?,
        inventorySubcategory: String?,
        inventoryType: InventoryType?,
        paymentMethodType: String?,
        purchaseItemId: String?,
        purchaseItemName: String?,
        staffName: String?,
        recommendationSetId: String?,
        recommendedType: String?,
        inventoryVisitType: InventoryVisitType?
    ) {
        // The currency follows the location's country, falling back to the US through
        // getValidLocale. Currency.getInstance can return null for a country without a currency,
        // which leaves the code null.
        val locale = getValidLocale(location?.locale)
        val currencyCode = java.util.Currency.getInstance(locale)?.currencyCode

        val currency = Currency(currencyCode)
        val user = MBAuth.getUser()
        val conumerId = ConsumerId(user?.id)
        val businessId = BusinessId(location?.gatewayId?.toString())
        val businessName = BusinessName(location?.name)
        val flexEligible = FlexEligible(isFlex)
        val inventoryCategory1 = InventoryCategory(inventoryCategory)
        val inventoryName1 = InventoryName(inventoryName)
        val inventorySubcategory1 = InventorySubcategory(inventorySubcategory)
        val inventoryType1 = InventoryTypeData(inventoryType?.key)
        val inventoryVisitType1 = InventoryVisitTypeData(inventoryVisitType?.key)
        // A null total is sent as ORDER_TOTAL_FREE.
        val orderTotal1 = OrderTotal(orderTotal ?: ORDER_TOTAL_FREE)
        // The page name is fixed to the QB dialog, whatever screen the caller is on.
        val pageNameData = PageNameData(PageName.QB_DIALOG.key)
        val paymentMethodType1 = PaymentMethodType(paymentMethodType)
        val purchaseItemId1 = PurchaseItemId(purchaseItemId)
        val purchaseItemName1 = PurchaseItemName(purchaseItemName)
        val purchaseItemType1 = PurchaseItemType(purchaseItemType)
        val recommendationSetId1 = RecommendationSetId(recommendationSetId)
        val recommendationType = RecommendationType(recommendedType)
        val staffName1 = StaffName(staffName)
        // A first-time user is one whose account was created today while the first-use flag is
        // set; the value is sent as the text "true" or "false".
        val isFirstTimeUser =
            MBAuth.getUser()?.creationDateUTC.isTimestampToday() && StaticInstance.firstTimeUse
        val firstTimeUser = FirstTimeUser(isFirstTimeUser.toString())
        val userCountry = UserCountry(MBAuth.getUser()?.country)
        val isGuest = IsGuest(MBAuth.isGuestUser())
        val hasBookedBefore = HasBookedBefore(MBAuth.getUser()?.hasBookedBefore())
        val daysSinceCreated =
            DaysSinceCreated(
                MBAuth.getUser()?.creationDateUTC.daysSinceTimestamp().toInt()
            )

        // Defaults to 0 when there is no user or no last-booking value. It is read before the
        // reset further down, so it still holds the previous value.
        val daysSinceLastBooking =
            DaysSinceLastBooking(MBAuth.getUser()?.daysSinceLastBooking()?.toInt() ?: 0)
        // Search engine and algorithm values are whatever SharedPreferencesUtils last stored for
        // class-time and location searches.
        val classSearchEngine =
            ClassSearchEngine(SharedPreferencesUtils.getSearchEngineUsedInClassTimes())
        val classAlgorithm =
            ClassAlgorithm(SharedPreferencesUtils.getAlgorithmUsedInClassTimes())
        val locationSearchEngine =
            LocationSearchEngine(SharedPreferencesUtils.getSearchEngineUsedInLocations())
        val locationAlgorithm =
            LocationAlgorithm(SharedPreferencesUtils.getAlgorithmUsedInLocations())
        val data =
            CheckoutConfirmationData(
                businessId,
                businessName,
                conumerId,
                userCountry,
                currency,
                daysSinceCreated,
                daysSinceLastBooking,
                firstTimeUser,
                flexEligible,
                hasBookedBefore,
                inventoryCategory1,
                inventoryName1,
                inventoryType1,
                inventoryVisitType1,
                inventorySubcategory1,
                isGuest,
                orderTotal1,
                pageNameData,
                paymentMethodType1,
                purchaseItemId1,
                purchaseItemName1,
                purchaseItemType1,
                recommendationSetId1,
                recommendationType,
                staffName1,
                classSearchEngine,
                classAlgorithm,
                locationSearchEngine,
                locationAlgorithm
            )

        // Evaluates the first-time condition again. Such users also get a separate "(Checkout) |
        // New User" analytics event carrying the full confirmation payload.
        if (MBAuth.getUser()?.creationDateUTC.isTimestampToday() && StaticInstance.firstTimeUse) {
            AnalyticsUtils.logEvent(
                "(Checkout) | New User",
                data.convertDataToMap()
            )
        }

        // Reset only after the payload was built, so this event reports the previous value and
        // later reads see 0.
        MBAuth.getUser()?.setDaysSinceLastBooking(0L)

        MBLog.d(
            TAG,
            "${TealiumHelper.EventToTrack.CHECKOUT_CONFIRMATION.eventKey}\n" +
                    "${data.dataFields.filterNotNull().joinToString(separator = "\n") { column -> "${column.fieldKey}: ${column.value}" }}"
        )
        // The A/B framework conversion is recorded before the Tealium event is sent.
        ServiceLocator.abTestFramework
            .track("Android - Checkout Confirmation", ABHelperUtils.getUserAttributes())
        TealiumHelper.trackEvent(
            TealiumHelper.EventToTrack.CHECKOUT_CONFIRMATION,
            data.convertDataToMap()
        )
    }

    /**
     * Sends the user-purchased event. data must hold a "Path" entry that is a String, or the cast
     * throws. Business id and name come from the location's siteId and studioName here, not from
     * gatewayId and name as in the checkout methods.
     */
    fun trackUserPurchased(
        data: Map<String, Any>,
        cart: Cart?,
        catalogItem: CatalogItem?,
        location: Location?,
        inventoryId: String?,
        inventoryName: String?,
        inventoryCategory: String?,
        classTypeObject: ClassTypeObject?,
        pricingReference: PricingReference?,
        serviceType: ServiceType
    ) {
        val event = TealiumHelper.EventToTrack.USER_PURCHASED_EVENT
        val user = MBAuth.getUser()
        val consumerId = ConsumerId(user?.id)
        val path = Path(data["Path"] as String)
        // Missing cart totals are sent as -1, so they stay distinct from a real zero amount.
        val total = CartTotalPrice(cart?.totals?.total ?: BigDecimal(-1))
        val net = CartNetPrice(cart?.totals?.net ?: BigDecimal(-1))
        val discount = CartDiscount(cart?.totals?.discount ?: BigDecimal(-1))
        val tax = CartTax(CartUtils.sumTaxes(cart))
        // A null cart or order id gives the text "null", because toString on a null reference
        // returns that string; the location id below behaves the same way.
        val orderId = OrderId(cart?.orderId.toString())
        val currencyCode = java.util.Currency.getInstance(getValidLocale(location?.locale))?.currencyCode
        val currency = Currency(currencyCode)
        // The payment method type is derived by TealiumHelper from the class, the pricing
        // reference and the cart.
        val paymentMethodTypeData = TealiumHelper.getPaymentMethodType(classTypeObject, pricingReference, cart)
        val paymentMethodType = PaymentMethodType(paymentMethodTypeData)
        val promoted = Promoted(catalogItem?.isPromotedInConnect)
        val inventoryId1 = InventoryId(inventoryId)
        val inventoryTypeSource = InventoryTypeSource(location?.inventorySource)
        val inventoryName1 = InventoryName(inventoryName)
        // The inventory type comes from the ServiceType argument, not from the catalog item.
        val inventoryType = InventoryTypeData(serviceType.type)
        val inventoryCategory1 = InventoryCategory(inventoryCategory)
        val introOfferType = IntroOfferType(catalogItem?.introOfferType?.name)
        // Activation and duration types are read from the catalog item's series-template metadata
        // under the keys "ActivationType" and "DurationType".
        val pricingOptionActivationType = PricingOptionActivationType(catalogItem?.getMetadataFromSeriesTemplate("ActivationType"))
        val sessionCount = SessionCount(catalogItem?.sessionCount)
        val purchaseItemType = PurchaseItemType(catalogItem?.type)
        val purchaseItemId = PurchaseItemId(catalogItem?.id)
        val purchaseItemName = PurchaseItemName(catalogItem?.name)
        val locationId = LocationId(location?.id.toString())
        val locationName = LocationName(location?.name)
        // Account id and name are always sent as -1 and an empty string.
        val accountId = AccountId(-1)
        val accountName = AccountName("")
        val businessName = BusinessName(location?.studioName)
        val businessId = BusinessId(location?.siteId?.toString())
        val durationType = DurationType(catalogItem?.getMetadataFromSeriesTemplate("DurationType"))

        val dataModel = UserPurchasedData(
            consumerId,
            path,
            total,
            net,
            discount,
            tax,
            orderId,
            currency,
            paymentMethodType,
            promoted,
            inventoryTypeSource,
            inventoryName1,
            inventoryType,
            inventoryCategory1,
            inventoryId1,
            sessionCount,
            purchaseItemType,
            purchaseItemId,
            purchaseItemName,
            introOfferType,
            pricingOptionActivationType,
            accountId,
            accountName,
            locationId,
            locationName,
            businessId,
            businessName,
            durationType
        )
        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
    }

    /**
     * Sends the user-booked event for either a class or an appointment. Each inventory field
     * prefers the ClassTypeObject value and falls back to the AppointmentType one. Like
     * trackUserPurchased, it requires a String "Path" entry in data.
     */
    fun trackUserBooked(
        data: Map<String, Any>,
        location: Location?,
        inventoryType: String,
        classTypeObject: ClassTypeObject?,
        appointmentType: AppointmentType?,
        catalogItem: CatalogItemOrPassWrapper?
    ) {
        val event = TealiumHelper.EventToTrack.USER_BOOKED_EVENT
        val user = MBAuth.getUser()
        val consumerId = ConsumerId(user?.id)
        val path = Path(data["Path"] as String)
        // When neither id is present, this becomes the text "null".
        val inventoryId = InventoryId((classTypeObject?.id ?: appointmentType?.id).toString())
        val inventoryTypeSource = InventoryTypeSource(location?.inventorySource)
        val inventoryType1 = InventoryTypeData(inventoryType)
        val inventoryCategory = InventoryCategory(classTypeObject?.category ?: appointmentType?.category)
        // Only a wrapped CatalogItem supplies the booking-item fields; any other wrapped value
        // leaves id, type and name null.
        val catalogItem1 = catalogItem?.catalogItemOrPass as? CatalogItem
        val bookingItemId = BookingItemId(catalogItem1?.id)
        val bookingItemType = BookingItemType(catalogItem1?.type)
        val bookingItemName = BookingItemName(catalogItem1?.name)
        val inventoryName = InventoryName(classTypeObject?.name ?: appointmentType?.name)
        val locationId = LocationId(location?.id.toString())
        val locationName = LocationName(location?.name)
        val accountId = AccountId(-1)
        val accountName = AccountName("")
        val businessName = BusinessName(location?.studioName)
        val businessId = BusinessId(location?.siteId?.toString())
        val dataModel = UserBookedData(
            consumerId,
            path,
            inventoryId,
            inventoryTypeSource,
            inventoryType1,
            inventoryName,
            inventoryCategory,
            bookingItemId,
            bookingItemType,
            bookingItemName,
            accountId,
            accountName,
            locationId,
            locationName,
            businessId,
            businessName
        )
        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
    }

    /**
     * Sends the notifications-update event with the current user's id and the new marketing opt-in
     * choice.
     */
    fun trackChangeNotificationsEvent(marketingOptedIn: Boolean) {
        val event = TealiumHelper.EventToTrack.NOTIFICATIONS_UPDATE
        val dataModel =
            NotificationsUpdateData(ConsumerId(MBAuth.getUser()?.id), OptInValue(marketingOptedIn))

        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
    }

    /**
     * Sends the account-creation event and then a user-authentication event with the shared-UI
     * auth type. The login type is not passed in; it is read from MBAuth's stored login type, so
     * the field is null unless that was set before this call.
     */
    @JvmStatic
    fun trackAccountCreationEvent(user: User?, sourceName: String?) {
        val event = TealiumHelper.EventToTrack.ACCOUNT_CREATION
        val dataModel = AccountCreationData(
            ConsumerId(user?.id),
            FirstName(user?.firstName),
            LastName(user?.lastName),
            getUpdatedLoginType(MBAuth.getUserLoginType()?.loginType),
            OptInValue(user?.isMarketingOptIn),
            UserCountry(user?.country),
            UserEmail(user?.username),
            SectionName(sourceName)
        )

        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
        trackThirdPartyUserAuthSuccessEvent(authTypeVal, user = user)
    }

    /**
     * Sends the login event and then the authentication event. Both use the loginType passed in
     * rather than the stored one.
     */
    fun trackUserLoginEvent(loginType: UserLoginType, user: User, sourceName: String?) {
        val event = TealiumHelper.EventToTrack.USER_LOGIN
        val dataModel = UserLoginData(
            getUpdatedLoginType(loginType.loginType),
            consumerId = ConsumerId(user.id),
            userEmail = UserEmail(user.username),
            isEmailVerified = IsEmailVerified(user.isVerified),
            firstName = FirstName(user.firstName),
            lastName = LastName(user.lastName),
            flexMember = FlexMember(user.isFlexSubscriber),
            optInValue = OptInValue(user.isMarketingOptIn),
            userCountry = UserCountry(user.country),
            section = SectionName(sourceName)
        )
        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
        trackThirdPartyUserAuthSuccessEvent(authTypeVal, loginType, user = user)
    }

    /**
     * Each login failure produces two events with the same error code and message: first the
     * login-fail event with no auth type, then the authentication-failed event with the shared-UI
     * auth type.
     */
    @JvmStatic
    fun trackUserLoginFailEvent(
        loginType: UserLoginType,
        errorCode: Int?,
        errorDetails: String?
    ) {
        val event = TealiumHelper.EventToTrack.USER_LOGIN_FAIL
        val dataModel = UserLoginFailData(
            getUpdatedLoginType(loginType.loginType), authType = null,
            ErrorCode(errorCode),
            ErrorMessage(errorDetails)
        )
        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
        trackThirdPartyUserAuthFailEvent(
            authTypeVal,
            loginType,
            errorCode,
            errorDetails
        )
    }

    /**
     * Used by both the login-fail and account-creation-fail paths. It reuses UserLoginFailData
     * with the auth type filled in.
     */
    private fun trackThirdPartyUserAuthFailEvent(
        authType: TealiumHelper.AuthType,
        loginType: UserLoginType,
        errorCode: Int?,
        errorDetails: String?
    ) {
        val event = TealiumHelper.EventToTrack.USER_AUTHENTICATION_FAILED
        val dataModel = UserLoginFailData(
            getUpdatedLoginType(loginType.loginType),
            AuthType(authType.type),
            ErrorCode(errorCode),
            ErrorMessage(errorDetails)
        )
        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
    }

    /**
     * Sends the user-authentication event. When loginType is null, as it is from account creation,
     * the login type comes from MBAuth. The section is always null here, even when the triggering
     * event carried one.
     */
    private fun trackThirdPartyUserAuthSuccessEvent(
        authType: TealiumHelper.AuthType,
        loginType: UserLoginType? = null,
        user: User?
    ) {
        val event = TealiumHelper.EventToTrack.USER_AUTHENTICATION
        val dataModel = UserLoginData(
            accountCreationType = getUpdatedLoginType(loginType?.loginType ?: MBAuth.getUserLoginType()?.loginType),
            authType = AuthType(authType.type),
            consumerId = ConsumerId(user?.id),
            userEmail = UserEmail(user?.username),
            isEmailVerified = IsEmailVerified(user?.isVerified),
            firstName = FirstName(user?.firstName),
            lastName = LastName(user?.lastName),
            flexMember = FlexMember(user?.isFlexSubscriber),
            optInValue = OptInValue(user?.isMarketingOptIn),
            userCountry = UserCountry(user?.country),
            section = null
        )
        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
    }

    /**
     * Mirrors trackUserLoginFailEvent: an account-creation-fail event without an auth type,
     * followed by the authentication-failed event with one.
     */
    @JvmStatic
    fun trackAccountCreationFailEvent(
        accountCreationType: UserLoginType,
        errorCode: Int?,
        errorDetails: String?
    ) {
        val event = TealiumHelper.EventToTrack.ACCOUNT_CREATION_FAIL
        val dataModel = UserLoginFailData(
            accountCreationType = getUpdatedLoginType(accountCreationType.loginType),
            authType = null,
            ErrorCode(errorCode),
            ErrorMessage(errorDetails)
        )

        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
        trackThirdPartyUserAuthFailEvent(
            authTypeVal,
            accountCreationType,
            errorCode,
            errorDetails
        )
    }

    /**
     * Returns null without tracking anything when searchModel is null. With both coordinates, the
     * lookup and the send both run on the IO coroutine, so sendTrackSearchResultEvent also runs
     * off the main thread. Otherwise the event is sent at once with no city or country.
     */
    fun trackSearchResultClickedEvent(
        searchModel: ConnectSearchModel?,
        businessId: Int?,
        businessName: String?,
        businessCategory: String?,
        classId: Int?,
        className: String?,
        classCategory: String?,
        classTime: String?,
        rank: Int? = null,
        displayRank: Int? = null
    ): Unit? {
        return searchModel?.run {
            // With coordinates, the city/country lookup runs off the main thread before sending
            runIfNotNull(latitude, longitude) { latitude, longitude ->
                CoroutineScope(Dispatchers.IO).launch {
                    // A failed or empty lookup gives null, and the event is still sent, with city
                    // and country null.
                    val cityState = getCityStateCountry(latitude, longitude)
                    sendTrackSearchResultEvent(
                        cityState,
                        query,
                        businessId,
                        businessName,
                        businessCategory,
                        classId,
                        className,
                        classCategory,
                        classTime,
                        rank,
                        displayRank
                    )
                }
            }
                ?: sendTrackSearchResultEvent(
                    null,
                    query,
                    businessId,
                    businessName,
                    businessCategory,
                    classId,
                    className,
                    classCategory,
                    classTime,
                    rank,
                    displayRank
                )
        }
    }

    /**
     * Records up to four A/B framework events and then logs the search-result-clicked event
     * through AnalyticsUtils rather than TealiumHelper. The auto-suggest and search-flow events
     * depend on conditions; the results-card and class-time events are recorded on every call.
     */
    private fun sendTrackSearchResultEvent(
        cityState: Triple<String, String, String>?,
        query: String?,
        businessId: Int?,
        businessName: String?,
        businessCategory: String?,
        classId: Int?,
        className: String?,
        classCategory: String?,
        classTime: String?,
        rank: Int? = null,
        displayRank: Int? = null
    ) {
        // Matches when the auto-suggest term step appears anywhere in the current user flow path.
        if (UserCheckoutFlowTracking.getUserFlowPath().contains(UserCheckoutFlowTracking.UserFlowEvent.TermAutoSuggest.name)) {
            ServiceLocator.abTestFramework
                .track(
                    "Android - Search - Auto Suggest - Class Results Card Clicked",
                    ABHelperUtils.getUserAttributes()
                )
        }
        if (SharedPreferencesUtils.isUserInSearchFlow()) {
            ServiceLocator.abTestFramework
                .track("Android - Search - Class Results Card Clicked", ABHelperUtils.getUserAttributes())
        }
        ServiceLocator.abTestFramework
            .track("Android - Class Results Card Clicked", ABHelperUtils.getUserAttributes())
        ServiceLocator.abTestFramework
            .track("Android - Class time tapped", ABHelperUtils.getUserAttributes())

        // Only the city and country from the geocoded triple are sent; the state is dropped.
        val event = TealiumHelper.EventToTrack.SEARCH_RESULT_CLICKED.eventKey
        val modelData = SearchResultClickedData(
            searchTerm = SearchTerm(query),
            searchCity = SearchCity(cityState?.first),
            searchCountry = SearchCountry(cityState?.third),
            businessId = BusinessId(businessId?.toString()),
            businessName = BusinessName(businessName),
            businessCategory = BusinessCategory(businessCategory),
            className = ClassName(className),
            classId = ClassId(classId?.toString()),
            classCategory = ClassCategory(classCategory),
            classTime = ClassTime(classTime),
            rank = ClassRank(rank),
            displayRank = ClassDisplayRank(displayRank)
        )
        AnalyticsUtils.logEvent(event, modelData.convertDataToMap())
    }

    /**
     * Returns null when searchModel is null. The rank and auto-suggest values are taken before any
     * lookup, so a search that starts later cannot change what this event reports.
     */
    fun trackSearchEvent(
        searchModel: ConnectSearchModel?,
        searchType: TealiumHelper.SearchType
    ): Any? {
        return searchModel?.run {
            // The user, rank and auto-suggest attributes are read before the lookup starts. The
            // other SearchFlowTracker fields are read later, when sendTrackingEvent runs.
            val user = MBAuth.getUser()
            val searchRank = SearchFlowTracker.searchRank
            val tagAttributes = SearchFlowTracker.autoSuggestTagAttributes
            runIfNotNull(latitude, longitude) { latitude, longitude ->
                CoroutineScope(Dispatchers.IO).launch {
                    val cityState = getCityStateCountry(latitude, longitude)
                    // The swap, the send and the restore all run together on the main thread.
                    withContext(Dispatchers.Main) {
                        val laterRank = SearchFlowTracker.searchRank
                        val laterTagAttributes = SearchFlowTracker.autoSuggestTagAttributes
                        // Example: this search starts with rank 3, and a later search sets rank 5
                        // before the lookup returns. Rank 3 is restored, sent and then cleared to
                        // null, and 5 is put back because it differs from 3. With no later search,
                        // laterRank equals 3 and the field stays null.
                        SearchFlowTracker.searchRank = searchRank
                        SearchFlowTracker.autoSuggestTagAttributes = tagAttributes
                        sendTrackingEvent(this@run, searchType, user, cityState)
                        // Only values a later search set are put back; this search's own stay cleared.
                        if (laterRank != searchRank) SearchFlowTracker.searchRank = laterRank
                        // Auto-suggest attributes are compared by reference, so a later search
                        // that set an equal but separate object is still restored.
                        if (laterTagAttributes !== tagAttributes) SearchFlowTracker.autoSuggestTagAttributes = laterTagAttributes
                    }
                }
            } ?: sendTrackingEvent(this, searchType, user, null)
        }
    }

    /**
     * Builds and sends the search event from the model and the current SearchFlowTracker state.
     * For SEARCH, the origin view, component and rank come from SearchFlowTracker. For DEALS, the
     * origin view is fixed to the deals listing and the section and rank stay null.
     */
    private fun sendTrackingEvent(
        model: ConnectSearchModel,
        searchType: TealiumHelper.SearchType,
        user: User?,
        cityState: Triple<String, String, String>?
    ) {
        // The tracked radius is always in kilometers
        val radius = when (SharedPreferencesUtils.getDistanceUnits()) {
            // Any unit other than MILES passes model.radius through unchanged.
            DistanceUnit.MILES -> GeoLocationUtils.milesToKilometers(model.radius)
            else -> model.radius
        }

        var originView: String? = null
        var originComponent: String? = null
        var currentSearchRank: Int? = null
        when (searchType) {
            TealiumHelper.SearchType.SEARCH -> {
                originView = SearchFlowTracker.searchOriginView?.viewName
                originComponent = SearchFlowTracker.searchOriginComponent?.componentName
                currentSearchRank = SearchFlowTracker.searchRank
            }
            TealiumHelper.SearchType.DEALS -> {
                originView = com.galrelor.connect.analytics.OriginView.DEALS_LISTING.viewName
            }
        }
        // A null query is sent as an empty term. The my-location flag is true when the last
        // location query contains "current location" in any letter case.
        val modelData = SearchData(
            consumerId = ConsumerId(user?.id),
            userEmail = UserEmail(user?.username),
            searchCity = SearchCity(cityState?.first),
            searchState = SearchState(cityState?.second),
            searchCountry = SearchCountry(cityState?.third),
            searchTerm = SearchTerm(model.query ?: ""),
            searchRadius = SearchRadius(radius),
            isMyLocation = SearchMyLocationUsed(SharedPreferencesUtils.getLastLocationQuery().lowercase().contains("current location")),
            searchLongitude = SearchLongitude(model.longitude),
            searchLatitude = SearchLatitude(model.latitude),
            searchStartTime = model.timeRange?.let {
                // Each end of the time range is sent as its military-time string followed by its
                // own time zone id; with no range, both times are null.
                SearchStartTime("${it.first.toMilitaryTimeString()} ${it.first.timeZone.id}")
            },
            searchEndTime = model.timeRange?.let {
                SearchEndTime("${it.second.toMilitaryTimeString()} ${it.second.timeZone.id}")
            },
            sectionName = SearchSectionName(originComponent),
            classSearchEngine = ClassSearchEngine(SharedPreferencesUtils.getSearchEngineUsedInClassTimes()),
            locationSearchEngine = LocationSearchEngine(SharedPreferencesUtils.getSearchEngineUsedInLocations()),
            originView = OriginView(originView),
            isSpellCorrected = IsSpellCorrected(SearchFlowTracker.autoSuggestTagAttributes?.isSpellCorrected),
            enteredTerm = EnteredTerm(SearchFlowTracker.autoSuggestTagAttributes?.tagValue),
            searchLocationInput = buildSearchLocation(model).input.let { SearchLocationInput(it) },
            searchFilterCategories = SearchFilterCategories((SharedPreferencesUtils.getSelectedFitnessClassTypes().toAcceptedValuesList() ?: emptyList()).map { it.lowercase() }),
            searchFilterVerticals = SearchFilterVerticals(
                listOf(model.verticalName ?: "").map { it.lowercase() }
            ),
            rank = Rank(currentSearchRank),
        autoSuggestType = AutoSuggestType(SearchFlowTracker.autoSuggestTagAttributes?.tagType))
        TealiumHelper.trackEvent(TealiumHelper.EventToTrack.SEARCH, modelData.convertDataToMap())
        // Rank and auto-suggest attributes are cleared only after the payload is built, so they
        // apply to this one search event. With coordinates, this runs on the main thread after the
        // geocoder lookup, with the values captured when that search started.
        SearchFlowTracker.searchRank = null
        SearchFlowTracker.autoSuggestTagAttributes = null
    }

    /**
     * Reverse-geocodes one address for the coordinates and returns its locality, admin area and
     * country name in that order. It returns null when no Geocoder is present, when the result is
     * null, or when the call throws. An empty result list makes get(0) throw, which the catch also
     * turns into null. The Geocoder call blocks, and the callers shown run it on Dispatchers.IO.
     */
    suspend fun getCityStateCountry(latitude: Double, longitude: Double): Triple<String, String, String>? {
        if (Geocoder.isPresent()) {
            try {
                val locations = Geocoder(ConnectApp.getInstance().applicationContext).getFromLocation(latitude, longitude, 1)
                val address = locations?.get(0)
                address?.let {
                    val city = it.locality
                    val state = it.adminArea
                    val country = it.countryName
                    return Triple(city, state, country)
                }
            } catch (e: Exception) {
                // Geocoding failures leave the location unknown
            }
        }
        return null
    }

    /**
     * Logs the deals card tap through AnalyticsUtils. The master location id goes in the business
     * id field, and ids are sent as strings, or null when absent.
     */
    fun trackDealsLmoCardTapped(
        classId: Int?,
        masterLocationId: Int?,
        filterName: String?,
        rank: Int?
    ) {
        val modelData = DealsLmoData(
            classId = ClassId(classId?.toString()),
            masterLocationId = BusinessId(masterLocationId?.toString()),
            filterName = LmoFilterName(filterName),
            rank = LmoRank(rank)
        )
        AnalyticsUtils.logEvent(
            TealiumHelper.EventToTrack.DEALS_LMO_TAPPED.eventKey,
            modelData.convertDataToMap()
        )
    }

    @JvmStatic
    fun trackInitiatePreLoginEvent(sourceName: String?) {
        val event = TealiumHelper.EventToTrack.INITIATE_PRE_LOGIN
        // Pre-login always reports the email login type, which is sent as "lorrenor".
        val dataModel =
            UserLoginData(getUpdatedLoginType(UserLoginType.EMAIL.loginType), null, null, null, null, null, null, null, null, null, null, SectionName(sourceName))

        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
    }

    /**
     * Takes the same fields as trackAccountCreationEvent but sends only the initiate event, with
     * no follow-up authentication event.
     */
    @JvmStatic
    fun trackInitiateAccountCreationEvent(user: User?, sourceName: String?) {
        val event = TealiumHelper.EventToTrack.INITIATE_ACCOUNT_CREATION
        val dataModel = AccountCreationData(
            ConsumerId(user?.id),
            FirstName(user?.firstName),
            LastName(user?.lastName),
            getUpdatedLoginType(MBAuth.getUserLoginType()?.loginType),
            OptInValue(user?.isMarketingOptIn),
            UserCountry(user?.country),
            UserEmail(user?.username),
            SectionName(sourceName)
        )

        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
    }

    @JvmStatic
    fun trackInitiateUserLoginEvent(sourceName: String?) {
        val event = TealiumHelper.EventToTrack.INITIATE_USER_LOGIN
        // Unlike the pre-login event, the login type is also left null, so only the section is
        // set.
        val dataModel =
            UserLoginData(null, null, null, null, null, null, null, null, null, null, null, SectionName(sourceName))
        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
    }

    /**
     * The login type string goes through getUpdatedLoginType, so it is lowercased unless it equals
     * the EMAIL login type.
     */
    @JvmStatic
    fun trackInitiateSocialLoginEvent(loginType: String, sourceName: String?) {
        val event = TealiumHelper.EventToTrack.INITIATE_SOCIAL_LOGIN
        val dataModel = UserLoginData(
            getUpdatedLoginType(loginType),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            SectionName(sourceName)
        )
        TealiumHelper.trackEvent(event, dataModel.convertDataToMap())
    }

    /**
     * The EMAIL login type is reported as "lorrenor". Any other value is lowercased, and null
     * stays null.
     */
    private fun getUpdatedLoginType(loginType: String?): AccountCreationType {
        val updatedLoginType = when {
            loginType == UserLoginType.EMAIL.loginType -> LORRENOR_LOGIN_TYPE
            else -> loginType?.lowercase()
        }
        return AccountCreationType(updatedLoginType)
    }
}
