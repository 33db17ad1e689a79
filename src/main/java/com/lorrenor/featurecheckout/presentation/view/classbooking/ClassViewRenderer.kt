/*
 * Lets checkout code drive a ClassView through the general CheckoutViewRenderer interface, which
 * accepts any CheckoutUIState. The constructor builds a default ClassView from its callbacks,
 * including the class-only book-for and already-booked-at-same-time handlers. inflate hands back
 * that view's root. render passes on only ClassBooking states.
 */
package com.lorrenor.featurecheckout.presentation.view.classbooking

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
 * onBookForClick and onAlreadyBookedAtSameTimeClick are private because this class only hands them
 * to the default ClassView. The view's positional arguments interleave them between the shared
 * callbacks (book-for after gift card, already-booked after pricing option), so both argument
 * lists must stay in step.
 */
class ClassViewRenderer(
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
    private val onBookForClick: () -> Unit,
    private val onAlreadyBookedAtSameTimeClick: () -> Unit,
    private val view: CheckoutView<in CheckoutUIState.ClassBooking> = ClassView(
        context,
        legacyHandler,
        onPaymentClick,
        onBookingClick,
        onCrossButtonClick,
        onServiceFeeInfoClick,
        onGiftCardTotalTap,
        onBookForClick,
        onCallBusinessClicked,
        onPricingOptionClick,
        onAlreadyBookedAtSameTimeClick,
        onLiabilityCheckChange,
        onLiabilityWaiverClick
    )
) : CheckoutViewRenderer {
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): View {
        return view.inflate(inflater, container)
    }

    override fun render(state: CheckoutUIState) {
        // Non-ClassBooking states, such as Appointment, are ignored silently rather than rejected.
        if (state is CheckoutUIState.ClassBooking) view.render(state)
    }
}
