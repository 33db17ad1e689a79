package com.galrelor.connect.analytics.checkout

/**
 * Tracks the inventory source.
 *
 * @constructor Create InventorySource.
 */
enum class InventorySource(val source: String) {
    /**
     * Strings become item metadata inventory_source values; renaming changes reported data.
     */
    BOOKER("booker"),
    LORRENOR("mb")
}
