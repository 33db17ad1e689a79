/*
 * Holds the icon resource, texts, service details and click callbacks for a full-screen
 * confirmation, and offers ready-made instances for a requested booking and for purchases.
 * Callbacks are nullable and default to null. Many display fields are var, so a state can be
 * changed after it is built.
 */
package com.galrelor.ui.screen.appointment.model

import com.galrelor.ui.R

/**
 * As a data class, equality and copy also cover the lambda fields. Lambdas compare by reference,
 * so two states built with separate empty lambdas are not equal.
 */
data class FullScreenConfirmationScreenState(
    var iconResourceId: Int,
    var title: String,
    val bookingAvailabilityText: String? = null,
    var additionalTitle: String? = null,
    val text: String? = null,
    val additionalText: String? = null,
    val serviceInfoData: ConfirmationScreenServiceInfoData? = null,
    var primaryButtonText: String,
    var secondaryButtonText: String? = null,
    var calendarSyncingEnabled: Boolean = false,
    var onPrimaryButtonClick: (() -> Unit)? = null,
    var onSecondaryButtonClick: (() -> Unit)? = null,
    var onAddToCalendarClick: (() -> Unit)? = null,
    var onShareClick: (() -> Unit)? = null,
    var onDirectionsClick: (() -> Unit)? = null,
    var onCancelBookingClick: (() -> Unit)? = null,
) {
    /**
     * Each preset is a single object shared by all readers, so assigning one of its var fields
     * changes it everywhere; use copy to make a variant.
     */
    companion object {
        /**
         * Booking preset: both button texts are "Done", and every callback except the secondary
         * click is set.
         */
        val default = FullScreenConfirmationScreenState(
            R.drawable.appointment_requested_icon,
            "We've requested your booking",
            text = "You'll be informed once your booking has been confirmed by Sample Wellness Studio",
            serviceInfoData = ConfirmationScreenServiceInfoData.default,
            primaryButtonText = "Done",
            secondaryButtonText = "Done",
            onPrimaryButtonClick = {},
            onAddToCalendarClick = {},
            onShareClick = {},
            onDirectionsClick = {},
            onCancelBookingClick = {},
        )

        /**
         * Purchase preset with only a primary button: the secondary text and click, directions and
         * cancel stay null.
         */
        val defaultContractFullScreenData = FullScreenConfirmationScreenState(
            iconResourceId = R.drawable.appointment_requested_icon,
            title = "Enjoy your purchase!",
            text = "You can view your purchases in your profile tab.",
            serviceInfoData = ConfirmationScreenServiceInfoData.defaultContractInfo,
            primaryButtonText = "View Passes",
            onPrimaryButtonClick = {},
            onAddToCalendarClick = {},
            onShareClick = {}
        )

        /**
         * Adds a "Done" secondary button, but only the secondary click is set; the primary,
         * calendar and share callbacks stay null.
         */
        val defaultContractFullScreenDataWithSecondaryButton = FullScreenConfirmationScreenState(
            iconResourceId = R.drawable.appointment_requested_icon,
            title = "Enjoy your purchase!",
            text = "You can view your purchases in your profile tab.",
            serviceInfoData = ConfirmationScreenServiceInfoData.defaultContractInfo,
            primaryButtonText = "View Passes",
            secondaryButtonText = "Done",
            onSecondaryButtonClick = {}
        )

        /**
         * Sets primary, secondary, calendar and share callbacks; directions and cancel stay null.
         */
        val defaultContractFullScreenDataWithPrimarySecondaryButton = FullScreenConfirmationScreenState(
            iconResourceId = R.drawable.appointment_requested_icon,
            title = "Enjoy your purchase!",
            text = "You can view your purchases in your profile tab.",
            serviceInfoData = ConfirmationScreenServiceInfoData.defaultContractInfo,
            primaryButtonText = "View Passes",
            secondaryButtonText = "Done",
            onPrimaryButtonClick = {},
            onSecondaryButtonClick = {},
            onAddToCalendarClick = {},
            onShareClick = {}
        )
    }
}
