/*
 * Holds two click callbacks, each defaulting to a no-op, so callers may omit either.
 */
package com.galrelor.ui.screen.waitlist

public data class WaitlistConsentScreenEvents(
  val onCtaClick: () -> Unit = {},
  val onCloseClick: () -> Unit = {}
)
