package com.galrelor.ui.screen.booking.model

/**
 * A state or province of a country, as shown in the address form's province picker.
 */
data class Province(
    val name: String,
    val code: String
)
