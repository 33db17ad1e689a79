/*
 * Builds and publishes the screen state for checking out a class booking, held in one
 * MutableStateFlow that every writer changes through updateUI. initialize sets only the header and
 * the legal-messaging flag. refreshUI rebuilds every section from the param and the interactor
 * state, and setLoading flips the loading flag. Bookings that checkout cannot handle get a reduced
 * state with a call-to-book button and no payment, fee, gift card or waiver sections. The private
 * builders check the same booking flags (already booked, booked at same time, unavailable,
 * waitlist, payment status), so they hide their sections together.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.NewQuickBookDialogMessagingEnabled
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CallBusinessErrorType
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.ClassBasicDetailsUI
import com.lorrenor.featurecheckout.presentation.uistate.ClassBookingBottomCTAPaymentType
import com.lorrenor.featurecheckout.presentation.uistate.ClassBookingBottomCTAUI
import com.lorrenor.featurecheckout.presentation.uistate.ClassFamilyAccountUI
import com.lorrenor.featurecheckout.presentation.uistate.ClassFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.ClassPaymentOptionUI
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardGCTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.lorrenor.featurecheckout.presentation.uistate.createClassHeaderUI
import com.lorrenor.featurecheckout.presentation.uistate.calculateTotalWithGc
import com.lorrenor.featurecheckout.presentation.uistate.toPaymentUI
import com.lorrenor.featurecheckout.presentation.uistate.toClassFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.toGiftCardTotalUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.UIHandler
import com.galrelor.classbooking.ClassPaymentStatus
import com.galrelor.payments.getGiftCardAmount
import com.galrelor.pricingoption.PricingOption
import com.galrelor.pricingoption.UserPass

import java.math.BigDecimal
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ClassUIHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
    private val newQuickBookDialogMessagingEnabled: NewQuickBookDialogMessagingEnabled,
) : UIHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking, CheckoutUIState.ClassBooking> {
    /**
     * Starts from the default ClassBooking state; uiState exposes it read-only so only this
     * handler can write to it.
     */
    private val classUIState = MutableStateFlow(value = CheckoutUIState.ClassBooking())
    override val uiState: StateFlow<CheckoutUIState.ClassBooking>
        get() = classUIState.asStateFlow()

    override fun initialize(param: CheckoutParam.ClassBooking) {
        updateUI {
            it.copy(basicDetailsUI = getBasicDetailsUI(param), newLegalMessagingEnabled = newQuickBookDialogMessagingEnabled())
        }
    }

    override fun refreshUI(param: CheckoutParam.ClassBooking, data: CheckoutInteractorState.ClassBooking) {
        // With no booking loaded, the previous state stays as it is, including whatever initialize
        // set.
        val classBooking = data.classBooking ?: return
        // Payment method is forced to not required and the pricing, fee, gift card and waiver
        // sections are cleared, so stale values from an earlier refresh do not remain.
        if (!classBooking.canBeHandledByCheckout()) {
            updateUI {
                it.copy(
                    basicDetailsUI = getBasicDetailsUI(param),
                    paymentOptionUI = null,
                    paymentUI = PaymentUI.PaymentMethodNotRequired,
                    bottomCtaUI = getBottomCtaUI(param, data),
                    familyAccountUI = getFamilyAccountUI(param, data),
                    feeUI = null,
                    gcTotalUI = null,
                    liabilityWaiverUI = null,
                )
            }
            return
        }

        // Falls back to the device locale when the studio has none; the fee and gift card builders
        // repeat this same fallback on their own.
        val locale = param.studio.locale ?: Locale.getDefault()
        updateUI {
            val basicDetailsUI = getBasicDetailsUI(param)
            val pricingOptionUI = getPricingOptionUI(data, locale)
            val paymentsUI = getPaymentsUI(data)
            val familyAccountUI = getFamilyAccountUI(param, data)
            it.copy(
                basicDetailsUI = basicDetailsUI,
                paymentOptionUI = pricingOptionUI,
                paymentUI = paymentsUI,
                bottomCtaUI = getBottomCtaUI(param, data),
                familyAccountUI = familyAccountUI,
                feeUI = getFeeUI(param, data),
                gcTotalUI = getGCTotalUI(data, param),
                liabilityWaiverUI = getLiabilityWaiverUI(data),
            )
        }
    }

    override fun setLoading(loading: Boolean) {
        updateUI { it.copy(loading = loading) }
    }

    /**
     * MutableStateFlow.update retries the transform if another write lands at the same moment, so
     * the lambdas passed here can run more than once and should have no side effects.
     */
    override fun updateUI(update: (CheckoutUIState.ClassBooking) -> CheckoutUIState.ClassBooking) {
        classUIState.update { update(it) }
    }

    private fun getBasicDetailsUI(
        param: CheckoutParam.ClassBooking,
    ): ClassBasicDetailsUI {
        return ClassBasicDetailsUI(createClassHeaderUI(param))
    }

    private fun getPaymentsUI(
        data: CheckoutInteractorState.ClassBooking,
    ): PaymentUI {
        // A class that is already booked, or that clashes with another booking, needs no payment
        // method.
        data.classBooking?.let { if (it.isBookedAtSameTime() || it.isAlreadyBooked()) return PaymentUI.PaymentMethodNotRequired }

        val creditCardPaymentMethods = data.paymentConfig.paymentMethods.filter { it.isCreditCard }
        // Shows the first non-gift-card method on the order; its icon is looked up by card type
        // for credit cards and by payment type otherwise. With no such method, the result is not
        // required when the config lists any credit card method or when the total after gift cards
        // is zero or less, and not selected in every other case.
        return data.order.paymentMethods.firstOrNull { !it.isGiftCard }?.let { payment ->
            payment.toPaymentUI(legacyHandler.getCCIconResource(if (payment.isCreditCard) payment.cardType else payment.type, true))
        } ?: if (creditCardPaymentMethods.isNotEmpty() || data.order.total.calculateTotalWithGc() <= BigDecimal.ZERO) {
            PaymentUI.PaymentMethodNotRequired
        } else {
            PaymentUI.PaymentMethodNotSelected
        }
    }

    private fun getFamilyAccountUI(
        param: CheckoutParam.ClassBooking,
        data: CheckoutInteractorState.ClassBooking
    ): ClassFamilyAccountUI? {
        // Waitlisted bookings and accounts that are not family accounts get no family-member
        // section.
        if (data.classBooking?.isWaitList == true) {
            return null
        }
        if (!data.isFamilyAccountType) return null
        return ClassFamilyAccountUI(memberName = data.selectedFamilyMemberName, isClickable = true)
    }

    private fun getPricingOptionUI(
        data: CheckoutInteractorState.ClassBooking,
        locale: Locale
    ): ClassPaymentOptionUI? {
        // Hidden when the class is already booked or clashes, or when nothing is selected; a pass
        // shows only its name, and a pricing option also shows a price.
        data.classBooking?.let { if (it.isAlreadyBooked() || it.isBookedAtSameTime()) return null }
        if (data.selectedPaymentOption == null) return null
        return when (data.selectedPaymentOption) {
            is PricingOption -> {
                ClassPaymentOptionUI.PricingOption(
                    name = data.selectedPaymentOption.name.orEmpty(),
                    price = data.getDisplayPriceStringForOption(data.selectedPaymentOption, locale),
                    locale = locale,
                )
            }
            is UserPass -> ClassPaymentOptionUI.Pass(
                name = data.selectedPaymentOption.name.orEmpty()
            )
        }
    }

    /**
     * Subtracts the order's gift card amount from the option's sale price, floored at zero, and
     * marks the price with an asterisk when a gift card applies. For example, a price of 20 with a
     * 5 gift card formats 15 with a trailing "*", and a 25 gift card formats 0 with a "*".
     */
    private fun CheckoutInteractorState.ClassBooking.getDisplayPriceStringForOption(option: PricingOption, locale: Locale): String {
        val gcAmount = order.paymentMethods.getGiftCardAmount()
        val total = (option.salesPrice - gcAmount).coerceAtLeast(BigDecimal.ZERO)
        val price = legacyHandler.getFormattedCurrency(total.toDouble(), locale, true)
        return if (gcAmount > BigDecimal.ZERO) {
            "$price*"
        } else {
            price
        }
    }

    private fun getFeeUI(
        param: CheckoutParam.ClassBooking,
        data: CheckoutInteractorState.ClassBooking
    ): ClassFeeUI? {
        // Payment status code 1 is a free class, code 2 is book and pay later
        if (data.classBooking?.classPaymentStatus?.code == ClassPaymentStatus.FREE) {
            return null
        }
        // The fee row is also hidden for passes, pay-later, clashing, already-booked and
        // unavailable classes.
        if (data.selectedPaymentOption is UserPass
            || data.classBooking?.classPaymentStatus?.code == ClassPaymentStatus.UNPAID
            || data.classBooking?.isBookedAtSameTime() == true
            || data.classBooking?.isAlreadyBooked() == true
            || data.classBooking?.isUnavailable() == true
        ) {
            return null
        }

        // The fee and the gift-card total never show together: getGCTotalUI shows its total
        // exactly when this returns null for a gift card amount above zero.
        return if (data.order.paymentMethods.getGiftCardAmount() > BigDecimal.ZERO) {
            null
        } else {
            val locale = param.studio.locale ?: Locale.getDefault()
            data.order.total.toClassFeeUI(legacyHandler, locale)
        }
    }

    private fun getGCTotalUI(
        data: CheckoutInteractorState.ClassBooking,
        param: CheckoutParam.ClassBooking,
    ): GiftCardGCTotalUI? {
        return if (data.order.paymentMethods.getGiftCardAmount() > BigDecimal.ZERO) {
            val locale = param.studio.locale ?: Locale.getDefault()
            data.order.total.toGiftCardTotalUI(legacyHandler, locale)
        } else {
            null
        }
    }


    /**
     * A missing booking counts as handleable. The waiver section appears only with the enhancement
     * flag on; with the flag off, getBottomCtaUI returns the LiabilityWaiver button instead.
     */
    private fun getLiabilityWaiverUI(data: CheckoutInteractorState.ClassBooking): LiabilityWaiverUI? {
        if (
            (data.classBooking?.let { it.canBeHandledByCheckout() } ?: true)
            && data.classBooking?.isBookedAtSameTime() != true
            && data.classBooking?.isAlreadyBooked() != true
            && data.classBooking?.isUnavailable() != true
            && checkoutEnhancementEnabled()
            && data.preRequisiteStatus.requireLiabilityRelease.required
        ) return LiabilityWaiverUI.Content(data.isLiabilityWaiverAgreeSelected)
        return null
    }

    /**
     * Checks run in priority order and the first match wins; for example, a booking that is both
     * unavailable and already booked gets PleaseCallToBook.
     */
    private fun getBottomCtaUI(
        param: CheckoutParam.ClassBooking,
        data: CheckoutInteractorState.ClassBooking
    ): ClassBookingBottomCTAUI {
        if (
            data.classBooking?.let { !it.canBeHandledByCheckout() } == true
        ) {
            return ClassBookingBottomCTAUI.CallToBook(
                error = CallBusinessErrorType.CannotBookOnline,
                phoneNumber = param.studio.studioInfo.phone.orEmpty(),
            )
        }

        // The amount is computed here but is only read by the AddCard check further down.
        val paymentAmount = data.order.total.calculateTotalWithGc()
        if (data.classBooking?.isUnavailable() == true) {
            return ClassBookingBottomCTAUI.CallToBook(
                error = CallBusinessErrorType.PleaseCallToBook,
                phoneNumber = param.studio.studioInfo.phone.orEmpty(),
            )
        }

        if (data.classBooking?.isAlreadyBooked() == true) {
            // First word of the selected family member's name
            val firstName = data.selectedFamilyMemberName?.trim()?.split(" ")?.firstOrNull()
            return ClassBookingBottomCTAUI.CallToBook(
                error = CallBusinessErrorType.AlreadyBooked(firstName),
                phoneNumber = param.studio.studioInfo.phone.orEmpty(),
            )
        }

        if (data.classBooking?.isBookedAtSameTime() == true) {
            return ClassBookingBottomCTAUI.BookedAtSameTime
        }

        if (data.preRequisiteStatus.requirePhoneNumber.required) {
            return ClassBookingBottomCTAUI.PrerequisitePhoneNumber
        }

        // When the enhancement flag is on, the waiver is shown as a section (getLiabilityWaiverUI)
        // rather than blocking here.
        if (!checkoutEnhancementEnabled() && data.preRequisiteStatus.requireLiabilityRelease.required) {
            return ClassBookingBottomCTAUI.LiabilityWaiver
        }

        // For example, a total after gift cards of 12.00 with no payment method asks for a card,
        // while a total of 0 falls through.
        if (paymentAmount > BigDecimal.ZERO && data.paymentMethod == null) {
            return ClassBookingBottomCTAUI.AddCard
        }

        // Payment status code 1 is a free class, code 2 is book and pay later
        val paymentType = when {
            // First match wins, so a pass outranks the class's payment status. Because the AddCard
            // check above already returned for null methods with a positive amount, a null method
            // reaching the free branch means the amount is zero or less. That branch also lets the
            // APM branch read paymentMethod as non-null.
            data.selectedPaymentOption is UserPass -> ClassBookingBottomCTAPaymentType.UserPass
            data.classBooking?.classPaymentStatus?.code == ClassPaymentStatus.FREE -> ClassBookingBottomCTAPaymentType.NotRequired.Free(isEnrollment = param.classDetails.isEnrollment)
            data.classBooking?.classPaymentStatus?.code == ClassPaymentStatus.UNPAID -> ClassBookingBottomCTAPaymentType.NotRequired.PayLater(isEnrollment = param.classDetails.isEnrollment)
            data.paymentMethod == null -> ClassBookingBottomCTAPaymentType.NotRequired.Free(isEnrollment = param.classDetails.isEnrollment)
            data.paymentMethod.isApm -> ClassBookingBottomCTAPaymentType.Apm(timeout = legacyHandler.getPollingTimeOutForApm())
            else -> ClassBookingBottomCTAPaymentType.CreditCard
        }

        // True only when the selected option is the PricingOption.Dspo subtype; it is passed to
        // both payment-type buttons.
        val dspoFlag = (data.selectedPaymentOption is PricingOption.Dspo)

        // Waitlist comes first, ahead of payment status. Free and pay-later classes are checked
        // before pricing options, so they never reach the NoPricingAvailable call-to-book, which
        // applies when the option list is null or empty.
        return when {
            data.classBooking?.isWaitList == true -> ClassBookingBottomCTAUI.WithPaymentType.Waitlist(
                isDspoSelected = dspoFlag,
                paymentType = paymentType,
                showConsent = true
            )

            data.classBooking?.classPaymentStatus?.code == ClassPaymentStatus.FREE -> ClassBookingBottomCTAUI.Free(isEnrollment = param.classDetails.isEnrollment)
            data.classBooking?.classPaymentStatus?.code == ClassPaymentStatus.UNPAID -> ClassBookingBottomCTAUI.BookAndPayLater
            data.availablePaymentOptions.isNullOrEmpty() -> ClassBookingBottomCTAUI.CallToBook(
                error = CallBusinessErrorType.NoPricingAvailable,
                phoneNumber = param.studio.studioInfo.phone.orEmpty()
            )

            else -> ClassBookingBottomCTAUI.WithPaymentType.Book(
                isDspoSelected = dspoFlag,
                paymentType = paymentType,
            )
        }
    }
}
