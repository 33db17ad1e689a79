/*
 * Reports the tapped row position counting from one, so itemIndex 0 is logged as selection_index
 * 1.
 */
package com.galrelor.connect.home.analytics

interface RowItemClickEvent : HomeScreenClickEvent {
    val itemIndex: Int

    override val metadata: Map<String, Any?>
        get() = mapOf("selection_index" to itemIndex + 1)
}
