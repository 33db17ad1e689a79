/*
 * Pairs an id with an integer bookability status code.
 */
package com.lorrenor.featurecheckout.application.appointment.repository

data class BookabilityResponse(
    val id: String,
    val bookabilityStatusCode: Int
)
