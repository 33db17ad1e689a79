/*
 * Pairs a pricing option's name with its already formatted price.
 */
package com.lorrenor.featurecheckout.presentation.uistate

data class AppointmentPricingOptionUI(
    val name: String,
    val price: String
)
