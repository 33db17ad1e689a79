/*
 * Identifiers carried with an image upload; only orderId is mutable, and it may stay unset.
 */
package com.galrelor.connect.ftc.data

data class FTCImageUploadMetadata(
    val subscriberId: String,
    val contractId: String,
    val userId: String,
    val cartId: String,
    var orderId: String? = null
)
