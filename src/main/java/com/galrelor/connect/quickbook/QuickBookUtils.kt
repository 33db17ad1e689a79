/*
 * Turns each quick-book ViewState into the button key that a tracking event reports, so every
 * analytics call uses one naming table. The mapping is pure and stateless, and many states
 * collapse onto the same key.
 */
package com.galrelor.connect.quickbook

import com.galrelor.connect.quickbook.QuickBookContract.ViewState
import kotlin.jvm.JvmStatic

object QuickBookUtils {

    @JvmStatic
    fun mapToMixpanelEventKey(viewState: ViewState): String {
        // The when has no else branch, so adding a ViewState constant stops compilation until it
        // is given a key here, and the result is never null.
        return when(viewState) {
            // UNAVAILABLE, NO_PRICING_OPTIONS and both already-booked states all report
            // call_business_button.
            ViewState.UNAVAILABLE -> "call_business_button"
            ViewState.NO_PRICING_OPTIONS -> "call_business_button"
            ViewState.ADD_A_CARD -> "add_card_button"
            ViewState.BOOK_NOW_PAY_ON_ARRIVAL -> "book_button"
            ViewState.BOOK_FOR_FREE -> "book_button"
            ViewState.A_LA_CARTE -> "buy_button"
            ViewState.CONTRACT -> "buy_button"
            ViewState.SIGN_LIABILITY -> "review_liability_waiver_button"
            ViewState.GET_PHONE_NUMBER -> "next_button"
            ViewState.GET_PHONE_NUMBER_FREE -> "next_button"
            ViewState.REQUIRE_PAYMENT_BOOK -> "book_and_buy_button"
            ViewState.REQUIRE_PAYMENT_BOOK_DSPO -> "book_and_buy_button"
            ViewState.WAIT_LIST -> "waitlist_button"
            ViewState.WAIT_LIST_V2 -> "waitlist_button"
            // All paid wait-list variants, including the PAY_AND and APM ones, share
            // waitlist_and_buy_button, so the key alone cannot tell them apart.
            ViewState.REQUIRE_PAYMENT_WAIT_LIST -> "waitlist_and_buy_button"
            ViewState.REQUIRE_PAYMENT_WAIT_LIST_V2 -> "waitlist_and_buy_button"
            ViewState.PAY_AND_WAIT_LIST -> "waitlist_and_buy_button"
            ViewState.PAY_AND_WAIT_LIST_V2 -> "waitlist_and_buy_button"
            ViewState.ALREADY_BOOKED_AT_SAME_TIME -> "call_business_button"
            ViewState.ALREADY_BOOKED_FOR_USER -> "call_business_button"
            ViewState.SIGN_LIABILITY_FREE -> "review_liability_waiver_button"
            ViewState.APM -> "book_and_buy_button"
            ViewState.APM_APPT -> "book_and_buy_button"
            ViewState.APM_A_LA_CARTE -> "buy_button"
            ViewState.APM_CONTRACT -> "buy_button"
            ViewState.APM_REQUIRE_PAYMENT_WAIT_LIST -> "waitlist_and_buy_button"
            ViewState.USE_AVAILABLE_PASSES_BOOK -> "book_button"
            ViewState.USE_AVAILABLE_PASSES_WAIT_LIST -> "waitlist_button"
            ViewState.USE_AVAILABLE_PASSES_WAIT_LIST_V2 -> "waitlist_button"
        }
    }
}
