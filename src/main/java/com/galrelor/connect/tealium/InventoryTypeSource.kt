/*
 * Pairs the fixed key "inventory_type_source" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class InventoryTypeSource(value: String?) : TealiumDataLayerValue(fieldKey = "inventory_type_source", value)
