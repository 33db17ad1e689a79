/*
 * Pairs an integer rank with metadata that defaults to one "rank" entry.
 */
package com.galrelor.connect.analytics

data class Rank(
    val rank : Int,
    val metadata : Map<String, Any> = mapOf(
        ("rank" to rank)
    )
)
