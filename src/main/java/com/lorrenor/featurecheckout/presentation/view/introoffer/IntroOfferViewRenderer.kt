/*
 * Connects an intro-offer checkout view to the renderer contract shared by checkout screens. The
 * constructor takes click and toggle callbacks and, by default, passes them to a new
 * IntroOfferView that does the interaction wiring. Both inflate and render go to that one view
 * instance, so the view that built the layout is the one that later receives state.
 */
package com.lorrenor.featurecheckout.presentation.view.introoffer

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
 * IntroOfferView takes the callbacks positionally in its own order, with the cross button before
 * the service-fee callback, unlike this constructor.
 */
class IntroOfferViewRenderer(
    val context: Context,
    val onPaymentClick: () -> Unit,
    val onBookingClick: () -> Unit,
    val onServiceFeeInfoClick: (OrderServiceFee) -> Unit,
    val onCrossButtonClick: () -> Unit,
    val legacyHandler: LegacyHandler,
    val onGiftCardTap: (Boolean) -> Unit,
    val onGiftCardTotalTap: () -> Unit,
    val onLiabilityCheckChange: (Boolean) -> Unit,
    val onLiabilityWaiverClick: () -> Unit,
    private val view: CheckoutView<CheckoutUIState.IntroOffer> = IntroOfferView(
        context,
        legacyHandler,
        onPaymentClick,
        onBookingClick,
        onCrossButtonClick,
        onServiceFeeInfoClick,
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
        // Other state variants are ignored; the smart cast gives the typed view its IntroOffer
        // state.
        if (state is CheckoutUIState.IntroOffer) {
            view.render(state)
        }
    }
}
