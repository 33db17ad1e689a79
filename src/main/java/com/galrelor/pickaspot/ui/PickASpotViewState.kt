package com.galrelor.pickaspot.ui

/**
 * The pick-a-spot screen's state. The click lambdas are read by the layout's data binding.
 */
sealed class PickASpotViewState {
    abstract val roomLayoutViewState: RoomLayoutViewState?
    abstract val onZoomInClick: (() -> Unit)?
    abstract val onZoomOutClick: (() -> Unit)?
    abstract val onSelectGroupClick: (() -> Unit)?
}

/** The user is choosing which group of spots to see. */
class GroupSelectionViewState(
    val groups: List<String>,
    override val roomLayoutViewState: RoomLayoutViewState?,
    override val onZoomInClick: (() -> Unit)? = null,
    override val onZoomOutClick: (() -> Unit)? = null,
    override val onSelectGroupClick: (() -> Unit)? = null,
) : PickASpotViewState()

/** The user is choosing a spot in the room. */
data class SpotSelectionViewState(
    override val roomLayoutViewState: RoomLayoutViewState?,
    override val onZoomInClick: (() -> Unit)?,
    override val onZoomOutClick: (() -> Unit)?,
    override val onSelectGroupClick: (() -> Unit)?,
) : PickASpotViewState()
