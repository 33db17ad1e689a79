/*
 * Wraps a nullable purchased item id under key "purchase_item_id".
 */
package com.galrelor.connect.tealium

class PurchaseItemId(value: String?): TealiumDataLayerValue("purchase_item_id", value)
