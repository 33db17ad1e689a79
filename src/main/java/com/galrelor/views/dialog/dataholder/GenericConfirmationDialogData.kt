package com.galrelor.views.dialog.dataholder

import java.io.Serializable

/**
 * This data class represents the necessary data for a Generic Confirmation Dialog.
 *
 * @property title The title of the dialog.
 * @property description The description of the dialog.
 * @property logo The resource ID of the logo to display.
 * @property shouldDisplayCloseIcon Whether to display a close icon.
 * @property cancelOutSideTouchListener Whether a touch outside the dialog cancels it.
 * @property positiveButton A pair representing the text for the positive button and the action to perform when it's clicked.
 * @property negativeButton A pair representing the text for the negative button and the action to perform when it's clicked.
 */
data class GenericConfirmationDialogData(
    val title: String,
    val description: String,
    val logo: Int,
    val shouldDisplayCloseIcon: Boolean = false,
    val cancelOutSideTouchListener: Boolean = true,
    val positiveButton: Pair<String, () -> Unit>? = null,
    val negativeButton: Pair<String, () -> Unit>? = null,
) : Serializable
