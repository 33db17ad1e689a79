/*
 * Base for the event data classes: subclasses set dataFields in init, and convertDataToMap
 * flattens them into an ordered map.
 */
package com.galrelor.connect.tealium

open class DataFieldsMapping {
    /**
     * Reading it before assignment throws, so subclasses set it in init.
     */
    lateinit var dataFields: Collection<TealiumDataLayerValue?>

    // Fields whose value is null are left out of the map
    fun convertDataToMap(): Map<String, Any> =
            LinkedHashMap<String, Any>().apply {
                dataFields
                        .filterNotNull()
                        .forEach {
                            // A repeated key keeps its first position but takes the later value.
                            it.value?.let { notNullValue ->
                                this[it.fieldKey] = notNullValue
                            }
                        }
            }
                    .also { addUniqueIds(it) }
}
