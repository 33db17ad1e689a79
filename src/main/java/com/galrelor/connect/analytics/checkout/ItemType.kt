/*
 * Enumerates item kinds, each carrying the lowercase string that Item.metadata sends under "type",
 * or an empty string when no type is set.
 */
package com.galrelor.connect.analytics.checkout

/**
 * Item type
 *
 * @constructor Create Item type.
 */
enum class ItemType(val type: String) {
    PASS("pass"),
    PACKAGE("package"),
    MEMBERSHIP("membership"),
    CONTRACT("contract"),
    DROP_IN("drop_in"),
    DYNAMIC_PRICING("dynamic_pricing"),
    FREE("free"),
    PAY_LATER("pay_later"),
    INTRO_OFFER("intro_offer")
}
