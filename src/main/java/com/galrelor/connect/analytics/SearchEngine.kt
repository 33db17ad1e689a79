/*
 * Gives each implementer a metadata map reporting its class and location search engine names under
 * snake_case keys.
 */
package com.galrelor.connect.analytics

interface SearchEngine {
    val classSearchEngine: String
    val locationSearchEngine: String

    val metadata: Map<String, Any>
        get() = mapOf(
            "class_search_engine" to classSearchEngine,
            "location_search_engine" to locationSearchEngine
        )
}
