/*
 * Typed location id; its type keeps it apart from site ids.
 */
package com.galrelor.pickaspot.domain

data class ClassLocationId(val value: String) {
    override fun toString(): String = value
}
