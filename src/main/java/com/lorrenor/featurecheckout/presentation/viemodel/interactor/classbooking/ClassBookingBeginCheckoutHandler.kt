/*
 * Supplies the class-booking variant of the shared begin-checkout flow: it picks the button key
 * shown to the user, a separate button key for analytics, the property map sent when the book
 * button is clicked, and it runs the class checkout. Most dependencies go straight to the
 * DefaultBeginCheckoutHandler base, while legacyHandler, checkoutOrder and
 * checkoutEnhancementEnabled are also kept here. The analytics key runs a chain of blocking
 * checks, including showAdPaymentIf, before falling back to getCheckoutCTAKey. The checkout step
 * calls the class order use case and wraps the booking it returns together with the order and
 * payment data from the state.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.analytics.prepareForCheckoutFlow
import com.lorrenor.featurecheckout.application.analytics.toLocationPropertiesMap
import com.lorrenor.featurecheckout.application.analytics.toPropertiesMap
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrderForClass
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.calculateTotalWithGc
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultBeginCheckoutHandler
import com.galrelor.classbooking.ClassPaymentStatus
import com.galrelor.analytics.OriginInfo
import com.galrelor.pricingoption.UserPass
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject

/**
 * legacyHandler serves only date conversion here, checkoutOrder is shared with the base and also
 * called directly in checkout, and checkoutEnhancementEnabled is re-read on each analytics call.
 */
class ClassBookingBeginCheckoutHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val checkoutOrder: CheckoutOrderForClass,
    getApmPaymentDetails: GetApmPaymentDetails,
    apmGiftCardSplitPaymentSupport: ApmGiftCardSplitPaymentSupport,
    signLiabilityWaiver: SignLiabilityWaiver,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
) :
    DefaultBeginCheckoutHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>(
        checkoutOrder,
        getApmPaymentDetails,
        apmGiftCardSplitPaymentSupport,
        signLiabilityWaiver,
        checkoutEnhancementEnabled
    ) {

    /**
     * The key depends on two inputs: whether the selected option is a drop-in (anything but a
     * UserPass) and whether the payment status is FREE or UNPAID. Example: a waitlisted class with
     * a drop-in option and a paid status gives "waitlist_and_buy_button", while the same class
     * with a UserPass gives "waitlist_button".
     */
    override fun getCheckoutCTAKey(
        param: CheckoutParam.ClassBooking,
        state: CheckoutInteractorState.ClassBooking
    ): String {
        val classBooking = state.classBooking
        // A null selected option also counts as drop-in, because null is not a UserPass.
        val isDropIn = state.selectedPaymentOption !is UserPass
        // A null classBooking falls to the else-if branch, where a null status code is not in the
        // list, so a drop-in then yields "book_and_buy_button".
        return if (classBooking?.isWaitList == true) {
            if (!isDropIn || classBooking.classPaymentStatus?.code in listOf(ClassPaymentStatus.FREE, ClassPaymentStatus.UNPAID)) {
                "waitlist_button"
            } else {
                "waitlist_and_buy_button"
            }
        } else if (isDropIn && classBooking?.classPaymentStatus?.code !in listOf(ClassPaymentStatus.FREE, ClassPaymentStatus.UNPAID)) {
            "book_and_buy_button"
        } else {
            "book_button"
        }
    }

    /**
     * Checks run in order and the first match wins, so an unhandleable, already booked, clashing
     * or unavailable class maps to "call_business_button" before any prerequisite is looked at.
     * With the enhancement flag off, the waiver is checked before the add-card test. With it on,
     * the waiver is checked after that test, and only while the waiver box is unticked.
     */
    override fun getCheckoutCTAKeyForAnalytics(
        param: CheckoutParam.ClassBooking,
        state: CheckoutInteractorState.ClassBooking
    ): String {
        val preReqStatus = state.preRequisiteStatus
        val classBooking = state.classBooking
        return if (classBooking?.canBeHandledByCheckout() == false ||
            classBooking?.isAlreadyBooked() == true ||
            classBooking?.isBookedAtSameTime() == true ||
            classBooking?.isUnavailable() == true
        ) {
            "call_business_button"
        } else if (preReqStatus.requirePhoneNumber.required) {
            "next_button"
        } else if (!checkoutEnhancementEnabled() && preReqStatus.requireLiabilityRelease.required) {
            "review_liability_waiver_button"
        } else if (showAdPaymentIf(param, state)) {
            "add_card_button"
        } else if (checkoutEnhancementEnabled() && preReqStatus.requireLiabilityRelease.required && !state.isLiabilityWaiverAgreeSelected) {
            "review_liability_waiver_button"
        } else if (classBooking?.isWaitList == true ||
            classBooking?.classPaymentStatus?.code == ClassPaymentStatus.FREE ||
            classBooking?.classPaymentStatus?.code == ClassPaymentStatus.UNPAID
        ) {
            // Waitlisted, free or unpaid bookings reach the user-facing key without the
            // payment-options check below.
            getCheckoutCTAKey(param, state)
        } else if (state.availablePaymentOptions == null || state.availablePaymentOptions?.isEmpty() == true) {
            "call_business_button"
        } else {
            // A paid booking with at least one available payment option.
            getCheckoutCTAKey(param, state)
        }
    }

    /**
     * The origin view is fixed to the quick-book dialog, and prepareForCheckoutFlow is applied to
     * the outer map as well as to the service map.
     */
    override fun getBookCTAClickedEventProperties(
        param: CheckoutParam.ClassBooking,
        data: CheckoutInteractorState.ClassBooking
    ): Map<String, Any> = mapOf(
        "origin_view" to OriginInfo.OriginView.QUICK_BOOK_DIALOG.viewName,
        "service" to getServiceMap(data),
        "business" to param.studio.toPropertiesMap(),
        "business_location" to param.studio.toLocationPropertiesMap()
    ).prepareForCheckoutFlow()

    private fun getServiceMap(data: CheckoutInteractorState.ClassBooking) = data.classBooking.let {
        // A staff id of -1 marks the class as cancelled; a null booking or staff gives false.
        val isCancelled = it?.staff?.id?.toInt() == -1
        // Start and end are compared below for "is_tbd", so equal times, or both null, report the
        // class as TBD.
        val startTime = it?.startTime
        val endTime = it?.endTime
        // Used for "spots_reserved" as capacity minus registrations, with null as 0. Example:
        // capacity 20 and 5 registered give 15.
        val capacity = it?.capacity ?: 0
        // "visit_id" falls back to -1 when there is no visit.
        val visit = it?.visits?.firstOrNull()
        // compareTo treats 0.00 and 0 as equal, which equals() would not. Separately, "price"
        // prefers the dynamic price over the drop-in price.
        val isFree =
            it?.isFreeToEnroll == true || (it?.dropInPrice?.compareTo(BigDecimal.ZERO) == 0)
        // "bookability_status" appears twice; the later string value is the one kept
        mapOf(
            "name" to it?.name,
            "id" to it?.id,
            "category" to it?.category,
            "start_time" to it?.let { booking -> getDateForClass(booking.date, booking.startTime) },
            "end_time" to it?.let { booking -> getDateForClass(booking.date, booking.endTime) },
            "slots_left" to it?.dynamicPricingOpenings,
            "bookability_status" to it?.bookabilityStatus,
            "waitlist_id" to it?.waitlistId,
            "waitlist_position" to if (it?.isWaitList == true) it.waitlistPosition else -1,
            "is_waitlisted" to it?.isWaitList,
            "is_cancelled" to isCancelled,
            "is_bookable" to it?.isBookable,
            "bookability_status" to it?.bookabilityStatus?.toString(),
            "staff_id" to it?.staff?.id,
            "capacity" to it?.capacity,
            "is_tbd" to (startTime == endTime),
            "spots_reserved" to capacity - (it?.numberRegistered ?: 0),
            "is_visit" to it?.isAlreadyBooked(),
            "visit_id" to (visit?.id ?: -1),
            "is_free" to isFree,
            "price" to (it?.dspoPrice?.toDouble() ?: it?.dropInPrice?.toDouble()),
            "original_price" to it?.dropInPrice?.toDouble(),
            "dynamic_price" to it?.dspoPrice?.toDouble(),
            "is_dynamically_priced" to (it?.dspoPrice != null),

            )
    }.prepareForCheckoutFlow()

    /**
     * A missing date yields the current time, and a missing time is passed to legacyHandler as an
     * empty string.
     */
    private fun getDateForClass(date: String?, time: String?): Date {
        return if (date == null) {
            Date()
        } else {
            legacyHandler.getDateForClass(date, time.orEmpty())
        }
    }


    /**
     * A card is requested only when the total left after gift cards is above zero and no payment
     * method is chosen, so a fully covered order never asks for one.
     */
    override fun showAdPaymentIf(
        param: CheckoutParam.ClassBooking,
        state: CheckoutInteractorState
    ): Boolean =
        state.order.total.calculateTotalWithGc() > BigDecimal.ZERO && state.paymentMethod == null


    /**
     * Suspends while the use case places the order and polls every second, for up to ten seconds.
     */
    override suspend fun checkout(
        param: CheckoutParam.ClassBooking,
        state: CheckoutInteractorState.ClassBooking
    ): CheckoutInteractorResult.Success {
        // Both polling values are fixed here, not taken from the state.
        val response = checkoutOrder(
            studio = param.studio,
            classBooking = state.classBooking,
            paymentMethod = state.paymentMethod,
            selectedPaymentOption = state.selectedPaymentOption,
            order = state.order,
            pollTimeInMillis = 1000L,
            pollTimeoutInMillis = 10000L
        )
        // The order, payment method and option come from the state, but the class booking comes
        // from the response, so callers see the booking as updated by checkout. The booked user is
        // the selected family member.
        return CheckoutInteractorResult.Success.ClassBooking(
            order = state.order,
            paymentMethod = state.paymentMethod,
            isFirstTimePurchase = state.isFirstTimePurchase,
            selectedPaymentOption = state.selectedPaymentOption,
            classBooking = response.classBooking,
            bookedUserId = state.selectedFamilyMemberId,
        )
    }
}
