package com.galrelor.pickaspot.domain

data class RoomLayout(
    val name: String,
    val columns: Int,
    val rows: Int,
    val spots: List<Spot>,
) {
    /** Group names in the order their first spot appears. */
    val groups: List<String> get() = spots.mapNotNull { it.groupName }.distinct()
}
