/*
 * Typed reservation id; toString gives the bare value in string templates.
 */
package com.galrelor.pickaspot.domain

data class ReservationId(val value: String) {
    override fun toString(): String = value
}
