/*
 * Gson models of a room layout and its spots, with mappings to domain types.
 */
package com.galrelor.pickaspot.api.model

import com.galrelor.pickaspot.domain.RoomLayout
import com.galrelor.pickaspot.domain.Spot
import com.galrelor.pickaspot.domain.SpotId

data class RoomLayoutResponse(
    val name: String? = null,
    val columns: Int = 0,
    val rows: Int = 0,
    val spots: List<SpotResponse>? = null,
) {
    /**
     * A missing name becomes empty and missing spots become an empty list, which isPickASpotClass
     * reports as False.
     */
    fun toDomain() = RoomLayout(name ?: "", columns, rows, spots.orEmpty().map { it.toDomain() })
}

data class SpotResponse(
    val id: String,
    val label: String? = null,
    val column: Int = 0,
    val row: Int = 0,
    val groupName: String? = null,
    val available: Boolean = true,
    val iconUrl: String? = null,
) {
    /**
     * A spot without a label shows its id; e.g. id "A3" is labelled "A3".
     */
    fun toDomain() = Spot(SpotId(id), label ?: id, column, row, groupName, available, iconUrl)
}
