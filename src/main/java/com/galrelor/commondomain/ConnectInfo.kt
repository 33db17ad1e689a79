/*
 * Serializable connect-rating summary: opt-in defaults to null, while the counts and average
 * default to zero.
 */
package com.galrelor.commondomain

import kotlinx.serialization.Serializable

@Serializable
data class ConnectInfo(
    val optedInToConnect: Boolean? = null,
    val totalConnectRatings: Int = 0,
    val averageConnectRating: Float = 0.0f,
    val totalDeals: Int = 0
)
