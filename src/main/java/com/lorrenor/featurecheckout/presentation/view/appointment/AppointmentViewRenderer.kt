/*
 * Lets checkout code drive an AppointmentView through the general CheckoutViewRenderer interface,
 * which accepts any CheckoutUIState. The constructor passes its callbacks into a default
 * AppointmentView. inflate returns that view's root. render forwards only Appointment states and
 * ignores all others.
 */
package com.lorrenor.featurecheckout.presentation.view.appointment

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
 * The default view is built from the same callback properties. Its arguments are positional and in
 * a different order from this constructor (cross button before service fee info), so reordering
 * either list changes which callback each view action fires.
 */
class AppointmentViewRenderer(
    val context: Context,
    val onPaymentClick: () -> Unit,
    val onBookingClick: () -> Unit,
    val onServiceFeeInfoClick: (OrderServiceFee) -> Unit,
    val onCrossButtonClick: () -> Unit,
    val legacyHandler: LegacyHandler,
    val onGiftCardTotalTap: () -> Unit,
    val onCallBusinessClicked: (phoneNumber: String?) -> Unit,
    val onPricingOptionClick: () -> Unit,
    val onLiabilityCheckChange: (isAccepted: Boolean) -> Unit,
    val onLiabilityWaiverClick: () -> Unit,
    private val view: CheckoutView<in CheckoutUIState.Appointment> = AppointmentView(
        context,
        legacyHandler,
        onPaymentClick,
        onBookingClick,
        onCrossButtonClick,
        onServiceFeeInfoClick,
        onGiftCardTotalTap,
        onCallBusinessClicked,
        onPricingOptionClick,
        onLiabilityCheckChange,
        onLiabilityWaiverClick
    )
) : CheckoutViewRenderer {
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): View {
        return view.inflate(inflater, container)
    }

    override fun render(state: CheckoutUIState) {
        // Any other state, such as ClassBooking, is dropped without error, so the screen keeps its
        // last Appointment rendering.
        if (state is CheckoutUIState.Appointment) view.render(state)
    }
}
