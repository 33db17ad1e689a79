/*
 * Maps each inventory category to the lowercase string sent as inventorytype.
 */
package com.galrelor.ui.screen.appointment.model

enum class RoktInventoryType(val type: String){
    CLASS("class"),
    EVENT("event"),
    GIFT_CARD("gift_card"),
    APPOINTMENT("appointment")
}
