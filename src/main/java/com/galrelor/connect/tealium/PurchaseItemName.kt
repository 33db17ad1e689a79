/*
 * Wraps a nullable purchased item name under key "purchase_item_name".
 */
package com.galrelor.connect.tealium

class PurchaseItemName(value: String?): TealiumDataLayerValue("purchase_item_name", value)
