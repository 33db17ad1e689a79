/*
 * Holds a show-more action's resource id, label and click callback.
 */
package com.galrelor.ui.screen.deals.model

data class ShowMoreCtaData(
    val resourceId: Int,
    val text: String,
    val onClick: () -> Unit
)
