/*
 * Turns an order's credit-card payments into a payment selector for the booking screen and emits
 * it to a LiveData scope. Each payment's card is looked up in the wallet repository, and any card
 * found moves the booking view out of the add-a-card state, back to the initial view state.
 */
package com.galrelor.connect.quickbook

import androidx.lifecycle.LiveDataScope

import com.galrelor.connect.common.utilities.getPaymentResponseType
import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.connect.utils.api.gateway.model.PaymentResponseType
import com.galrelor.data.services.locator.ServiceLocator

internal class QuickbookPaymentSelectorEmitter(
    private val order: Pair<OrderResponse?, Boolean>,
    private val viewModel: QuickBookViewModelV2,
) {
    suspend fun emit(scope: LiveDataScope<QuickBookViewModelV2.QuickbookPaymentSelector?>) {
        val creditCardList = order.first?.getPaymentResponseType(PaymentResponseType.CREDIT_CARD)
        val card = creditCardList?.map {
            ServiceLocator.walletRepository.getCreditCard(it.paymentMethodId ?: "")?.let { card ->
                // A known card means the "add a card" state no longer applies
                if (viewModel._qbBookingViewState.value == QuickBookContract.ViewState.ADD_A_CARD) {
                    viewModel.initialViewState?.let { initialViewState ->
                        viewModel._qbBookingViewState.postValue(initialViewState)
                    }
                }
                QuickBookViewModelV2.QuickbookPaymentSelector(
                    card.cardType ?: "",
                    card.cardLastFour ?: "",
                    card.isCardAccepted ?: true,
                    it.paymentMethodId ?: "",
                )
            }
        }?.firstOrNull()
        scope.emit(card)
    }
}
