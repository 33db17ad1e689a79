/*
 * Runs a one-screen checkout for a class, an appointment or a deal purchase, and exposes each part
 * of that screen as LiveData. initialize() stores the QuickBookInitializer, resolves the Location,
 * then builds the order through the order repository by type, passing the default card, gift cards
 * and purchase option it looks up first. Most visible state comes from the repository's
 * cartAndStatus stream through switchMap blocks. Mediators combine that state with
 * _qbBookingViewState so the payment, pricing, gift-card and total rows turn null whenever the
 * booking state hides payment methods. selectionClicked turns taps into dialogs, a gift-card
 * toggle or the booking call. A top-level extension picks the default pass.
 */
package com.galrelor.connect.quickbook

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.text.format.DateUtils
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.common.components.lifecycle.LogicalOrLiveData
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.common.utilities.getPurchaseOption
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.connect.utils.getClassBookedStatusForAnalytics
import com.galrelor.connect.utils.logUserBookedEvent
import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.FeeBreakDown
import com.galrelor.connect.utils.api.gateway.model.GatewayUserPurchaseInfoResponse
import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsCreditCardAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsGiftCardAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsPassAttributes
import com.galrelor.connect.utils.api.gateway.model.PriceBreakdown
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.time.toCalendar
import com.galrelor.connect.utils.viewbinding.CartUtils
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.views.dialog.CreditCardsSelectionDialogV2
import com.galrelor.views.dialog.GenericCtaDialog
import com.galrelor.views.dialog.MaterialOptionDialog
import com.galrelor.views.dialog.OrderSummaryDialogV2
import com.galrelor.views.dialog.PassPurchaseOptionSelectionDialog
import com.galrelor.views.dialog.viewmodels.CreditCardSelectionViewModel
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The lateinit fields initializer, quickBookType and inventoryRefJson are set only by initialize,
 * and location only after its lookup succeeds. Any member that reads them before that throws
 * UninitializedPropertyAccessException, and this includes handleWaitlistBooked, the tracking
 * methods and most of selectionClicked.
 */
class QuickBookViewModelV2(application: Application) : AndroidViewModel(application) {
    /**
     * Chooses which repository call builds the order in initialize, and which passes, gift cards
     * and purchase options are fetched. Alacarte gets no passes, gift cards or purchase option
     * list.
     */
    enum class QuickBookType {
        Appointment,
        Class,
        Alacarte,
    }

    /**
     * Taps reported by the view and handled by selectionClicked. Only UseGiftCardSelection carries
     * data: the checkbox state before the tap, which gets inverted.
     */
    sealed class ClickActivationType {
        object PaymentSelection : ClickActivationType()
        object PricingOptionSelection : ClickActivationType()
        class UseGiftCardSelection(val currentlyChecked: Boolean) : ClickActivationType()
        object BookButtonSelection : ClickActivationType()
        object OrderTotalSelection : ClickActivationType()
        object ReviewWaiverSelection : ClickActivationType()
        object ServiceFeeInfoSelection : ClickActivationType()
        object PassSelection : ClickActivationType()
    }

    /**
     * Posted to qbFailure. OTHER is posted in this class when the location reference cannot be
     * resolved.
     */
    enum class QuickbookFailureReason {
        IAP,
        OTHER,
    }

    class QuickBookInitializer @JvmOverloads constructor(
            val quickBookType: QuickBookType,
            val inventoryRefJson: String,
            val locationReference: LocationReference,
            val isDspoWorkflow: Boolean = false,
            val staffRefJson: String? = null,
            val startTime: Calendar? = null,
            val endTime: Calendar? = null,
            val notes: String? = null,
            val dealName: String? = null,
            val expirationDate: String? = null,
            var iapBlockButHasPasses: Boolean = false,
    ) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * The write order must match createFromParcel field for field. Booleans travel as 1 or 0
         * ints, and the nullable Calendars go through writeSerializable, so null is allowed for
         * them.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(quickBookType.name)
            out.writeString(inventoryRefJson)
            // Written inline with no presence flag, which matches the non-null constructor type
            // and the unconditional read on the other side.
            locationReference.writeToParcel(out, flags)
            out.writeInt(if (isDspoWorkflow) 1 else 0)
            out.writeString(staffRefJson)
            out.writeSerializable(startTime)
            out.writeSerializable(endTime)
            out.writeString(notes)
            out.writeString(dealName)
            out.writeString(expirationDate)
            out.writeInt(if (iapBlockButHasPasses) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<QuickBookInitializer> {
                override fun createFromParcel(`in`: Parcel): QuickBookInitializer {
                    // The two readString()!! calls match the non-null fields that were written.
                    // QuickBookType.valueOf throws IllegalArgumentException if the stored name is
                    // not a current enum constant.
                    return QuickBookInitializer(
                            QuickBookType.valueOf(`in`.readString()!!),
                            `in`.readString()!!,
                            LocationReference.CREATOR.createFromParcel(`in`),
                            `in`.readInt() != 0,
                            `in`.readString(),
                            `in`.readSerializable() as Calendar?,
                            `in`.readSerializable() as Calendar?,
                            `in`.readString(),
                            `in`.readString(),
                            `in`.readString(),
                            `in`.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<QuickBookInitializer?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    lateinit var initializer: QuickBookInitializer
    val resources: Resources = application.resources
    /**
     * Filled only by showPurchaseOption. The view reaches it through qbPricingOptionViewState,
     * which blanks it when payment methods are hidden.
     */
    private val _qbPricingOptionViewState = MutableLiveData<PricingOptionViewState>()
    internal var firstTimePurchase = false

    /**
     * The central booking state. It drives the book button, the booking message, and whether the
     * payment, pricing, gift-card and total rows appear.
     */
    internal val _qbBookingViewState = MutableLiveData<QuickBookContract.ViewState>()
    private val _qbGiftCardState = MutableLiveData<QuickbookGiftCardState>()
    internal val _qbHeaderState = MutableLiveData<QuickbookHeaderState>()
    /**
     * Starts true so the screen shows as loading before initialize finishes. loadingState ORs it
     * with the repository's busy flag.
     */
    val _thisLoadingState = MutableLiveData(true)
    private val _dialog = MutableLiveData<DialogToShow>()
    internal val _qbPassViewState = MutableLiveData<QuickBookPassViewState>()
    /**
     * switchMap starts a new liveData builder on each cart emission, and the previous block is
     * cancelled. paymentSelectorBlock emits the selector for the current cart. The property is
     * lazy, so no subscription exists until qbPaymentSelector is first read.
     */
    private val _qbPaymentSelector by lazy {
        ServiceLocator.orderRepository.cartAndStatus.switchMap {
            liveData {
                paymentSelectorBlock(it, this@QuickBookViewModelV2)
            }
        }
    }

    /**
     * Posts the selector with addCardNeeded worked out again, or posts null so the view hides the
     * selector. For example, with a null payment selector the visibility check passes but
     * `?.apply` yields null, so null is posted.
     */
    private fun handleValuesToPost(data: MediatorLiveData<QuickbookPaymentSelector>, paymentSelector: QuickbookPaymentSelector?, viewState: QuickBookContract.ViewState?, orderTotal: OrderTotalViewState?) {
        val viewStateToPost = if (paymentSelectorVisibility(viewState, paymentSelector, orderTotal)) {
            paymentSelector?.apply {
                // Renames viewState only. addCardNeeded is true in state ADD_A_CARD, or when no
                // payment method uuid is set and the total is above zero. This mutates the same
                // selector object the mediator keeps. For example, uuid "" with a total of 12.00
                // gives true.
                addCardNeeded = viewState.let { viewState ->
                    viewState == QuickBookContract.ViewState.ADD_A_CARD ||
                            (paymentMethodUuid.isNullOrEmpty() && orderTotalGreaterThanZero(orderTotal))
                }
            }
        } else {
            null
        }

        data.postValue(viewStateToPost)
    }

    /**
     * Checks if payment selector should be visible
     * @return true if the payment selector should be visible, false otherwise
     */
    private fun paymentSelectorVisibility(
            viewState: QuickBookContract.ViewState?,
            paymentSelector: QuickbookPaymentSelector?,
            orderTotal: OrderTotalViewState?)
    : Boolean {
            // The branches are checked in order. In qbPaymentSelector the selector is never null,
            // so the first branch fires only while no booking state has arrived, which keeps the
            // selector visible at startup.
            val isVisible = when {
                viewState == null || paymentSelector == null -> true
                viewState.showPaymentMethods && orderTotalGreaterThanZero(orderTotal) ||
                        viewState == QuickBookContract.ViewState.ADD_A_CARD -> true
                else -> {
                    // The paid phone and liability states still show the selector when something
                    // is owed. Their _FREE variants, like any other state without payment methods,
                    // give false unless the state is ADD_A_CARD.
                    val notRequiredOverrides = listOf(
                            QuickBookContract.ViewState.GET_PHONE_NUMBER,
                            QuickBookContract.ViewState.SIGN_LIABILITY)
                    notRequiredOverrides.contains(viewState) &&
                            orderTotalGreaterThanZero(orderTotal)
                }
            }
            return isVisible
    }

    /**
     * A missing breakdown or total counts as not above zero. `>` uses BigDecimal.compareTo, so
     * scale is ignored: 0.00 gives false and 0.01 gives true.
     */
    private fun orderTotalGreaterThanZero(orderTotal: OrderTotalViewState?) = orderTotal?.priceBreakdown?.let { priceBreakdown ->
        priceBreakdown.total?.let {
            it > BigDecimal.ZERO
        }
    } ?: false

    /**
     * Keeps the latest value of each of its three inputs in local vars that the source lambdas
     * capture, and posts again on any change. Starting with a default selector means a selector
     * can appear before the cart loads.
     */
    val qbPaymentSelector: LiveData<QuickbookPaymentSelector> by lazy {
        MediatorLiveData<QuickbookPaymentSelector>().apply {
            var viewState: QuickBookContract.ViewState? = null
            var paymentSelector: QuickbookPaymentSelector? = QuickbookPaymentSelector()
            var orderTotal: OrderTotalViewState? = null

            // A null emission from the cart-driven selector falls back to an empty default
            // selector rather than null, so paymentSelector stays non-null from here on.
            addSource(_qbPaymentSelector) {
                paymentSelector = it ?: QuickbookPaymentSelector()
                handleValuesToPost(this, paymentSelector, viewState, orderTotal)
            }

            addSource(_qbBookingViewState) {
                viewState = it
                handleValuesToPost(this, paymentSelector, viewState, orderTotal)
            }

            // _orderTotalViewState is declared further down. This works because both properties
            // are lazy and are only evaluated after construction, when every initializer has run.
            addSource(_orderTotalViewState) {
                orderTotal = it
                handleValuesToPost(this, paymentSelector, viewState, orderTotal)
            }
        }
    }

    /**
     * Fetches the class again (third argument true) and adds it to the cached upcoming visits
     * before refreshing the data held after a booking. It reads location and inventoryRefJson, so
     * initialize must have resolved both first.
     */
    internal fun handleWaitlistBooked() {
        viewModelScope.launch {
            val repo = ServiceLocator.classesRepository
            val classTypeObject = repo.getClassDetails(location.inventorySource, inventoryRefJson, true)
            MBStaticCache.getInstance().addUpcomingVisit(DomainObjectUtils.convertToClassTypeVisit(classTypeObject))
            StaticInstance.refreshDataAfterBooking()
        }
    }

    /**
     * Same switchMap pattern as _qbPaymentSelector. Each cart emission restarts orderTotalBlock,
     * and the mediators below are the only readers.
     */
    private val _orderTotalViewState by lazy {
        ServiceLocator.orderRepository.cartAndStatus.switchMap {
            liveData {
                orderTotalBlock(it, this@QuickBookViewModelV2)
            }
        }
    }

    /**
     * Built eagerly but only subscribes to cartAndStatus once observed. qbSuccessBlock decides
     * what each cart emission reports.
     */
    val qbSuccess: LiveData<Boolean> = ServiceLocator.orderRepository.cartAndStatus.switchMap {
        liveData {
            qbSuccessBlock(it, this@QuickBookViewModelV2)
        }
    }
    val qbFailure = MutableLiveData<QuickbookFailureReason>()
    /**
     * Passes primarySource through only while the latest booking state has showPaymentMethods, and
     * posts null otherwise. The last primary value is cached, so it comes back when showPayment
     * turns true again. showPayment starts true, so values pass before any booking state arrives.
     */
    class LiveDataWithBookableContext<T>(primarySource: LiveData<T>, qbContractStateLiveData: LiveData<QuickBookContract.ViewState>) : MediatorLiveData<T>() {
        private var showPayment: Boolean = true
        private var viewState: T? = null

        init {
            addSource(primarySource) {
                viewState = it
                postValue(if (showPayment) viewState else null)
            }

            addSource(qbContractStateLiveData) {
                showPayment = it.showPaymentMethods
                postValue(if (showPayment) viewState else null)
            }
        }
    }

    /**
     * Each nullable nested Parcelable is preceded by a 1 or 0 presence flag. The reader must take
     * the same flags in the same order.
     */
    class OrderTotalViewState(val title: String? = null, val priceBreakdown: PriceBreakdown?, val feeBreakDown: FeeBreakDown?) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            priceBreakdown?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: run { out.writeInt(0) }

            feeBreakDown?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: run { out.writeInt(0) }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<OrderTotalViewState> {
                // Reads the flag first and builds the nested object only when the flag is nonzero.
                // Arguments are evaluated left to right, so the parcel is read in write order.
                override fun createFromParcel(`in`: Parcel): OrderTotalViewState {
                    return OrderTotalViewState(
                            `in`.readString(),
                            `in`.readInt().takeIf { it != 0 }?.let {
                                PriceBreakdown.CREATOR.createFromParcel(`in`)
                            },
                            `in`.readInt().takeIf { it != 0 }?.let {
                                FeeBreakDown.CREATOR.createFromParcel(`in`)
                            }
                    )
                }

                override fun newArray(size: Int): Array<OrderTotalViewState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Lazy because _orderTotalViewState is lazy. Reading this is what first subscribes the
     * switchMap to the cart.
     */
    val orderTotalViewState: LiveData<OrderTotalViewState> by lazy {
        LiveDataWithBookableContext(
            _orderTotalViewState,
            _qbBookingViewState)
    }
    /**
     * Shows loading while either the local flag or the repository's Boolean second element of
     * cartAndStatus is true.
     */
    val loadingState: LiveData<Boolean> = LogicalOrLiveData(_thisLoadingState,
            ServiceLocator.orderRepository.cartAndStatus.map {
                it::second.get()
            })
    val qbHeaderState: LiveData<QuickbookHeaderState> = _qbHeaderState
    /**
     * Created eagerly, so it subscribes to its sources at construction. The posted pricing state
     * is blanked while payment methods are hidden.
     */
    val qbPricingOptionViewState = LiveDataWithBookableContext(_qbPricingOptionViewState, _qbBookingViewState)

    val dialog: LiveData<DialogToShow> = _dialog
    private val _liabilityWaiver = MutableLiveData<Pair<APIWorkflowUtil.RequiredFieldsStatus, Location>>()
    val liabilityWaiver: LiveData<Pair<APIWorkflowUtil.RequiredFieldsStatus, Location>> = _liabilityWaiver
    val qbGiftCardState: LiveData<QuickbookGiftCardState> = LiveDataWithBookableContext(_qbGiftCardState, _qbBookingViewState)
    val qbPassViewState: LiveData<QuickBookPassViewState> = _qbPassViewState

    /**
     * isLiabilityRequired is true only for the four phone-number and liability states, paid or
     * free. Any other booking state gives false.
     */
    val qbBookButtonState = _qbBookingViewState.map {
        QuickbookBookButtonState(it.actionText,
                it == QuickBookContract.ViewState.SIGN_LIABILITY ||
                        it == QuickBookContract.ViewState.SIGN_LIABILITY_FREE ||
                        it == QuickBookContract.ViewState.GET_PHONE_NUMBER ||
                        it == QuickBookContract.ViewState.GET_PHONE_NUMBER_FREE)
    }

    /**
     * A descriptor or extra text of 0 means none and maps to null. Each non-zero resource is
     * formatted with the action label as its argument.
     */
    val qbBookingMessageState = _qbBookingViewState.map {
        val actionText = resources.getString(it.actionText)
        QuickbookBookingMessageState(
                it.descriptorText.takeIf { it != 0 }?.let { descriptorText ->
                    resources.getString(descriptorText, actionText)
                },
                it.extraText.takeIf { it != 0 }?.let { extraText ->
                    resources.getString(extraText, actionText)
                })
    }

    /**
     * Set by determineCurrentViewState. ReviewWaiverSelection reads it, so tapping before that
     * call throws.
     */
    internal lateinit var requiredFields: APIWorkflowUtil.RequiredFieldsStatus
    /**
     * Set by getDefaultPurchaseOption to the first option's id. Analytics treats a non-empty value
     * as having a default purchase option.
     */
    internal var defaultPurchaseOption : String? = null

    lateinit var location: Location
    private lateinit var quickBookType: QuickBookType
    internal lateinit var inventoryRefJson: String

    private val appContext: Context
        get() {
            return getApplication<Application>().applicationContext
        }
    /**
     * Read by analytics, where a null cto is reported as not free, and by checkIAPBlock.
     */
    internal var cto: ClassTypeObject? = null
    internal var initialViewState: QuickBookContract.ViewState? = null


    /**
     * Gives the id of the pass chosen by chooseDefaultPass. It is null when passes are
     * unavailable, the array is empty, or the chosen pass has no id.
     */
    internal suspend fun getDefaultPassToUse(
            forceRefresh: Boolean): String? {
        return getAvailablePasses(forceRefresh)?.let {
            it.chooseDefaultPass()
        }?.id
    }

    /**
     * Gives (id, balance) pairs, drops cards with no id and turns a null balance into zero. It
     * returns null for Alacarte or when the location has no reference.
     */
    internal suspend fun getApplicableGiftCards(forceRefresh: Boolean): List<Pair<String, BigDecimal>>? {
        return getAvailableGiftCards(forceRefresh)?.let { giftCards ->
            giftCards.mapNotNull { giftCard ->
                giftCard.id?.let {
                    Pair(it, giftCard.attributes?.balance ?: BigDecimal.ZERO)
                }
            }
        }
    }

    /**
     * Always refetches cards and takes the first card's id. An empty or null list gives null.
     */
    internal suspend fun getDefaultCreditCard(): String? {
        return getAvailableCreditCards(forceRefresh = true)?.takeIf {
            it.isNotEmpty()
        }?.let {
            it[0]?.id
        }
    }

    /**
     * Stores its result in defaultPurchaseOption instead of returning it. Alacarte and an empty
     * option list both leave it null.
     */
    internal suspend fun getDefaultPurchaseOption() {
        defaultPurchaseOption = getPurchaseOptionsForSelectedService()?.takeIf {
            it.isNotEmpty()
        }?.let {
            it[0]?.id
        }
    }

    /**
     * Shows the dialog only when the option is marked as an intro offer. A null option or a null
     * flag does nothing.
     */
    internal fun checkAndShowIntroOfferDialog(purchaseOption: PurchaseOptionAttributes?) {
        if (purchaseOption?.isIntroOffer == true) {
            AnalyticsUtils.logEvent("(Quickbook - Checkout) | Intro offer dialog shown")
            _dialog.postValue(DialogToShow(MaterialOptionDialog().apply {
                setText(R.string.intro_better_price_header, R.string.intro_better_price_message, R.string.ok_button_text, 0)
            }))
        }
    }

    /**
     * Also sets requiredFields as a side effect. A phone requirement outranks a liability
     * requirement, and each picks the paid or _FREE variant from the base state's
     * showPaymentMethods. With neither requirement the base state is returned unchanged.
     */
    internal suspend fun determineCurrentViewState(baseViewState: QuickBookContract.ViewState): QuickBookContract.ViewState {
        val userRepo = ServiceLocator.userRepository
        requiredFields = userRepo.getLibailityStatus(location.siteId)

        var viewState = baseViewState

        if (requiredFields.requiresPhone) {
            viewState = if (viewState.showPaymentMethods)
                QuickBookContract.ViewState.GET_PHONE_NUMBER else QuickBookContract.ViewState.GET_PHONE_NUMBER_FREE
        } else if (requiredFields.requiresLiability) {
            viewState = if (viewState.showPaymentMethods)
                QuickBookContract.ViewState.SIGN_LIABILITY else QuickBookContract.ViewState.SIGN_LIABILITY_FREE
        }

        return viewState
    }

    /**
     * A class that is free to enroll short-circuits without a network call. Otherwise the payment
     * status code is mapped along the waitlist or regular branch. For example, status 6 with code
     * 3 and the rebrand flag on gives PAY_AND_WAIT_LIST_V2. A null payment status or any unlisted
     * code gives UNAVAILABLE.
     */
    internal suspend fun determineBaseViewState(cto: ClassTypeObject): QuickBookContract.ViewState {
        // A missing status becomes 0, which isWaitlistStatus rejects, so the regular branch is
        // used.
        val status = cto.status?.id ?: 0

        return if (cto.isFreeToEnroll) {
            QuickBookContract.ViewState.BOOK_FOR_FREE
        } else ServiceLocator.classesRepository.
                    getClassPaymentStatus(cto.inventoryRefJson, viewModelScope)?.let { classPaymentStatus ->

                        when (isWaitlistStatus(status)) {
                            true -> {
                                when (classPaymentStatus.code) {
                                    0 -> QuickBookContract.ViewState.USE_AVAILABLE_PASSES_BOOK
                                    1, 2 -> {
                                        if (FeatureFlag.WAITLIST_CONFIRMATION_REBRAND.invoke()) {
                                            QuickBookContract.ViewState.WAIT_LIST_V2
                                        } else {
                                            QuickBookContract.ViewState.WAIT_LIST
                                        }
                                    }
                                    3 -> {
                                        if (FeatureFlag.WAITLIST_CONFIRMATION_REBRAND.invoke()) {
                                            QuickBookContract.ViewState.PAY_AND_WAIT_LIST_V2
                                        } else {
                                            QuickBookContract.ViewState.PAY_AND_WAIT_LIST
                                        }
                                    }
                                    else -> QuickBookContract.ViewState.UNAVAILABLE
                                }
                            }
                            false -> {
                                when (classPaymentStatus.code) {
                                    0 -> QuickBookContract.ViewState.USE_AVAILABLE_PASSES_BOOK
                                    1 -> QuickBookContract.ViewState.BOOK_FOR_FREE
                                    2 -> {
                                        // Reads initializer, so it needs initialize to have run.
                                        if (this.initializer.isDspoWorkflow) {
                                            QuickBookContract.ViewState.REQUIRE_PAYMENT_BOOK_DSPO
                                        } else {
                                            QuickBookContract.ViewState.BOOK_NOW_PAY_ON_ARRIVAL
                                        }
                                    }
                                    3 -> {
                                        if (this.initializer.isDspoWorkflow) {
                                            QuickBookContract.ViewState.REQUIRE_PAYMENT_BOOK_DSPO
                                        } else {
                                            QuickBookContract.ViewState.REQUIRE_PAYMENT_BOOK
                                        }
                                    }
                                    else -> QuickBookContract.ViewState.UNAVAILABLE
                                }
                            }
                        }
                    } ?: QuickBookContract.ViewState.UNAVAILABLE
    }

    /**
     * Starts two coroutines that run at the same time with no ordering between them: initializer
     * details on the IO dispatcher, and the location lookup with order setup on the viewModelScope
     * dispatcher.
     */
    fun initialize(quickBookInitializer: QuickBookInitializer) {
        initializer = quickBookInitializer
        quickBookType = quickBookInitializer.quickBookType
        inventoryRefJson = quickBookInitializer.inventoryRefJson

        // The Alacarte and Appointment branches post false when they finish. The Class branch
        // posts nothing here and hands that to the class loader, and the failure path leaves it
        // true.
        _thisLoadingState.postValue(true)

        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                loadInitializerDetails(this@QuickBookViewModelV2)
            }
        }

        viewModelScope.launch {
            val location = ServiceLocator.locationRepository.getLocation(initializer.locationReference)
            // With no location the failure is posted and nothing else runs, so location stays
            // uninitialized.
            if (location == null) {
                MBLog.e(this@QuickBookViewModelV2::class.simpleName, "Fatal error: could not find a location reference")
                qbFailure.postValue(QuickbookFailureReason.OTHER)
            } else {
                // This must be assigned before the branches run, because the card, gift card and
                // pass lookups read location.
                this@QuickBookViewModelV2.location = location

                when (quickBookType) {
                    QuickBookType.Alacarte -> {
                        // Deal checkout uses the deal's own purchase option. The header is built
                        // from the initializer's deal name and expiration plus the location name,
                        // which is looked up again.
                        val purchaseOption = ServiceLocator.walletRepository.getDealPurchaseOption(
                                initializer.locationReference.location_ref_json,
                                initializer.inventoryRefJson,
                                true)

                        val dealName = initializer.dealName
                        val dealLocation = ServiceLocator.locationRepository.getLocation(initializer.locationReference)?.name
                        val dealExpirationDate = initializer.expirationDate

                        _qbHeaderState.postValue(QuickbookHeaderState(null, dealName, dealLocation, dealExpirationDate, null, null))

                        showPurchaseOption(null)
                        // The arguments are evaluated in order, so the card list and the gift card
                        // list are each force-refreshed before the order is built.
                        ServiceLocator.orderRepository.initializeAlaCarteOrder(
                                getDefaultCreditCard(),
                                getApplicableGiftCards(true),
                                purchaseOption,
                                initializer.locationReference)

                        _thisLoadingState.postValue(false)
                    }
                    QuickBookType.Appointment -> {
                        // The header and the default purchase option must come first, because
                        // defaultPurchaseOption is read as an argument of the order call below.
                        initAppointmentHeader(initializer)
                        getDefaultPurchaseOption()
                        ServiceLocator.orderRepository.initializeAppointmentOrder(
                                initializer.inventoryRefJson,
                                initializer.staffRefJson,
                                initializer.startTime,
                                initializer.endTime,
                                initializer.notes,
                                initializer.locationReference,
                                defaultPurchaseOption,
                                getDefaultCreditCard(),
                                getApplicableGiftCards(true)
                        )
                        _thisLoadingState.postValue(false)
                    }
                    QuickBookType.Class -> {

                        // Class orders delegate to initializeClassOrder, which starts another
                        // coroutine.
                        initializeClassOrder(quickBookInitializer)
                    }
                }
            }
        }
    }

    /**
     * Public so the class order can be loaded again. forceRefresh defaults to true and is passed
     * unchanged to loadClassOrder.
     */
    fun initializeClassOrder(quickBookInitializer: QuickBookInitializer, forceRefresh: Boolean? = true) {

        viewModelScope.launch {
            loadClassOrder(forceRefresh, this@QuickBookViewModelV2, quickBookInitializer)
        }
    }

    /**
     * A null id posts nothing and returns null. Otherwise it posts the option name, or "" if the
     * option is unknown, and its price, or zero. The price is formatted in the location's locale,
     * falling back to the device default.
     */
    internal fun showPurchaseOption(purchaseOptionId: String?) =
        purchaseOptionId?.let {
            val purchaseOptionDetails = ServiceLocator.walletRepository.getPurchaseOption(it)

            _qbPricingOptionViewState.postValue(PricingOptionViewState(
                    purchaseOptionDetails?.name ?: "",
                    optionPrice = PaymentUtils.getFormattedCurrency(
                            purchaseOptionDetails?.price ?: BigDecimal.ZERO,
                            location.locale ?: Locale.getDefault(), true)
            ))
        }

    /**
     * Ignores a null response. It posts again only when the order's purchase option differs from
     * the id held in the current pricing state.
     */
    internal fun updatePurchaseOption(orderResponse: OrderResponse?) {
        orderResponse?.let {
            val purchaseOption = it.getPurchaseOption()
            if (purchaseOption != _qbPricingOptionViewState.value?.id) {
                showPurchaseOption(purchaseOption)
            }
        }
    }

    /**
     * Get purchase options for the selected inventry
     */
    suspend fun getPurchaseOptionsForSelectedService(): Array<JsonResource<PurchaseOptionAttributes>>? {
        // Inside run, quickBookType, locationReference and inventoryRefJson resolve to the
        // initializer's properties. Alacarte returns null.
        initializer.run {
            return when (quickBookType) {
                QuickBookType.Class -> ServiceLocator.walletRepository.getClassPurchaseOptions(
                        locationReference.location_ref_json,
                        inventoryRefJson)
                QuickBookType.Appointment -> ServiceLocator.walletRepository.getAppointmentPurchaseOptions(
                        locationReference,
                        inventoryRefJson)
                else -> null
            }
        }
    }

    /**
     * Gift cards are not offered for Alacarte. A location without a reference also gives null.
     */
    private suspend fun getAvailableGiftCards(forceRefresh: Boolean = false): Array<JsonResource<PaymentMethodsGiftCardAttributes>>? {
        return when (quickBookType) {
            QuickBookType.Alacarte -> null
            else -> {
                location.toLocationReference()?.let {
                    ServiceLocator.walletRepository.getLocationGiftCards(it, forceRefresh)
                }
            }
        }
    }

    /**
     * A location without a reference gives null instead of calling the repository.
     */
    private suspend fun getAvailableCreditCards(forceRefresh: Boolean = false): Array<JsonResource<PaymentMethodsCreditCardAttributes>>? {
        return location.toLocationReference()?.let {
            ServiceLocator.walletRepository.getLocationCreditCards(it, forceRefresh)
        }
    }

    /**
     * Appointment passes are fetched for the booked time window. A missing start or end falls back
     * to the same current instant.
     */
    private suspend fun getAvailablePasses(forceRefresh: Boolean = false): Array<JsonResource<PaymentMethodsPassAttributes>>? {

        return when (quickBookType) {
            QuickBookType.Class -> ServiceLocator.walletRepository.getClassPasses(
                    location.toLocationReference(),
                    inventoryRefJson, forceRefresh)
            QuickBookType.Appointment -> {
                val now = Date()
                ServiceLocator.walletRepository.getAppointmentPasses(
                        location.toLocationReference(),
                        inventoryRefJson,
                        initializer.startTime
                                ?: now.toCalendar(),
                        initializer.endTime
                                ?: now.toCalendar())
            }
            QuickBookType.Alacarte -> null
        }
    }

    /**
     * optionPriceColorResource is written after a 1 or 0 presence flag. The name and price are
     * read back with !!, which matches their non-null types.
     */
    class PricingOptionViewState(val pricingOptionName: String, val oldPrice: String? = null, val optionPrice: String, val optionPriceColorResource: Int? = null, val id: String? = null) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(pricingOptionName)
                writeString(oldPrice)
                writeString(optionPrice)
                optionPriceColorResource?.let {
                    writeInt(1)
                    writeInt(it)
                } ?: writeInt(0)
                writeString(id)
            }
        }

        companion object CREATOR : Parcelable.Creator<PricingOptionViewState> {
            override fun createFromParcel(parcel: Parcel): PricingOptionViewState {
                return PricingOptionViewState(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<PricingOptionViewState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A dialog to show and an optional fragment tag. The view decides how to show it.
     */
    class DialogToShow(val dialog: DialogFragment, val tag: String? = null)

    class QuickbookHeaderState(
            val itemType: String?,
            val itemName: String?,
            val itemLocation: String?,
            val itemExpiration: String?,
            val itemDate: String?,
            val itemTime: String?
    )

    class QuickBookPassViewState(val passName: String)

    /**
     * isLiabilityRequired defaults to true, but qbBookButtonState always passes it explicitly.
     */
    class QuickbookBookButtonState(val bookButtonStringResource: Int?, val isLiabilityRequired: Boolean = true)

    class QuickbookBookingMessageState(val bookingMessage: String?, val bookingMessageSubtext: String?)

    /**
     * The two fields are written in order: balance as a nullable string, then the toggle as a 1 or
     * 0 int.
     */
    class QuickbookGiftCardState(val giftCardBalance: String?, val useGiftCardActive: Boolean = true) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(giftCardBalance)
            out.writeInt(if (useGiftCardActive) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<QuickbookGiftCardState> {
                override fun createFromParcel(`in`: Parcel): QuickbookGiftCardState {
                    return QuickbookGiftCardState(
                            `in`.readString(),
                            `in`.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<QuickbookGiftCardState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * paymentImageResourceId is computed once at construction from cardType and cardIsAccepted.
     * Later changes to addCardNeeded do not affect it.
     */
    class QuickbookPaymentSelector(
            val cardType: String = "",
            val cardSelectionNumbers: String = "",
            val cardIsAccepted: Boolean = true,
            val paymentMethodUuid: String = "",
            var addCardNeeded: Boolean = false,
    ) {
        val paymentImageResourceId: Int = PaymentUtils.getCCIconResource(cardType, cardIsAccepted)
    }

    /**
     * Every branch posts with postValue or launches a coroutine, so it can be called from any
     * thread. Most branches read initializer, location or requiredFields.
     */
    fun selectionClicked(clickActivationType: ClickActivationType) {
        when (clickActivationType) {
            is ClickActivationType.PaymentSelection -> {
                _dialog.postValue(DialogToShow(CreditCardsSelectionDialogV2.newInstance(CreditCardSelectionViewModel.CCSelectionInitializer(
                        initializer.locationReference))))
            }
            is ClickActivationType.PassSelection,
            is ClickActivationType.PricingOptionSelection -> {
                _dialog.postValue(DialogToShow(PassPurchaseOptionSelectionDialog.newInstance(initializer)))
            }
            is ClickActivationType.UseGiftCardSelection -> {
                // Inverts the reported checkbox state and keeps the last balance. A null previous
                // state gives a null balance.
                _qbGiftCardState.postValue(QuickbookGiftCardState(_qbGiftCardState.value?.giftCardBalance,
                        !clickActivationType.currentlyChecked))
            }
            is ClickActivationType.BookButtonSelection -> {
                // Runs in a coroutine because bookInitializedOrder suspends. In ADD_A_CARD it
                // opens the card picker instead of booking.
                viewModelScope.launch {
                    if (_qbBookingViewState.value == QuickBookContract.ViewState.ADD_A_CARD) {
                        _dialog.postValue(
                                DialogToShow(CreditCardsSelectionDialogV2.newInstance(
                                        CreditCardSelectionViewModel.CCSelectionInitializer(initializer.locationReference)))
                        )
                    } else {
                        ServiceLocator.orderRepository.bookInitializedOrder()
                    }
                }
            }
            is ClickActivationType.OrderTotalSelection -> {
                // Shows nothing when the cart has no price breakdown. The price falls back from
                // the pricing option's price to the order total as plain text, then to "0".
                val pricingOptionViewState = _qbPricingOptionViewState.value
                ServiceLocator.orderRepository.cartAndStatus.value?.first?.data?.attributes?.priceBreakdown?.let {
                    _dialog.postValue(DialogToShow(OrderSummaryDialogV2.newInstance(
                            OrderTotalViewState(priceBreakdown = it, feeBreakDown = null),
                            PricingOptionViewState(pricingOptionViewState?.pricingOptionName ?: "",
                                    optionPrice = pricingOptionViewState?.optionPrice
                                            ?: it.total?.toString() ?: BigDecimal.ZERO.toString()),
                            locale = location.locale
                    )))
                }

            }
            is ClickActivationType.ReviewWaiverSelection -> {
                // Pairs the waiver status with the location. requiredFields must already be set by
                // determineCurrentViewState.
                _liabilityWaiver.postValue(Pair(requiredFields, location))
            }

            is ClickActivationType.ServiceFeeInfoSelection -> {
                // Shows only the first fee's description. Missing text becomes "", and nothing is
                // shown without a fee.
                ServiceLocator.orderRepository.cartAndStatus.value?.first?.data?.attributes?.feeBreakdown?.firstOrNull()?.let {
                    _dialog.postValue(DialogToShow(
                            GenericCtaDialog.newInstance(it.description
                                    ?: "",
                                    it.extendedDescription
                                            ?: "",
                                    appContext.getString(R.string.close)),
                            "QuickBookOrderSummaryDialog"))
                }
            }
        }
    }


    /**
     * Logs nothing unless the current cart has attributes. Every type other than Appointment,
     * Alacarte included, is reported as "Class". The fee is the sum of all non-null fee amounts:
     * fees 1.50 and 0.75 give 2.25.
     */
    fun trackCheckoutComplete() {
        ServiceLocator.orderRepository.cartAndStatus.value?.first?.let { orderResponse ->
            orderResponse.data?.attributes?.let {
                val params = mutableMapOf<String, Any>(
                        "ProgramType" to if (quickBookType == QuickBookType.Appointment) "Appointment" else "Class",
                        "Studio Id" to location.siteId,
                        "price of inventory" to PaymentUtils.getFormattedCurrency(it.total
                                ?: BigDecimal.ZERO, location.locale),
                        "consumer fee amount" to PaymentUtils.getFormattedCurrency(it.feeBreakdown?.mapNotNull { it.amount }?.fold(BigDecimal.valueOf(0), { a, b -> a + b }), location.locale),
                        "sales tax" to PaymentUtils.getFormattedCurrency(it.priceBreakdown?.tax
                                ?: BigDecimal.ZERO, location.locale),
                        "payment method" to CartUtils.fetchPaymentTypesFromOrderResponse(orderResponse))


                // Only class checkouts add bookability status, the free flag and the user-booked
                // event, all of which read cto.
                if (quickBookType == QuickBookType.Class) {
                    params["Bookability Status"] = getClassBookedStatusForAnalytics(cto, orderResponse, !defaultPurchaseOption.isNullOrEmpty())
                    params["isFree"] = cto?.isFreeToEnroll ?: "false"
                    logUserBookedEvent(location, "class", cto = cto, eventSource = null)
                }

                AnalyticsUtils.logBusinessEventWithMap("(Quickbook) | Complete", location, params)
            }
        }
    }

    /**
     * `first.let` always runs the block, but the event is logged only when the order has
     * attributes. A null cto is reported as not free.
     */
    fun trackCheckoutDismissed() {
        ServiceLocator.orderRepository.cartAndStatus.value?.first.let { orderResponse ->
            val isFree = cto?.isFreeToEnroll ?: false
            orderResponse?.data?.attributes?.let {
                AnalyticsUtils.logEvent("(Quickbook) | Quickbook dismissed", mutableMapOf(
                        "Studio Id" to location.siteId,
                        "price of inventory" to PaymentUtils.getFormattedCurrency(it.total
                                ?: BigDecimal.ZERO, location.locale),
                        "consumer fee amount" to PaymentUtils.getFormattedCurrency(it.feeBreakdown?.mapNotNull { it.amount }?.fold(BigDecimal.valueOf(0), { a, b -> a + b }),  location.locale),
                        "sales tax" to PaymentUtils.getFormattedCurrency(it.priceBreakdown?.tax ?: BigDecimal.ZERO, location.locale),
                        "payment method" to CartUtils.fetchPaymentTypesFromOrderResponse(orderResponse),
                        "isFree" to isFree
                ))
            }

        }
    }

    /**
     * Builds the class header. Time and date come from the class start and end, distance from the
     * class or the location, and the type from enrollment kind or class types.
     */
    fun ClassTypeObject.toQuickbookHeaderState(): QuickbookHeaderState {
        val locale = location.locale
        // Equal start and end mean the time is not set, so the short to-be-determined string is
        // shown. Otherwise "start - end" is lowercased in the location locale.
        val itemTime = if (startTime != endTime) "${TimeUtils.getTimeFormat(appContext, false).format(startDate).toString()} - ${getShortEndTime(appContext)}".lowercase(locale) else {
            appContext.getString(R.string.to_be_determined_short)
        }

        // Adds the instructor through a format string only when staff text is non-blank. Otherwise
        // the bare time is used.
        val itemTimeAndDate = staff?.toString()?.takeUnless { it.isBlank() }?.let {
            resources.getString(R.string.time_with_instructor, itemTime, it)
        } ?: itemTime

        val locationName = location.combinedSiteLocationName.trim()

        // Uses distanceInKm, or converts the location's miles to km. The distance is shown only
        // when above zero, so 0 km leaves just the location name.
        val itemLocation = ((distanceInKm
                ?: BigDecimal(GeoLocationUtils.milesToKilometers(location.distanceInMiles).toString()))
                .takeIf { it > BigDecimal.ZERO }
                ?.let {
                    GeoLocationUtils.getNumDistanceString(DistanceUnit.KILOMETERS, it.toDouble(), 1, true)
                })
                ?.run {
                    resources.getString(R.string.location_name_and_distance, locationName, this)
                } ?: locationName

        // An Enrollment is always tagged as an event. Other classes join their types with "/", for
        // example ["Yoga","Flow"] gives "Yoga/Flow", and null or empty types fall back to the
        // event tag.
        val itemType = if (this is Enrollment) {
            appContext.getString(R.string.event_tag)
        } else {
            classTypes?.takeIf { it.isNotEmpty() }?.let { TextUtils.join("/", it) }
                    ?: appContext.getString(R.string.event_tag)
        }

        val itemName = name

        val itemDate = buildDayDateText(startDate)
        val itemExpiration = null
        return QuickbookHeaderState(
                itemType,
                itemName,
                itemLocation,
                itemExpiration,
                itemDate,
                itemTimeAndDate)
    }


    /**
     * Posts no header if the appointment service is not found. Staff is fetched only when a staff
     * ref is given, and only the first match is used.
     */
    private suspend fun initAppointmentHeader(quickBookInitializer: QuickBookInitializer) {

        var appointmentStaff: AppointmentStaffAttributes? = null

        val appointmentService = ServiceLocator.appointmentRepository.getAppointmentService(
                quickBookInitializer.locationReference,
                quickBookInitializer.inventoryRefJson,
                false
        ) ?: return

        if (quickBookInitializer.staffRefJson != null) {
            appointmentStaff = ServiceLocator.appointmentRepository.getAppointmentStaff(
                    quickBookInitializer.locationReference,
                    quickBookInitializer.inventoryRefJson,
                    quickBookInitializer.staffRefJson,
                    false)?.firstOrNull()

        }

        val now = Date()

        // The date appears only with a start time. A missing start and end both become now, which
        // buildScheduleTimeText then shows as to-be-determined.
        _qbHeaderState.postValue(QuickbookHeaderState(
                null,
                appointmentService.name,
                location.combinedSiteLocationName.trim(),
                null,
                quickBookInitializer.startTime?.time?.run { buildDayDateText(this) },
                buildScheduleTimeText(quickBookInitializer.startTime?.time ?: now, quickBookInitializer.endTime?.time ?: now, appointmentStaff?.name)
        ))
    }

    /**
     * Formats with weekday, date and abbreviated month through DateUtils, using the device's
     * settings.
     */
    private fun buildDayDateText(startDate: Date): String {
        return DateUtils.formatDateTime(appContext, startDate.time, DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)
    }

    /**
     * Equal dates give the to-be-determined text. A null staff name falls back to the any-staff
     * string.
     */
    private fun buildScheduleTimeText(startDate: Date, endDate: Date, staffName: String?): String {
        val itemTime = if (startDate != endDate) {
            appContext.getString(R.string.class_time_string,
                    TimeUtils.getTimeFormat(appContext, false).format(startDate.time),
                    TimeUtils.getTimeFormat(appContext).format(endDate.time))
        } else {
            appContext.getString(R.string.to_be_determined_short)
        }

        return appContext.getString(R.string.time_with_instructor, itemTime, staffName
                ?: appContext.getString(R.string.any_staff))
    }

    /**
     * Turns the callback API into a suspend call. Any exception, including an error callback
     * surfaced as one, gives null.
     */
    internal suspend fun fetchUserPurchaseInformation(locationReference: LocationReference): GatewayUserPurchaseInfoResponse? {
        return try {
            awaitCallbackResponse {success, error ->
                SwamisAPI.getInstance().getUserPurchaseInfo(locationReference, success, error)
            }
        } catch (e: Exception) {
            null
        }
    }

    /*
        Check if IAP exist
     */
    internal suspend fun checkIAPBlock(cto: ClassTypeObject?): Boolean {
        if (cto == null || !cto.isVirtual || isFree(cto)) {
            return false
        }

        val isIAPBlockWithoutPasses = getAvailablePasses(true).isNullOrEmpty()
        if (isIAPBlockWithoutPasses) {
            initializer.iapBlockButHasPasses = true
        }

        return isIAPBlockWithoutPasses
    }

    /**
     * compareTo ignores scale, so a drop-in price of 0.00 counts as free, while a null price alone
     * does not.
     */
    private fun isFree(cto: ClassTypeObject): Boolean {
        return cto.isFreeToEnroll || (cto.dropInPrice != null &&
                cto.dropInPrice.compareTo(BigDecimal.ZERO) == 0)
    }

    /**
     * Only status ids 6 and 20 take the waitlist branch in determineBaseViewState.
     */
    private fun isWaitlistStatus(status: Int): Boolean {
        return status == 6 || status == 20
    }
}

// Earliest expiring pass first; among equal expirations, the one with the most remaining uses
fun Array<JsonResource<PaymentMethodsPassAttributes>>.chooseDefaultPass() : JsonResource<PaymentMethodsPassAttributes>? =
    run {
        // compareBy puts a null expirationDate ahead of any date, so an undated pass wins.
        // thenByDescending puts null counts last. sortedWith is stable, so full ties keep their
        // array order, and an empty array gives null.
        sortedWith(
            compareBy<JsonResource<PaymentMethodsPassAttributes>> { it.attributes?.expirationDate }
                .thenByDescending { it.attributes?.remainingCount }
        ).firstOrNull()
}
