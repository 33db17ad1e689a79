/*
 * Holds the cancellation reason reported when the cross button is dismissed.
 */
package com.lorrenor.featurecheckout.presentation

object ApmCancellationReasons {
    const val CROSS_BUTTON_DISMISSED = "cross_button_dismissed"
}
