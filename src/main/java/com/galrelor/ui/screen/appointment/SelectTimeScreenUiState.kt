/*
 * Screen display state; dates start empty and lastQueryDate defaults to the instant of
 * construction.
 */
package com.galrelor.ui.screen.appointment

import java.util.Date

data class SelectTimeScreenUiState(
    val staffName: String = "Any Staff",
    val dates: List<Date> = emptyList(),
    val lastQueryDate: Date = Date()
)
