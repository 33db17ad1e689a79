/*
 * Sends back presses to the activity's exit dialog. It is built enabled, so it intercepts them as
 * soon as it is registered.
 */
package com.galrelor.connect.stripe

import androidx.activity.OnBackPressedCallback

/**
 * Custom OnBackPressedCallback to handle back press
 */
class StripeWebViewBackCallback(private val activity: StripeWebViewActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.showExitAlertDialog()
    }
}
