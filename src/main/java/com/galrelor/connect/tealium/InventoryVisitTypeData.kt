/*
 * Pairs the fixed key "inventory_visit_type" with a nullable String for the superclass.
 */
package com.galrelor.connect.tealium

class InventoryVisitTypeData(value: String?) : TealiumDataLayerValue(fieldKey = "inventory_visit_type", value)
