/*
 * Pairs one advertiser with one offer under an id and an insertion id.
 */
package com.zalvilin.discosdk.models

data class Recommendation(
    val id: String,
    val insertionId: String,
    val advertiser: Advertiser,
    val offer: Offer
)
