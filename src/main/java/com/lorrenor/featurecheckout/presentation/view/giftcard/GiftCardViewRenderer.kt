/*
 * Adapts a gift-card checkout view to the general CheckoutViewRenderer contract. The constructor
 * wires the click, toggle and tap callbacks plus the legacy handler into a default GiftCardView,
 * but any other view may be injected instead. The `in` variance lets a view that accepts a
 * supertype of GiftCard fill that slot. Both interface calls are forwarded to that single view.
 */
package com.lorrenor.featurecheckout.presentation.view.giftcard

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
 * Renderer for gift card checkout. Uses a CheckoutView<CheckoutUIState.GiftCard>
 * i.e. this view only renders when the state is CheckoutUIState.GiftCard state or child states of GiftCard state.
 */
class GiftCardViewRenderer(
    val context: Context,
    val onPaymentClick: () -> Unit,
    val onBookingClick: () -> Unit,
    val onServiceFeeInfoClick: (orderServiceFee: OrderServiceFee) -> Unit,
    val onCrossButtonClick: () -> Unit,
    val legacyHandler: LegacyHandler,
    val onGiftCardTap: (isCardSelected: Boolean) -> Unit,
    val onGiftCardTotalTap: () -> Unit,
    val onLiabilityCheckChange: (isChecked: Boolean) -> Unit,
    val onLiabilityWaiverClick: () -> Unit,
    private val view: CheckoutView<in CheckoutUIState.GiftCard> = GiftCardView(
        context,
        legacyHandler,
        onPaymentClick,
        onBookingClick,
        onCrossButtonClick,
        onServiceFeeInfoClick,
        onGiftCardTap,
        onGiftCardTotalTap,
        onLiabilityCheckChange,
        onLiabilityWaiverClick,
    )
) : CheckoutViewRenderer {

    /**
     * Inflation passes straight through, so the wrapped view alone decides how it uses a null
     * container.
     */
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): View =
        view.inflate(inflater, container)

    override fun render(state: CheckoutUIState) {
        // Other states are dropped without any call, so the view keeps what it last showed; the
        // smart cast here lets the narrowly typed view.render accept the state.
        if (state is CheckoutUIState.GiftCard) {
            view.render(state)
        }
    }
}
