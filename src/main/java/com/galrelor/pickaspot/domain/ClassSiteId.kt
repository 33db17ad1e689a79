/*
 * Typed site id; its type keeps it apart from location ids.
 */
package com.galrelor.pickaspot.domain

data class ClassSiteId(val value: String) {
    override fun toString(): String = value
}
