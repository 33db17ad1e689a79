/*
 * Carries the cart, business and store identifiers for starting a cart transaction.
 */
package com.galrelor.android.api.subscriber.models

data class StartPoyntCartTransactionRequest(
    val CartId: String,
    val BusinessId: String,
    val StoreId: String
)
