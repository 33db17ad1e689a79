/*
 * Data class pairing an integer location id with its name, compared by value.
 */
package com.galrelor.android.api.sales.model.pos.refunds

data class OrderLocation(
    val Id: Int,
    val Name: String
)
