/*
 * Holds an advertiser's id, display name and logo URL as immutable values.
 */
package com.zalvilin.discosdk.models

data class Advertiser(
    val id: String,
    val name: String,
    val logoUrl: String,
)
