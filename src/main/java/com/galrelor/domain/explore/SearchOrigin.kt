/*
 * Holds five string constants, each value identical to its name, used as search-origin labels.
 */
package com.galrelor.domain.explore

object SearchOrigin {
    const val RECENT_CITIES = "RECENT_CITIES"
    const val RECENT_SEARCHES = "RECENT_SEARCHES"
    const val POPULAR_SEARCHES = "POPULAR_SEARCHES"
    const val VERTICAL = "VERTICAL"
    const val ACTIVITY = "ACTIVITY"
}
