/*
 * Adapts a contract-specific CheckoutView to the generic CheckoutViewRenderer interface: inflate
 * is passed straight to the wrapped view, and render forwards only Contract states. By default the
 * wrapped view is a ContractView built from the constructor's callbacks and legacyHandler, so its
 * click and checkbox events reach the caller's lambdas.
 */
package com.lorrenor.featurecheckout.presentation.view.contract

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.presentation.view.CheckoutView
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.view.CheckoutViewRenderer
import com.galrelor.order.OrderServiceFee

class ContractViewRenderer(
    val context: Context,
    val onPaymentClick: () -> Unit,
    val onBookingClick: () -> Unit,
    val onServiceFeeInfoClick: (OrderServiceFee) -> Unit,
    val onCrossButtonClick: () -> Unit,
    val onLiabilityCheckChange: (Boolean) -> Unit,
    val onLiabilityWaiverClick: () -> Unit,
    val legacyHandler: LegacyHandler,
    private val view: CheckoutView<in CheckoutUIState.Contract> = ContractView(
        context,
        legacyHandler,
        onPaymentClick,
        onBookingClick,
        onCrossButtonClick,
        onServiceFeeInfoClick,
        onLiabilityCheckChange,
        onLiabilityWaiverClick
    )
) : CheckoutViewRenderer {

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): View {
        return view.inflate(inflater, container)
    }

    override fun render(state: CheckoutUIState) {
        // Any other CheckoutUIState is ignored silently, so the caller can push every state update
        // here without checking its type first.
        if (state is CheckoutUIState.Contract) {
            view.render(state)
        }
    }
}
