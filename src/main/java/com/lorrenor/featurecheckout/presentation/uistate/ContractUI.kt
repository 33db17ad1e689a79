/*
 * Turns a Contract and an OrderTotal into display models. The recurring-price, renewal and
 * duration models are built only when their conditions hold, and are null otherwise. Money goes to
 * strings through LegacyHandler.getFormattedCurrency: the recurring price passes false as the
 * third argument, and order totals pass true. For order totals, a missing net, total or tax shows
 * as zero, a discount shows only when positive, and the payment note depends on how many service
 * fees there are.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.galrelor.contract.Contract
import com.galrelor.contract.ContractBillingFrequencyType
import com.galrelor.order.OrderTotal
import java.math.BigDecimal
import java.util.Locale

/**
 * Returns null when autoPayPrice is null or its double value is zero or below, for example 0.00 or
 * -5. A null locale falls back to the JVM default.
 */
fun Contract.getRecurringUI(locale: Locale?, legacyHandler: LegacyHandler): ContractRecurringUI? =
    autoPayPrice?.takeIf { amount -> amount.toDouble() > 0 }
        ?.let { price ->
            val formattedCurrency = legacyHandler.getFormattedCurrency(price.toDouble(), locale ?: Locale.getDefault(), false)
            val frequencyType = ContractBillingFrequencyType.fromTypeString(billingFrequencyType)
            ContractRecurringUI(formattedCurrency, frequencyType, startDate, billingFrequency)
        }

/**
 * Returns null unless the contract auto-renews; useFtcTerms is copied through unchanged.
 */
fun Contract.getRenewalUI(useFtcTerms: Boolean = false) = this
    .takeIf { isAutoRenewing }
    ?.let {
        ContractRenewalUI(
            duration = durationDays,
            startDate = startDate,
            isMonthToMonth = isMonthToMonth,
            totalNumberOfBillingCycles = totalNumberOfBillingCycles,
            useFtcTerms = useFtcTerms
        )
    }

/**
 * Returns null if frequency, cycle count or frequency type is null, or if their product is zero.
 * For example, 12 cycles at frequency 1 gives 12 and passes, while 0 cycles gives 0 and yields
 * null.
 */
fun Contract.getDurationUI() = this
    .takeIf { billingFrequency != null && totalNumberOfBillingCycles != null && billingFrequencyType != null }
    ?.takeIf { (totalNumberOfBillingCycles ?: 0) * (billingFrequency ?: 0) != 0 }
    ?.let {
        val frequencyType = ContractBillingFrequencyType.fromTypeString(billingFrequencyType)
        ContractDurationUI(
            frequencyType,
            billingFrequency,
            totalNumberOfBillingCycles,
            isMonthToMonth
        )
    }

/**
 * Empty service-fee lists become null, so an empty list and a missing one reach the UI the same
 * way.
 */
fun OrderTotal.toUI(legacyHandler: LegacyHandler, locale: Locale) = ContractFeeUI(
    subtotal = this.net.toCurrencyWithNullAsZero(locale, legacyHandler),
    discount = this.discount?.toCurrencyWithZeroAsNull(locale, legacyHandler),
    total = this.total.toCurrencyWithNullAsZero(locale, legacyHandler),
    tax = this.tax.toCurrencyWithNullAsZero(locale, legacyHandler),
    locale = locale,
    paymentNote = toPaymentNoteTypeUI(),
    serviceFeeWithTax = this.serviceFeeListWithTax?.takeIf { it.isNotEmpty() },
    serviceFeeWithoutTax = this.serviceFeeListWithoutTax?.takeIf { it.isNotEmpty() }
)

private fun OrderTotal.toPaymentNoteTypeUI(): ContractUiPaymentNoteType {
    // A null list and an empty list both lead to None. Exactly one fee gives SingleServiceFee
    // carrying that fee's description. Two or more give MultipleServiceFee.
    val serviceFeeList = serviceFeeList.takeIf { !it.isNullOrEmpty() }
    return if (serviceFeeList != null) {
        when {
            serviceFeeList.size == 1 -> ContractUiPaymentNoteType.SingleServiceFee(serviceFeeList[0].description)
            else -> ContractUiPaymentNoteType.MultipleServiceFee
        }
    } else {
        ContractUiPaymentNoteType.None
    }
}

private fun BigDecimal?.toCurrencyWithNullAsZero(locale: Locale, legacyHandler: LegacyHandler) =
    (this ?: BigDecimal.ZERO).toCurrency(locale, legacyHandler)

/**
 * Null, zero and negative amounts all give null, so a 0.00 discount is left out instead of shown.
 */
private fun BigDecimal?.toCurrencyWithZeroAsNull(locale: Locale, legacyHandler: LegacyHandler) =
    this.takeIf { it != null && it > BigDecimal.ZERO }?.toCurrency(locale, legacyHandler)

private fun BigDecimal.toCurrency(locale: Locale, legacyHandler: LegacyHandler) =
    legacyHandler.getFormattedCurrency(this.toDouble(), locale, true)
