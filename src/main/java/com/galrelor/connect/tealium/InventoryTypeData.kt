/*
 * Pairs the fixed key "inventory_type" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class InventoryTypeData(value: String?) : TealiumDataLayerValue(fieldKey = "inventory_type", value)
