/*
 * Drives a quick-book dialog for classes, appointments and packages: it loads class details and
 * appointment pricing, books the user into a class or its waitlist, and reports analytics,
 * performance timings and breadcrumbs for each checkout step. Network results reach the screen by
 * two routes: LiveData fields that the methods post to, and a Callback whose results are held in a
 * private cache until a callback is attached, then replayed. saveState and restoreState carry that
 * cache across a saved Bundle. Performance measures started here or elsewhere are stopped when the
 * loader finishes and when checkout completes or is dismissed.
 */
package com.galrelor.connect.quickbook

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.Response
import com.android.volley.VolleyError
import com.galrelor.ConnectApp
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.payments.ServiceFee
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.api.request.MBRequest
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.checkout.BookingEventTracker
import com.galrelor.connect.common.repository.BookingResult
import com.galrelor.connect.common.repository.PerformanceName
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.common.utilities.putList
import com.galrelor.connect.contracts.ContractTrackingEvent
import com.galrelor.connect.ftc.FTCContractScreenshotManager
import com.galrelor.connect.ftc.logs.FTCBreadCrumbAction
import com.galrelor.connect.ftc.logs.FTCBreadCrumbLogger
import com.galrelor.connect.ftc.logs.FTCBreadCrumbStatus
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.BookingResultValue
import com.galrelor.connect.utils.BreadCrumbErrorTypes
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.Constants
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.GatewayUserPurchaseInfoResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.logUserBookedEvent
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.timer
import com.galrelor.connect.utils.viewbinding.CartUtils
import com.galrelor.connect.widgets.v3.refreshWidget
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.http.MbDataService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.AppointmentBookabilityStatus
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.ClassPaymentStatus
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.PaymentOption
import com.galrelor.domain.TimeRange
import com.galrelor.domain.apiModels.AddClientToClassModel
import com.galrelor.domain.apiModels.AppointmentBookedResponse
import com.galrelor.domain.checkout.CheckoutMode
import com.galrelor.domain.pos.util.CartItemUtil
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.pickaspot.domain.ClassInstanceId
import com.galrelor.pickaspot.domain.ClassLocation
import com.galrelor.pickaspot.domain.ClassLocationId
import com.galrelor.pickaspot.domain.ClassSiteId
import com.galrelor.pickaspot.domain.IsPickASpotClassResult
import com.galrelor.views.dialog.MaterialOptionDialog
import com.galrelor.views.dialog.familyaccounts.FamilyAccount
import com.newrelic.agent.android.NewRelic
import java.math.BigDecimal
import java.util.Calendar
import java.util.Locale
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuickBookViewModel : ViewModel() {

    /**
     * Posted by fetchClassDetails on every call, even when the repository returns null, so
     * observers must handle a null classTypeObject inside the wrapper.
     */
    private val _classTypeObject = MutableLiveData<ClassTypeObjectResponse>()
    val classTypeObject: LiveData<ClassTypeObjectResponse> = _classTypeObject

    /**
     * Null means the add-to-class or add-to-waitlist request succeeded; a non-null value is the
     * failure from that request.
     */
    private val _addClientToClassResult = MutableLiveData<VolleyError?>()
    val addClientToClassResult: LiveData<VolleyError?> = _addClientToClassResult

    /**
     * False is posted by the flex dialog's first button and true by its second, so observers tell
     * the two buttons apart by this value.
     */
    private val _flexDialogShowPassOptionsClicked = MutableLiveData<Boolean>()
    val flexDialogShowPassOptionsClicked: LiveData<Boolean> = _flexDialogShowPassOptionsClicked

    private val _flexDialogLearnMoreClicked = MutableLiveData<Boolean>()
    val flexDialogLearnMoreClicked: LiveData<Boolean> = _flexDialogLearnMoreClicked

    /**
     * Results from getAppointmentPricingOptions, and from any booking that goes through the cache,
     * arrive here; every call goes through the cache object, which forwards it when a callback is
     * attached.
     */
    interface Callback {
        fun onAppointmentBooked(response: AppointmentBookedResponse)
        fun onAppointmentBookingError(error: VolleyError)
        fun fetchedPricingOptions(catalogItems: List<CatalogItem>)
    }

    /**
     * Wraps the class details with the isInitialCall value passed to fetchClassDetails and carries
     * it through to observers; the details may be null.
     */
    class ClassTypeObjectResponse(val classTypeObject: ClassTypeObject?, val initialCall: Boolean = false)

    /**
     * Start delay, in seconds, of the timer loaderTriggered sets up when the loader is shown.
     */
    private val TIMEOUT_SECONDS = 60


    /**
     * Non-null only while the loader timer is running; loaderTriggered checks it so repeated show
     * calls do not start a second timer.
     */
    private var timerTask: Job? = null

    // volley requests
    val requests: MutableList<MBRequest<*>> = ArrayList()

    /**
     * Filled in by fetchUserEmail or getUser once the user repository answers; stays null until
     * then.
     */
    var currentUserEmail: String? = null
        private set

    /**
     * Posted by getUser (null when loading the user fails) and by setSelectedAccount.
     */
    private val _selectedAccount = MutableLiveData<FamilyAccount?>()

    val selectedAccount = _selectedAccount as LiveData<FamilyAccount?>


    /**
     * Set by retrieveUserPurchaseInformation on a background thread; it stays false until a
     * response with attributes arrives.
     */
    var firstTimePurchase : Boolean = false

    /**
     * Set only when fetchClassDetails finds class details with both a location and a room;
     * otherwise it keeps its previous value.
     */
    var classIsPickASpot: Boolean = false

    // holds results until a callback is attached
    private val cache = object : Callback {
        // The three fields hold the latest result of each kind that arrived while no callback was
        // attached; the callback setter replays them.
        var appointmentBooked: AppointmentBookedResponse? = null
        var appointmentBookingError: VolleyError? = null
        var fetchedPricingOptions: List<CatalogItem>? = null

        // With a callback attached the response is only forwarded; with none, the widget is
        // refreshed here and the response is stored for later replay.
        override fun onAppointmentBooked(response: AppointmentBookedResponse) {
            callback?.let { it.onAppointmentBooked(response) }
                ?: run {
                    this@QuickBookViewModel.refreshWidget(ConnectApp.getInstance())
                    appointmentBooked = response
                }
        }

        // Stores the error when no callback is attached, so a callback set later still hears about
        // the failure.
        override fun onAppointmentBookingError(error: VolleyError) {
            callback?.let { it.onAppointmentBookingError(error) }
                ?: run { appointmentBookingError = error }
        }

        // Stores the options when no callback is attached; the list may be empty when the request
        // failed or returned no items.
        override fun fetchedPricingOptions(catalogItems: List<CatalogItem>) {
            callback?.let { it.fetchedPricingOptions(catalogItems) }
                ?: run { fetchedPricingOptions = catalogItems }
        }
    }

    /**
     * Setting a non-null callback replays any cached results in this order: pricing options,
     * booking response, booking error. The cached fields are not cleared afterwards, so each later
     * callback set here receives them again; setting null only detaches.
     */
    var callback: Callback? = null
        set(value) {
            field = value
            value?.let { callback ->
                cache.fetchedPricingOptions?.let { callback.fetchedPricingOptions(it) }
                cache.appointmentBooked?.let { callback.onAppointmentBooked(it) }
                cache.appointmentBookingError?.let { callback.onAppointmentBookingError(it) }
            }
        }

    /**
     * Runs on the IO dispatcher and ignores failures, leaving currentUserEmail unchanged;
     * forceRefresh is false, so the repository may answer from what it already holds.
     */
    fun fetchUserEmail() {
        viewModelScope.launch(Dispatchers.IO) {
            (ServiceLocator.userRepository as UserDataSource)
                .getUser({
                    currentUserEmail = it.userEmail
                }, {}, false)
        }
    }

    /**
     * Besides the email, posts the user as the selected FamilyAccount, using the user id as a
     * string with first and last names; on error it posts null, which clears the selection.
     */
    fun getUser() {
        viewModelScope.launch {
            val userRepo = ServiceLocator.userRepository as UserDataSource
            userRepo.getUser(callback = { user ->
                currentUserEmail = user.userEmail
                _selectedAccount.postValue(
                    FamilyAccount(
                        user.id.toString(),
                        user.firstName,
                        user.lastName
                    )
                )
            }, onError = {
                _selectedAccount.postValue(null)
            }, forceRefresh = false)
        }
    }

    /**
     * Requests the appointment catalog for the given slot at the location's site and hands the
     * result to the cache, which forwards it or holds it until a callback is attached.
     */
    fun getAppointmentPricingOptions(
        appointment: AppointmentType,
        time: Pair<Calendar, Calendar>,
        location: Location
    ) {
        val timeRange = TimeRange()
        timeRange.setStart(time.first)
        timeRange.setEnd(time.second)
        // The development flag chooses which builder makes the search definition; with it on, the
        // builder that omits the time zone is used.
        val searchDefinition = if (DevelopmentFlag.DEVELOPMENT_SAME_DAY_BOOKING_FIX.isFeatureEnabled()) {
            CartItemUtil.buildSearchDefinitionNoTimeZone(appointment, timeRange, location)
        } else{
            CartItemUtil.buildSearchDefinition(appointment, timeRange, location)
        }
        val request = MBSalesApi.getAppointmentCatalogFeed(location.siteId, searchDefinition,
            { response ->
                val options = response?.items?.mapNotNull { it.item } ?: listOf()
                cache.fetchedPricingOptions(options)
            },
            { cache.fetchedPricingOptions(listOf()) })
        // Kept in requests along with every other request this class makes.
        requests.add(request)
    }

    /**
     * Picks the cheapest item by salePrice from a narrowed list and also reports whether any item
     * passes CartItemUtil.isDspo. If any item passes isDspo, the list keeps those items plus intro
     * offers; otherwise, if any intro offer exists, only intro offers; otherwise all items.
     * Example: A passes isDspo at 20, B is an intro offer at 10, C is plain at 5 gives the list A
     * and B, so the result is (B, true). An empty list gives (null, false).
     */
    fun getDefaultCatalogItem(items : List<CatalogItem>): Pair<CatalogItem?, Boolean>{
        val actualItems = when {
            items.any { CartItemUtil.isDspo(it) } ->  items.filter { CartItemUtil.isDspo(it) || it.isIntroOffer }
            items.any { it.isIntroOffer } -> items.filter { it.isIntroOffer }
            else -> items
        }
        return Pair(actualItems.minByOrNull { it.salePrice },items.any { CartItemUtil.isDspo(it) })
    }

    /**
     * Catalog items are written as JSON strings under list keys; the booking response itself is
     * not saved, only a flag that one arrived; the error is saved as JSON when present.
     */
    fun saveState(outState: Bundle) {
        cache.fetchedPricingOptions?.let {
            outState.putList(KEY_BUNDLE_CATALOG_ITEMS, it) { key: String, value: CatalogItem ->
                putString(key, SafeGson.toJson(value))
            }
        }
        outState.putBoolean(KEY_BUNDLE_APPT_RESPONSE, cache.appointmentBooked != null)
        cache.appointmentBookingError?.let {
            outState.putString(KEY_BUNDLE_ERROR, SafeGson.toJson(it))
        }
    }

    /**
     * Does nothing for a null Bundle. Pricing options are rebuilt only when the base key is
     * present, reading entries whose keys append 0, 1, 2 and so on, and stopping at the first
     * missing index. When the base key is absent, the cached options are set to null.
     */
    fun restoreState(savedState: Bundle?) {
        if (savedState == null) return
        var pricingOptions: MutableList<CatalogItem>? = null
        if (savedState.containsKey(KEY_BUNDLE_CATALOG_ITEMS)) {
            pricingOptions = mutableListOf()
            var i = 0
            while (savedState.containsKey("$KEY_BUNDLE_CATALOG_ITEMS$i")) {
                pricingOptions.add(
                    SafeGson.fromJson(
                        savedState.getString("$KEY_BUNDLE_CATALOG_ITEMS$i", null),
                        CatalogItem::class.java
                    )
                )
                i++
            }
        }
        cache.fetchedPricingOptions = pricingOptions
        if (savedState.getBoolean(KEY_BUNDLE_APPT_RESPONSE, false)) {
            // Only the fact that a booking succeeded was saved, so an empty
            // AppointmentBookedResponse stands in for the real one and is replayed to the next
            // callback.
            cache.appointmentBooked = AppointmentBookedResponse()
        }
        // Overwrites any cached error, including with whatever SafeGson returns when the key is
        // missing.
        cache.appointmentBookingError =
            SafeGson.fromJson(savedState.getString(KEY_BUNDLE_ERROR), VolleyError::class.java)
    }




    /**
     * Loads class details, posts them at once, then, for classes with both a location and a room,
     * asks the pick-a-spot API whether the class uses spot selection and stores the answer in
     * classIsPickASpot.
     */
    fun fetchClassDetails(siteId: Int, classInstanceId: Long, isInitialCall: Boolean = false) {
        viewModelScope.launch {
            val classesRepository = ServiceLocator.classesRepository
            val classDetails = classesRepository.getClassDetails(
                siteId,
                classInstanceId,
                false,
                viewModelScope
            )
            _classTypeObject.postValue(ClassTypeObjectResponse(classDetails, isInitialCall))

            classDetails?.takeIf { it.location != null}?.takeIf { it.room != null }?.let {  validClassData ->
                val isPickASpotClass = try {
                    ServiceLocator.pickASpotApiInterface.let {
                        // The pick-a-spot lookup is keyed by the class instance id, the location's
                        // siteLocationId and the site id, all as strings.
                        val siteLocationId = validClassData.location.siteLocationId.toString()

                        it.isPickASpotClass(ClassInstanceId(classInstanceId.toString()),
                            ClassLocation(ClassLocationId(siteLocationId),
                                ClassSiteId(siteId.toString()),
                                null)
                        )
                    }
                } catch (e: IllegalStateException) {
                    // classes without a room layout are treated as not pick-a-spot
                    if (e.message?.contains("has no RoomLayout") != true) throw e
                    // Only an IllegalStateException whose message contains "has no RoomLayout" is
                    // handled here; it is recorded, logged, and turned into null, which makes
                    // classIsPickASpot false. Any other exception is rethrown.
                    NewRelic.recordHandledException(e)
                    MBLog.e("QuickBookViewModel", "Skipping PAS class check: " + e.message)
                    null
                }
                // Anything other than IsPickASpotClassResult.True, including the null from the
                // handled exception, sets the flag to false.
                classIsPickASpot = isPickASpotClass is IsPickASpotClassResult.True
            }

        }
    }

    /**
     * Returns the launched Job, or null without starting work when the location is null or gives
     * no LocationReference.
     */
    fun retrieveUserPurchaseInformation(location: Location?) =
        location?.toLocationReference()?.let {
                viewModelScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.IO) {
                        val response = fetchUserPurchaseInformation(it)
                        response?.data?.attributes?.let {
                            // A response without attributes leaves firstTimePurchase as it was; a
                            // null firstTimePurchaser value counts as false.
                            firstTimePurchase = it.firstTimePurchaser ?: false
                        }
                    }
                }
        }

    /**
     * Wraps the callback-style SwamisAPI call in a suspend call; any exception, including a failed
     * request surfaced by awaitCallbackResponse, becomes null.
     */
    private suspend fun fetchUserPurchaseInformation(locationReference: LocationReference): GatewayUserPurchaseInfoResponse? =
        try {
            awaitCallbackResponse { success, failure ->
                SwamisAPI.getInstance().getUserPurchaseInfo(locationReference, success, failure)
            }
        } catch (error: Exception) {
            null
        }

    /**
     * Builds the add-client request, then either adds the user to the class's waitlist or books
     * them into the class, posting the outcome to addClientToClassResult.
     */
    fun addClientToClass(
        cto: ClassTypeObject,
        location: Location,
        selectedPassOrCatalog: CatalogItemOrPassWrapper?
    ) {
        viewModelScope.launch {
            // With the flag on, pass fields are used only when the selection holds a
            // PaymentOption; any other selection, or none, books with the class id alone.
            val request = if (DevelopmentFlag.DEVELOPMENT_EVENT_INTRO_OFFER_PASS_FIX.isFeatureEnabled()) {
                val passOption = (selectedPassOrCatalog?.catalogItemOrPass as? PaymentOption)
                val addClient = if(passOption != null) {
                    AddClientToClassModel(
                        cto.getId().toLong(),
                        passOption.passOptionId,
                        passOption.subscriberId,
                        passOption.membershipPassId
                    )
                } else AddClientToClassModel(cto.getId().toLong())
                addClient
            } else {
                // With the flag off, a null selection books with the class id alone and any
                // non-null selection is treated as a PaymentOption for its pass fields.
                val addClient = if(selectedPassOrCatalog == null) AddClientToClassModel(cto.getId().toLong())
                else (selectedPassOrCatalog.catalogItemOrPass as PaymentOption).let {
                    AddClientToClassModel(
                        cto.getId().toLong(),
                        it.passOptionId,
                        it.subscriberId,
                        it.membershipPassId
                    )
                }
                addClient
            }

            // Waitlistable classes go to the waitlist endpoint, which takes the whole Location;
            // direct booking takes only the site id.
            if (cto.isWaitlistable) {
                val loadClassService = MbDataService.getServiceInstance().loadClassService()
                val request: MBRequest<*> = loadClassService.addClientToWaitlist(location,
                    request,
                    Response.Listener<Void>{
                        // Ends the "Class booking confirmation" timing, labelled by whether the
                        // class requires payment; the waitlist path logs the same timing.
                        AnalyticsUtils.logTimingEndEvent(
                            "Class booking confirmation",
                            "Small user actions",
                            if (cto.requiresPayment())
                                "With purchase"
                            else
                                "Without purchase",
                            true
                        )
                        _addClientToClassResult.postValue(null)
                    },
                    { error ->
                        _addClientToClassResult.postValue(error)
                    })
                requests.add(request)
            } else {
                val siteId: Int = location.siteId
                val loadClassService = MbDataService.getServiceInstance().loadClassService()
                val request: MBRequest<*> = loadClassService.addClientToClass(siteId, request,
                    Response.Listener<Void>{
                        AnalyticsUtils.logTimingEndEvent(
                            "Class booking confirmation",
                            "Small user actions",
                            if (cto.requiresPayment())
                                "With purchase"
                            else
                                "Without purchase",
                            true
                        )
                        // Only a direct booking marks favorites as changed and refreshes the
                        // widget; the waitlist path does neither.
                        MBStaticCache.getInstance().setFavoritesChanged(true)
                        this@QuickBookViewModel.refreshWidget(ConnectApp.getInstance())
                        _addClientToClassResult.postValue(null)

                    },
                    { error ->
                        _addClientToClassResult.postValue(error)
                    })
                requests.add(request)
            }
        }
    }

    /**
     * Builds a non-cancellable dialog whose actions are reported only through the two flex
     * LiveData fields, so the screen must observe them to react.
     */
    fun getFlexLimitDialog() : MaterialOptionDialog {
        val dialog = MaterialOptionDialog()
        dialog.setCancelable(false)
        dialog.setText(
            R.string.flex_limit_reached_title,
            R.string.flex_limit_reached_message,
            R.string.explore_classes,
            R.string.flex_update_payment,
            R.string.learn_more
        )
        dialog.setButton1Callback { _flexDialogShowPassOptionsClicked.postValue(false) }
        dialog.setButton2Callback { _flexDialogShowPassOptionsClicked.postValue(true) }
        dialog.setClickableLinkCallback {
            _flexDialogLearnMoreClicked.postValue(true)
            // The link also dismisses the dialog; the two buttons post their value without
            // dismissing it here.
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Comparing as a double means amounts such as 0 and 0.00 both count as free.
     */
    fun getZeroDollarPassOptions(catalogItems: List<CatalogItem>): List<CatalogItem> {
        return catalogItems.filter { it.salePrice.toDouble() == 0.0 }
    }

    /**
     * Called with true when the loader shows and false when it hides. Showing starts one timer
     * that records a UI-timeout breadcrumb after the timeout; hiding cancels that timer and stops
     * the BOOK_TO_QB_READY measure, recording a breadcrumb only when the stop returns a result.
     */
    fun loaderTriggered(loading: Boolean) {
        if (!loading) {
            timerTask?.cancel()
            timerTask = null
            ServiceLocator.perfMeasureRepo
                .stopPerformanceMeasure(
                    System.currentTimeMillis(), PerformanceName.BOOK_TO_QB_READY)
                ?.let {
                    BreadcrumbsUtils.breadcrumbPerformanceMetric(
                        it, PerformanceName.BOOK_TO_QB_READY)
                }
        } else if (loading && timerTask == null) {
            timerTask = viewModelScope.timer(
                startDelay = TIMEOUT_SECONDS.toDuration(DurationUnit.SECONDS)
            ) {
                BreadcrumbsUtils.breadCrumbUITimeout("QuickBookDialog")
            }
        }
    }

    fun setSelectedAccount(familyAccount: FamilyAccount) {
        _selectedAccount.postValue(familyAccount)
    }

    /**
     * Stops both booking measures with a SUCCESS attribute, then logs the "Complete" business
     * event with the program type, studio id, formatted cart total, fees, taxes and payment types.
     * A null location gives "Unknown" as studio id and the device locale for formatting; a null
     * cart formats as zero.
     */
    fun trackCheckoutComplete(location: Location?, cart: Cart?, checkoutType: CheckoutMetaDataType,selectedCatalogueItem: CatalogItemOrPassWrapper?) {
        sendBookingResultPerformanceMetrics(true)
        val metaData = mutableMapOf<String, Any?>()
        // Any type other than AppointmentMetaData is reported as "Class".
        metaData["ProgramType"] = when (checkoutType) {
            is CheckoutMetaDataType.AppointmentMetaData -> "Appointment"
            else -> "Class"
        }
        metaData["Studio Id"] = location?.siteId ?: "Unknown"
        val formattedCartTotal = PaymentUtils.getFormattedCurrency(
            cart?.cartTotal ?: BigDecimal.ZERO,
            location?.locale ?: Locale.getDefault()
        )
        metaData["price of inventory"] = formattedCartTotal
        val formattedFee = PaymentUtils.getFormattedCurrency(
            CartUtils.sumServiceFees(cart),
            location?.locale ?: Locale.getDefault()
        )
        metaData["consumer fee amount"] = formattedFee
        val formattedSalesTaxes = PaymentUtils.getFormattedCurrency(
            CartUtils.sumTaxes(cart),
            location?.locale ?: Locale.getDefault()
        )
        metaData["sales tax"] = formattedSalesTaxes
        val paymentTypes = CartUtils.fetchPaymentTypes(cart)
        metaData["payment method"] = paymentTypes

        // Only class checkouts add bookability status and isFree and log the user-booked event,
        // which uses the class last posted to classTypeObject rather than the one in checkoutType.
        if (checkoutType is CheckoutMetaDataType.ClassMetaData) {
            val hasPaid = checkoutType.classPaymentStatus

            metaData["Bookability Status"] = checkoutType.cto?.getClassBookedStatusForAnalytics(
                hasPaid
            )

            // isFree is sent as a string, which becomes "null" when there is no class object.
            metaData["isFree"] = checkoutType.cto?.isFreeToEnroll.toString()
            logUserBookedEvent(
                location,
                "class",
                checkoutTypeClass = classTypeObject.value?.classTypeObject ,
                catalogItemOrPass = selectedCatalogueItem
            )
        }

        AnalyticsUtils.logBusinessEventWithMap("(Quickbook) | Complete", location, metaData as Map<String, Any>)

    }


    /**
     * Stops both booking measures with an ABANDON attribute and logs the same money fields as the
     * completion event; here isFree is sent as the boolean itself.
     */
    fun trackCheckoutDismissed(location: Location? , cart: Cart?, isFree : Boolean) {
        sendBookingResultPerformanceMetrics(false)
        val metaData = mutableMapOf<String, Any?>()

        metaData["Studio Id"] = location?.siteId ?: "Unknown"

        metaData["price of inventory"] = PaymentUtils.getFormattedCurrency(
            cart?.cartTotal ?: BigDecimal.ZERO,
            location?.locale ?: Locale.getDefault())

        metaData["consumer fee amount"] = PaymentUtils.getFormattedCurrency(
            CartUtils.sumServiceFees(cart),
            location?.locale ?: Locale.getDefault())

        metaData["sales tax"] = PaymentUtils.getFormattedCurrency(
            CartUtils.sumTaxes(cart),
            location?.locale ?: Locale.getDefault())

        metaData["payment method"] = CartUtils.fetchPaymentTypes(cart)
        metaData["isFree"] = isFree

        AnalyticsUtils.logEvent("(Quickbook) | Quickbook dismissed", metaData)
    }

    /**
     * Starts the QB_BOOK_CTA_TO_COMPLETE_OR_ABANDON measure, which
     * sendBookingResultPerformanceMetrics stops when checkout completes or is dismissed.
     */
    fun sendPerformanceBookCTASelected(){
        ServiceLocator.perfMeasureRepo
            .startPerformanceMeasure(System
                .currentTimeMillis(),
                PerformanceName.QB_BOOK_CTA_TO_COMPLETE_OR_ABANDON)
    }

    /**
     * Stops two measures, each tagged SUCCESS or ABANDON; a breadcrumb is recorded only for a
     * measure whose stop returns a result.
     */
    private fun sendBookingResultPerformanceMetrics(result: Boolean){
        val customAttribute = BookingResultValue(if(result) BookingResult.SUCCESS else BookingResult.ABANDON)
        ServiceLocator.perfMeasureRepo.let{
            // time from booking start to checkout complete/abandon
            it.stopPerformanceMeasure(System
                .currentTimeMillis(),
                PerformanceName.BOOK_TO_COMPLETE_OR_ABANDON)?.let {
                BreadcrumbsUtils.breadcrumbPerformanceMetric(
                    it, PerformanceName.BOOK_TO_COMPLETE_OR_ABANDON ,listOf(customAttribute))
            }
        }
        ServiceLocator.perfMeasureRepo.let{
            // time from the quick book CTA to checkout complete/abandon
            it.stopPerformanceMeasure(System
                .currentTimeMillis(),
                PerformanceName.QB_BOOK_CTA_TO_COMPLETE_OR_ABANDON)?.let {
                BreadcrumbsUtils.breadcrumbPerformanceMetric(
                    it, PerformanceName.QB_BOOK_CTA_TO_COMPLETE_OR_ABANDON ,listOf(customAttribute))
            }
        }
    }

    companion object {
        /**
         * Bundle keys shared by saveState and restoreState; the catalog key also serves as the
         * prefix for each item's indexed key.
         */
        private const val KEY_BUNDLE_CATALOG_ITEMS = "KEY_BUNDLE_CATALOG_ITEMS"
        private const val KEY_BUNDLE_APPT_RESPONSE = "KEY_BUNDLE_APPT_RESPONSE"
        private const val KEY_BUNDLE_ERROR = "KEY_BUNDLE_ERROR"

        @JvmStatic
        fun sendQuickBookOpenedEvent(data: Map<String, Any?>) {
            AnalyticsUtils.logEvent("(Quickbook) | Quickbook opened", data)
        }
    }

    /**
     * Tells trackCheckoutComplete which kind of checkout finished; only ClassMetaData carries
     * data, the class and its payment status.
     */
    sealed class CheckoutMetaDataType{
        class ClassMetaData (val cto: ClassTypeObject?, val classPaymentStatus: ClassPaymentStatus?): CheckoutMetaDataType()
        class AppointmentMetaData: CheckoutMetaDataType()
    }

    /**
     * Logs a contract event only when both location and package are present; missing pricing
     * values are sent as "Unknown" and Sale Id is added only when an order id is given.
     */
    fun trackContractEvent(
        trackingEvent: ContractTrackingEvent,
        location: Location?,
        catalogPackage: CatalogPackage,
        orderId: Long?
    ) {
        runIfNotNull(location, catalogPackage) { loc, cp ->
            val metaData = mutableMapOf<String, Any?>()
            metaData["Contract Name"] = cp.name
            metaData["Contract Id"] = cp.id
            metaData["Studio Id"] = loc.siteId

            metaData["Contract Discount Price"] = cp.pricing?.discountPrice ?: "Unknown"
            metaData["Contract Recurring Price"] = cp.pricing?.autopayPrice ?: "Unknown"
            orderId?.run {
                metaData["Sale Id"] = this
            }
            AnalyticsUtils.logEvent(trackingEvent.eventKey, metaData)
        }
    }

    /**
     * Sends the CTA event for the current checkout mode, using the event key QuickBookUtils maps
     * from the view state; each mode passes only the arguments that its tracker takes.
     */
    fun trackQuickBookCTAClick(checkoutMode: CheckoutMode, viewState: QuickBookContract.ViewState,
                                        location: Location?, classTypeObject: ClassTypeObject?,
                                        catalogItem: CatalogItem?, catalogPackage: CatalogPackage?,
                                        appointmentType: AppointmentType?, timeRange: Pair<Calendar, Calendar>?,
                                        appointmentBookabilityStatus: AppointmentBookabilityStatus?, cart: Cart?){
        when(checkoutMode) {
            CheckoutMode.CLASS_BOOKING -> throw NotImplementedError()
            CheckoutMode.CLASS -> {
                BookingEventTracker.trackClassQuickBookDialogCTAInteractedEvent(QuickBookUtils.mapToMixpanelEventKey(viewState),
                    location, classTypeObject, cart)
            }
            CheckoutMode.ALACARTE -> {
                BookingEventTracker.trackAlaCarteQuickBookDialogCTAInteractedEvent(QuickBookUtils.mapToMixpanelEventKey(viewState),
                    location, catalogItem, cart)
            }
            CheckoutMode.CONTRACT -> {
                BookingEventTracker.trackContractQuickBookDialogCTAInteractedEvent(QuickBookUtils.mapToMixpanelEventKey(viewState),
                    location, catalogPackage, cart)
            }
            CheckoutMode.APPT -> {
                BookingEventTracker.trackAppointmentQuickBookDialogCTAInteractedEvent(QuickBookUtils.mapToMixpanelEventKey(viewState),
                    location, appointmentType, timeRange, appointmentBookabilityStatus, cart)
            }
        }
    }

    /**
     * The outcome is only logged; callers get no success or failure signal.
     */
    fun cancelPaymentIntent(location: Location, paymentIntentId: String) {
        viewModelScope.launch() {
            MBSalesApi.cancelPaymentIntent(
                location.siteId,
                paymentIntentId,
                {
                    MBLog.d("Stripe_WebPayment_Logs", "PaymentIntent cancelled successfully")
                },
                {
                    MBLog.d("Stripe_WebPayment_Logs", "PaymentIntent cancelling failed")
                })
        }
    }

    fun confirmContractUpload(
        subscriberId: Int,
        contractId: Int,
        userId: Int,
        cartId: String,
        orderId: Long?
    ) {
        MBLog.i("FTCAuditLog","requestUploadConfirmation called in viewmodel")
        // All ids are passed as strings, so a null orderId is sent as the text "null".
        FTCContractScreenshotManager.requestUploadConfirmation(subscriberId.toString(), contractId.toString(), userId.toString(), cartId, orderId.toString())
    }

    fun logScreenshotCaptureEvent(
        status: FTCBreadCrumbStatus,
        userId: Int?,
        cartId: String?,
        catalogPackageId: Int,
        siteId: Int?,
        exception: Exception? = null
    ) {
        // Null userId or siteId become the text "null"; the error message is included only when an
        // exception is given.
        FTCBreadCrumbLogger.logFTCBreadCrumb(
            action = FTCBreadCrumbAction.CAPTURE_SCREENSHOT,
            status = status,
            userId = userId.toString(),
            cartID = cartId,
            contractID = catalogPackageId.toString(),
            studioId = siteId.toString(),
            errorMessage = exception?.message,
            location = OriginView.QUICK_BOOK_DIALOG.viewName
        )
    }

    /**
     * Groups the outcome of a finished checkout; paymentType is optional and defaults to null.
     */
    data class BusinessDetailsSuccessData(
        val paymentMethod: PaymentMethod,
        val cart: Cart,
        val showAttributionSurvey: Boolean,
        val orderId: Long,
        val paymentType: Constants.CashlessPaymentType? = null
    )

    /**
     * Splits fees into taxable and non-taxable lists, dropping any fee missing a description or
     * amount. A fee counts as non-taxable only when Taxes is present and numerically zero, so 0.00
     * is non-taxable, while 1.20 or a null Taxes is taxable.
     */
    fun splitServiceFeeList(serviceFeeList: List<ServiceFee>): Pair<List<ServiceFee>, List<ServiceFee>> {
        val taxableList = mutableListOf<ServiceFee>()
        val nonTaxableList = mutableListOf<ServiceFee>()
        serviceFeeList.forEach {
            if (it.Description == null || it.Amount == null) {
                return@forEach
            }
            if (it.Taxes != null && it.Taxes.compareTo(BigDecimal.ZERO) == 0) {
                nonTaxableList.add(it)
            } else {
                taxableList.add(it)
            }
        }
        return taxableList to nonTaxableList
    }


    /**
     * Evaluated against all current user attributes on each call, so the answer can change between
     * calls.
     */
    fun isServiceFeeEnabled() = FeatureFlag.SERVICE_FEE.isFeatureEnabled(ABHelperUtils.getAllUserAttributes())

    /**
     * Checks only carts that carry service fees. Fees present while the feature is off, and a
     * negative total, are logged as separate errors, so one cart can produce both.
     */
    fun checkAndLogCartErrors(cart: Cart, location: Location?) {
        cart.serviceFees.orEmpty().run {
            if (this.isNotEmpty()) {
                if(!isServiceFeeEnabled()) {
                    logCartError(BreadCrumbErrorTypes.SERVICE_FEE_DISABLED, location, cart)
                }
                if(cart.totals.total != null && cart.totals.total < BigDecimal.ZERO) {
                    logCartError(BreadCrumbErrorTypes.NEGATIVE_CART_TOTAL, location, cart)
                }
            }
        }
    }

    /**
     * Records an error breadcrumb whose metadata always holds the error type and order id; cart
     * id, studio id and location name are added only when present.
     */
    private fun logCartError(errorType: BreadCrumbErrorTypes, location: Location?, cart: Cart) {
        val metadata = mutableMapOf<String, String>(
            "ERROR_TYPE" to errorType.value
        )

        cart.id?.let {
            metadata["CART_ID"] = it
        }
        metadata["ORDER_ID"] = cart.orderId.toString()

        location?.let {
            metadata["STUDIO_ID"] = it.siteId.toString()
        }
        location?.name?.let {
            metadata["LOCATION"] = it
        }
        BreadcrumbsUtils.recordErrorBreadCrumb(metadata)
    }
}
