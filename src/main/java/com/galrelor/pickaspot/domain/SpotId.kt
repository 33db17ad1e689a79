/*
 * Typed spot id; equality compares the wrapped value, which selectSpot relies on.
 */
package com.galrelor.pickaspot.domain

data class SpotId(val value: String) {
    override fun toString(): String = value
}
