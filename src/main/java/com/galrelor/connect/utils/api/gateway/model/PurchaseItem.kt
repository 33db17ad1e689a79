/*
 * Pairs a purchase option UUID with a booking item UUID, both nullable and mutable.
 */
package com.galrelor.connect.utils.api.gateway.model

class PurchaseItem(
    var purchase_option_uuid: String? = null,
    var booking_item_uuid: String? = null
)
