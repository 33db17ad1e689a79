/*
 * Connects a pass checkout view to the renderer contract shared by checkout screens. The
 * constructor takes click and toggle callbacks, including one for booking for another person, and
 * by default passes them to a new PassView. Both inflate and render go to that single view
 * instance, so the layout it builds is the one later updated with Pass state.
 */
package com.lorrenor.featurecheckout.presentation.view.pass

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.presentation.view.CheckoutView
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.view.CheckoutViewRenderer
import com.galrelor.order.OrderServiceFee

/**
 * PassView takes the callbacks positionally, with the cross button ahead of the service-fee
 * callback and the book-for callback right after it; keep this order if the signature changes.
 */
class PassViewRenderer(
    val context: Context,
    val onPaymentClick: () -> Unit,
    val onBookingClick: () -> Unit,
    val onServiceFeeInfoClick: (OrderServiceFee) -> Unit,
    val onCrossButtonClick: () -> Unit,
    val legacyHandler: LegacyHandler,
    val onBookForClick: () -> Unit,
    val onGiftCardTap: (Boolean) -> Unit,
    val onGiftCardTotalTap: () -> Unit,
    val onLiabilityCheckChange: (Boolean) -> Unit,
    val onLiabilityWaiverClick: () -> Unit,
    private val view: CheckoutView<CheckoutUIState.Pass> = PassView(
        context,
        legacyHandler,
        onPaymentClick,
        onBookingClick,
        onCrossButtonClick,
        onServiceFeeInfoClick,
        onBookForClick,
        onGiftCardTap,
        onGiftCardTotalTap,
        onLiabilityCheckChange,
        onLiabilityWaiverClick
    )
) : CheckoutViewRenderer {

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): View {
        return view.inflate(inflater, container)
    }

    override fun render(state: CheckoutUIState) {
        // Non-Pass states are dropped silently, so this renderer may be handed every checkout
        // state.
        if (state is CheckoutUIState.Pass) {
            view.render(state)
        }
    }
}
