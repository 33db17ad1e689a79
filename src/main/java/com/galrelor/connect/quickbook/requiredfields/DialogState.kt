/*
 * Text and click actions for a dialog, where the header and negative button are optional and both
 * handlers default to no-ops.
 */
package com.galrelor.connect.quickbook.requiredfields

data class DialogState(
    val messageText: String,
    val positiveLabel: String,
    val negativeLabel: String? = null,
    val headerText: String? = null,
    val onNegativeClick: () -> Unit = {},
    val onPositiveClick: () -> Unit = {}
)
