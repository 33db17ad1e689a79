/*
 * Gives each of four inventory kinds a lowercase string key, read through key.
 */
package com.galrelor.connect.tealium

enum class InventoryType(val key: String) {
    CLASS("class"),
    ENROLLMENT("enrollment"),
    APPOINTMENT("appointment"),
    PACKAGE("package")
}
