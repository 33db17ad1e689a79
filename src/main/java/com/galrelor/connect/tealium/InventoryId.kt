/*
 * Pairs the fixed key "inventory_id" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class InventoryId(value: String?) : TealiumDataLayerValue(fieldKey = "inventory_id", value)
