/*
 * Backs the full-screen confirmation shown after a booking or purchase. init and initPurchaseFlow
 * parse arguments and JSON into fields, transaction and inventory types and resource ids.
 * setScreenData then works on IO: it refreshes the class from upcoming data when needed, fetches
 * location details, publishes the screen state with its showAds decision and requests an ad
 * configuration that ends in adUiState. Calendar adds run a legacy helper or a workflow whose
 * permission failures park a payload for a retry. Cancellation uses a cached or fetched status and
 * reports through a replaying flow. setScreenData reads location, confirmationFlow,
 * classTypeObject and launchedFromUpcoming, so these must be set before it runs.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CartItem
import com.galrelor.android.api.sales.model.pos.cart.CartItemPricing
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.deals.Deal
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.TaskCallback
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow
import com.galrelor.connect.activities.workflow.booking.resolveUpcomingWaitlistTitle
import com.galrelor.connect.activities.workflow.booking.model.AdUiState
import com.galrelor.connect.activities.workflow.booking.usecases.CancelClass
import com.galrelor.connect.activities.workflow.booking.util.AdConfigurationRequestBuilder
import com.galrelor.connect.activities.workflow.booking.util.AdConfigurationRequestBuilderForUpcoming
import com.galrelor.connect.ads.AdCallback
import com.galrelor.connect.ads.AdDisplayConfiguration
import com.galrelor.connect.ads.AdEventTracker
import com.galrelor.connect.ads.AdVendor
import com.galrelor.connect.ads.AdVendorConfiguration
import com.galrelor.connect.ads.AdVendorProvider
import com.galrelor.connect.activities.workflow.booking.viewmodels.initAppointmentVisit as loadAppointmentVisit
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.checkout.CheckoutPaymentMethod
import com.galrelor.connect.analytics.checkout.ItemType
import com.galrelor.connect.analytics.rokt.ConfirmationScreen
import com.galrelor.connect.analytics.rokt.ConfirmationScreenTracker
import com.galrelor.connect.analytics.rokt.RoktConfirmationFlow
import com.galrelor.connect.analytics.rokt.TransactionType
import com.galrelor.connect.common.repository.LocationRepository
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.common.repository.dto.PassInformation
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.removeBookingFromCache
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.quickbook.QuickBookContract.ViewState
import com.galrelor.connect.remoteconfig.RemoteConfigUtils
import com.galrelor.connect.utils.ClassCapacityUtils
import com.galrelor.connect.utils.Constants
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.MBPhoneUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.AdDisplayType
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationAttributes
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationRequest
import com.galrelor.connect.utils.api.gateway.model.AdPartnerConfigurationRequestForUpcoming
import com.galrelor.connect.utils.api.gateway.model.AdPartnerVendorConfiguration
import com.galrelor.connect.utils.api.gateway.model.AdVendorName
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.CancellabilityResponse
import com.galrelor.connect.utils.api.gateway.model.CancellabilityStatusCode
import com.galrelor.connect.utils.api.gateway.model.ExperimentalVariables
import com.galrelor.connect.utils.api.gateway.model.JsonApiDocumentSingle
import com.galrelor.connect.utils.api.gateway.model.LocationDetailsAttributes
import com.galrelor.connect.utils.calendar.AddEventToCalendarWorkFlowState
import com.galrelor.connect.utils.calendar.AddEventToUserCalendarWorkflow
import com.galrelor.connect.utils.calendar.AddEventToUserCalendarWorkflowResult
import com.galrelor.connect.utils.calendar.utils.BookingCalendarPayload
import com.galrelor.connect.utils.calendar.utils.BookingConfirmationCalendarPayloadFactory
import com.galrelor.connect.utils.viewbinding.CartUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.http.MbDataService
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.AppointmentVisitState
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.hasPassed
import com.galrelor.domain.connv1.extensions.isRequested
import com.galrelor.domain.dataModels.PricingReference
import com.galrelor.domain.explore.ActivityType
import com.galrelor.domain.usecase.FetchAppointmentVisit
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.galrelor.ui.screen.appointment.model.FullConfirmationScreenWithAd
import com.galrelor.ui.screen.appointment.model.FullScreenConfirmationScreenState
import com.galrelor.ui.screen.appointment.model.RoktAdAttributes
import com.galrelor.ui.screen.appointment.model.RoktData
import com.galrelor.ui.screen.appointment.model.RoktInventoryType
import com.galrelor.ui.screen.appointment.model.RoktViewName
import com.galrelor.views.dialog.AttributionSurveyDialog
import com.newrelic.agent.android.NewRelic
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import java.util.Currency
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow

/**
 * These are the same strings as the keys cartItems is filled under, but the map writes those keys
 * as string literals, so renaming a constant leaves the map keys as they are.
 */
const val SKU: String = "sku"

const val PRICE: String = "price"

const val PRODUCT_NAME: String = "productName"

const val MAJOR_CAT: String = "majorCat"

const val MINOR_CAT: String = "minorCat1"

const val TEMP_VENDOR_NAME: String = "Disco"

/**
 * Hilt supplies every constructor argument, so the ServiceLocator defaults take effect only when
 * the class is built by hand, as in tests. adVendorProvider has no default and must always be
 * passed.
 */
@HiltViewModel
class FullScreenConfirmationScreenViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    val fetchAppointmentVisit: FetchAppointmentVisit = FetchAppointmentVisit(),
    val locationRepository: LocationRepository = ServiceLocator.locationRepository,
    private val adVendorProvider: AdVendorProvider
) : ViewModel() {

    /**
     * The data service is passed as a lambda, so MbDataService.getServiceInstance() is evaluated
     * whenever CancelClass invokes it rather than when this field is initialised.
     */
    private val cancelClassUseCase = CancelClass(
        SwamisAPI.getInstance(),
        { MbDataService.getServiceInstance() }
    )

    /**
     * Outcome of a cancellation on cancellationResult. In the appointment path, Success follows a
     * deleted booking and NonCancellable follows a passed visit or a status that forbids
     * cancelling. Failed follows missing booking data, a failed status fetch or a failed delete.
     */
    sealed class CancellationResult {
        object Success : CancellationResult()
        object NonCancellable : CancellationResult()
        object Failed : CancellationResult()
    }
    /**
     * Shared gateway client for the ad partner configuration, the cancellability status and
     * booking deletion.
     */
    internal val swamisAPI = SwamisAPI.getInstance()

    /**
     * Test hook: findMatchingUpcomingVisit uses this source when it is set and falls back to
     * ServiceLocator.userRepository when it is null.
     */
    @VisibleForTesting
    var userRepository: UserDataSource? = null

    /**
     * Compose state whose appointmentVisit feeds both ad request builders,
     * resolveCancellationDialogType and the appointment cancellation path. A visit that is still
     * null makes cancelAppointmentBooking report Failed.
     */
    internal val _appointmentVisitState = mutableStateOf(AppointmentVisitState())
    val appointmentVisitState: State<AppointmentVisitState> = _appointmentVisitState

    /**
     * Null until the ad configuration request finishes. Afterwards it holds either the chosen
     * vendor with filtered attributes or the None vendor with no attributes. If the provider has
     * no None vendor, the value stays as it was.
     */
    private val _adUiState = MutableStateFlow<AdUiState?>(null)
    val adUiState: StateFlow<AdUiState?> get() = _adUiState.asStateFlow()

    /**
     * Vendor picked in handleAdPartnerConfigResponse, kept so onCleared can detach adCallback from
     * it.
     */
    private var _adVendor: AdVendor<out AdDisplayConfiguration>? = null
    /**
     * Sets calendarSyncingEnabled to true by copying the published screen state and keeping its
     * showAds value. Before setScreenData has published anything, the value is null and the call
     * does nothing. It is fired by the workflow's onUserEnabledCalendarSync and by the legacy
     * appointment path.
     */
    val calendarSyncEnabledCallback = TaskCallback<Void> {
        fullConfirmationScreenWithAd.value?.let { currentState ->
            _fullConfirmationScreenWithAd.value = FullConfirmationScreenWithAd(
                currentState.fullScreenConfirmationScreenState.copy(
                    calendarSyncingEnabled = true
                ),
                currentState.showAds
            )
        }
    }

    /**
     * With one extra slot and DROP_OLDEST, emit never suspends and a burst of requests collapses
     * to the newest. With no replay, a request emitted while nothing collects is lost.
     */
    private val _calendarPermissionRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * No buffer or replay: emit suspends until every current collector has taken the message, and
     * returns at once, dropping it, when nobody collects.
     */
    private val _calendarSyncStatus = MutableSharedFlow<String>()

    val calendarPermissionRequests = _calendarPermissionRequests.asSharedFlow()
    val calendarSyncStatus = _calendarSyncStatus.asSharedFlow()
    /**
     * Payload parked by handleCalendarWorkflowResult on PermissionMissing. The public retry call
     * reads and clears it, and a newer PermissionMissing overwrites it.
     */
    var pendingCalendarPayloadAfterPermission: BookingCalendarPayload? = null
        private set

    /**
     * Drawable and string resource ids chosen by setScreenResources or setLegacyScreenResources
     * during init; -1 marks a slot the flow leaves unset. initPurchaseFlow can later replace one
     * button id for deals.
     */
    var iconResourceId: Int = -1
    var titleResourceId: Int = -1
    var textResourceId: Int = -1
    var additionalTitleResourceId: Int = -1
    var primaryButtonResourceId: Int = -1
    var secondaryButtonResourceId: Int = -1

    /**
     * Booking and purchase context filled by init, initPurchaseFlow and the caller. Analytics, ad
     * requests, calendar payloads, the attribution survey and cancellation all read these fields
     * at call time.
     */
    var location: Location? = null
    var catalogItem: CatalogItem? = null
    var catalogPackage: CatalogPackage? = null
    var classTypeObject: ClassTypeObject? = null
    var deal: Deal? = null
    var pricingReference: PricingReference? = null
    var paymentMethod: PaymentMethod? = null
    var confirmationFlow: ConfirmationFlow? = null
    var cart: Cart? = null
    var transactionType: TransactionType? = null
    var inventoryType: RoktInventoryType? = null
    var appointmentType: AppointmentType? = null
    /**
     * Product attributes for RoktAdAttributes, keyed sku, price, productName, majorCat and
     * minorCat1. Entries may hold null, and getRoktData copies only the non-null ones.
     */
    private val cartItems = mutableMapOf<String, String?>()
    private var initialScreenData: FullScreenConfirmationScreenState? = null

    /**
     * Because cancellationResult replays its last value, a new collector would see the previous
     * outcome again, so emitting null replaces it. tryEmit returns false and changes nothing while
     * a collector has not yet taken the previous value.
     */
    fun clearCancellationResult() {
        _cancellationResult.tryEmit(null)
    }
    /**
     * Single spinner flag shared by the ad flow and by cancellation. init raises it; ad callbacks,
     * the timeout, updateNoAdState and cancellation outcomes lower it.
     */
    val showLoadingIndicator = MutableStateFlow(false)

    /**
     * Attached to the vendor in updateAdSuccessState. onLoad and onException end the spinner.
     * Placement failures are reported to NewRelic as handled exceptions and leave the spinner to
     * the other callbacks or the timeout.
     */
    private val adCallback = object : AdCallback {
        override fun onLoad(placementId: String) {
            showLoadingIndicator.value = false
            MBLog.d("Ad", "Ad loaded for placement: $placementId")
        }

        override fun onUnload(placementId: String) {
            // No-op
        }

        override fun onShowLoadingIndicator(placementId: String) {
            showLoadingIndicator.value = true
        }

        override fun onHideLoadingIndicator(placementId: String) {
            // No-op
        }

        override fun onException(placementId: String, ex: Throwable) {
            showLoadingIndicator.value = false
        }

        override fun onAdPlacementFailure(placementId: String, error: String) {
            NewRelic.recordHandledException(Exception("Ad placement failure for placementId: $placementId with message: $error"))
        }

        override fun onAdPlacement(placementId: String) {
            // No-op
        }
    }

    /**
     * Screen state plus showAds. It stays null until setScreenData publishes it, which
     * calendarSyncEnabledCallback depends on.
     */
    private val _fullConfirmationScreenWithAd = MutableStateFlow<FullConfirmationScreenWithAd?>(null)
    val fullConfirmationScreenWithAd: StateFlow<FullConfirmationScreenWithAd?>
        get() = _fullConfirmationScreenWithAd.asStateFlow()

    /**
     * Location details fetched in setScreenData. Their showAds and locationClassification also
     * feed both tracking events, so events fired before the fetch report ads as disabled.
     */
    private val _locationDetailsAttributes = mutableStateOf<LocationDetailsAttributes?>(null)
    val locationDetailsAttributes: State<LocationDetailsAttributes?> = _locationDetailsAttributes

    /**
     * Cashless payment type from init, passed only to the post-transaction ad request.
     */
    private var paymentType: Constants.CashlessPaymentType? = null

    fun onAddClassToCalendarClicked(
        fragmentActivity: FragmentActivity,
        addEventToUserCalendarWorkflow: AddEventToUserCalendarWorkflow,
        classTypeObject: ClassTypeObject,
        showAttributionSurvey: Boolean
    ) {
        // The tap is tracked before anything else, so the event is sent even when no calendar
        // entry results.
        viewModelScope.launch {
            trackConfirmationScreenInteractedEvent(
                ConfirmationScreenTracker.ConfirmationScreenCTA.ADD_TO_CALENDAR_BUTTON,
                showAttributionSurvey
            )
            // With calendar sync fixes off, the legacy helper handles the whole flow and the
            // workflow below never runs.
            if (!ABHelperUtils.enableCalendarSyncFixes()) {
                runLegacyAddClassToCalendar(fragmentActivity, classTypeObject)
                return@launch
            }

            // A null payload from the factory ends the coroutine without any message to the user.
            val payload = BookingConfirmationCalendarPayloadFactory.fromClassBooking(
                classTypeObject = classTypeObject,
                location = location
            ) ?: return@launch
            runCalendarWorkflow(addEventToUserCalendarWorkflow, payload)
        }
    }

    /**
     * Same tracking and switch as the class variant. The legacy path needs a non-null location and
     * stops silently without one, while the workflow path hands a possibly null location to the
     * payload factory.
     */
    fun onAddAppointmentToCalendarClicked(
        fragmentActivity: FragmentActivity,
        addEventToUserCalendarWorkflow: AddEventToUserCalendarWorkflow,
        appointmentTypeVisit: AppointmentTypeVisit,
        showAttributionSurvey: Boolean
    ) {
        viewModelScope.launch {
            trackConfirmationScreenInteractedEvent(
                ConfirmationScreenTracker.ConfirmationScreenCTA.ADD_TO_CALENDAR_BUTTON,
                showAttributionSurvey
            )
            if (!ABHelperUtils.enableCalendarSyncFixes()) {
                val resolvedLocation = location ?: return@launch
                runLegacyAddAppointmentToCalendar(
                    fragmentActivity,
                    appointmentTypeVisit,
                    resolvedLocation
                )
                return@launch
            }

            val payload = BookingConfirmationCalendarPayloadFactory.fromAppointment(
                visit = appointmentTypeVisit,
                location = location
            )
            // runCalendarWorkflow skips a null payload, so a failed factory call also ends
            // silently.
            runCalendarWorkflow(addEventToUserCalendarWorkflow, payload)
        }
    }

    /**
     * Takes the parked payload and clears it before launching, so a second call for the same
     * prompt does nothing; with no parked payload the call returns at once. The extension of the
     * same name chooses the follow-up workflow state from permissionGranted.
     */
    fun retryCalendarAddAfterCalendarPermissionsState(
        permissionGranted: Boolean,
        addEventToUserCalendarWorkflow: AddEventToUserCalendarWorkflow
    ) {
        val pendingPayload = pendingCalendarPayloadAfterPermission ?: return
        pendingCalendarPayloadAfterPermission = null
        viewModelScope.launch {
            retryCalendarAddAfterCalendarPermissionsState(
                permissionGranted,
                addEventToUserCalendarWorkflow,
                pendingPayload
            )
        }
    }


    /**
     * Maps one workflow result to UI signals. PermissionMissing parks the payload and requests
     * permission, GenericFailure emits the error text and Success.FromCalendarSync emits the
     * success text. Any other result, null included, emits nothing.
     */
    internal suspend fun handleCalendarWorkflowResult(
        result: AddEventToUserCalendarWorkflowResult?,
        payload: BookingCalendarPayload?
    ) {
        if (result is AddEventToUserCalendarWorkflowResult.Failure.PermissionMissing) {
            // The payload is stored before emitting, so it is in place when the UI answers the
            // permission request.
            pendingCalendarPayloadAfterPermission = payload
            _calendarPermissionRequests.emit(Unit)
        }

        if (result is AddEventToUserCalendarWorkflowResult.Failure.GenericFailure) {
            _calendarSyncStatus.emit(context.getString(R.string.full_screen_confirmation_calendar_sync_error))
        }

        if (result !is AddEventToUserCalendarWorkflowResult.Success.FromCalendarSync) return
        _calendarSyncStatus.emit(context.getString(R.string.full_screen_confirmation_calendar_sync_success))
    }

    /**
     * Hops to Dispatchers.Main.immediate, which runs at once without re-dispatch when the caller
     * is already on the main thread. The first attempt uses Idle, and the permission retry passes
     * RunAutoSync or NavigateToCalendarApp. A null payload does nothing.
     */
    internal suspend fun runCalendarWorkflow(
        workflow: AddEventToUserCalendarWorkflow,
        payload: BookingCalendarPayload?,
        permissionCheckState: AddEventToCalendarWorkFlowState = AddEventToCalendarWorkFlowState.Idle,
    ) {
        withContext(Dispatchers.Main.immediate) {
            payload?.let { runCalendarWorkflowBody(workflow, it, permissionCheckState) }
        }
    }

    /**
     * Refreshes the location from the repository, falling back to the stored one when the lookup
     * returns null. It then formats an international number using the network country code.
     * Returns null without a location or when the formatted number is blank.
     */
    suspend fun studioPhoneNumber(): String? {
        val location = location ?: return null
        val refreshedLocation = locationRepository
            .getLocation(
                location.toLocationReference()
            )

        val phoneNumber = MBPhoneUtils.getInternationalPhoneNumber(
            refreshedLocation ?: location,
            ServiceLocator.deviceRepository.getNetworkCountryCode()
        )

        return phoneNumber.ifBlank { null }
    }

    /**
     * Hides the spinner after the remote-configured number of seconds, whatever the ad state; a
     * configured value of 5 gives delay(5000). Nothing cancels an earlier timer, so repeated calls
     * each fire.
     */
    fun setLoadingIndicatorTimeout() {
        viewModelScope.launch {
            delay(ABHelperUtils.autoCloseRoktLoaderAfter() * 1000L)
            showLoadingIndicator.value = false
        }
    }


    /**
     * Quick-book state set by the caller. purchaseMade reads it to choose between ROKT_TRANSACTION
     * and ROKT_BOOKING for class and event flows.
     */
    var qbViewState: ViewState? = null

    /**
     * Whether the attribution survey is shown. It affects the showAds decision, tracking, the
     * is_survey_present ad attribute and the vendor configuration.
     */
    private var _showAttributionSurvey = false
    /**
     * Set through setLaunchedFromUpcoming before setScreenData. When true, it enables class
     * enrichment and capacity text, suppresses the viewed event, switches to the upcoming ad
     * request and reports UPCOMING_SCHEDULE_DETAILS as origin.
     */
    private var launchedFromUpcoming = false

    /**
     * Raises the spinner, maps the flow string, derives transactionType and inventoryType and
     * parses the cart, pricing and payment JSON. It then picks resources and stores the location
     * last. Null JSON arguments leave the matching fields as they were.
     */
    fun init(
        confirmationFlow: String?,
        loc: Location?,
        classTypeObject: ClassTypeObject? = null,
        showAttributionSurvey: Boolean,
        cartJson: String?,
        pricingReferenceJson: String?,
        paymentMethodJson: String?,
        paymentType: Constants.CashlessPaymentType? = null,
    ) {
        showLoadingIndicator.value = true
        this.confirmationFlow = getConfirmationFlow(confirmationFlow)
        _showAttributionSurvey = showAttributionSurvey
        this.paymentType = paymentType
        this.classTypeObject = classTypeObject

        // APPOINTMENT_PAY_NOW and UNKNOWN match no branch, so transactionType keeps any earlier
        // value; tracking substitutes NONE when it is null.
        when (this.confirmationFlow) {
            ConfirmationFlow.APPOINTMENT_BOOKING,
            ConfirmationFlow.APPOINTMENT_REQUESTED -> transactionType = TransactionType.BOOKING
            ConfirmationFlow.CLASS_BOOKING,
            ConfirmationFlow.WAITLISTED_CLASS_BOOKING -> transactionType = TransactionType.BOOKING
            ConfirmationFlow.EVENT_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> transactionType = TransactionType.BOOKING
            ConfirmationFlow.DEALS_PURCHASE -> transactionType = TransactionType.PURCHASE
            ConfirmationFlow.GIFT_CARD_PURCHASE -> transactionType = TransactionType.PURCHASE
            ConfirmationFlow.PACKAGE_PURCHASE -> transactionType = TransactionType.PURCHASE
            ConfirmationFlow.PASS_PURCHASE -> transactionType = TransactionType.PURCHASE
            else -> {}
        }

        // This must run before the resource setters, whose waitlist branches read inventoryType: a
        // WAITLISTED_EVENT_BOOKING gets EVENT here and therefore a view-events button. Deal,
        // package and pass purchases count as CLASS.
        when (this.confirmationFlow) {
            ConfirmationFlow.APPOINTMENT_BOOKING,
            ConfirmationFlow.APPOINTMENT_REQUESTED -> inventoryType = RoktInventoryType.APPOINTMENT
            ConfirmationFlow.CLASS_BOOKING,
            ConfirmationFlow.WAITLISTED_CLASS_BOOKING -> inventoryType = RoktInventoryType.CLASS
            ConfirmationFlow.EVENT_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> inventoryType = RoktInventoryType.EVENT
            ConfirmationFlow.DEALS_PURCHASE -> inventoryType = RoktInventoryType.CLASS
            ConfirmationFlow.GIFT_CARD_PURCHASE -> inventoryType = RoktInventoryType.GIFT_CARD
            ConfirmationFlow.PACKAGE_PURCHASE -> inventoryType = RoktInventoryType.CLASS
            ConfirmationFlow.PASS_PURCHASE -> inventoryType = RoktInventoryType.CLASS
            else -> {}
        }

        // When init runs before initPurchaseFlow, a cart parsed here takes precedence, since
        // initPurchaseFlow builds a cart only while cart is null.
        cartJson?.let { cart = SafeGson.fromJson(it, Cart::class.java) }

        pricingReferenceJson?.let { pricingReference = SafeGson.fromJson(it, PricingReference::class.java) }

        paymentMethodJson?.let { paymentMethod = SafeGson.fromJson(it, PaymentMethod::class.java) }

        // The feature flag picks the button layout. With the ad vendor abstraction, navigation
        // actions move to the secondary button and Done to the primary.
        if (DevelopmentFlag.DEVELOPMENT_AD_VENDOR_ABSTRACTION.isFeatureEnabled()) {
            setScreenResources(classTypeObject = classTypeObject)
        } else {
            setLegacyScreenResources(classTypeObject = classTypeObject)
        }

        this.location = loc
    }

    /**
     * Stores the incoming state, then on IO refreshes the class when launched from upcoming and
     * recomputes the title and availability text. It then publishes the state with the showAds
     * decision, tracks the viewed event and requests ads. Both paths through it publish a state,
     * so calendarSyncEnabledCallback works afterwards.
     */
    fun setScreenData(screenData: FullScreenConfirmationScreenState) {
        initialScreenData = screenData
        viewModelScope.launch(Dispatchers.IO) {
            // This runs first because the title and availability text below read the refreshed
            // classTypeObject.
            enrichUpcomingClassTypeObjectIfNeeded()

            // A null title from the resolver keeps the caller's title.
            val updatedScreenData = screenData.copy(
                title = resolveUpdatedConfirmationTitle(screenData.title) ?: screenData.title,
                bookingAvailabilityText = resolveBookingAvailabilityText(),
            )

            val loc = location
            // Without a location the screen is still published, with ads off, and the viewed event
            // and ad request still run. The missing location is recorded as a handled exception.
            if (loc == null) {
                NewRelic.recordHandledException(Exception("Location is null in FullScreenConfirmationScreenViewModel.setScreenData"))
                _fullConfirmationScreenWithAd.value = FullConfirmationScreenWithAd(
                    fullScreenConfirmationScreenState = updatedScreenData,
                    showAds = false
                )
                trackConfirmationScreenViewedEvent(_showAttributionSurvey)
                createAdLayoutIfNeeded()
                return@launch
            }

            val locationDetails = locationRepository
                .fetchLocationDetails(loc.toLocationReference())

            _locationDetailsAttributes.value = locationDetails
            // With the ad vendor abstraction, the spinner stays up for the ad callbacks or
            // updateNoAdState to lower; without it, the spinner is lowered here.
            showLoadingIndicator.value = DevelopmentFlag.DEVELOPMENT_AD_VENDOR_ABSTRACTION.isFeatureEnabled()

            // Ads need the location's showAds flag and the remote switch, and after an attribution
            // survey also showAdAfterAttributionSurvey. Example: showAds true, switch on, survey
            // shown and after-survey switch off gives false; with no survey, the last term is
            // true.
            val showAdsValue = (_locationDetailsAttributes.value?.showAds == true) &&
                    ABHelperUtils.showAdsOnFullScreenConfirmation() &&
                    (if (_showAttributionSurvey) {
                        ABHelperUtils.showAdAfterAttributionSurvey()
                    } else {
                        true
                    })

            _fullConfirmationScreenWithAd.value = FullConfirmationScreenWithAd(
                fullScreenConfirmationScreenState = updatedScreenData,
                showAds = showAdsValue
            )

            trackConfirmationScreenViewedEvent(_showAttributionSurvey)
            // The ad request depends only on the feature flag, not on showAdsValue.
            createAdLayoutIfNeeded()
        }
    }

    /**
     * Replaces the title with a capacity summary only for launches from upcoming in CLASS_BOOKING
     * or EVENT_BOOKING, and PAS classes are excluded only in CLASS_BOOKING. A null summary, or any
     * other case, returns defaultTitle.
     */
    private fun resolveUpdatedConfirmationTitle(defaultTitle: String?): String? {
        if (!launchedFromUpcoming) {
            return defaultTitle
        }
        val classTypeObject = classTypeObject ?: return defaultTitle
        if (confirmationFlow != ConfirmationFlow.CLASS_BOOKING &&
            confirmationFlow != ConfirmationFlow.EVENT_BOOKING
        ) {
            return defaultTitle
        }
        if (confirmationFlow == ConfirmationFlow.CLASS_BOOKING && classTypeObject.isPASClass()) {
            return defaultTitle
        }
        return ClassCapacityUtils.buildCapacitySummaryText(context, classTypeObject) ?: defaultTitle
    }

    /**
     * launchedFromUpcoming is always true here, because the early return above exits when
     * launchedFromUpcoming is false.
     */
    private fun resolveBookingAvailabilityText(): String? {
        if (!launchedFromUpcoming) {
            return null
        }
        val classTypeObject = classTypeObject ?: return null
        // Waitlisted class bookings get waitlist text before the PAS check, so PAS classes on a
        // waitlist still get it.
        if (confirmationFlow == ConfirmationFlow.WAITLISTED_CLASS_BOOKING) {
            return resolveUpcomingWaitlistTitle(
                context = context,
                launchedFromUpcoming = launchedFromUpcoming,
                classTypeObject = classTypeObject
            )
        }
        // Event bookings stop here with null, although the title resolver gives them a capacity
        // summary.
        if (confirmationFlow != ConfirmationFlow.CLASS_BOOKING || classTypeObject.isPASClass()) {
            return null
        }
        // A capacity of zero or below produces no text.
        if (classTypeObject.capacity <= 0) {
            return null
        }
        return ClassCapacityUtils.buildCapacitySummaryText(context, classTypeObject)
    }

    /**
     * Refreshes classTypeObject for supported class and event flows opened from upcoming. It first
     * looks for a matching upcoming visit and converts it, then asks the classes repository for
     * the latest details of that object or the original. Inventory ref and source missing from a
     * newer object are copied from the older one, the screen location replaces the object's when
     * set, and the PAS flag is always carried over. A null detail fetch keeps the visit-derived
     * object, or the original when no visit matched.
     */
    private suspend fun enrichUpcomingClassTypeObjectIfNeeded() {
        if (!launchedFromUpcoming) {
            return
        }
        val current = classTypeObject ?: return
        val isSupportedFlow =
            confirmationFlow == ConfirmationFlow.CLASS_BOOKING ||
                confirmationFlow == ConfirmationFlow.WAITLISTED_CLASS_BOOKING ||
                confirmationFlow == ConfirmationFlow.EVENT_BOOKING ||
                confirmationFlow == ConfirmationFlow.WAITLISTED_EVENT_BOOKING
        if (!isSupportedFlow) {
            return
        }

        // The screen location wins over the object's own; with neither, the method leaves
        // classTypeObject untouched.
        val locationForLookup = location ?: current.location ?: return
        val enrichedFromVisit = findMatchingUpcomingVisit(
            classInstanceId = current.id,
            siteId = locationForLookup.siteId
        )
            ?.let { DomainObjectUtils.convertToBaseVisit(it) }
            ?.let { baseVisit ->
                if (baseVisit is ClassTypeVisit) {
                    // Only class visits convert; other visit kinds yield null, and the original
                    // object is used.
                    DomainObjectUtils.convertVisitToClassTypeObject(baseVisit)
                } else {
                    null
                }
            }
            ?.also { visitObject ->
                if (visitObject.inventoryRefJson.isNullOrBlank()) {
                    visitObject.inventoryRefJson = current.inventoryRefJson
                }
                if (visitObject.inventorySource.isNullOrBlank()) {
                    visitObject.inventorySource = current.inventorySource
                }
                location?.let { resolvedLocation ->
                    visitObject.location = resolvedLocation
                }
                visitObject.setPASClass(current.isPASClass())
            }

        val base = enrichedFromVisit ?: current
        val enriched = fetchLatestClassDetailsForUpcoming(
            classTypeObject = base,
            siteId = locationForLookup.siteId
        )
        if (enriched != null) {
            if (enriched.inventoryRefJson.isNullOrBlank()) {
                enriched.inventoryRefJson = base.inventoryRefJson
            }
            if (enriched.inventorySource.isNullOrBlank()) {
                enriched.inventorySource = base.inventorySource
            }
            location?.let { resolvedLocation ->
                enriched.location = resolvedLocation
            }
            enriched.setPASClass(base.isPASClass())
            classTypeObject = enriched
        } else {
            classTypeObject = base
        }
    }

    /**
     * Tries two lookups. The first uses inventory ref and source when both are non-blank, forcing
     * a status refresh. If that is skipped or returns null, the second uses site and class
     * instance id with a meta refresh.
     */
    private suspend fun fetchLatestClassDetailsForUpcoming(
        classTypeObject: ClassTypeObject,
        siteId: Int
    ): ClassTypeObject? {
        val classesRepository = ServiceLocator.classesRepository
        val inventoryRefJson = classTypeObject.inventoryRefJson
        val inventorySource = classTypeObject.inventorySource
        if (!inventoryRefJson.isNullOrBlank() && !inventorySource.isNullOrBlank()) {
            classesRepository.getClassDetails(
                inventorySource = inventorySource,
                classRefJson = inventoryRefJson,
                forceStatusRefresh = true,
                scope = viewModelScope
            )?.let { return it }
        }

        // The class id is the class instance id. A non-positive value skips the request.
        val classInstanceId = classTypeObject.id.toLong()
        if (classInstanceId <= 0) return null

        return classesRepository.getClassDetails(
            siteId = siteId,
            classInstanceId = classInstanceId,
            forceMetaRefresh = true,
            scope = viewModelScope
        )
    }

    /**
     * Searches the first call's list and makes the second call only when that finds no match; null
     * lists count as empty.
     */
    private suspend fun findMatchingUpcomingVisit(
        classInstanceId: Int,
        siteId: Int
    ): Visit? {
        val userDataSource = userRepository ?: ServiceLocator.userRepository
        return firstMatchingUpcomingVisit(
            visits = userDataSource.getUpcomingBookings(false, 0).orEmpty(),
            classInstanceId = classInstanceId,
            siteId = siteId
        ) ?: firstMatchingUpcomingVisit(
            visits = userDataSource.getUpcomingBookings(true, 100).orEmpty(),
            classInstanceId = classInstanceId,
            siteId = siteId
        )
    }

    /**
     * A visit matches when both its class instance id and its site id equal the given ones; visits
     * without class details never match.
     */
    private fun firstMatchingUpcomingVisit(
        visits: List<Visit>,
        classInstanceId: Int,
        siteId: Int
    ): Visit? {
        return visits.firstOrNull { visit ->
            val classVisitDetails = visit.classVisitDetails
            classVisitDetails?.classInstanceId == classInstanceId &&
                    visit.location?.siteId == siteId
        }
    }

    /**
     * A deal sets one navigation button, overriding what init picked: the secondary button with
     * the ad vendor abstraction, the primary otherwise. A catalog item or package builds a cart
     * only when none exists; with both, the item's cart is built first, so the package branch then
     * finds cart already set. cartItems gets sku, productName and price last, overwriting earlier
     * entries, with null when there is no catalog item.
     */
    fun initPurchaseFlow(
        catalogItemJson: String?,
        packageJson: String?,
        dealJson: String? = null,
        cto: ClassTypeObject?,
    ) {
        dealJson?.let {
            deal = SafeGson.fromJson(it, Deal::class.java)
            deal?.let { d ->
                when {
                    DevelopmentFlag.DEVELOPMENT_AD_VENDOR_ABSTRACTION.isFeatureEnabled() -> {
                        secondaryButtonResourceId = setActionButtonText(d)
                    }
                    else -> {
                        primaryButtonResourceId = setActionButtonText(d)
                    }
                }
            }
        }

        catalogItemJson?.let {
            catalogItem = SafeGson.fromJson(it, CatalogItem::class.java)
            catalogItem?.let {
                if (cart == null) {
                    createCartWithCatalogItem()
                }
            }
        }

        packageJson?.let {
            catalogPackage = SafeGson.fromJson(it, CatalogPackage::class.java)
            if (cart == null) {
                createCartWithCatalogPackage()
            }
        }

        cto?.let {
            classTypeObject = it
        }

        cartItems["sku"] = catalogItem?.id
        cartItems["productName"] = catalogItem?.name
        cartItems["price"] = cart?.cartTotal?.toString()
    }

    /**
     * APPOINTMENT maps to view appointments, ENROLLMENT to view events and any other program type
     * to view classes.
     */
    private fun setActionButtonText(deal: Deal): Int {
        return when (deal.programType) {
            ProgramType.APPOINTMENT -> R.string.view_appointments
            ProgramType.ENROLLMENT -> R.string.view_events
            else -> R.string.view_classes
        }
    }

    /**
     * Creates one cart item per package item, each paying that item's salePrice; a package without
     * items leaves cart.items null.
     */
    private fun createCartWithCatalogPackage() {
        cart = Cart().apply {
            items = catalogPackage?.items?.map {
                CartItem().apply {
                    item = it
                    pricing = CartItemPricing().apply {
                        paymentAmount = it.salePrice
                    }
                }
            }?.toTypedArray()
        }
    }

    /**
     * Creates a single-item cart paying the catalog item's salePrice.
     */
    private fun createCartWithCatalogItem() {
        cart = Cart().apply {
            items = arrayOf(
                CartItem().apply {
                    item = catalogItem
                    pricing = CartItemPricing().apply {
                        paymentAmount = catalogItem?.salePrice
                    }
                }
            )
        }
    }

    /**
     * minorCat1 takes the class category and, when one is present, derives majorCat through
     * SearchUtil's activity type; for example, a category SearchUtil maps to Fitness stores
     * "Fitness". With a null category, majorCat keeps its earlier value.
     */
    fun addClassCartItemsRoktAttributes(classTypeObject: ClassTypeObject?) {
        cartItems["minorCat1"] = classTypeObject?.category
        cartItems["minorCat1"]?.let {
            cartItems["majorCat"] = SearchUtil.getActivityType(it).toVerticalString()
        }
        cartItems["sku"] = classTypeObject?.id.toString()
        cartItems["productName"] = classTypeObject?.name
    }

    private var _appointmentId: String? = null
    /**
     * Cached status, cleared when a new appointment is loaded and filled by the first successful
     * fetch in resolveCancellationDialogType or a cancel, so later calls skip the request.
     */
    internal var appointmentCancellabilityStatusCode: CancellabilityStatusCode? = null

    /**
     * Writes appointment attributes into cartItems from appointmentType, which must be set
     * beforehand or the entries are null, then clears the cached status and loads the visit. The
     * loader is imported under another name because, inside this member, an unqualified
     * initAppointmentVisit call would resolve to the member itself, as members win over
     * extensions.
     */
    fun initAppointmentVisit(loc: Location?, appointmentId: String) {
        _appointmentId = appointmentId
        cartItems["minorCat1"] = appointmentType?.category
        cartItems["minorCat1"]?.let {
            cartItems["majorCat"] = SearchUtil.getActivityType(it).toVerticalString()
        }
        cartItems["sku"] = appointmentId
        cartItems["productName"] = appointmentType?.name
        appointmentCancellabilityStatusCode = null

        viewModelScope.launch {
            loadAppointmentVisit(loc, appointmentId)
        }
    }

    /**
     * Requests an ad configuration only when the ad vendor abstraction flag is on; a launch from
     * upcoming uses the reduced request.
     */
    private fun createAdLayoutIfNeeded() {
        if (DevelopmentFlag.DEVELOPMENT_AD_VENDOR_ABSTRACTION.isFeatureEnabled()) {
            if (launchedFromUpcoming) {
                onCreateAdLayoutForUpcoming()
            } else {
                onCreateAdLayout()
            }
        }
    }

    /**
     * Resource set without the ad vendor abstraction: navigation actions sit on the primary button
     * and Done on the secondary. PAS class bookings get a pick-a-spot prompt and button. Unknown
     * flows, appointments and gift cards set nothing and keep their current ids.
     */
    private fun setLegacyScreenResources(classTypeObject: ClassTypeObject?) {
        when (confirmationFlow) {
            ConfirmationFlow.CLASS_BOOKING -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                if(classTypeObject != null && classTypeObject.isPASClass()){
                    titleResourceId = R.string.pas_class_booked_message
                    additionalTitleResourceId = R.string.booking_pick_a_spot
                    textResourceId = R.string.pas_prompt_message
                    primaryButtonResourceId = R.string.pick_a_spot
                    secondaryButtonResourceId = R.string.done
                } else {
                    titleResourceId =  R.string.class_signup_success_message
                    primaryButtonResourceId =  R.string.done
                }
            }

            ConfirmationFlow.WAITLISTED_CLASS_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                titleResourceId =  R.string.added_to_waitlist

                // Only the EVENT inventory type, set for WAITLISTED_EVENT_BOOKING, adds a
                // view-events button.
                when (inventoryType) {
                    RoktInventoryType.EVENT -> {
                        primaryButtonResourceId =  R.string.view_events
                        secondaryButtonResourceId =  R.string.done
                    }
                    else -> {
                        primaryButtonResourceId =  R.string.done
                    }
                }
            }

            ConfirmationFlow.EVENT_BOOKING -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                titleResourceId =  R.string.event_signup_success_message
                primaryButtonResourceId =  R.string.view_events
                secondaryButtonResourceId =  R.string.done
            }

            ConfirmationFlow.DEALS_PURCHASE -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                titleResourceId =  R.string.deal_purchased_message
                primaryButtonResourceId =  R.string.view_classes
                secondaryButtonResourceId =  R.string.done
            }

            ConfirmationFlow.PACKAGE_PURCHASE -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                titleResourceId =  R.string.contract_purchase_confirmation_header
                textResourceId =  R.string.contract_purchase_confirmation_text
                primaryButtonResourceId =  R.string.view_passes
                secondaryButtonResourceId =  R.string.done
            }

            ConfirmationFlow.PASS_PURCHASE -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                titleResourceId =  R.string.alacarte_purchase_confirmation_header
                primaryButtonResourceId =  R.string.view_classes
                secondaryButtonResourceId =  R.string.done
            }

            else -> {
                //no screen resources needed
            }
        }
    }

    /**
     * Same texts as the legacy setter, but with the navigation action on the secondary button and
     * Done on the primary; the PAS class branch is identical in both.
     */
    private fun setScreenResources(classTypeObject: ClassTypeObject?) {
        when (confirmationFlow) {
            ConfirmationFlow.CLASS_BOOKING -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                if(classTypeObject != null && classTypeObject.isPASClass()){
                    titleResourceId = R.string.pas_class_booked_message
                    additionalTitleResourceId = R.string.booking_pick_a_spot
                    textResourceId = R.string.pas_prompt_message
                    primaryButtonResourceId = R.string.pick_a_spot
                    secondaryButtonResourceId =  R.string.done
                } else {
                    titleResourceId =  R.string.class_signup_success_message
                    primaryButtonResourceId =  R.string.done
                }
            }

            ConfirmationFlow.WAITLISTED_CLASS_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                titleResourceId =  R.string.added_to_waitlist

                when (inventoryType) {
                    RoktInventoryType.EVENT -> {
                        secondaryButtonResourceId =  R.string.view_events
                        primaryButtonResourceId =  R.string.done
                    }
                    else -> {
                        primaryButtonResourceId =  R.string.done
                    }
                }
            }

            ConfirmationFlow.EVENT_BOOKING -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                titleResourceId =  R.string.event_signup_success_message
                secondaryButtonResourceId =  R.string.view_events
                primaryButtonResourceId =  R.string.done
            }

            ConfirmationFlow.DEALS_PURCHASE -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                titleResourceId =  R.string.deal_purchased_message
                secondaryButtonResourceId =  R.string.view_classes
                primaryButtonResourceId =  R.string.done
            }

            ConfirmationFlow.PACKAGE_PURCHASE -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                titleResourceId =  R.string.contract_purchase_confirmation_header
                textResourceId =  R.string.contract_purchase_confirmation_text
                secondaryButtonResourceId =  R.string.view_passes
                primaryButtonResourceId =  R.string.done
            }

            ConfirmationFlow.PASS_PURCHASE -> {
                iconResourceId = R.drawable.purchase_confirmation_icon
                titleResourceId =  R.string.alacarte_purchase_confirmation_header
                secondaryButtonResourceId =  R.string.view_classes
                primaryButtonResourceId =  R.string.done
            }

            else -> {
                //no screen resources needed
            }
        }
    }

    /**
     * Builds a local PassInformation from the purchased catalog item, or returns null without one.
     * Remaining sessions equal the total, and expiration is the item's date or the current time.
     * More than 1000 sessions counts as unlimited, so 1001 does and 1000 does not. productId
     * parses the id string, which throws for a non-numeric id.
     */
    fun convertToSession(): PassInformation? {
            return catalogItem?.let {
                val calendar = Calendar.getInstance()

                it.expirationDate?.let { date ->
                    calendar.time = date
                }

                PassInformation(
                    userSessionId = "0",
                    name = it.name,
                    totalSessions = it.sessionCount,
                    totalRemaining = it.sessionCount,
                    expiration = calendar,
                    isUnlimited = it.sessionCount > 1000,
                    programId = it.serviceCategoryId,
                    productId = it.id.toInt(),
                    programType = it.programTypeEnum.name,
                    siteName = location?.studioName,
                    siteId = location?.siteId,
                    sessionTypeIds = IntArray(0)
                )
            }
    }

    /**
     * Appointments always map to ROKT_BOOKING. Class and event flows map to ROKT_TRANSACTION only
     * when purchaseMade is true. Purchases, APPOINTMENT_PAY_NOW and UNKNOWN map to
     * ROKT_TRANSACTION.
     */
    fun getRoktViewName(): RoktViewName =
        when (confirmationFlow) {
            ConfirmationFlow.APPOINTMENT_BOOKING,
            ConfirmationFlow.APPOINTMENT_REQUESTED -> RoktViewName.ROKT_BOOKING
            ConfirmationFlow.CLASS_BOOKING,
            ConfirmationFlow.WAITLISTED_CLASS_BOOKING,
            ConfirmationFlow.EVENT_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> {
                if (purchaseMade()) {
                    RoktViewName.ROKT_TRANSACTION
                } else {
                    RoktViewName.ROKT_BOOKING
                }
            }
            else -> RoktViewName.ROKT_TRANSACTION
        }

    /**
     * Works independently of the transactionType field: APPOINTMENT_PAY_NOW counts as BOOKING
     * here, and UNKNOWN or a null flow falls to PURCHASE.
     */
    private fun getRoktTransactionType(): TransactionType =
        when (confirmationFlow) {
            ConfirmationFlow.APPOINTMENT_BOOKING,
            ConfirmationFlow.APPOINTMENT_REQUESTED,
            ConfirmationFlow.APPOINTMENT_PAY_NOW,
            ConfirmationFlow.CLASS_BOOKING,
            ConfirmationFlow.WAITLISTED_CLASS_BOOKING,
            ConfirmationFlow.EVENT_BOOKING,
            ConfirmationFlow.WAITLISTED_EVENT_BOOKING -> TransactionType.BOOKING
            else -> TransactionType.PURCHASE
        }

    /**
     * True only for the listed quick-book states; null or any other state gives false.
     */
    private fun purchaseMade(): Boolean = when (qbViewState) {
            ViewState.A_LA_CARTE,
            ViewState.CONTRACT,
            ViewState.REQUIRE_PAYMENT_BOOK,
            ViewState.REQUIRE_PAYMENT_BOOK_DSPO,
            ViewState.REQUIRE_PAYMENT_WAIT_LIST,
            ViewState.PAY_AND_WAIT_LIST,
            ViewState.APM,
            ViewState.APM_A_LA_CARTE,
            ViewState.APM_REQUIRE_PAYMENT_WAIT_LIST,
            ViewState.APM_APPT,
            ViewState.APM_CONTRACT,
            ViewState.REQUIRE_PAYMENT_WAIT_LIST_V2,
            ViewState.PAY_AND_WAIT_LIST_V2 -> true
            else -> false
        }

    /**
     * Returns null when no user is signed in. Currency comes from the location's locale, else the
     * device default, and Currency.getInstance needs a locale with a supported country. The
     * payment method string uses the parsed method's type when non-empty and otherwise the cart's
     * payment types; cartItems is copied without null values.
     */
    fun getRoktData(attributionSurvey: Boolean): RoktData? {
        val user = MBAuth.getUser() ?: return null

        return RoktData(
            getRoktViewName(),
            RoktAdAttributes(
                user.userEmail,
                user.firstName,
                user.lastName,
                user.mobilePhone,
                user.gender,
                user.country,
                Locale.getDefault().language,
                cart?.cartTotal?.toString(),
                (location?.locale ?: Locale.getDefault()).let {
                    Currency.getInstance(it).currencyCode
                },
                PaymentUtils.convertToBillingInfoItem(paymentMethod)?.streetAddress,
                PaymentUtils.convertToBillingInfoItem(paymentMethod)?.postalCode,
                getRoktTransactionType().type,
                inventoryType,
                getRoktPricingType(),
                if (paymentMethod?.type.isNullOrEmpty()) {
                    CheckoutPaymentMethod.mapToPaymentMethod(CartUtils.fetchPaymentTypes(cart)).method
                } else {
                    CheckoutPaymentMethod.mapToPaymentMethod(paymentMethod?.type).method
                },
                paymentMethod?.cardType,
                attributionSurvey,
                "${location?.siteId}",
                ABHelperUtils.useRoktSandbox(),
                buildMap { cartItems.forEach { (key, value) -> value?.let { put(key, it) } } }
            )
        )
    }

    /**
     * Only exact lower-case matches count; null or any other string, including different casing,
     * gives UNKNOWN.
     */
    private fun getConfirmationFlow(flow: String?) = when (flow) {
        "appointment_booking" -> ConfirmationFlow.APPOINTMENT_BOOKING
        "appointment_requested" -> ConfirmationFlow.APPOINTMENT_REQUESTED
        "class_booking" -> ConfirmationFlow.CLASS_BOOKING
        "waitlisted_class_booking" -> ConfirmationFlow.WAITLISTED_CLASS_BOOKING
        "event_booking" -> ConfirmationFlow.EVENT_BOOKING
        "waitlisted_event_booking" -> ConfirmationFlow.WAITLISTED_EVENT_BOOKING
        "deals_purchase" -> ConfirmationFlow.DEALS_PURCHASE
        "package_purchase" -> ConfirmationFlow.PACKAGE_PURCHASE
        "pass_purchase" -> ConfirmationFlow.PASS_PURCHASE
        "appointment_booking_pay_now" -> ConfirmationFlow.APPOINTMENT_PAY_NOW
        "gift_card_purchase" -> ConfirmationFlow.GIFT_CARD_PURCHASE
        else -> ConfirmationFlow.UNKNOWN
    }

    /**
     * Skipped for launches from upcoming. The ad flags omit the survey condition used for showAds,
     * so the event can report ads enabled while the screen hides them.
     */
    private fun trackConfirmationScreenViewedEvent(showAttributionSurvey: Boolean) {
        if (launchedFromUpcoming) {
            return
        }
        ConfirmationScreenTracker.trackConfirmationScreenViewedEvent(
            location = location,
            confirmationFlow = confirmationFlow?.toRoktConfirmationFlow() ?: RoktConfirmationFlow.UNKNOWN,
            confirmationScreen = ConfirmationScreen.FULL_SCREEN,
            transactionType = transactionType ?: TransactionType.NONE,
            locationClassification = locationDetailsAttributes.value?.locationClassification,
            isRoktAdEnabled = (locationDetailsAttributes.value?.showAds == true) && ABHelperUtils.showAdsOnFullScreenConfirmation(),
            isRoktAdEnabledForConsumer = ABHelperUtils.showAdsOnFullScreenConfirmation(),
            isAttributionSurveyPresented = showAttributionSurvey
        )
    }

    /**
     * A pricing reference wins and is checked in the order dynamic pricing, intro offer, package,
     * single session; for example, one that is both intro offer and package reports INTRO_OFFER.
     * Without it the flow decides, and class bookings, passes and gift cards give "None".
     */
    private fun getRoktPricingType(): String {
        pricingReference?.let {
            return when {
                it.isDynamicallyPriced -> ItemType.DYNAMIC_PRICING.type

                it.isIntroOffer -> ItemType.INTRO_OFFER.type

                it.isPackage -> ItemType.PACKAGE.type

                it.isSingleSession -> ItemType.DROP_IN.type

                else -> "None"
            }
        }

        return when (confirmationFlow) {
            ConfirmationFlow.APPOINTMENT_BOOKING,
            ConfirmationFlow.APPOINTMENT_REQUESTED -> ItemType.PAY_LATER.type
            ConfirmationFlow.APPOINTMENT_PAY_NOW,
            ConfirmationFlow.EVENT_BOOKING -> ItemType.DROP_IN.type
            ConfirmationFlow.PACKAGE_PURCHASE -> ItemType.PACKAGE.type
            ConfirmationFlow.DEALS_PURCHASE -> ItemType.INTRO_OFFER.type
            else -> "None"
        }
    }

    /**
     * Set by the caller while the attribution survey is open; the dialog's dismiss listener clears
     * it.
     */
    private val _waitForAttributionSurvey = mutableStateOf(false)
    val waitForAttributionSurvey: State<Boolean> = _waitForAttributionSurvey

    fun setWaitForAttributionSurvey(value: Boolean) {
        _waitForAttributionSurvey.value = value
    }

    /**
     * Must be called before setScreenData, which reads the flag on its IO coroutine.
     */
    fun setLaunchedFromUpcoming(value: Boolean) {
        launchedFromUpcoming = value
    }

    /**
     * Interaction event. Unlike the viewed event, it is also sent for launches from upcoming, with
     * the origin view telling them apart, and it carries the cart's order id as sale id.
     */
    fun trackConfirmationScreenInteractedEvent(
        confirmationScreenCTA: ConfirmationScreenTracker.ConfirmationScreenCTA,
        showAttributionSurvey: Boolean
    ) {
        ConfirmationScreenTracker.trackConfirmationScreenInteractedEvent(
            location = location,
            confirmationFlow = confirmationFlow?.toRoktConfirmationFlow() ?: RoktConfirmationFlow.UNKNOWN,
            confirmationScreen = ConfirmationScreen.FULL_SCREEN,
            confirmationScreenCTA = confirmationScreenCTA,
            saleId = cart?.orderId?.toString(),
            transactionType = transactionType ?: TransactionType.NONE,
            originView = analyticsOriginView(),
            locationClassification = locationDetailsAttributes.value?.locationClassification,
            isRoktAdEnabled = (locationDetailsAttributes.value?.showAds == true) && ABHelperUtils.showAdsOnFullScreenConfirmation(),
            isRoktAdEnabledForConsumer = ABHelperUtils.showAdsOnFullScreenConfirmation(),
            isAttributionSurveyPresented = showAttributionSurvey
        )
    }

    private fun ActivityType.toVerticalString(): String {
        return when (this) {
            ActivityType.Beauty -> "Beauty"
            ActivityType.Fitness -> "Fitness"
            ActivityType.Wellness -> "Wellness"
            ActivityType.None -> "None"
        }
    }

    /**
     * Passes the screen's booking and purchase fields to the survey dialog and clears
     * waitForAttributionSurvey when the dialog is dismissed.
     */
    fun getAttributionSurveyDialog(orderId: Long): AttributionSurveyDialog {
        return AttributionSurveyDialog.newInstance(
            attributionId = "${location?.siteId}",
            inventorySource = location?.inventorySource,
            location = location,
            saleId = orderId,
            cart = cart,
            catalogItem = catalogItem,
            catalogPackage = catalogPackage,
            appointmentType = appointmentType,
            classTypeObject = classTypeObject,
            pricingReference = pricingReference,
        ).apply {
            setDismissListener(object : AttributionSurveyDialog.DismissListener {
                override fun onDismiss() {
                    setWaitForAttributionSurvey(false)
                }
            })
        }
    }

    /**
     * Raises the spinner and requests the ad configuration for the post-transaction screen.
     * Success is handled in a viewModelScope coroutine because handleAdPartnerConfigResponse
     * suspends, and an error installs the None vendor. If the provider has no None vendor, the
     * spinner stays until the timeout.
     */
    private fun onCreateAdLayout() {
        val attributes = createAdConfigurationAttributesRequest()

        showLoadingIndicator.value = true
        swamisAPI.getAdPartnerConfiguration(
            attributes,
            successListener = { response ->
                viewModelScope.launch {
                    handleAdPartnerConfigResponse(response)
                }
            },
            errorListener = {
                val noAdVendor = adVendorProvider.getVendor(AdVendorName.None.name)
                if (noAdVendor != null) {
                    updateNoAdState(noAdVendor)
                }
            }
        )
    }

    /**
     * Upcoming variant: the request carries only the flow, location, appointment and class, with
     * no cart, pricing, catalog or payment data; responses are handled the same way.
     */
    private fun onCreateAdLayoutForUpcoming() {
        val attributes = createAdConfigurationAttributesRequestForUpcoming()

        showLoadingIndicator.value = true
        swamisAPI.getAdPartnerConfigurationForUpcoming(
            attributes,
            successListener = { response ->
                viewModelScope.launch {
                    handleAdPartnerConfigResponse(response)
                }
            },
            errorListener = {
                val noAdVendor = adVendorProvider.getVendor(AdVendorName.None.name)
                if (noAdVendor != null) {
                    updateNoAdState(noAdVendor)
                }
            }
        )
    }

    private fun createAdConfigurationAttributesRequest(): AdPartnerConfigurationRequest {
        return AdConfigurationRequestBuilder.createRequest(
            confirmationFlow = confirmationFlow,
            location = location,
            cart = cart,
            pricingReference = pricingReference,
            appointmentId = _appointmentId,
            appointmentVisit = _appointmentVisitState.value.appointmentVisit,
            classTypeObject = classTypeObject,
            catalogItem = catalogItem,
            catalogPackage = catalogPackage,
            paymentType = paymentType,
        )
    }

    private fun createAdConfigurationAttributesRequestForUpcoming(): AdPartnerConfigurationRequestForUpcoming {
        return AdConfigurationRequestBuilderForUpcoming.createRequest(
            confirmationFlow = confirmationFlow,
            location = location,
            appointmentId = _appointmentId,
            appointmentVisit = _appointmentVisitState.value.appointmentVisit,
            classTypeObject = classTypeObject,
        )
    }

    /**
     * Attaches adCallback, then lowers the spinner unless the experiment is explicitly enabled, in
     * which case the vendor's onLoad or onException lowers it. Attributes gain is_survey_present
     * when a survey is shown and lose null values.
     */
    internal fun updateAdSuccessState(
        adVendor: AdVendor<out AdDisplayConfiguration>,
        attributes: Map<String, Any?>,
        config: AdPartnerVendorConfiguration?
    ) {
        adVendor.adCallback = adCallback

        if(config?.expVariables?.enabled != true) {
            showLoadingIndicator.value = false
        }

        _adUiState.value = AdUiState(
            adVendor = adVendor,
            adAttributes = updateAttributesWithSurvey(attributes).filterNullValues(),
            expVariables = config?.expVariables ?: ExperimentalVariables()
        )
    }

    /**
     * Example: {a=1} with a survey becomes {a=1, is_survey_present=true}; without one, the map is
     * returned unchanged.
     */
    private fun updateAttributesWithSurvey(attributes: Map<String, Any?>): Map<String, Any?> {
        return if (_showAttributionSurvey) {
            attributes + mapOf("is_survey_present" to true)
        } else {
            attributes
        }
    }

    /**
     * Lowers the spinner and publishes the given vendor, which is the None vendor in every call
     * shown here, with no attributes and default experiment variables.
     */
    internal fun updateNoAdState(adVendor: AdVendor<out AdDisplayConfiguration>) {
        showLoadingIndicator.value = false;
        _adUiState.value = AdUiState(
            adVendor = adVendor,
            adAttributes = emptyMap(),
            expVariables = ExperimentalVariables()
        )
    }

    /**
     * Each check that fails installs the None vendor, or does nothing more when the provider has
     * none. A null enabled flag passes; only an explicit false disables the vendor.
     */
    internal suspend fun handleAdPartnerConfigResponse(
        response: JsonApiDocumentSingle<AdPartnerConfigurationAttributes>
    ) {
        val noAdVendor = adVendorProvider.getVendor(AdVendorName.None.name)
        val attrs = response.data?.attributes

        if (attrs == null) {
            if (noAdVendor != null) updateNoAdState(noAdVendor)
            return
        }

        // A missing vendor name counts as None.
        val vendorName = attrs.vendor ?: AdVendorName.None

        // Valid vendor?
        if (vendorName == AdVendorName.None
            || attrs.configuration?.expVariables?.enabled == false
        ) {
            if (noAdVendor != null) updateNoAdState(noAdVendor)
            return
        }

        // Vendor implementation exists?
        _adVendor = adVendorProvider.getVendor(vendorName.name)
        val vendor = _adVendor ?: run {
            if (noAdVendor != null) updateNoAdState(noAdVendor)
            return
        }

        val responseAttributes = attrs.adAttributes
        // Anything other than a map is reported to NewRelic and treated as no ad.
        if (responseAttributes !is Map<*, *>) {
            NewRelic.recordHandledException(Exception("No attributes received"))
            if (noAdVendor != null) updateNoAdState(noAdVendor)
            return
        }

        // Attributes fetched locally take precedence over those from the response
        val attributes = (responseAttributes as Map<String, Any?>) +
                withContext(Dispatchers.IO) { discoAdAttributes() }

        val adVendorConfiguration = buildVendorConfiguration(
            vendorName,
            attrs.configuration?.expVariables
        )

        // The vendor is initialised or updated off the main thread; the result sets the ad state.
        withContext(Dispatchers.IO) {
            applyAdPartnerConfig(
                vendor,
                adVendorConfiguration,
                attributes.filterNullValues(),
                response
            )
        }
    }

    /**
     * The API key comes from remote config per vendor and is empty for None. Without experiment
     * variables, the configuration defaults to sandbox, an empty placement id and the Embedded
     * placement type.
     */
    private fun buildVendorConfiguration(
        vendorName: AdVendorName,
        expVariables: ExperimentalVariables?
    ): AdVendorConfiguration {
        val apiKey = when (vendorName) {
            AdVendorName.Disco -> RemoteConfigUtils.getStringParameterValue(
                "disco_api_key"
            )
            AdVendorName.Rokt -> RemoteConfigUtils.getStringParameterValue(
                "rokt_tag_id"
            )
            AdVendorName.None -> ""
        }

        return AdVendorConfiguration(
            apiKey = apiKey,
            isSandbox = expVariables?.sandbox ?: true,
            location = location,
            placementId = expVariables?.layoutId ?: "",
            confirmationFlow = confirmationFlow,
            isAttributionSurveyPresented = _showAttributionSurvey,
            transactionType = transactionType,
            originView = analyticsOriginView(),
            placementType = expVariables?.placementType?.let { toAdEventTrackerPlacementType(it) }
                ?: AdEventTracker.PlacementType.Embedded
        )
    }

    /**
     * Origin for analytics and the vendor configuration, chosen by launchedFromUpcoming alone.
     */
    private fun analyticsOriginView(): OriginView {
        return if (launchedFromUpcoming) {
            OriginView.UPCOMING_SCHEDULE_DETAILS
        } else {
            OriginView.POST_TRANSACTION_CONFIRMATION
        }
    }

    /**
     * Detaches the callback so a vendor that outlives the ViewModel no longer writes to its
     * spinner.
     */
    override fun onCleared() {
        _adVendor?.adCallback = null
        super.onCleared()
    }

    /**
     * The when is exhaustive over AdDisplayType, so a new display type stops compilation here
     * until it is handled.
     */
    private fun toAdEventTrackerPlacementType(
        placementType: AdDisplayType
    ): AdEventTracker.PlacementType {
        return when (placementType) {
            AdDisplayType.EMBEDDED -> AdEventTracker.PlacementType.Embedded
            AdDisplayType.OVERLAY -> AdEventTracker.PlacementType.Overlay
        }
    }

    /**
     * Without a location this is a no-op; otherwise the cache for that location is cleared on IO.
     */
    fun clearRemoteUserCache() {
        val loc = location ?: return
        viewModelScope.launch(Dispatchers.IO) {
            clearUserCacheForLocation(loc)
        }
    }

    // ========== Cancellation Business Logic ==========

    internal val _cancellationResult = MutableSharedFlow<CancellationResult?>(replay = 1)
    /**
     * Replays one value, so a collector that subscribes late still gets the latest outcome until
     * clearCancellationResult replaces it with null.
     */
    val cancellationResult: SharedFlow<CancellationResult?> get() = _cancellationResult.asSharedFlow()

    /**
     * Delegates to the use case with the cached status. The first value of the returned pair is
     * the dialog type; the second, when non-null, replaces the cache.
     */
    suspend fun resolveCancellationDialogType(): CancellationDialogType {
        val result = cancelClassUseCase.resolveCancellationDialogType(
            classTypeObject = classTypeObject,
            appointmentVisit = _appointmentVisitState.value.appointmentVisit,
            location = location,
            currentAppointmentCancellabilityStatusCode = appointmentCancellabilityStatusCode
        )

        result.second?.let { appointmentCancellabilityStatusCode = it }

        return result.first
    }

    /**
     * No visit or booking ref gives AppointmentEarly, a passed visit gives CallToCancel and a
     * requested one gives AppointmentRequested. Otherwise the cached or fetched status decides:
     * LATE and DP cancellable give AppointmentLate, UNPAID_LATE gives AppointmentUnpaidLate, and
     * anything else, a failed fetch included, gives CallToCancel.
     */
    private suspend fun resolveAppointmentCancellationDialogType(): CancellationDialogType {
        val visit = _appointmentVisitState.value.appointmentVisit
            ?: return CancellationDialogType.AppointmentEarly

        val bookingRefJson = visit.bookingRefJson
            ?: return CancellationDialogType.AppointmentEarly

        if (visit.hasPassed()) {
            return CancellationDialogType.CallToCancel
        }

        if (visit.isRequested) {
            return CancellationDialogType.AppointmentRequested
        }

        val code = appointmentCancellabilityStatusCode
            ?: fetchAppointmentCancellabilityStatus(bookingRefJson).also { fetchedCode ->
                fetchedCode?.let { appointmentCancellabilityStatusCode = it }
            }

        return when (code) {
            CancellabilityStatusCode.CANCELLABLE -> CancellationDialogType.AppointmentEarly
            CancellabilityStatusCode.LATE_CANCELLABLE,
            CancellabilityStatusCode.DP_CANCELLABLE -> CancellationDialogType.AppointmentLate
            CancellabilityStatusCode.UNPAID_LATE_CANCELLABLE -> CancellationDialogType.AppointmentUnpaidLate
            else -> CancellationDialogType.CallToCancel
        }
    }

    /**
     * A class object being present means a class cancellation, whatever the flow; otherwise the
     * appointment visit is cancelled.
     */
    fun cancelBooking() {
        val cto = classTypeObject
        if (cto != null) {
            cancelClassBooking(cto)
        } else {
            cancelAppointmentBooking()
        }
    }

    /**
     * Without a location it returns with no spinner and no result. The use case runs on IO, and
     * the result is emitted on Main.
     */
    private fun cancelClassBooking(cto: ClassTypeObject) {
        val loc = location ?: return
        showLoadingIndicator.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val result = cancelClassUseCase.cancelClassBooking(cto, loc)
            withContext(Dispatchers.Main) {
                emitCancellationResult(result)
            }
        }
    }

    /**
     * A missing visit or booking ref reports Failed, and a passed visit reports NonCancellable,
     * both before the spinner is raised. Requested visits are deleted without a status check.
     * Otherwise the cached or fetched status decides: any cancellable code deletes, CALL_LOCATION,
     * CANCELLED and NOT_CANCELLABLE report NonCancellable, and a failed fetch reports Failed.
     */
    private fun cancelAppointmentBooking() {
        val visit = _appointmentVisitState.value.appointmentVisit
        val bookingRefJson = visit?.bookingRefJson
        if (visit == null || bookingRefJson.isNullOrBlank()) {
            _cancellationResult.tryEmit(CancellationResult.Failed)
            return
        }

        if (visit.hasPassed()) {
            _cancellationResult.tryEmit(CancellationResult.NonCancellable)
            return
        }

        showLoadingIndicator.value = true
        if (visit.isRequested) {
            deleteAppointmentBooking(visit, bookingRefJson)
            return
        }

        val coroutineScope = this@FullScreenConfirmationScreenViewModel.viewModelScope
        coroutineScope.launch {
            val statusCode = appointmentCancellabilityStatusCode
                ?: fetchAppointmentCancellabilityStatus(bookingRefJson).also { fetchedCode ->
                    fetchedCode?.let { code ->
                        appointmentCancellabilityStatusCode = code
                    }
                }

            when (statusCode) {
                CancellabilityStatusCode.CANCELLABLE,
                CancellabilityStatusCode.LATE_CANCELLABLE,
                CancellabilityStatusCode.UNPAID_LATE_CANCELLABLE,
                CancellabilityStatusCode.DP_CANCELLABLE -> {
                    deleteAppointmentBooking(visit, bookingRefJson)
                }

                CancellabilityStatusCode.CALL_LOCATION -> {
                    showLoadingIndicator.value = false
                    _cancellationResult.tryEmit(CancellationResult.NonCancellable)
                }

                CancellabilityStatusCode.CANCELLED,
                CancellabilityStatusCode.NOT_CANCELLABLE -> {
                    showLoadingIndicator.value = false
                    _cancellationResult.tryEmit(CancellationResult.NonCancellable)
                }

                null -> {
                    showLoadingIndicator.value = false
                    _cancellationResult.tryEmit(CancellationResult.Failed)
                }
            }
        }
    }

    /**
     * Waits on the callback API through awaitCallbackResponse. Any exception while waiting, or a
     * response without a status code, yields null.
     */
    private suspend fun fetchAppointmentCancellabilityStatus(
        bookingRefJson: String
    ): CancellabilityStatusCode? {
        return try {
            val response = awaitCallbackResponse<CancellabilityResponse> { success, error ->
                swamisAPI.getCancellabilityStatus(bookingRefJson, success, { error(it) })
            }
            response?.data?.attributes?.status?.code
        } catch (_: Exception) {
            null
        }
    }

    /**
     * On success the visit is removed from the local cache before Success is emitted; either
     * outcome lowers the spinner.
     */
    private fun deleteAppointmentBooking(visit: Visit, bookingRefJson: String) {
        swamisAPI.deleteBooking(
            bookingRefJson,
            { _ ->
                visit.removeBookingFromCache()
                showLoadingIndicator.value = false
                _cancellationResult.tryEmit(CancellationResult.Success)
            },
            { _ ->
                showLoadingIndicator.value = false
                _cancellationResult.tryEmit(CancellationResult.Failed)
            }
        )
    }

    /**
     * On success the stored booking count is decremented; either outcome lowers the spinner and
     * emits a result.
     */
    private fun cancelFromWaitlist(waitlistId: Int, loc: Location) {
        MbDataService.getServiceInstance().loadClassService().removeClientFromWaitlist(
            waitlistId, loc.siteId,
            { _ ->
                SharedPreferencesUtils.incrementOrDecrementTotalBookings(false)
                showLoadingIndicator.value = false
                _cancellationResult.tryEmit(CancellationResult.Success)
            },
            { _ ->
                showLoadingIndicator.value = false
                _cancellationResult.tryEmit(CancellationResult.Failed)
            }
        )
    }

    /**
     * Builds the booking reference from the converted visit's site visit id and program type, the
     * location's site id and a fixed source string. It then deletes the booking and updates the
     * cache the way the appointment path does.
     */
    private fun cancelFromRoster(cto: ClassTypeObject, loc: Location) {
        val classTypeVisit = DomainObjectUtils.convertToClassTypeVisit(cto)
        val bookingRef = BookingRefJsonModel(
            classTypeVisit.SiteVisitID,
            loc.siteId,
            "MB",
            classTypeVisit.ProgramType_2
        )
        swamisAPI.deleteBooking(
            bookingRef.toJson(),
            { _ ->
                classTypeVisit.removeBookingFromCache()
                showLoadingIndicator.value = false
                _cancellationResult.tryEmit(CancellationResult.Success)
            },
            { _ ->
                showLoadingIndicator.value = false
                _cancellationResult.tryEmit(CancellationResult.Failed)
            }
        )
    }
}
