/*
 * Holds the current offer list; Reset carries an empty list, Data carries loaded classes.
 */
package com.galrelor.connect.deals

import com.galrelor.domain.ClassTypeObject

sealed class LmoDataState(open val data: List<ClassTypeObject>) {
    data object Reset : LmoDataState(emptyList())
    data class Data(override val data: List<ClassTypeObject>) : LmoDataState(data)
}
