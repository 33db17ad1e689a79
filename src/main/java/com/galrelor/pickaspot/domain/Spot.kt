package com.galrelor.pickaspot.domain

/**
 * One place in a room layout, at a column and row of the room's grid.
 */
data class Spot(
    val id: SpotId,
    val label: String,
    val column: Int,
    val row: Int,
    val groupName: String?,
    val available: Boolean,
    val iconUrl: String?,
)
