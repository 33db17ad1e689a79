/*
 * One purchase item for an ad configuration request: an id and an amount.
 */
package com.galrelor.connect.utils.api.gateway.model

data class AdConfigurationRequestPurchaseItem(
    val id : String,
    val amount : Double
)
