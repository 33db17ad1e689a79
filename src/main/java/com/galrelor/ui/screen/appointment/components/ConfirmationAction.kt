package com.galrelor.ui.screen.appointment.components

// A data class to hold the definition for each action button
internal data class ConfirmationAction(val iconResId: Int, val label: Int, val onClick: () -> Unit)
