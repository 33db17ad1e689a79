/*
 * Wraps a nullable purchased item type under key "purchase_item_type".
 */
package com.galrelor.connect.tealium

class PurchaseItemType(value: String?): TealiumDataLayerValue("purchase_item_type", value)
