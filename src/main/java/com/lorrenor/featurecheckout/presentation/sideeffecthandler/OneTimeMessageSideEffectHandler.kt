/*
 * Turns one-time checkout messages into short on-screen notices. Prerequisite errors and gift-card
 * balance updates appear as Snackbars anchored to the given view, and plain toast messages appear
 * as a long Toast. All text except the raw toast message comes from the fragment's string
 * resources.
 */
package com.lorrenor.featurecheckout.presentation.sideeffecthandler

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.lorrenor.featurecheckout.R
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect

class OneTimeMessageSideEffectHandler(
    private val fragment: Fragment,
    private val legacyHandler: LegacyHandler
) {
    fun handle(view: View, message: CheckoutSideEffect.OneTimeMessage) {
        when (message) {
            is CheckoutSideEffect.OneTimeMessage.SnackbarMessage.PrerequisiteError -> {
                // The studio name from the message fills the placeholder in the required-fields
                // error string.
                val errorMsg = fragment.getString(R.string.required_fields_error, message.studioName)
                Snackbar.make(view, errorMsg, Snackbar.LENGTH_LONG).show()
            }

            is CheckoutSideEffect.OneTimeMessage.Toast -> {
                Toast.makeText(view.context, message.message, Toast.LENGTH_LONG).show()
            }

            is CheckoutSideEffect.OneTimeMessage.GiftCardBalanceToast -> {
                // A balance of 0.0 or less picks the fully redeemed text with no formatting. A
                // balance such as 12.5 is first formatted through the legacy handler with the
                // message's locale, then inserted into the remaining-balance string.
                val toastMsg = if (message.remainingBalance > 0.0) {
                    val formattedBalance = legacyHandler.getFormattedCurrency(
                        message.remainingBalance,
                        message.locale,
                        true
                    )
                    fragment.getString(R.string.giftcard_remaining_balance_toast_message, formattedBalance)
                } else {
                    fragment.getString(R.string.fully_redeemed_giftcard_toast_message)
                }
                Snackbar.make(view, toastMsg, Snackbar.LENGTH_SHORT).show()
            }
        }
    }
}
