/*
 * Wraps an inventory source string as a data layer value keyed inventory_source.
 */
package com.galrelor.connect.tealium

class InventorySource(
    value: String
) : TealiumDataLayerValue(dataFieldKey, value) {
    companion object {
        private const val dataFieldKey = "inventory_source"
    }
}
