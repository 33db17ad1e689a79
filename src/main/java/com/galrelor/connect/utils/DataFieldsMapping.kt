/*
 * Turns dataFields into a key-to-value map and drops null entries and null values.
 */
package com.galrelor.connect.utils

open class DataFieldsMapping {
    lateinit var dataFields: Collection<BreadcrumbsDataLayerValue?>

    fun convertDataToMap(): Map<String, Any> {
        // dataFields must be set first. If keys repeat, the last value is kept.
        return dataFields.filterNotNull().mapNotNull {
            it.value?.let { value ->
                it.fieldKey to value
            }
        }.toMap()
    }
}
