/*
 * Groups the screen's two callbacks, each defaulting to a no-op.
 */
package com.galrelor.ui.screen.phonenumber.model

data class PhoneInputScreenEvents(
    val onCtaClick: (String) -> Unit = {},
    val onCloseClick: () -> Unit = {}
)
