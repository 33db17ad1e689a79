/*
 * Works out, from the layout and the selection, which controls the screen shows.
 */
package com.galrelor.pickaspot.ui

import com.galrelor.pickaspot.domain.RoomLayout
import com.galrelor.pickaspot.domain.Spot
import com.galrelor.pickaspot.domain.SpotId

/**
 * The room as drawn: a null selectedGroupName shows every group.
 */
data class RoomLayoutViewState(
    val roomLayout: RoomLayout,
    val selectedSpotId: SpotId? = null,
    val selectedGroupName: String? = null,
    val zoom: Float = 1f,
) {
    /**
     * A room with one group hides the group button.
     */
    val showSelectGroupButton: Boolean get() = roomLayout.groups.size > 1
    /**
     * Also false when selectedSpotId matches no spot, since selectedSpot is then null.
     */
    val showSpotControlView: Boolean get() = selectedSpot != null
    val selectedSpot: Spot? get() = roomLayout.spots.firstOrNull { it.id == selectedSpotId }
}
