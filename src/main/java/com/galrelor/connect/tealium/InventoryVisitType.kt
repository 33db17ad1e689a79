/*
 * Gives the in-person and virtual kinds each a lowercase string key.
 */
package com.galrelor.connect.tealium

enum class InventoryVisitType(val key: String) {
    IN_PERSON("in_person"),
    VIRTUAL("virtual")
}
