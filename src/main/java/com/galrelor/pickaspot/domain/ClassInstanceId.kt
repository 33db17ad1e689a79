/*
 * Typed class instance id; toString gives the bare value, as in error messages.
 */
package com.galrelor.pickaspot.domain

data class ClassInstanceId(val value: String) {
    override fun toString(): String = value
}
