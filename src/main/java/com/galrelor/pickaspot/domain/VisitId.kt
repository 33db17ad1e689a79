/*
 * Typed visit id; toString puts the bare value into error messages.
 */
package com.galrelor.pickaspot.domain

data class VisitId(val value: String) {
    override fun toString(): String = value
}
