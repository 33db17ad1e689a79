/*
 * Pairs the fixed key "inventory_subcategory" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class InventorySubcategory(value: String?) : TealiumDataLayerValue(fieldKey = "inventory_subcategory", value)
