/*
 * Maps a CheckoutParam to the renderer for that kind of checkout and wires the renderer's
 * callbacks to CheckoutViewModel. Data takes one path: the param's subtype picks a renderer class,
 * and the factory hands that renderer the shared Context and LegacyHandler plus a set of lambdas.
 * When the renderer invokes a lambda, the lambda sends at most one CheckoutUIIntent.UserActions
 * intent to viewmodel.intent, carrying the lambda's argument where the intent takes one. The
 * factory keeps no state beyond its three constructor values. Which lambdas a renderer gets
 * depends on the branch, so an action can reach the view model only from renderers that were given
 * its lambda.
 */
package com.lorrenor.featurecheckout.presentation.view

import android.content.Context

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.AlreadyBookedAtSameTimeClick
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.BottomCTAClick
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.CallBusinessClick
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.CrossButtonClick
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.FamilyAccountClick
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.GiftCardClick
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.GiftCardTotalClick
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.OnLiabilityCheckChange
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.OnLiabilityWaiverClick
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.PaymentClick
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.PaymentOptionsClick
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent.UserActions.ServiceFeeInfoClick
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel
import com.lorrenor.featurecheckout.presentation.view.appointment.AppointmentViewRenderer
import com.lorrenor.featurecheckout.presentation.view.classbooking.ClassViewRenderer
import com.lorrenor.featurecheckout.presentation.view.contract.ContractViewRenderer
import com.lorrenor.featurecheckout.presentation.view.giftcard.GiftCardViewRenderer
import com.lorrenor.featurecheckout.presentation.view.introoffer.IntroOfferViewRenderer
import com.lorrenor.featurecheckout.presentation.view.pass.PassViewRenderer

/**
 * Holds the three values that every branch passes on. The context and legacyHandler go to each
 * renderer as they are, while viewmodel is reached only from inside the lambdas. Those lambdas
 * read the viewmodel property, so each one keeps a reference to this factory. The factory and its
 * view model therefore stay reachable for as long as a renderer holds any of its callbacks.
 * Intents from every renderer that one factory builds arrive at that factory's single view model,
 * whichever branch built the renderer.
 */
class CheckoutViewRendererFactory(
    private val context: Context,
    private val viewmodel: CheckoutViewModel,
    private val legacyHandler: LegacyHandler,
) {
    /**
     * Builds a new renderer on every call and caches nothing. Renderers get lambdas instead of the
     * view model, so their only path back is viewmodel.intent. In every branch, onPaymentClick
     * sends PaymentClick and onBookingClick sends BottomCTAClick.
     */
    fun render(param: CheckoutParam): CheckoutViewRenderer {
        // Only the runtime type of param chooses the branch, and none of its properties are read,
        // so two params of the same subtype get identically wired renderers. The when is a
        // returned expression with no else, so the compiler accepts it only while these six
        // branches cover every CheckoutParam subtype. A new subtype stops compilation here until
        // it gets a branch. Arguments pass through unchanged: a renderer call
        // onServiceFeeInfoClick(x) becomes viewmodel.intent(ServiceFeeInfoClick(x)), and
        // onLiabilityCheckChange(true) becomes viewmodel.intent(OnLiabilityCheckChange(true)),
        // whether a branch names isChecked or passes it by position.
        return when (param) {
            is CheckoutParam.Contract -> {
                // Contract gets only the callbacks common to all six branches: payment, booking,
                // service fee info, cross button and the liability pair, plus context and
                // legacyHandler. It is the only renderer with no gift card callback at all, not
                // even onGiftCardTotalTap, which the other five receive, so neither
                // GiftCardTotalClick nor GiftCardClick can come from a contract checkout. It also
                // lacks the call business, pricing option, book-for and already-booked wiring, so
                // CallBusinessClick, PaymentOptionsClick, FamilyAccountClick and
                // AlreadyBookedAtSameTimeClick have no path from this renderer either.
                ContractViewRenderer(
                    context = context,
                    onPaymentClick = { viewmodel.intent(PaymentClick) },
                    onBookingClick = { viewmodel.intent(BottomCTAClick) },
                    onServiceFeeInfoClick = { viewmodel.intent(ServiceFeeInfoClick(it)) },
                    onCrossButtonClick = { viewmodel.intent(CrossButtonClick) },
                    onLiabilityCheckChange = { viewmodel.intent(OnLiabilityCheckChange(it)) },
                    onLiabilityWaiverClick = { viewmodel.intent(OnLiabilityWaiverClick) },
                    legacyHandler = legacyHandler
                )
            }

            is CheckoutParam.GiftCard -> {
                // GiftCard, Pass and IntroOffer get the same gift card pair. The checkbox state
                // becomes GiftCardClick(isSelected), and the total click becomes
                // GiftCardTotalClick.
                GiftCardViewRenderer(
                    context = context,
                    onPaymentClick = { viewmodel.intent(PaymentClick) },
                    onBookingClick = { viewmodel.intent(BottomCTAClick) },
                    onServiceFeeInfoClick = { viewmodel.intent(ServiceFeeInfoClick(it)) },
                    onCrossButtonClick = { viewmodel.intent(CrossButtonClick) },
                    legacyHandler = legacyHandler,
                    onGiftCardTap = {
                        viewmodel.intent(
                            GiftCardClick(
                                isSelected = it
                            )
                        )
                    },
                    onGiftCardTotalTap = {
                        viewmodel.intent(GiftCardTotalClick)
                    },
                    onLiabilityCheckChange = {
                        viewmodel.intent(
                            OnLiabilityCheckChange(
                                isChecked = it
                            )
                        )
                    },
                    onLiabilityWaiverClick = {
                        viewmodel.intent(OnLiabilityWaiverClick)
                    },
                )
            }

            is CheckoutParam.Pass -> {
                // Pass is the only gift card type that also gets onBookForClick.
                PassViewRenderer(
                    context = context,
                    onPaymentClick = { viewmodel.intent(PaymentClick) },
                    onBookingClick = { viewmodel.intent(BottomCTAClick) },
                    onServiceFeeInfoClick = { viewmodel.intent(ServiceFeeInfoClick(it)) },
                    onCrossButtonClick = { viewmodel.intent(CrossButtonClick) },
                    legacyHandler = legacyHandler,
                    onBookForClick = { viewmodel.intent(FamilyAccountClick) },
                    onGiftCardTap = {
                        viewmodel.intent(
                            GiftCardClick(
                                isSelected = it
                            )
                        )
                    },
                    onGiftCardTotalTap = {
                        viewmodel.intent(GiftCardTotalClick)
                    },
                    onLiabilityCheckChange = {
                        viewmodel.intent(
                            OnLiabilityCheckChange(
                                isChecked = it
                            )
                        )
                    },
                    onLiabilityWaiverClick = {
                        viewmodel.intent(OnLiabilityWaiverClick)
                    },
                )
            }

            is CheckoutParam.IntroOffer -> {
                // IntroOffer is wired argument for argument like GiftCard: the same shared
                // callbacks, the same gift card pair and liability pair, and no book-for, call
                // business or pricing option callbacks. The gift card lambdas are written out
                // separately in the GiftCard, Pass and IntroOffer branches. A change to how a gift
                // card tap maps to an intent therefore has to be made in all three, or those
                // checkout kinds will send different intents for the same tap. The same holds for
                // the five copies of onGiftCardTotalTap and the six copies of each shared
                // callback.
                IntroOfferViewRenderer(
                    context = context,
                    onPaymentClick = { viewmodel.intent(PaymentClick) },
                    onBookingClick = { viewmodel.intent(BottomCTAClick) },
                    onServiceFeeInfoClick = { viewmodel.intent(ServiceFeeInfoClick(it)) },
                    onCrossButtonClick = { viewmodel.intent(CrossButtonClick) },
                    legacyHandler = legacyHandler,
                    onGiftCardTap = {
                        viewmodel.intent(
                            GiftCardClick(
                                isSelected = it
                            )
                        )
                    },
                    onGiftCardTotalTap = {
                        viewmodel.intent(GiftCardTotalClick)
                    },
                    onLiabilityCheckChange = {
                        viewmodel.intent(
                            OnLiabilityCheckChange(
                                isChecked = it
                            )
                        )
                    },
                    onLiabilityWaiverClick = {
                        viewmodel.intent(OnLiabilityWaiverClick)
                    },
                )
            }

            is CheckoutParam.Appointment -> {
                // A null businessPhone from onCallBusinessClicked sends no intent, so CallBusinessClick
                // always carries a number. Appointment gets onPricingOptionClick and the total
                // gift card click, but no gift card checkbox callback.
                AppointmentViewRenderer(
                    context = context,
                    onPaymentClick = { viewmodel.intent(PaymentClick) },
                    onBookingClick = { viewmodel.intent(BottomCTAClick) },
                    onServiceFeeInfoClick = { viewmodel.intent(ServiceFeeInfoClick(it)) },
                    onCrossButtonClick = { viewmodel.intent(CrossButtonClick) },
                    legacyHandler = legacyHandler,
                    onGiftCardTotalTap = { viewmodel.intent(GiftCardTotalClick) },
                    onCallBusinessClicked = { businessPhone ->
                        businessPhone?.let { viewmodel.intent(CallBusinessClick(it)) }
                    },
                    onPricingOptionClick = { viewmodel.intent(PaymentOptionsClick) },
                    onLiabilityCheckChange = { viewmodel.intent(OnLiabilityCheckChange(it)) },
                    onLiabilityWaiverClick = { viewmodel.intent(OnLiabilityWaiverClick) },
                )
            }

            is CheckoutParam.ClassBooking -> {
                // Only class booking gets onAlreadyBookedAtSameTimeClick. Its onBookForClick
                // sends the same FamilyAccountClick that Pass sends from onBookForClick, so
                // the view model cannot tell the two apart. Phone and payment options handling
                // match Appointment.
                ClassViewRenderer(
                    context = context,
                    onPaymentClick = { viewmodel.intent(PaymentClick) },
                    onBookingClick = { viewmodel.intent(BottomCTAClick) },
                    onServiceFeeInfoClick = { viewmodel.intent(ServiceFeeInfoClick(it)) },
                    onCrossButtonClick = { viewmodel.intent(CrossButtonClick) },
                    legacyHandler = legacyHandler,
                    onGiftCardTotalTap = { viewmodel.intent(GiftCardTotalClick) },
                    onCallBusinessClicked = { businessPhone ->
                        businessPhone?.let { viewmodel.intent(CallBusinessClick(it)) }
                    },
                    onPricingOptionClick = { viewmodel.intent(PaymentOptionsClick) },
                    onLiabilityCheckChange = { viewmodel.intent(OnLiabilityCheckChange(it)) },
                    onLiabilityWaiverClick = { viewmodel.intent(OnLiabilityWaiverClick) },
                    onBookForClick = { viewmodel.intent(FamilyAccountClick) },
                    onAlreadyBookedAtSameTimeClick = { viewmodel.intent(AlreadyBookedAtSameTimeClick) }
                )
            }
        }
    }
}
