/*
 * Contract for listing payment options, reading the selected and gift card options, and recording
 * a new selection.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.galrelor.appointment.GiftCardDetailForPO
import com.galrelor.pricingoption.PaymentOptions

interface PaymentOptionsInteractor {
    suspend fun getAllPaymentOption(): List<PaymentOptions>?

    suspend fun getSelectedPaymentOption(): PaymentOptions?

    suspend fun getGiftCardPaymentOption(): GiftCardDetailForPO

    suspend fun onPaymentOptionSelected(
        paymentOption: PaymentOptions,
        isGcSelected: Boolean
    )
}
