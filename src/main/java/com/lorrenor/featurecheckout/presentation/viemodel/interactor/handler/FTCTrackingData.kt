/*
 * Holds the four identifier strings that FTCHandler returns for tracking.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

data class FTCTrackingData(
    val id: String,
    val siteId: String,
    val orderId: String,
    val contractId: String
)
