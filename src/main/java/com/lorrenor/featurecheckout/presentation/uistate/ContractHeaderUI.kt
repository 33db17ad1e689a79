/*
 * Optional header text, location and start date, each defaulting to null.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import java.util.Date

data class ContractHeaderUI(
    val header: String? = null,
    val location: String? = null,
    val startDate: Date? = null
)
