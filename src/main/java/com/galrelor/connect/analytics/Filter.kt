/*
 * Holds event search filter choices and by default flattens them into an analytics metadata map
 * with snake_case keys, built once at construction.
 */
package com.galrelor.connect.analytics

import java.util.Date
import java.util.Locale

/**
 * Because metadata is a constructor default, copy() keeps the old map unless metadata is passed
 * again; sort is lowercased with the device's default locale.
 */
data class Filter(
    val startTime: Date,
    val endTime: Date,
    val sort: String,
    val categories: List<String>,
    val verticals: List<String>,
    val distance: Double,
    val dynamicPricingOnly: Boolean,
    val virtualOnly: Boolean,
    val favoritesOnly: Boolean,
    val metadata: Map<String, Any> = mapOf(
        "start_time" to startTime,
        "end_time" to endTime,
        "sort" to sort.lowercase(Locale.getDefault()),
        "categories" to categories,
        "verticals" to verticals,
        "distance" to distance,
        "dynamic_pricing_only" to dynamicPricingOnly,
        "virtual_only" to virtualOnly,
        "favorites_only" to favoritesOnly
    )
)
