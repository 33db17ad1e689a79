/*
 * Pairs the fixed key "inventory_name" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class InventoryName(value: String?) : TealiumDataLayerValue(fieldKey = "inventory_name", value)
