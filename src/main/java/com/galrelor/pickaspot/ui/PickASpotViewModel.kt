/*
 * roomLayoutViewState is the single source for the screen: it holds the loaded layout with its
 * zoom, group and selection. Every change goes through show, which wraps it in a
 * SpotSelectionViewState with callbacks. start must come first; until then refresh and
 * reserveSelectedSpot do nothing. Repository calls run in viewModelScope with the loading flag set
 * around them; failures set the error flag, and each reservation outcome goes once through the
 * results channel.
 */
package com.galrelor.pickaspot.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.android.util.log.MBLog
import com.galrelor.pickaspot.api.model.ApiException
import com.galrelor.pickaspot.domain.ClassInstanceId
import com.galrelor.pickaspot.domain.ClassLocation
import com.galrelor.pickaspot.domain.ClassLocationId
import com.galrelor.pickaspot.domain.ClassSiteId
import com.galrelor.pickaspot.domain.SpotId
import com.galrelor.pickaspot.domain.VisitId
import com.galrelor.pickaspot.domain.service.PickASpotRepository
import com.galrelor.pickaspot.ui.di.LibraryDependencies
import com.galrelor.pickaspot.ui.param.ClassConfigurationAndroid
import com.galrelor.pickaspot.ui.result.ReservationResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Loads the class's room layout and reserves the spot the user picks. Shared by the pick-a-spot
 * fragment and its group selection sheet.
 */
class PickASpotViewModel : ViewModel() {

    /**
     * Taken from LibraryDependencies once, when the view model is created.
     */
    private val repository: PickASpotRepository = LibraryDependencies.repository

    private val _pickASpotViewState = MutableStateFlow<PickASpotViewState?>(null)
    val pickASpotViewState: StateFlow<PickASpotViewState?> = _pickASpotViewState

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _error = MutableStateFlow(false)
    val error: StateFlow<Boolean> = _error

    /**
     * A buffered channel rather than state, so a result sent while nothing collects waits there
     * and is received only once, by a single collector.
     */
    private val _results = Channel<ReservationResult>(Channel.BUFFERED)
    val results: Flow<ReservationResult> = _results.receiveAsFlow()

    private var classInstanceId: ClassInstanceId? = null
    private var classLocation: ClassLocation? = null
    private var clientId: String = ""
    private var visitId: VisitId? = null
    /**
     * Null until the first layout loads; the selection methods and start's skip check read it.
     */
    private var roomLayoutViewState: RoomLayoutViewState? = null

    /** Loads the class once; later calls with the same class keep the current state. */
    fun start(configuration: ClassConfigurationAndroid, clientId: String, visitId: String?) {
        val instanceId = ClassInstanceId(configuration.classInstanceId)
        this.clientId = clientId
        // The client and visit are updated on every call, even when the load below is skipped; a
        // blank visit id counts as none.
        this.visitId = visitId?.takeIf { it.isNotBlank() }?.let { VisitId(it) }
        // Skips reloading the same class once its layout is in, e.g. after the fragment's view is
        // recreated; if the first load failed, it is tried again.
        if (instanceId == classInstanceId && roomLayoutViewState != null) return
        classInstanceId = instanceId
        classLocation = ClassLocation(ClassLocationId(configuration.classLocationId), ClassSiteId(configuration.classSiteId))
        refresh()
    }

    fun refresh() {
        val instanceId = classInstanceId ?: return
        val location = classLocation ?: return
        viewModelScope.launch {
            _loading.value = true
            _error.value = false
            try {
                val layout = repository.getRoomLayout(instanceId, location)
                // The current zoom carries over to the reloaded layout; the first load starts at
                // 1.
                show(RoomLayoutViewState(layout, zoom = roomLayoutViewState?.zoom ?: 1f))
            } catch (e: Exception) {
                MBLog.e(TAG, "Could not load the room layout", e)
                _error.value = true
            } finally {
                _loading.value = false
            }
        }
    }

    fun selectSpot(spotId: SpotId) {
        val state = roomLayoutViewState ?: return
        // An unknown id or an unavailable spot leaves the selection as it is.
        val spot = state.roomLayout.spots.firstOrNull { it.id == spotId } ?: return
        if (spot.available) show(state.copy(selectedSpotId = spotId))
    }

    /** A null group shows every group. The selected spot is kept only if it is in the group. */
    fun selectGroup(groupName: String?) {
        val state = roomLayoutViewState ?: return
        // E.g. with a spot in group "B" selected, choosing "C" clears the selection, while
        // choosing "B" or null keeps it.
        val keep = state.selectedSpot?.takeIf { groupName == null || it.groupName == groupName }
        show(state.copy(selectedGroupName = groupName, selectedSpotId = keep?.id))
    }

    fun reserveSelectedSpot() {
        val spot = roomLayoutViewState?.selectedSpot ?: return
        val instanceId = classInstanceId ?: return
        val location = classLocation ?: return
        viewModelScope.launch {
            _loading.value = true
            try {
                val reservation = repository.reserveSpot(instanceId, location, spot.id, clientId, visitId)
                _results.send(ReservationResult.Reserved(reservation.id.value, reservation.spotId.value))
            } catch (e: ApiException.HttpException) {
                MBLog.e(TAG, "Could not reserve spot ${spot.id}", e)
                // A 409 goes to the caller as ReservationResult.Full instead of raising the error
                // flag; other statuses raise the flag.
                if (e.code == 409) {
                    _results.send(ReservationResult.Full)
                } else {
                    _error.value = true
                }
            } catch (e: Exception) {
                MBLog.e(TAG, "Could not reserve spot ${spot.id}", e)
                _error.value = true
            } finally {
                _loading.value = false
            }
        }
    }

    private fun show(state: RoomLayoutViewState) {
        roomLayoutViewState = state
        // The callbacks read roomLayoutViewState when invoked, so they act on the latest state,
        // not on the state published here.
        _pickASpotViewState.value = SpotSelectionViewState(
            roomLayoutViewState = state,
            onZoomInClick = { zoom(ZOOM_STEP) },
            onZoomOutClick = { zoom(1 / ZOOM_STEP) },
            onSelectGroupClick = { showGroups() },
        )
    }

    private fun showGroups() {
        val state = roomLayoutViewState ?: return
        // The group sheet gets the groups together with the current state; selectGroup then
        // publishes the spot view again through show.
        _pickASpotViewState.value = GroupSelectionViewState(state.roomLayout.groups, state)
    }

    private fun zoom(factor: Float) {
        val state = roomLayoutViewState ?: return
        // Multiplies, then clamps to 0.5..3: from 1, zooming in gives 1.25 and zooming out gives
        // 0.8; from 2.5, zooming in gives 3.125, clamped to 3.
        show(state.copy(zoom = (state.zoom * factor).coerceIn(MIN_ZOOM, MAX_ZOOM)))
    }

    private companion object {
        const val TAG = "PickASpotViewModel"
        const val ZOOM_STEP = 1.25f
        const val MIN_ZOOM = 0.5f
        const val MAX_ZOOM = 3f
    }
}
