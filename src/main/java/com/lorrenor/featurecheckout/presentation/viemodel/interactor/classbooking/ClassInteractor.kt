/*
 * Runs checkout for a class booking: it starts the flow, builds analytics properties, handles
 * payment option and gift card choices, and handles family member changes, on top of a generic
 * base interactor with gift card payment. The base class holds the current state (`data`) and the
 * input (`param`). Handlers here return new state, which is written back with setData, and then
 * uiHandler redraws the screen. The extension functions at the end sort a ClassBooking's
 * bookability status into groups, and canBeHandledByCheckout combines those groups with a list of
 * other statuses.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking

import com.lorrenor.featurecheckout.application.analytics.getItemPropertyMap
import com.lorrenor.featurecheckout.application.analytics.getItemType
import com.lorrenor.featurecheckout.application.analytics.prepareForCheckoutFlow
import com.lorrenor.featurecheckout.application.analytics.toLocationPropertiesMap
import com.lorrenor.featurecheckout.application.analytics.toPropertiesMap
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.BookingInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInitialisationResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.DefaultInteractorWithGiftCardPayment
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FamilyAccountInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.PaymentOptionsInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultFamilyAccountHandler
import com.galrelor.analytics.OriginInfo
import com.galrelor.appointment.GiftCardDetailForPO
import com.galrelor.payments.getGiftCardAmount
import com.galrelor.pricingoption.PaymentOptions
import com.galrelor.pricingoption.PricingOption
import java.util.Date

import javax.inject.Inject
import com.galrelor.classbooking.BookabilityStatus
import com.galrelor.classbooking.ClassBooking

/**
 * Only legacyHandler, giftCardHandler, pricingOptionHandler and familyAccountHandler are kept as
 * fields, because this class calls them directly; the other handlers and repositories are only
 * passed to the base class.
 */
class ClassInteractor @Inject constructor(
    private val legacyHandler: LegacyHandler,
    uiHandler: ClassUIHandler,
    private val giftCardHandler: DefaultGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>,
    private val pricingOptionHandler: ClassBookingPaymentOptionHandler,
    private val familyAccountHandler: DefaultFamilyAccountHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>,
    initializerHandler: ClassBookingInitializer,
    paymentHandler: DefaultPaymentWithGiftCardHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>,
    beginCheckoutHandler: ClassBookingBeginCheckoutHandler,
    prerequisiteHandler: ClassBookingPrerequisiteHandler,
    apmHandler: ClassBookingApmHandler,
    scaResultHandler: ClassBookingSCAResultHandler,
    orderRepository: OrderRepository,
    userRepository: UserRepository,
) : DefaultInteractorWithGiftCardPayment<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking, CheckoutUIState.ClassBooking>(
    giftCardHandler = giftCardHandler,
    uiHandler = uiHandler,
    initializerHandler = initializerHandler,
    paymentHandler = paymentHandler,
    beginCheckoutHandler = beginCheckoutHandler,
    prerequisiteHandler = prerequisiteHandler,
    apmHandler = apmHandler,
    scaResultHandler = scaResultHandler,
    orderRepository = orderRepository,
    userRepository = userRepository,
), PaymentOptionsInteractor, FamilyAccountInteractor, BookingInteractor {
    // The base initialisation runs first, so that `data` holds the loaded booking state before the
    // class-specific checks below read it.
    override suspend fun initialize(param: CheckoutParam.ClassBooking): CheckoutInitialisationResult {
        val result = super.initialize(param)
        // Class-specific outcomes take precedence over the generic initialisation result
        if (data.isVirtualIapBlocked) {
            // This check comes before the intro offer check, so a blocked virtual class wins even
            // when an intro offer option is selected.
            return CheckoutInitialisationResult.VirtualClassIapBlocked
        }
        // The safe cast falls through to the base result for a null selection or for any option
        // that is not PricingOption.Other.
        if ((data.selectedPaymentOption as? PricingOption.Other)?.isIntroOffer == true) {
            return CheckoutInitialisationResult.IntroOfferApplied
        }
        return result
    }

    // This is computed again on every access from the current param and data.
    // prepareForCheckoutFlow turns the map built here, whose values may be null, into the
    // Map<String, Any> that this property returns.
    override val viewEventProperties: Map<String, Any> get() {
        val screenViewId = param.analyticsInfo.originView
        val componentId = param.analyticsInfo.originComponent

        return prepareForCheckoutFlow(
            buildMap {
                put("origin_view", screenViewId?.viewName)
                put("origin_component", componentId?.componentName)
                put("service", getServiceMap())
                put("business", param.studio.toPropertiesMap())
                put("business_location", param.studio.toLocationPropertiesMap())
                put("order", data.order.toPropertiesMap(legacyHandler, param.studio))
            },
        )
    }

    // Every entry reads classBooking null-safely, so with no class booking most values are null,
    // while is_dynamically_priced is false.
    private fun getServiceMap(): Map<String, Any?> {
        val classItem = data.classBooking

        return prepareForCheckoutFlow(
            buildMap {
                put("name", classItem?.name)
                put("id", classItem?.id)
                put("category", classItem?.category)
                put(
                    "start_time",
                    classItem?.let { getDateForClass(it.date, it.startTime) },
                )
                // getDateForClass is reused here with endTime passed as its startTime argument, so
                // both times are resolved against the same class date.
                put(
                    "end_time",
                    classItem?.let { getDateForClass(it.date, it.endTime) },
                )
                put("slots_left", classItem?.dynamicPricingOpenings)
                put(
                    "bookability_status",
                    classItem?.bookabilityStatus,
                )
                // The dynamic price is preferred over the drop-in price. For example, dspoPrice 12
                // and dropInPrice 20 give price 12.0, original_price 20.0, dynamic_price 12.0 and
                // is_dynamically_priced true.
                put(
                    "price",
                    classItem?.let { it.dspoPrice?.toDouble() ?: it.dropInPrice?.toDouble() },
                )
                put(
                    "original_price",
                    classItem?.dropInPrice?.toDouble(),
                )
                put("dynamic_price", classItem?.dspoPrice?.toDouble())
                put(
                    "is_dynamically_priced",
                    classItem?.dspoPrice != null,
                )
            },
        )
    }

    // A missing date gives the current time instead of a class time, and a missing time is passed
    // to legacyHandler as an empty string.
    private fun getDateForClass(date: String?, startTime: String?): Date {
        if (date == null) return Date()
        return legacyHandler.getDateForClass(date, startTime.orEmpty())
    }

    // Unlike viewEventProperties, the origin view here is fixed rather than taken from
    // param.analyticsInfo.
    override val checkoutProperties: Map<String, Any> get() {
        val order = data.order
        val business = param.studio
        val type = getItemType(data, param.classDetails.pricingReference)
        val payItem = data.classBooking
        // The item price is the online price when it is present, and otherwise the retail price;
        // it stays null if the booking or its pricing is missing.
        val price = (payItem?.pricingReference?.pricing?.online
            ?: payItem?.pricingReference?.pricing?.retail)

        return prepareForCheckoutFlow(
            buildMap {
                put(
                    "origin_view",
                    OriginInfo.OriginView.QUICK_BOOK_DIALOG.viewName,
                )
                put("first_time_purchase", data.isFirstTimePurchase)
                put("business", param.studio.toPropertiesMap())
                // serviceType is "enrollment" or "class", depending only on
                // param.classDetails.isEnrollment.
                put(
                    "items",
                    order.getItemPropertyMap(
                        location = business,
                        serviceId = payItem?.id,
                        serviceName = payItem?.name,
                        serviceType = if (param.classDetails.isEnrollment) "enrollment" else "class",
                        itemType = type,
                        price = price,
                    ),
                )
                put("order", data.order.toPropertiesMap(legacyHandler, param.studio))
            },
        )
    }

    override val checkoutType: OriginInfo.CheckoutType get() {
        return OriginInfo.CheckoutType.CLASS
    }

    // Only the liability waiver part of the UI state is replaced; copy keeps every other field.
    override fun handleLiabilityWaiverError() {
        uiHandler.updateUI {
            it.copy(liabilityWaiverUI = LiabilityWaiverUI.Error)
        }
    }

    override suspend fun getSelectedPaymentOption(): PaymentOptions? {
        return data.selectedPaymentOption
    }

    override suspend fun getAllPaymentOption(): List<PaymentOptions>? {
        return data.availablePaymentOptions
    }

    // The three arguments are, in order: whether any configured payment method is a gift card,
    // whether a gift card is currently selected, and the gift card amount taken from the payment
    // methods.
    override suspend fun getGiftCardPaymentOption(): GiftCardDetailForPO {
        return GiftCardDetailForPO(
            data.paymentConfig.paymentMethods.any { it.isGiftCard },
            data.gcSelected,
            data.paymentConfig.paymentMethods.getGiftCardAmount(),
        )
    }

    // The order matters: first the pricing option is applied, then the gift card is added or
    // removed on top of that new state, and only after that is the UI refreshed.
    override suspend fun onPaymentOptionSelected(
        paymentOption: PaymentOptions,
        isGcSelected: Boolean,
    ) {
        uiHandler.setLoading(true)
        // Storing the handler's result before the gift card step means the gift card handler sees
        // the newly selected option.
        setData(
            pricingOptionHandler.onPaymentOptionSelected(
                param = param,
                data = data,
                pricingOption = paymentOption,
            ),
        )

        // There are three outcomes: a gift card is requested, so it is added; no gift card is
        // requested but one was selected, so it is removed; neither case applies, so the state is
        // kept as it is.
        val newState = if (isGcSelected) {
            giftCardHandler.addGiftCard(data, param)
        } else {
            if (data.gcSelected) {
                giftCardHandler.removeGiftCard(data, param)
            } else {
                data
            }
        }
        this.setData(newState)

        // The refresh uses the state stored just above, and the loading indicator is cleared only
        // after that refresh.
        uiHandler.refreshUI(param, data)
        uiHandler.setLoading(false)
    }

    override fun resetSelectedFamilyMemberToPrimary() {
        familyAccountHandler.resetDependentUserToPrimary()
    }

    override suspend fun getSelectedFamilyMemberId(): String? {
        return familyAccountHandler.getSelectedFamilyMemberId()
    }

    // The whole checkout state is reloaded by running initialize again with the current param; its
    // result is discarded, and memberId and memberName are not read here.
    override suspend fun setSelectedFamilyMember(memberId: String?, memberName: String?) {
        initialize(param)
    }

    // Any PricingOption, including PricingOption.Other, returns true; a null selection or any
    // other PaymentOptions type returns false.
    override fun triggerCheckoutEvent(): Boolean {
        return data.selectedPaymentOption is PricingOption
    }
}

/**
 * Returns true for statuses in the already booked, booked at the same time and unavailable groups,
 * plus the eight statuses listed explicitly; any other status returns false.
 */
fun ClassBooking.canBeHandledByCheckout(): Boolean = isAlreadyBooked()
        || isBookedAtSameTime()
        || isUnavailable()
        || bookabilityStatus == BookabilityStatus.BOOKABLE
        || bookabilityStatus == BookabilityStatus.BOOK_AND_PAY_LATER
        || bookabilityStatus == BookabilityStatus.WAITLISTABLE
        || bookabilityStatus == BookabilityStatus.FREE
        || bookabilityStatus == BookabilityStatus.PAY_WAITLIST
        || bookabilityStatus == BookabilityStatus.PAYMENT_REQUIRED
        || bookabilityStatus == BookabilityStatus.CROSS_REGIONAL_BOOKABLE
        || bookabilityStatus == BookabilityStatus.CROSS_REGIONAL_WAITLISTABLE

/**
 * Statuses that mean the user already holds a place in this class, in any booked, signed-in or
 * cancellation state.
 */
fun ClassBooking.isAlreadyBooked(): Boolean =
    bookabilityStatus == BookabilityStatus.BOOKED
            || bookabilityStatus == BookabilityStatus.SIGNED_IN
            || bookabilityStatus == BookabilityStatus.CANNOT_CANCEL
            || bookabilityStatus == BookabilityStatus.LATE_CANCELLABLE


/**
 * This covers a booking the user holds in another class at the same time slot, not in this class.
 */
fun ClassBooking.isBookedAtSameTime(): Boolean =
    bookabilityStatus == BookabilityStatus.BOOKED_AT_THIS_TIME

/**
 * Both the generally unavailable status and the full class status count as unavailable.
 */
fun ClassBooking.isUnavailable(): Boolean =
    listOf(
        BookabilityStatus.UNAVAILABLE,
        BookabilityStatus.CLASS_FULL
    ).contains(bookabilityStatus)
