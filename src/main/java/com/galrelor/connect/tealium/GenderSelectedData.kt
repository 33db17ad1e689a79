/*
 * Holds one optional GenderSelected; the default null gives no gender entry.
 */
package com.galrelor.connect.tealium

class GenderSelectedData(
        gender: GenderSelected? = null
) : DataFieldsMapping() {
    init {
        dataFields = listOf(
                gender
        )
    }
}
