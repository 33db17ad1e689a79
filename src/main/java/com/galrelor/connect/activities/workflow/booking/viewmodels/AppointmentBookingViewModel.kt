/*
 * Holds the state and actions behind a Compose appointment-booking flow. init stores the chosen
 * location, service, staff and time, computes the displayed start and end, and starts loading
 * booking data; most other calls read that loaded data afterwards. Most network actions launch in
 * viewModelScope and collect a use-case flow into a collector object that receives this ViewModel.
 * Results surface as Compose State values, held in internal mutable fields and exposed read-only.
 * Step changes in the booking flow travel through a shared flow that remembers the last step,
 * while the remaining methods derive UI text and resources from bookability, liability and
 * cancellation-policy data and send analytics events stamped with the same staff, appointment,
 * location and times.
 */
package com.galrelor.connect.activities.workflow.booking.viewmodels

import android.text.Spanned
import android.text.style.URLSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.analytics.EventType
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.booking.model.AppointmentBookingDataState
import com.galrelor.connect.activities.workflow.booking.util.buildCancellationPolicyText
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.appointment.AppointmentEventTracker
import com.galrelor.connect.analytics.appointment.BookingFlowType
import com.galrelor.connect.analytics.checkout.LiabilityWaiverEventTracker
import com.galrelor.connect.analytics.payment.ValidateCreditCardEventTracker
import com.galrelor.connect.common.Resource
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.StringValue
import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.getDefaultRequiredFieldStatus
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.AppointmentVisitState
import com.galrelor.domain.Location
import com.galrelor.domain.usecase.AddCreditCard
import com.galrelor.domain.usecase.BookAppointment
import com.galrelor.domain.usecase.FetchAppointmentVisit
import com.galrelor.domain.usecase.FetchCreditCards
import com.galrelor.domain.usecase.GetCancellationPolicy
import com.galrelor.domain.usecase.GetCountries
import com.galrelor.domain.usecase.GetProvinces
import com.galrelor.domain.usecase.PostLiabilityRelease
import com.galrelor.domain.usecase.SavePhoneNumber
import com.galrelor.domain.usecase.ValidateCreditCard
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.ui.screen.appointment.model.ConfirmAppointmentAttributes
import com.galrelor.ui.screen.booking.model.BookingIntentState
import com.galrelor.ui.screen.booking.model.CancellationPolicyState
import com.galrelor.ui.screen.booking.model.CountriesDataState
import com.galrelor.ui.screen.booking.model.CreditCardDataState
import com.galrelor.ui.screen.booking.model.PaymentCardAttributes
import com.galrelor.ui.screen.booking.model.ProvincesDataState
import com.galrelor.ui.screen.booking.model.UpdateStatusState
import com.galrelor.ui.screen.booking.model.ValidateCreditCardState
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Each use case defaults to a new instance, so the ViewModel can be constructed with no arguments,
 * and any of them can be replaced through the constructor.
 */
class AppointmentBookingViewModel(
    private val fetchCreditCardsUseCase: FetchCreditCards = FetchCreditCards(),
    private val addCreditCardUseCase: AddCreditCard = AddCreditCard(),
    private val getCountriesUseCase: GetCountries = GetCountries(),
    private var getProvincesUseCase: GetProvinces = GetProvinces(),
    private val savePhoneNumberUseCase: SavePhoneNumber = SavePhoneNumber(),
    private val cancellationPolicyUseCase: GetCancellationPolicy = GetCancellationPolicy(),
    private val postLiabilityReleaseUseCase: PostLiabilityRelease = PostLiabilityRelease(),
    private val bookAppointmentUseCase: BookAppointment = BookAppointment(),
    private val validateCreditCardUseCase: ValidateCreditCard = ValidateCreditCard(),
    private val fetchAppointmentVisit: FetchAppointmentVisit = FetchAppointmentVisit()
) : ViewModel() {

    /**
     * Set by onBookingIntent inside the same coroutine that then emits the current step, so it is
     * already in place when collectors of the intent flow react.
     */
    var appointmentAttributes: ConfirmAppointmentAttributes? = null
    /**
     * These booking inputs are kept from init. getCancellationPolicy, bookAppointment and
     * validateCreditCard read them later and return without a request while the ones they need are
     * null.
     */
    private var locationReference: LocationReference? = null
    private var appointmentServiceRefJson: String? = null
    private var appointmentStartTime: Calendar? = null
    private var durationInMins = 0
    private var staffRefJson: String? = null
    private var staffDisplayRefJson: String? = null
    var bookedAppointmentId: String? = null
    /**
     * Start and end of the appointment as shown, as sent to booking and as stamped on analytics
     * events; both stay null until init runs.
     */
    var displayStartTime: Calendar? = null
    var displayEndTime: Calendar? = null

    /**
     * Read only by getCancellationPolicyText for currency and locale; the other methods take the
     * location from the loaded booking data instead.
     */
    internal var location: Location? = null

    /**
     * Each underscore field is writable from inside the module and is paired with a read-only
     * State of the same name for the UI.
     */
    internal val _creditCardDataState = mutableStateOf(CreditCardDataState())
    var creditCardDataState: State<CreditCardDataState> = _creditCardDataState

    internal val _countriesDataState = mutableStateOf(CountriesDataState())
    val countriesDataState: State<CountriesDataState> = _countriesDataState

    internal val _provincesDataState = mutableStateOf(ProvincesDataState())
    val provincesDataState: State<ProvincesDataState> = _provincesDataState

    internal val _cancellationPolicyState = mutableStateOf<CancellationPolicyState?>(null)
    var cancellationPolicyState: State<CancellationPolicyState?> = _cancellationPolicyState

    /**
     * Raw text-field values: bookAppointment sends the notes text, and resetAddPaymentScreenData
     * clears the card and address fields.
     */
    var bookingNotesRequestsInput = mutableStateOf(TextFieldValue())
    var creditCardNumberInput = mutableStateOf(TextFieldValue())
    var creditCardExpiryInput = mutableStateOf(TextFieldValue())
    var creditCardCVCInput = mutableStateOf(TextFieldValue())

    /**
     * -1 is both the starting value and the one resetAddPaymentScreenData restores, and it matches
     * no list index.
     */
    var selectedCountryIndex: MutableState<Int> = mutableIntStateOf(-1)
    var selectedProvinceIndex: MutableState<Int> = mutableIntStateOf(-1)
    var addressInput = mutableStateOf(TextFieldValue())
    var cityInput = mutableStateOf(TextFieldValue())
    var postalCodeInput = mutableStateOf(TextFieldValue())

    var defaultSelectedCardIndex = mutableStateOf<Int?>(null)

    internal val _addPaymentUpdateStatusState = mutableStateOf(UpdateStatusState())
    val addPaymentUpdateStatusState: State<UpdateStatusState> = _addPaymentUpdateStatusState

    internal val _bookingStatusState = mutableStateOf(UpdateStatusState())
    val bookingStatusState: State<UpdateStatusState> = _bookingStatusState

    internal val _postLiabilityReleaseState = mutableStateOf(UpdateStatusState())
    val postLiabilityReleaseState: State<UpdateStatusState> = _postLiabilityReleaseState

    /**
     * With no replay or buffer, an emit suspends until the current collectors take the value, and
     * a value emitted while nobody collects is dropped.
     */
    private val _bookingIntentStateFlow = MutableSharedFlow<BookingIntentState>()
    val bookingIntentStateFlow = _bookingIntentStateFlow.asSharedFlow()

    /**
     * The last step passed to emitBookingIntent. onBookingIntent re-emits it, so the flow yields
     * SAVE_PHONE_NUMBER until another step is chosen.
     */
    private var currentBookingIntentState = BookingIntentState.SAVE_PHONE_NUMBER

    internal val _savePhoneUpdateStatusState = mutableStateOf(UpdateStatusState())
    val savePhoneUpdateStatusState: State<UpdateStatusState> = _savePhoneUpdateStatusState

    /**
     * Starts as loading, so the screen shows a loading state even before init has run.
     */
    internal val _appointmentBookingDataState = mutableStateOf(AppointmentBookingDataState(isLoading = true))
    val appointmentBookingDataState: State<AppointmentBookingDataState> = _appointmentBookingDataState

    internal val _validateCreditCardState = mutableStateOf(ValidateCreditCardState())
    val validateCreditCardState: State<ValidateCreditCardState> = _validateCreditCardState

    /**
     * Read once at construction from the signed-in user; it is empty when there is no user or no
     * mobile phone.
     */
    internal val _phoneNumberInitState = mutableStateOf(MBAuth.getUser()?.mobilePhone.orEmpty())
    val phoneNumberInitState: State<String> = _phoneNumberInitState

    private val _appointmentVisitState = mutableStateOf(AppointmentVisitState())
    val appointmentVisitState: State<AppointmentVisitState> = _appointmentVisitState

    fun init(
        locationReference: LocationReference?,
        appointmentServiceRefJson: String?,
        appointmentStartTime: Calendar?,
        durationInMins: Int,
        staffRefJson: String?,
        staffDisplayRefJson: String?
    ) {
        // Resets to a loading state first, so a repeated init does not show data from the previous
        // appointment while loadBookingData runs.
        _appointmentBookingDataState.value =
            AppointmentBookingDataState(isLoading = true)
        this.locationReference = locationReference
        this.appointmentServiceRefJson = appointmentServiceRefJson
        this.appointmentStartTime = appointmentStartTime
        this.durationInMins = durationInMins
        this.staffRefJson = staffRefJson
        this.staffDisplayRefJson = staffDisplayRefJson
        // Falls back to the current time when no start was given.
        this.displayStartTime = this.appointmentStartTime ?: Calendar.getInstance()
        // The start is cloned so that adding the duration does not move it. For a 10:00 start with
        // durationInMins 45 the end is 10:45, and a duration of 0 gives equal times.
        this.displayEndTime = (displayStartTime?.clone() as Calendar).apply {
            add(Calendar.MINUTE,durationInMins)
        }
        // Loading runs in viewModelScope, so it is cancelled if the ViewModel is cleared before it
        // finishes.
        viewModelScope.launch {
            loadBookingData(
                locationReference,
                appointmentServiceRefJson,
                staffRefJson,
                staffDisplayRefJson,
                durationInMins
            )
        }
    }

    /**
     * Suspends until APIWorkflowUtil reports the required fields for the site. A null result or
     * any exception yields getDefaultRequiredFieldStatus, so callers always get a status back.
     */
    internal suspend fun getRequiredFieldsStatusState(siteID: Int): APIWorkflowUtil.RequiredFieldsStatus {
        return try{
            awaitCallbackResponse { onSuccess, _ ->
                APIWorkflowUtil.getRequiredFieldsStatus(siteID,onSuccess)
            }?: getDefaultRequiredFieldStatus()
        }catch (e: Exception){
            getDefaultRequiredFieldStatus()
        }
    }

    /**
     * Stores the attributes before emitting, inside one coroutine, so no collector sees the
     * emission before appointmentAttributes is set.
     */
    fun onBookingIntent(attributes: ConfirmAppointmentAttributes) {
        viewModelScope.launch {
            this@AppointmentBookingViewModel.appointmentAttributes = attributes
            _bookingIntentStateFlow.emit(currentBookingIntentState)
        }
    }

    /**
     * The remembered step is updated synchronously, before the emit is launched, so an
     * onBookingIntent made right after this call repeats this step even if the emit has not run
     * yet.
     */
    fun emitBookingIntent(bookingIntentState: BookingIntentState) {
        currentBookingIntentState = bookingIntentState
        viewModelScope.launch {
            _bookingIntentStateFlow.emit(bookingIntentState)
        }
    }

    /**
     * The started event is tracked before the flow is collected; AddCreditCardResultCollector
     * receives this ViewModel to handle the results.
     */
    fun addCreditCard(paymentCardAttributes: PaymentCardAttributes) {
        viewModelScope.launch {
            trackRWCCAddCreditCardActionEvent(eventType= EventType.ActionStarted)
            addCreditCardUseCase(paymentCardAttributes).collect(AddCreditCardResultCollector(this@AppointmentBookingViewModel))
        }
    }

    /**
     * The default location is read from the loaded data at call time, so it is null before loading
     * completes. The payment-method error flag is cleared synchronously, before the fetch starts.
     */
    fun fetchCreditCards(location: Location? = this.appointmentBookingDataState.value.appointmentBookingData.location, shouldSelectLastCard: Boolean = false) {
        showSelectPaymentMethodError.value = false
        viewModelScope.launch {
            fetchCreditCardsUseCase(location).collect(FetchCreditCardsResultCollector(this@AppointmentBookingViewModel, shouldSelectLastCard))
        }
    }

    fun getCountries() {
        // Fetches only when no countries are held and no load is running; a null isLoading counts
        // as not loading. After resetAddPaymentScreenData empties this state, the next call
        // fetches again.
        if (countriesDataState.value.successData == null && countriesDataState.value.isLoading != true) {
            viewModelScope.launch {
                getCountriesUseCase().collect(CountriesResultCollector(this@AppointmentBookingViewModel))
            }
        }
    }

    /**
     * Unlike getCountries there is no guard, so every call, such as one per country change, starts
     * a new fetch.
     */
    fun getProvinces(countryId: Int) {
        viewModelScope.launch {
            getProvincesUseCase(countryId).collect(ProvincesResultCollector(this@AppointmentBookingViewModel))
        }
    }

    fun savePhoneNumber(phoneNumber: String) {
        viewModelScope.launch {
            savePhoneNumberUseCase(phoneNumber).collect(SavePhoneNumberCollector(this@AppointmentBookingViewModel))
        }
    }

    internal fun getCancellationPolicy() {
        viewModelScope.launch {
            // Nothing is requested without a location reference or a parsed service ref.
            cancellationPolicyUseCase(locationReference ?: return@launch,appointmentServiceRefJson?.let {
                SafeGson.fromJson(
                    it,
                    AppointmentServiceRefJson::class.java
                )
            } ?: return@launch).collect(CancellationPolicyResultCollector(this@AppointmentBookingViewModel))
        }
    }

    /**
     * Needs the location from the loaded booking data; before that data is loaded, the call
     * returns without posting.
     */
    fun postLiabilityRelease(){
        viewModelScope.launch {
            postLiabilityReleaseUseCase(appointmentBookingDataState.value.appointmentBookingData.location ?: return@launch).collect(
                PostLiabilityReleaseCollector(this@AppointmentBookingViewModel)
            )
        }
    }

    fun resetPhoneNumberUpdateStatusState() {
        _savePhoneUpdateStatusState.value = UpdateStatusState()
    }

    fun resetValidateCreditCardState() {
        _validateCreditCardState.value = ValidateCreditCardState()
    }

    fun resetBookingStatusState() {
        _bookingStatusState.value = UpdateStatusState()
    }

    fun resetAddPaymentUpdateStatusState() {
        _addPaymentUpdateStatusState.value = UpdateStatusState()
    }

    /**
     * Restores every add-payment input to its starting value and clears the add-payment status. As
     * a result, the next getCountries call fetches the countries again.
     */
    fun resetAddPaymentScreenData() {
        // Clear countries and provinces data
        _countriesDataState.value = CountriesDataState()
        _provincesDataState.value = ProvincesDataState()
        creditCardNumberInput.value = TextFieldValue()
        creditCardExpiryInput.value = TextFieldValue()
        creditCardCVCInput.value = TextFieldValue()
        selectedCountryIndex.value = -1
        selectedProvinceIndex.value = -1
        addressInput.value = TextFieldValue()
        cityInput.value = TextFieldValue()
        postalCodeInput.value = TextFieldValue()

        resetAddPaymentUpdateStatusState()
    }

    /**
     * When the experiment flag does not make cards optional, a card is always required. Otherwise
     * the loaded cancellation policy decides, with a null cancelOffset treated as 0 and a null
     * charge treated as no charge.
     */
    fun isCreditCardRequired():Boolean {
        if (!ABHelperUtils.makeCreditCardOptional())
            return true
        val cancellationPolicyState = cancellationPolicyState.value
        cancellationPolicyState?.cancellationPolicyData?.run {
            val isLateCancelChargesMoreThanZero = this.lateCancelCharges?.let { it > 0.0 } ?: false
            val isNoShowChargesMoreThanZero = this.noShowCharges?.let { it > 0.0 } ?: false
            // With a positive offset, either a positive late-cancel charge or a positive no-show
            // charge requires a card; without one, only the no-show charge counts. For example,
            // offset 24, late cancel 10.0 and no-show null gives true, while offset 0 with the
            // same charges gives false.
            return if ((this.cancelOffset ?: 0) > 0 )
                isNoShowChargesMoreThanZero || isLateCancelChargesMoreThanZero//display card option if either of these 2 are > 0
            else
                isNoShowChargesMoreThanZero  //display if no show charges > 0
        }
        // Reached when no policy, or no policy data, has been loaded, so no card is required.
        return false
    }

    /**
     * Currency and locale come from the location field, falling back to the device locale; the
     * time used in the text is displayStartTime.
     */
    fun getCancellationPolicyText(): StringValue.Resource? {
        val cancellationPolicyState = cancellationPolicyState.value
        return buildCancellationPolicyText(cancellationPolicyState?.cancellationPolicyData,
            displayStartTime,
            location?.currencyCode,
            location?.locale ?: Locale.getDefault()
        )
    }

    /**
     * Books only when the location, staff and service refs were all given to init; if any of them
     * is null, the coroutine ends without a request. The times are the ones computed in init, and
     * the notes are whatever text the field holds at this moment.
     */
    fun bookAppointment(creditCardTokenId: String? = null, isVerified: Boolean = false) {
        viewModelScope.launch {
            locationReference?.let { locationRef ->
                staffRefJson?.let { staffRef ->
                    appointmentServiceRefJson?.let {
                        bookAppointmentUseCase(
                            locationRef,
                            displayStartTime,
                            displayEndTime,
                            it, staffRef, isVerified, creditCardTokenId,
                            bookingNotesRequestsInput.value.text // user's input
                        ).collect(BookAppointmentResultCollector(this@AppointmentBookingViewModel))
                    }
                }
            }
        }
    }

    /**
     * Runs in the caller's coroutine. A non-numeric id makes toLong throw before any fetch, while
     * a null id is passed on as null. Each response replaces the visit state with a new instance
     * built only from that response.
     */
    internal suspend fun getAppointmentVisit(appointmentId:String?) {
        fetchAppointmentVisit.invoke(appointmentId?.toLong(),appointmentBookingDataState.value.appointmentBookingData.location)
            .collect{response ->
                when (response) {
                    is Resource.Loading -> {
                       _appointmentVisitState.value = AppointmentVisitState(isLoading = true)
                    }
                    is Resource.Error -> {
                        _appointmentVisitState.value =
                            AppointmentVisitState(
                                errorMessage = response.message ?: "Unknown error"
                            )
                    }
                    is Resource.Success -> {
                        _appointmentVisitState.value =
                            AppointmentVisitState(
                                visitData = response.data?.toDomainModel()
                            )
                    }
                }
            }
    }

    /**
     * Read once from shared preferences at construction; only calendarSyncEnabledCallback changes
     * it, and only to true.
     */
    private val _calendarSyncingEnabledState = mutableStateOf(SharedPreferencesUtils.isCalendarSyncEnabled())
    val calendarSyncingEnabledState: State<Boolean> = _calendarSyncingEnabledState

    val calendarSyncEnabledCallback = TaskCallback<Void> {
        _calendarSyncingEnabledState.value = true
    }

    /**
     * Cleared at the start of fetchCreditCards; it is a public mutable state, so the screen can
     * also set it.
     */
    var showSelectPaymentMethodError = mutableStateOf(false)

    fun validateCreditCard(cardToken: String?){
        // The started event is tracked even when locationReference is null and no validation is
        // requested; a null token is sent as an empty string.
        trackCreditCardValidation(eventType = EventType.ActionStarted)
        viewModelScope.launch {
            validateCreditCardUseCase(locationReference ?: return@launch,cardToken.orEmpty()).collect(ValidateCreditCardCollector(this@AppointmentBookingViewModel))
        }
    }

    internal fun trackCreditCardValidation(eventType:EventType, statusCode: String? = null){
        // Unlike the other trackers here, this one passes the flow type's type value rather than
        // the enum itself.
        ValidateCreditCardEventTracker.trackCreditCardValidation(
            statusCode = statusCode,
            bookingFlowType = BookingFlowType.PAY_LATER_WITH_CC.type,
            appointmentType = appointmentBookingDataState.value.appointmentBookingData.appointmentType,
            bookabilityStatus = appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus,
            startTime = displayStartTime?.time,
            endTime = displayEndTime?.time,
            location = appointmentBookingDataState.value.appointmentBookingData.location,
            appointmentStaffAttributes = appointmentBookingDataState.value.appointmentBookingData.appointmentStaffAttributes,
            eventType = eventType
        )
    }

    @Composable
    fun getConfirmAppointmentTitleText(): String {
        // A null bookability status counts as not requestable, as it does in the text and icon
        // getters below.
        return stringResource(when{
            (appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus?.isRequestable == true) -> R.string.request_appointment
            else -> R.string.confirm_appointment
        })
    }

    @Composable
    fun getConfirmationModalTitleText(): String {
        return stringResource(when{
            (appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus?.isRequestable == true) -> R.string.appointment_request_confirmation_title
            else -> R.string.booked_confirmation_title
        })
    }

    fun getConfirmationModalIconResource() = when {
        (appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus?.isRequestable == true) -> R.drawable.appointment_requested_icon
        else -> R.drawable.appointment_booked_icon
    }

    @Composable
    fun getConfirmationModalText(): String? {
        // The location name falls back to an empty string when the data has no location yet.
        return if (appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus?.isRequestable == true) stringResource(R.string.appointment_request_confirmation_text, appointmentBookingDataState.value.appointmentBookingData.location?.name ?: "")
        else null
    }

    @Composable
    fun getConfirmAppointmentBottomButtonSubText(): AnnotatedString{
        val context = LocalContext.current
       // Order matters: a requestable appointment always shows the approval note, even when the
       // legal-text flag is on.
       return when {
           (appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus?.isRequestable == true) -> AnnotatedString(stringResource(R.string.request_needs_approval))
           isLegalTextEnabled() -> {
              // The legal template is filled in with the bottom button's label and parsed as
              // legacy HTML. toAnnotatedString then recolours and underlines its links.
              toAnnotatedString(
                  HtmlCompat.fromHtml(context.getString(R.string.rwcc_order_summary_legal_template,getConfirmAppointmentBottomButtonText()), HtmlCompat.FROM_HTML_MODE_LEGACY),
                  colorResource(R.color.basil)
              )
           }
            else -> AnnotatedString(stringResource(R.string.pay_after_your_service))
        }
    }

    @Composable
    fun getConfirmAppointmentBottomButtonText(): String {
        // Liability is checked first, so a requestable appointment that needs a waiver still shows
        // Next. getConfirmAppointmentBottomButtonTrackerName follows the same order, so the two
        // must change together.
        return stringResource(when{
            isLiabilityRequired() -> R.string.next
            (appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus?.isRequestable == true) -> R.string.request
            else -> R.string.book
        })
    }

 /**
  * Mirrors the label choice with fixed analytics names that do not depend on string resources.
  */
 private fun getConfirmAppointmentBottomButtonTrackerName():String{
    return when{
        isLiabilityRequired() -> "next_button"
        (appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus?.isRequestable == true) -> "request_button"
        else -> "book_button"
    }
}

    /**
     * A missing requiredFieldsStatus, including before data loads, counts as not required.
     */
    fun isLiabilityRequired(): Boolean {
        return appointmentBookingDataState.value.appointmentBookingData.requiredFieldsStatus?.requiresLiability == true
    }

    fun trackRWCCAddCreditCardViewedEvent(
        isCreditCardRequiredScreen: Boolean
    ) {
        // The flag picks both origin fields together: slot selection with a time-slot item, or
        // booking with the add-card button.
        AppointmentEventTracker.trackAddPaymentMethodScreenViewedEvent(
            originView = if (isCreditCardRequiredScreen) OriginView.APPOINTMENT_SLOT_SELECTION else OriginView.APPOINTMENT_BOOKING,
            originComponent = if (isCreditCardRequiredScreen) OriginComponent.TIME_SLOTS_LIST_ITEM else OriginComponent.ADD_CREDIT_CARD_BUTTON,
            bookingFlowType = BookingFlowType.PAY_LATER_WITH_CC,
            staff = appointmentBookingDataState.value.appointmentBookingData.appointmentStaffAttributes,
            appointment = appointmentBookingDataState.value.appointmentBookingData.appointmentType,
            location = appointmentBookingDataState.value.appointmentBookingData.location,
            startTime = displayStartTime?.time,
            endTime = displayEndTime?.time
        )
    }

    internal fun trackRWCCAddCreditCardActionEvent(
        eventType: EventType,
        errorCode: String? = null,
        errorMessage: String? = null
    ) {
        // errorCode is sent as an Int: a code such as 402 becomes 402, while a non-numeric one
        // such as E12 becomes null.
        AppointmentEventTracker.trackAddCreditCardActionEvent(
            eventType = eventType,
            originView = OriginView.ADD_PAYMENT_METHOD,
            bookingFlowType = BookingFlowType.PAY_LATER_WITH_CC,
            staff = appointmentBookingDataState.value.appointmentBookingData.appointmentStaffAttributes,
            appointment = appointmentBookingDataState.value.appointmentBookingData.appointmentType,
            location = appointmentBookingDataState.value.appointmentBookingData.location,
            errorCode = errorCode?.toIntOrNull(),
            errorDesc = errorMessage,
            startTime = displayStartTime?.time,
            endTime = displayEndTime?.time
        )
    }

    internal fun trackRWCCUpdatePhoneNumberEvent() {
        AppointmentEventTracker.trackUpdatePhoneNumberEvent(
            originView = OriginView.APPOINTMENT_BOOKING,
            bookingFlowType = BookingFlowType.PAY_LATER_WITH_CC,
            staff = appointmentBookingDataState.value.appointmentBookingData.appointmentStaffAttributes,
            appointment = appointmentBookingDataState.value.appointmentBookingData.appointmentType,
            location = appointmentBookingDataState.value.appointmentBookingData.location,
            startTime = displayStartTime?.time,
            endTime = displayEndTime?.time
        )
    }

    fun trackAppointmentConfirmationBottomSheetViewedEvent() {
        AppointmentEventTracker.trackAppointmentConfirmationBottomSheetViewedEvent(
            bookingFlowType = BookingFlowType.PAY_LATER_WITH_CC,
            staff = appointmentBookingDataState.value.appointmentBookingData.appointmentStaffAttributes,
            appointment = appointmentBookingDataState.value.appointmentBookingData.appointmentType,
            location = appointmentBookingDataState.value.appointmentBookingData.location,
            startTime = displayStartTime?.time,
            endTime = displayEndTime?.time
        )
    }

    fun trackConfirmAppointmentViewedEvent() {
        AppointmentEventTracker.trackConfirmAppointmentViewedEvent(
            staff = appointmentBookingDataState.value.appointmentBookingData.appointmentStaffAttributes,
            appointment = appointmentBookingDataState.value.appointmentBookingData.appointmentType,
            location = appointmentBookingDataState.value.appointmentBookingData.location,
            bookingFlowType = BookingFlowType.PAY_LATER_WITH_CC,
            startTime = displayStartTime?.time,
            endTime = displayEndTime?.time
        )
    }

    fun trackConfirmAppointmentBookButtonInteractedEvent() {
        AppointmentEventTracker.trackConfirmAppointmentBookButtonInteractedEvent(
            buttonName = getConfirmAppointmentBottomButtonTrackerName(),
            staff = appointmentBookingDataState.value.appointmentBookingData.appointmentStaffAttributes,
            appointment = appointmentBookingDataState.value.appointmentBookingData.appointmentType,
            location = appointmentBookingDataState.value.appointmentBookingData.location,
            bookingFlowType = BookingFlowType.PAY_LATER_WITH_CC,
            startTime = displayStartTime?.time,
            endTime = displayEndTime?.time
        )
    }

    fun trackRWCCLiabilityWaiverViewedEvent() {
        LiabilityWaiverEventTracker.trackAppointmentLiabilityWaiverViewedEvent(
            originView = OriginView.APPOINTMENT_BOOKING,
            originComponent = OriginComponent.NEXT_BUTTON,
            bookingFlowType = BookingFlowType.PAY_LATER_WITH_CC,
            appointment = appointmentBookingDataState.value.appointmentBookingData.appointmentType,
            location = appointmentBookingDataState.value.appointmentBookingData.location,
            staff = appointmentBookingDataState.value.appointmentBookingData.appointmentStaffAttributes,
            startTime = displayStartTime?.time,
            endTime = displayEndTime?.time
        )
    }

    fun trackRWCCLiabilityWaiverAgreedEvent() {
        LiabilityWaiverEventTracker.trackAppointmentLiabilityWaiverAgreedEvent(
            bookingFlowType = BookingFlowType.PAY_LATER_WITH_CC,
            appointment = appointmentBookingDataState.value.appointmentBookingData.appointmentType,
            location = appointmentBookingDataState.value.appointmentBookingData.location,
            staff = appointmentBookingDataState.value.appointmentBookingData.appointmentStaffAttributes,
            startTime = displayStartTime?.time,
            endTime = displayEndTime?.time
        )
    }

    /**
     * Converts an HTML Spanned into Compose text and keeps only its link spans, as colour,
     * underline and a URL annotation.
     */
    private fun toAnnotatedString(spanned: Spanned, linkColor: Color): AnnotatedString {
        val builder = AnnotatedString.Builder()
        // The plain text has the same characters as the Spanned, so span start and end offsets
        // index the builder directly.
        builder.append(spanned.toString())


        // Searches the whole text, so every URLSpan is found.
        val urlSpans = spanned.getSpans(0, builder.length, URLSpan::class.java)
        urlSpans.forEach { urlSpan ->
            val start = spanned.getSpanStart(urlSpan)
            val end = spanned.getSpanEnd(urlSpan)
            builder.addStyle(
                SpanStyle(
                    color = linkColor,
                    textDecoration = TextDecoration.Underline
                ),
                start,
                end
            )
            // Stores the link under the tag URL over the same range, so a click handler can look
            // it up by character offset.
            builder.addStringAnnotation("URL", urlSpan.url, start, end)
        }

        return builder.toAnnotatedString()
    }

    /**
     * Maps the numeric type to a name, then returns that name only if it is absent from a
     * non-empty accepted list, comparing without regard to case. With accepted [visa, amex], type
     * 3 gives MasterCard and type 1 gives null, and with an empty list every type gives null. An
     * unmapped type leaves the name null, which matches no entry, so it also gives null.
     */
    fun getNotAcceptedCreditCardType(cardType: Int): String? {
        var cardTypeName: String? = null
        when (cardType) {
            1 -> cardTypeName = "Visa"
            2 -> cardTypeName = "AMEX"
            3 -> cardTypeName = "MasterCard"
            4 -> cardTypeName = "Discover"
            5 -> cardTypeName = "Exchange"
        }
        val acceptedCardTypes =
            creditCardDataState.value.creditCardData.paymentConfig.acceptedCreditCardTypes
        if (acceptedCardTypes.isEmpty()) return null
        acceptedCardTypes.forEach { acceptedType ->
            if (acceptedType.equals(cardTypeName, ignoreCase = true)) {
                return null
            }
        }
        return cardTypeName
    }

    fun isLegalTextEnabled():Boolean{
        // The same flag decides whether getConfirmAppointmentBottomButtonSubText shows the legal
        // template.
        return ABHelperUtils.enableNewQuickBookDialogMessaging()
    }
}
