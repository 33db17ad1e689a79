/*
 * Sets up one Tealium analytics instance and sends view, event and checkout-confirmation tracking
 * through it. init must run before any track call, because the tracking methods use the lateinit
 * tealium field; it also starts a background advertising ID lookup and reads the Android ID into
 * shared fields. The checkout methods work out payment method, item type, item id and order total
 * from the class, cart and pass options. They also attach stored recommendation data when it
 * matches the class id, clear that stored data, and pass everything to
 * TrackingHelperUtils.trackCheckoutConfirmation. The nested enums supply the string keys sent for
 * views and events.
 */
package com.galrelor.connect.tealium

import android.annotation.SuppressLint
import android.app.Application
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.Location
import com.galrelor.domain.PaymentOptions
import com.galrelor.domain.dataModels.PricingReference
import com.tealium.collectdispatcher.Collect
import com.tealium.core.Collectors
import com.tealium.core.Dispatchers
import com.tealium.core.Environment
import com.tealium.core.Modules
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig
import com.tealium.core.collection.App
import com.tealium.core.collection.Connectivity
import com.tealium.core.collection.Device
import com.tealium.core.collection.Tealium
import com.tealium.core.collection.Time
import com.tealium.dispatcher.TealiumEvent
import com.tealium.dispatcher.TealiumView
import com.tealium.lifecycle.Lifecycle
import com.tealium.visitorservice.VisitorService
import java.io.IOException
import java.math.BigDecimal
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Suppresses the lint warning for reading Settings.Secure.ANDROID_ID in init.
 */
@SuppressLint("HardwareIds")
object TealiumHelper {
    const val TAG = "TealiumHelper"
    private const val ACCOUNT_NAME = "YOUR_TEALIUM_ACCOUNT"
    private const val PROFILE_NAME = "main"
    private const val DATA_SOURCE_ID = "YOUR_DATA_SOURCE_ID"

    /**
     * Assigned only in init; reading it earlier, for example from trackView, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tealium: Tealium
    /**
     * Written from an IO coroutine, so it stays null until the lookup finishes. It also stays null
     * when the lookup fails or the user has limited ad tracking.
     */
    var deviceAdId: String? = null
    /**
     * Set synchronously in init, so it is available as soon as init returns.
     */
    var androidId: String? = null

    fun init(application: Application) {
        // Collects Tealium, time, app, device and connectivity data, enables the lifecycle and
        // visitor service modules, and sends through the Collect dispatcher to the PROD
        // environment.
        val config: TealiumConfig = TealiumConfig(
            application,
            ACCOUNT_NAME,
            PROFILE_NAME,
            environment = Environment.PROD,
            dataSourceId = DATA_SOURCE_ID,
            collectors = mutableSetOf(Collectors.Tealium, Collectors.Time, Collectors.App, Collectors.Device, Collectors.Connectivity),
            modules = mutableSetOf(Modules.Lifecycle, Modules.VisitorService),
            dispatchers = mutableSetOf(Dispatchers.Collect)


        )
        tealium = Tealium.create("tealium_instance", config)
        
        // Initialize device identifiers after tealium instance is created
        retrieveDeviceAdId(application)
        // Runs right after the ad ID lookup is launched, without waiting for it, so init can
        // return before deviceAdId is set.
        androidId = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)

    }
    /**
     * getAdvertisingIdInfo is a blocking call, so it runs on Dispatchers.IO in a new scope that is
     * not tied to any lifecycle. init ignores the returned Job, so nothing waits for the result.
     */
    private fun retrieveDeviceAdId(application: Application): Job {
        return CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application.applicationContext)
                // When limit ad tracking is on, the ID is stored as null, so the opted-out ID is
                // never kept.
                deviceAdId = if (adInfo?.isLimitAdTrackingEnabled == true) null else adInfo?.id
                }
        catch (e: GooglePlayServicesNotAvailableException) {
            // Each caught failure only logs, and deviceAdId keeps whatever value it had before.
            MBLog.e(TAG, "GooglePlayServices is not installed. Couldn't get and advertising identifier. Message: ${e.localizedMessage}")
        } catch (e: GooglePlayServicesRepairableException) {
            MBLog.e(TAG, "GooglePlayServicesRepairableException when getting advertising identifier. Message: ${e.localizedMessage}")
        } catch (e: TimeoutException) {
            MBLog.e(TAG, "TimeoutException when getting advertising identifier. Message: ${e.localizedMessage}")
        } catch (e: IOException) {
            MBLog.e(TAG, "IOException when getting advertising identifier. Message: ${e.localizedMessage}")
        }

        }

            }
    /**
     * data may be null; the view name sent is the enum's viewKey.
     */
    fun trackView(viewToTrack: ViewToTrack, data: Map<String, Any>?) {
        tealium.track(TealiumView(viewToTrack.viewKey, data))
    }

    fun trackEvent(eventToTrack: EventToTrack, data: Map<String, Any>?) {
        // Logs the key and metadata at debug level before sending; the text "null" is printed when
        // data is absent.
        MBLog.d(TAG, "LOGGING TEALIUM EVENT: ${eventToTrack.eventKey} ::METADATA: ${data?.toString() ?: "null"}")
        tealium.track(TealiumEvent(eventToTrack.eventKey, data))
    }

    @JvmStatic
    fun trackCheckoutPassAutoSelect(
        location: Location,
        classTypeObject: ClassTypeObject,
        cart: Cart?,
        passName: String?,
        passOptionId: Int?
    ) {
        val recommenderTypeSetId = getRecommendationTypeSetId(classTypeObject)
        clearRecommendedClassPreferences()

        // Item type and payment method are fixed here; a null passOptionId becomes the string
        // "null" through toString.
        TrackingHelperUtils.trackCheckoutConfirmation(
            location = location,
            orderTotal = getOrderTotal(cart),
            purchaseItemType = "package",
            isFlex = isFlexPass(classTypeObject),
            inventoryCategory = classTypeObject.category,
            inventoryName = classTypeObject.name,
            inventorySubcategory = classTypeObject.subcategory,
            inventoryType = if (classTypeObject is Enrollment) InventoryType.ENROLLMENT else InventoryType.CLASS,
            paymentMethodType = "pass",
            purchaseItemId = passOptionId.toString(),
            purchaseItemName = passName,
            staffName = classTypeObject.staff?.displayName,
            recommendedType = recommenderTypeSetId?.second,
            recommendationSetId = recommenderTypeSetId?.first,
            inventoryVisitType = if (classTypeObject.isVirtual) InventoryVisitType.VIRTUAL else InventoryVisitType.IN_PERSON
        )
    }

    @JvmStatic
    fun trackCheckout(location: Location, classTypeObject: ClassTypeObject, cart: Cart?, passOptions: PaymentOptions?) {
        // Picks the purchase option from the cart item id when a cart exists, and otherwise from
        // the first pass option's name.
        val purchaseOption = getGatewayPurchaseOption(cart, classTypeObject.purchaseOptions, passOptions)
        val recommenderTypeSetId = getRecommendationTypeSetId(classTypeObject)
        clearRecommendedClassPreferences()

        TrackingHelperUtils.trackCheckoutConfirmation(
            location = location,
            orderTotal = getOrderTotal(cart),
            purchaseItemType = getPurchaseItemType(classTypeObject, purchaseOption, cart),
            isFlex = isFlexPass(classTypeObject),
            inventoryCategory = classTypeObject.category,
            inventoryName = classTypeObject.name,
            inventorySubcategory = classTypeObject.subcategory,
            inventoryType = if (classTypeObject is Enrollment) InventoryType.ENROLLMENT else InventoryType.CLASS,
            paymentMethodType = getPaymentMethodType(classTypeObject, purchaseOption, cart),
            purchaseItemId = getPurchaseItemId(classTypeObject, passOptions, purchaseOption),
            purchaseItemName = purchaseOption?.name,
            staffName = classTypeObject.staff?.displayName,
            recommendedType = recommenderTypeSetId?.second,
            recommendationSetId = recommenderTypeSetId?.first,
            inventoryVisitType = if (classTypeObject.isVirtual) InventoryVisitType.VIRTUAL else InventoryVisitType.IN_PERSON
        )
    }

    /**
     * The first matching branch wins, so order decides the result. For example, a cart totalling 0
     * with a gift card gives "none", because the zero check comes first. A 20.00 cart with
     * payments and a 5.00 gift card gives "gift_card", even for a flex class. No cart with a
     * purchase option gives "pass".
     */
    fun getPaymentMethodType(classTypeObject: ClassTypeObject?, purchaseOption: PricingReference?, cart: Cart?) =
        when {
            classTypeObject?.isFreeToEnroll == true -> "none"
            purchaseOption == null && cart == null -> "none"
            cart == null -> "pass"
            // compareTo is used because BigDecimal.equals also compares scale, so 0.00 would not
            // equal ZERO.
            getOrderTotal(cart).compareTo(BigDecimal.ZERO) == 0 -> "none"
            cart.payments == null -> "none"
            cart.totalAppliedGiftCardBalance > BigDecimal.ZERO -> "gift_card"
            isFlexPass(classTypeObject) -> "flex_pass"
            else -> "credit_card"
        }

    /**
     * Flex always yields "package" because it is checked first. A cart with no matched option
     * gives "dynamic_pricing", even for a free class. With neither, the result is "free" or
     * "pay_later".
     */
    fun getPurchaseItemType(classTypeObject: ClassTypeObject, purchaseOption: PricingReference?, cart: Cart?) =
        when {

            isFlexPass(classTypeObject) -> "package"
            purchaseOption == null && cart != null -> "dynamic_pricing"
            classTypeObject.isFreeToEnroll -> "free"
            purchaseOption == null -> "pay_later"
            purchaseOption.isSingleSession -> "drop_in"
            purchaseOption.isPackage -> "package"
            purchaseOption.isIntroOffer -> "intro_offer"
            else -> "package"
        }

    /**
     * Returns null when there are no options or no option matches. Only the first pass option and
     * the first cart item are compared.
     */
    private fun getGatewayPurchaseOption(
        cart: Cart?,
        purchaseOptions: Array<PricingReference>?,
        passOptions: PaymentOptions?
    ) = when {
        cart == null -> purchaseOptions?.firstOrNull { option -> option.name == passOptions?.passOptions?.firstOrNull()?.name }
        else -> purchaseOptions?.firstOrNull { option -> option.id == cart.items?.firstOrNull()?.item?.id }
    }

    private fun getPurchaseItemId(
        classTypeObject: ClassTypeObject,
        passOptions: PaymentOptions?,
        purchaseOption: PricingReference?
    ) = when {
        // Flex purchases report the first pass option's membershipPassId; all others report the
        // matched purchase option's id.
        isFlexPass(classTypeObject) -> passOptions?.passOptions?.firstOrNull()?.membershipPassId
        else -> purchaseOption?.id
    }

    /**
     * A null cart or a null cartTotal both count as zero, so callers always get a non-null total.
     */
    private fun getOrderTotal(cart: Cart?) = cart?.cartTotal ?: BigDecimal.ZERO

    /**
     * Returns a pair of the stored recommender type and recommendation set id, but only when the
     * stored selected class id equals this class's id.
     */
    private fun getRecommendationTypeSetId(classTypeObject: ClassTypeObject): Pair<String, String>? {
        val recommendedClassIdSelected: Int = SharedPreferencesUtils.getRecommendedClassIdSelected()

        return if (recommendedClassIdSelected == classTypeObject.id) {
            Pair(SharedPreferencesUtils.getRecommenderTypeSelected(), SharedPreferencesUtils.getRecommendationSetIdSelected())
        } else {
            null
        }
    }

    private fun clearRecommendedClassPreferences() {
        // Resets to 0 and empty strings, so a later checkout of a different class does not reuse
        // this recommendation.
        SharedPreferencesUtils.setRecommendedClassIdSelected(0)
        SharedPreferencesUtils.setRecommenderTypeSelected("")
        SharedPreferencesUtils.setRecommendationSetIdSelected("")
    }

    private fun isFlexPass(classTypeObject: ClassTypeObject?): Boolean {
        // Requires both the class's flex flag and a logged-in user who is a flex subscriber; with
        // no user it is false.
        return classTypeObject?.isFlexClass == true && MBAuth.getUser()?.isFlexSubscriber == true
    }

    /**
     * Appointments report fixed values: pay_later, no payment method, not flex, in person, with no
     * recommendation data. The stored recommendation preferences are neither read nor cleared.
     */
    @JvmStatic
    fun trackCheckoutAppointment(
        location: Location?,
        appointmentType: AppointmentType?,
        cart: Cart?,
        passOptions: PaymentOptions?,
        staffName: String?
    ) {
        TrackingHelperUtils.trackCheckoutConfirmation(
            location = location,
            orderTotal = getOrderTotal(cart),
            purchaseItemType = "pay_later",
            isFlex = false,
            inventoryCategory = appointmentType?.category,
            inventoryName = appointmentType?.name,
            inventorySubcategory = appointmentType?.subcategory,
            inventoryType = InventoryType.APPOINTMENT,
            paymentMethodType = "none",
            purchaseItemId = passOptions?.passOptions?.firstOrNull()?.passOptionId?.toString(),
            purchaseItemName = passOptions?.passOptions?.firstOrNull()?.name,
            staffName = staffName,
            recommendedType = null,
            recommendationSetId = null,
            inventoryVisitType = InventoryVisitType.IN_PERSON
        )
    }

    /**
     * Uses the same ordering as getPaymentMethodType but without the free, payments and flex
     * checks. A 10.00 cart with a 2.00 gift card gives "gift_card"; a null cart gives "pass".
     */
    private fun getPaymentCardType(cart: Cart?) = when {
        cart == null -> "pass"
        getOrderTotal(cart).compareTo(BigDecimal.ZERO) == 0 -> "none"
        cart.totalAppliedGiftCardBalance > BigDecimal.ZERO -> "gift_card"
        else -> "credit_card"
    }

    /**
     * Same condition as the "dynamic_pricing" branch of getPurchaseItemType: a cart exists but no
     * purchase option matched it.
     */
    private fun isDspo(purchaseOption: PricingReference?, cart: Cart?) =
        purchaseOption == null && cart != null

    /**
     * eventKey is the event name sent to Tealium and written to the debug log; some keys contain
     * spaces and a pipe character.
     */
    enum class EventToTrack(val eventKey: String) {
        NOTIFICATIONS_UPDATE("notification_update"),
        ACCOUNT_CREATION("account_creation"),
        CHECKOUT_BOOK("book_now_click"),
        CHECKOUT_CONFIRMATION("checkout_confirmation"),
        SESSION_START("session_start"),
        SEARCH_RESULT_CLICKED("(Search) | Results card tapped"),
        USER_LOGIN("user_login"),
        USER_PURCHASED_EVENT("user_purchased"),
        USER_BOOKED_EVENT("user_booked"),
        SEARCH("search"),
        CONTENT_VIEW("content_view"),
        CREDIT_REFUND("credit_refund"),
        GENDER_SELECTED("gender_profile_selected"),
        DEALS_LMO_TAPPED("(Deals) | LMO tapped"),
        BLOCK_IAP("block_iap_event"),
        INITIATE_PRE_LOGIN("initiate_pre_login"),
        INITIATE_ACCOUNT_CREATION("initiate_account_creation"),
        INITIATE_USER_LOGIN("initiate_user_login"),
        USER_AUTHENTICATION_FAILED("user_authentication_failed"),
        USER_AUTHENTICATION("user_authentication"),
        INITIATE_SOCIAL_LOGIN("initiate_social_login"),
        USER_LOGIN_FAIL("user_login_fail"),
        ACCOUNT_CREATION_FAIL("account_creation_fail")


    }

    enum class SearchType {
        SEARCH, DEALS
    }

    enum class AuthType(val type: String) {
        SHARED_UI("shared_ui"), NATIVE_UI("native_ui")
    }

    /**
     * viewKey is sent as the view name; some keys contain spaces.
     */
    enum class ViewToTrack(val viewKey: String) {
        HOME("home"),
        EXPLORE("explore"),
        FAVORITES("favorites"),
        ACTIVITY("activity"),
        PROFILE("profile"),
        WELLNESS_CORDER("wellness corner"),
        SETTINGS("settings"),
        DETAIL("detail"),
        SCHEDULE("schedule"),
        PRICING("pricing"),
        CHECKOUT("checkout")
    }
}
