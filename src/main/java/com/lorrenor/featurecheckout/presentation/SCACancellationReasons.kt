/*
 * Holds the reasons reported when the SCA authorisation screen or alert is cancelled.
 */
package com.lorrenor.featurecheckout.presentation

object SCACancellationReasons {
    const val AUTHORIZATION_SCREEN_DISMISSED = "authorization_screen_dismissed"
    const val AUTHORIZATION_ALERT_CANCELLED = "authorization_alert_cancelled"
}
