/*
 * Converts generic analytics events into Braze event names and flat property maps, and decides by
 * AB-flag name lists which events Braze receives. transformToBrazeEvent runs a recursive chain of
 * process helpers that write dotted keys into one shared result map, then appends an
 * EventNameMapper suffix; convertToBrazeProperties copies the flat map into BrazeProperties.
 */
package com.galrelor.connect.utils.analytics.braze

import com.braze.models.outgoing.BrazeProperties
import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginView
import com.galrelor.framework.abvariant.ABHelperUtils
import java.util.Date

object BrazeEventConverter {

    private const val COMMA_SEPARATOR = ","
    private const val KEY_SEPARATOR = "."

    fun transformToBrazeEvent(event: Event): BrazeEvent {
        // The array flag is read once per event and passed down the whole recursion.
        val flattenedProperties = flattenProperties(event.data, ABHelperUtils.shouldIncludeArrayProperties())
        
        val brazeEventName = createBrazeEventName(event.name, event.type)
        
        return BrazeEvent(brazeEventName, flattenedProperties)
    }

    fun convertToBrazeProperties(properties: Map<String, Any>): BrazeProperties {
        val brazeProperties = BrazeProperties()
        
        properties.forEach { (key, value) ->
            addPropertyToBraze(brazeProperties, key, value)
        }
        
        return brazeProperties
    }

    private fun addPropertyToBraze(brazeProperties: BrazeProperties, key: String, value: Any) {
        // Leftover non-scalar values are sent as their toString text.
        when (value) {
            is String -> brazeProperties.addProperty(key, value)
            is Number, is Boolean, is Date -> brazeProperties.addProperty(key, value)
            else -> brazeProperties.addProperty(key, value.toString())
        }
    }

    private fun flattenProperties(data: Map<String, Any>, includeArrayProperties: Boolean): Map<String, Any> {
        return flattenPropertiesInternal(data, "", includeArrayProperties)
    }

    private fun flattenPropertiesInternal(
        data: Map<String, Any>,
        prefix: String,
        includeArrayProperties: Boolean
    ): Map<String, Any> {
        // Blank keys are skipped with their whole subtree; a later key overwrites an earlier one
        // with the same flattened name, e.g. a literal key a.b and nested {a={b=..}}.
        return data.entries.fold(mutableMapOf<String, Any>()) { result, (key, value) ->
            if (key.isBlank()) return@fold result
            
            processValue(value, createFullKey(prefix, key), includeArrayProperties, result)
            
            result
        }
    }

    private fun createFullKey(prefix: String, key: String): String {
        // Prefix user and key id give user.id.
        return if (prefix.isEmpty()) key else "$prefix$KEY_SEPARATOR$key"
    }

    private fun processValue(
        value: Any?,
        fullKey: String,
        includeArrayProperties: Boolean,
        result: MutableMap<String, Any>
    ) {
        when (value) {
            is Map<*, *> -> processMapValue(value, fullKey, includeArrayProperties, result)
            is List<*> -> processListValue(value, fullKey, includeArrayProperties, result)
            else -> result[fullKey] = convertValue(value)
        }
    }

    private fun processMapValue(
        value: Map<*, *>,
        fullKey: String,
        includeArrayProperties: Boolean,
        result: MutableMap<String, Any>
    ) {
        // Non-String keys are dropped and null values become an empty string before recursing.
        processNestedMap(convertToSafeMap(value), fullKey, includeArrayProperties, result)
    }

    private fun processListValue(
        value: List<*>,
        fullKey: String,
        includeArrayProperties: Boolean,
        result: MutableMap<String, Any>
    ) {
        // With arrays off, the list leaves no key at all.
        if (!includeArrayProperties) {
            return
        }

        // If any element is a map, each element gets an index key: items=[{id=1}, 5] gives
        // items.0.id=1 and items.1=5; otherwise the list becomes one string, e.g. [a, null] gives
        // a,null.
        if (value.any { it is Map<*, *> }) {
            value.forEachIndexed { index, item ->
                if (item is Map<*, *>) {
                    processNestedMap(convertToSafeMap(item), "$fullKey.$index", true, result)
                } else {
                    result["$fullKey.$index"] = convertValue(item)
                }
            }
        } else {
            result[fullKey] = value.joinToString(separator = COMMA_SEPARATOR) { convertValue(it).toString() }
        }
    }

    private fun processNestedMap(
        nestedMap: Map<String, Any>,
        prefix: String,
        includeArrayProperties: Boolean,
        result: MutableMap<String, Any>
    ) {
        // An empty nested map still leaves its key in the output.
        if (nestedMap.isNotEmpty()) {
            result.putAll(flattenPropertiesInternal(nestedMap, prefix, includeArrayProperties))
        } else {
            // Handle empty Map as empty string
            result[prefix] = ""
        }
    }

    private fun createBrazeEventName(eventName: String, eventType: EventType): String {
        // Home search keeps its bare name; others get a type suffix, e.g. checkout with Click
        // becomes checkout_interacted.
        if (eventName == OriginView.SEARCH_HOME.viewName && eventType == EventType.Search) {
            return eventName
        }
        val eventTypeStr = EventNameMapper.getMixpanelEventName(eventType)
        return if (eventTypeStr.isNotBlank()) "${eventName}_$eventTypeStr" else eventName
    }

    private fun convertToSafeMap(map: Map<*, *>): Map<String, Any> {
        return map.entries.fold(mutableMapOf()) { acc, (key, value) ->
            if (key is String) {
                acc[key] = value ?: ""
            }
            acc
        }
    }

    private fun convertValue(value: Any?): Any {
        return when (value) {
            is String, is Number, is Boolean, is Date -> value
            // A null scalar stays as the text null so its key is kept.
            null -> "null"
            else -> value.toString()
        }
    }

    fun isEventIncluded(eventName: String): Boolean {
        // The convert-all flag bypasses both lists; otherwise an exact or a substring match
        // includes the event.
        if (ABHelperUtils.shouldConvertAllMixpanelEventsToBraze()) return true

        // Check exact key match first
        val exactKeys = ABHelperUtils.getConvertExactKeyMatchMixpanelEventsToBraze()
        if (exactKeys.isNotBlank() && isEventMatchingKeys(eventName, exactKeys, exactMatch = true)) {
            return true
        }

        // Then check contains match
        val containsKeys = ABHelperUtils.getConvertContainsKeyMatchMixpanelEventsToBraze()
        return containsKeys.isNotBlank() && isEventMatchingKeys(eventName, containsKeys, exactMatch = false)
    }

    fun isEventExcluded(eventName: String): Boolean {
        val excludeList = ABHelperUtils.getExcludeBrazeEvents()
        // Exclusion matches only whole names.
        return excludeList.isNotBlank() && isEventMatchingKeys(eventName, excludeList, exactMatch = true)
    }

    fun isEventMatchingKeys(eventName: String, keysString: String, exactMatch: Boolean): Boolean {
        if (keysString.isBlank()) return false
        
        // Entries are trimmed and blanks removed, so " a, ,b " gives [a, b]; both modes ignore
        // case, and substring mode lets key view match home_view_loaded_viewed.
        val keys = keysString.split(COMMA_SEPARATOR)
            .map { it.trim() }
            .filter { it.isNotBlank() }
        
        if (keys.isEmpty()) return false
        
        return if (exactMatch) {
            keys.any { key -> eventName.equals(key, ignoreCase = true) }
        } else {
            keys.any { key -> eventName.contains(key, ignoreCase = true) }
        }
    }
}
