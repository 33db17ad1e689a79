/*
 * Builds and publishes the checkout screen state for booking an appointment, kept in a single
 * MutableStateFlow that callers read through uiState. initialize seeds the state with the header
 * details and the legal-messaging flag. refreshUI then rebuilds every section from the interactor
 * data. setLoading flips only the loading flag. The gift card amount on the order decides whether
 * the fee section or the gift card total is shown, and whether the pricing option price carries an
 * asterisk. The bookability status decides whether any payment-related section appears at all.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.NewQuickBookDialogMessagingEnabled
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.AppointmentBasicDetailsUI
import com.lorrenor.featurecheckout.presentation.uistate.AppointmentFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.AppointmentPricingOptionUI
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CallBusinessErrorType
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardGCTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.lorrenor.featurecheckout.presentation.uistate.createAppointmentHeaderUI
import com.lorrenor.featurecheckout.presentation.uistate.toAppointmentFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.toGiftCardTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.calculateTotalWithGc
import com.lorrenor.featurecheckout.presentation.uistate.toPaymentUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.UIHandler
import com.galrelor.order.Order
import com.galrelor.payments.getGiftCardAmount
import com.galrelor.pricingoption.PricingOption

import java.math.BigDecimal
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AppointmentUIHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
    private val newQuickBookDialogMessagingEnabled: NewQuickBookDialogMessagingEnabled
) : UIHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment, CheckoutUIState.Appointment> {

    /**
     * Holds the single source of screen state; it starts as a default Appointment state until
     * initialize replaces it.
     */
    private val appointmentUIState = MutableStateFlow(
        CheckoutUIState.Appointment()
    )

    /**
     * Read-only view, so consumers cannot write to the flow and all changes go through the methods
     * below.
     */
    override val uiState: StateFlow<CheckoutUIState.Appointment> get() = appointmentUIState.asStateFlow()

    override fun initialize(param: CheckoutParam.Appointment) {
        initializeAppointmentUIState(param)
    }

    /**
     * When the appointment is not bookable online, payment becomes PaymentMethodNotRequired and
     * the fee, pricing option, gift card total and waiver sections are cleared. The bottom CTA
     * then resolves to a call-business prompt. Otherwise every section is recomputed from the
     * current order and prerequisite data.
     */
    override fun refreshUI(param: CheckoutParam.Appointment, data: CheckoutInteractorState.Appointment) {
        if (data.bookabilityStatus.isBookableOnline.not()) {
            updateUI {
                it.copy(
                    basicDetailsUI = getBasicDetailsUI(param),
                    paymentUI = PaymentUI.PaymentMethodNotRequired,
                    feeUI = null,
                    pricingOptionUI = null,
                    bottomCtaUI = getBottomCtaUI(param, data),
                    gcTotalUI = null,
                    liabilityWaiverUI = null
                )
            }
        } else {
            updateUI {
                it.copy(
                    basicDetailsUI = getBasicDetailsUI(param),
                    paymentUI = getPaymentsUI(data),
                    pricingOptionUI = getPricingOptionUI(param, data),
                    feeUI = getFeeUI(param, data),
                    bottomCtaUI = getBottomCtaUI(param, data),
                    gcTotalUI = getGCTotalUI(data, param),
                    liabilityWaiverUI = getLiabilityWaiverUI(data),
                )
            }
        }
    }

    /**
     * Copies the current state, so all other sections are kept as they are.
     */
    override fun setLoading(loading: Boolean) {
        updateUI {
            it.copy(
                loading = loading
            )
        }
    }

    /**
     * The caller supplies a transform from the current state to its replacement, and its result is
     * stored in the flow; refreshUI and setLoading both write through here.
     */
    override fun updateUI(update: (CheckoutUIState.Appointment) -> CheckoutUIState.Appointment) {
        appointmentUIState.update { update.invoke(appointmentUIState.value) }
    }

    /**
     * Assigns a fresh state rather than copying, so any earlier sections or loading flag are
     * discarded.
     */
    private fun initializeAppointmentUIState(param: CheckoutParam.Appointment) {
        appointmentUIState.value = getAppointmentUIStateWithBasicDetails(param)
    }

    private fun getAppointmentUIStateWithBasicDetails(param: CheckoutParam.Appointment): CheckoutUIState.Appointment {
        return CheckoutUIState.Appointment(
            basicDetailsUI = getBasicDetailsUI(param),
            newLegalMessagingEnabled = newQuickBookDialogMessagingEnabled.invoke()
        )
    }

    /**
     * The header is built only from the param, so it can be shown before any interactor data
     * exists; staffName is null when staffInfo is absent.
     */
    private fun getBasicDetailsUI(param: CheckoutParam.Appointment): AppointmentBasicDetailsUI {
        return AppointmentBasicDetailsUI(
            headerUI = createAppointmentHeaderUI(
                appointmentType = param.appointment,
                studioLocation = param.studioLocation,
                startTime = param.bookingDetails.startTime,
                endTime = param.bookingDetails.endTime,
                staffName = param.bookingDetails.staffInfo?.name,
                isRequest = param.bookingDetails.isRequest,
                timezoneId = param.studio.timezoneId
            )
        )
    }

    /**
     * The first non-gift-card payment on the order wins, and its icon uses cardType for credit
     * cards or type otherwise. With no such payment, the result is NotSelected only when there are
     * no saved credit cards and the total after gift cards is above zero. In every other case it
     * is NotRequired.
     */
    private fun getPaymentsUI(data: CheckoutInteractorState.Appointment): PaymentUI {
        val creditCards = data.paymentConfig.paymentMethods.filter { it.isCreditCard }
        val payment = data.order.paymentMethods.find { it.isGiftCard.not() }
        return if (payment != null) {
            val type = when {
                payment.isCreditCard -> payment.cardType
                else -> payment.type
            }
            payment.toPaymentUI(
                ccIcon = legacyHandler.getCCIconResource(type, true)
            )
        } else if (creditCards.isEmpty() && data.order.total.calculateTotalWithGc() > BigDecimal.ZERO) {
            PaymentUI.PaymentMethodNotSelected
        } else {
            PaymentUI.PaymentMethodNotRequired
        }
    }

    private fun getPricingOptionUI(
        param: CheckoutParam.Appointment,
        data: CheckoutInteractorState.Appointment
    ): AppointmentPricingOptionUI? {
        // Falls back to the device default locale when the studio or its locale is null.
        val locale = param.studio?.locale ?: Locale.getDefault()
        with(data) {
            // Returns null when no pricing option is selected.
            return selectedItem?.let {
                AppointmentPricingOptionUI(
                    name = it.name,
                    price = getDisplayPriceStringForPO(order, it, locale)
                )
            }
        }
    }

    /**
     * Subtracts the gift card amount from the sales price and clamps the result at zero. For
     * example, a price of 30 with a gift card of 10 shows as 20 with "*". A gift card of 40 shows
     * 0 with "*". With no gift card, the full price shows and no asterisk is added.
     */
    private fun getDisplayPriceStringForPO(order: Order, item: PricingOption, locale: Locale): String {
        val gcAmount = order.paymentMethods.getGiftCardAmount()
        return legacyHandler.let {
            it.getFormattedCurrency(
                price = item.salesPrice.subtract(gcAmount).coerceAtLeast(BigDecimal.ZERO).toDouble(),
                locale = locale,
                showDecimal = true
            ).plus(
                takeIf { gcAmount > BigDecimal.ZERO }?.let { "*" } ?: ""
            )
        }
    }

    private fun getFeeUI(
        param: CheckoutParam.Appointment,
        data: CheckoutInteractorState.Appointment
    ): AppointmentFeeUI? {
        val locale = param.studio?.locale ?: Locale.getDefault()
        // The fee section appears only when no positive gift card amount is applied; getGCTotalUI
        // covers the opposite case, so exactly one of the two is set.
        return if (data.order.paymentMethods.getGiftCardAmount() <= BigDecimal.ZERO) {
            data.order.total.toAppointmentFeeUI(legacyHandler, locale)
        } else {
            null
        }
    }

    private fun getGCTotalUI(data: CheckoutInteractorState.Appointment, param: CheckoutParam.Appointment): GiftCardGCTotalUI? {
        // takeIf yields this handler only when the gift card amount is above zero; otherwise run
        // is skipped and the result is null.
        return (takeIf { data.order.paymentMethods.getGiftCardAmount() > BigDecimal.ZERO } as? AppointmentUIHandler)?.run {
            val locale = param.studio?.locale ?: Locale.getDefault()
            data.order.total.toGiftCardTotalUI(legacyHandler, locale)
        }
    }

    private fun getLiabilityWaiverUI(data: CheckoutInteractorState.Appointment): LiabilityWaiverUI? {
        // With the enhancement flag on, a required release is shown as an inline waiver section.
        // With the flag off, it surfaces instead as the LiabilityWaiver CTA in getBottomCtaUI.
        return if (checkoutEnhancementEnabled.invoke() && data.preRequisiteStatus.requireLiabilityRelease.required) {
            LiabilityWaiverUI.Content(isSigned = data.isLiabilityWaiverAgreeSelected)
        } else null
    }

    private fun getBottomCtaUI(param: CheckoutParam.Appointment, data: CheckoutInteractorState.Appointment): BottomCtaUI {
        return if (data.bookabilityStatus.isBookableOnline.not()) {
            BottomCtaUI.CallBusiness(
                useFTCTerms = false,
                errorType = CallBusinessErrorType.CannotBookOnline,
                phoneNumber = param.studioLocation.studioInfo.phone
            )
        } else {
            // Computed up front but only read by the add-card branch below.
            val total = data.order.total.calculateTotalWithGc()
            // No items together with a null subtotal is treated as no pricing being available,
            // which turns the CTA into a call-business prompt.
            if (data.order.items.isEmpty() && data.order.total.subtotal == null) {
                BottomCtaUI.CallBusiness(
                    useFTCTerms = false,
                    errorType = CallBusinessErrorType.NoPricingAvailable,
                    phoneNumber = param.studioLocation.studioInfo.phone
                )
            } else {
                // The first matching branch wins: phone number, then waiver (flag off only), then
                // APM polling, then add card. For example, a total of 0 with no payment method
                // skips AddCard and falls through to Book.Card.
                when {
                    data.preRequisiteStatus.requirePhoneNumber.required -> {
                        BottomCtaUI.Prerequisite.PhoneNumber(useFTCTerms = false)
                    }
                    checkoutEnhancementEnabled.invoke().not() && data.preRequisiteStatus.requireLiabilityRelease.required -> {
                        BottomCtaUI.Prerequisite.LiabilityWaiver(useFTCTerms = false)
                    }
                    data.paymentMethod?.isApm == true -> {
                        BottomCtaUI.Book.APM(
                            useFTCTerms = false,
                            timeout = legacyHandler.getPollingTimeOutForApm(),
                        )
                    }
                    total > BigDecimal.ZERO && data.paymentMethod == null -> {
                        BottomCtaUI.AddCard(useFTCTerms = false)
                    }
                    else -> BottomCtaUI.Book.Card(useFTCTerms = false)
                }
            }
        }
    }

}
