/*
 * Pairs the fixed key "inventory_category" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class InventoryCategory(value: String?) : TealiumDataLayerValue(fieldKey = "inventory_category", value)
