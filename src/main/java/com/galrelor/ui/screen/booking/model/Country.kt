/*
 * Describes one country by name, display name and numeric id.
 */
package com.galrelor.ui.screen.booking.model

data class Country(
    val name: String,
    val displayName: String,
    val id: Int
)
