/*
 * Backs an activity by exposing a Fitbit dialog flag, a nearby visit from a geofence repository
 * and a stream of deep-link navigation contexts. Construction fetches associated users for
 * non-guests, while callers start geofencing, deep-link resolution, the Fitbit check and Strava
 * sync separately. Geofence listening and the two static-cache listeners are undone in onCleared.
 */
package com.galrelor.connect.activities

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.api.GoogleApiClient
import com.galrelor.android.util.TaskCallback
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.utils.AlarmUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import com.galrelor.connect.utils.api.strava.StravaAPI
import com.galrelor.connect.utils.branch.BranchLinkResultResolver
import com.galrelor.connect.utils.branch.BranchLinkWithIdSessionStore
import com.galrelor.connect.utils.branch.PendingBranchLinkWithIdSessionStoreResult
import com.galrelor.data.repository.GeofenceRepositoryImpl
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.user.action.UserActionContext
import java.util.Calendar
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class MainActivityViewModel(
    private val application: Application,
    private val userRepository: UserDataSource,
    private val branchLinkWithIdSessionStore: BranchLinkWithIdSessionStore,
    private val branchLinkResultResolver: BranchLinkResultResolver,
) : ViewModel() {

    private val _shouldShowFitbitDialog = MutableLiveData<Boolean?>()
    val shouldShowFitbitDialog: LiveData<Boolean?> = _shouldShowFitbitDialog

    /**
     * With no replay, an emission is not kept for collectors that subscribe after it, and emit
     * suspends until current collectors receive it.
     */
    private val _pendingBranchLinkNavigationState = MutableSharedFlow<UserActionContext?>()
    val pendingBranchLinkNavigationState: SharedFlow<UserActionContext?> = _pendingBranchLinkNavigationState.asSharedFlow()

    /**
     * Built once per view model from the application; listening begins only through
     * startListeningForGeofencing and is stopped in onCleared.
     */
    private val geofenceRepository = GeofenceRepositoryImpl(GoogleApiClient.Builder(application))

    /** The visit that the repository's location scan finds about to start nearby. */
    val nearbyVisit: LiveData<BaseVisit?> = geofenceRepository.nearbyVisit

    /**
     * Both callbacks are held in fields because removal needs the same instance that was added; a
     * new lambda at each call could not be detached.
     */
    private val upcomingUpdatedListener = TaskCallback<Void> { AlarmUtils.syncUserVisitsForStrava() }
    private val visitsUpdatedListener = TaskCallback<Void> { ServiceLocator.stravaRepository.syncLastVisitsFromHistory() }

    init {
        // Guest users skip the associated-user fetch entirely.
        if (!MBAuth.isGuestUser()) {
            getAssociatedUsers()
        }
    }

    fun startListeningForGeofencing() {
        geofenceRepository.startListening()
    }

    fun resolvePendingBranchDeeplink() {
        // The callback runs in viewModelScope, and every result branch resets the store so a
        // pending link is handled at most once.
        branchLinkWithIdSessionStore.registerDeferredCallback(viewModelScope) { result ->
            when (result) {
                is PendingBranchLinkWithIdSessionStoreResult.Data -> {
                    // Only a successful resolution is emitted as navigation; a failure is logged
                    // and nothing is emitted.
                    branchLinkResultResolver.resolve(result.branchLinkWithIdResult).also {
                        if (it.isSuccess) {
                            _pendingBranchLinkNavigationState.emit(it.getOrThrow())
                        }
                        it.exceptionOrNull()?.let { ex ->
                            MBLog.e(TAG, "Error resolving branch link", ex)
                        }
                    }
                    // The reset runs after the emit, which may suspend until collectors take the
                    // value.
                    branchLinkWithIdSessionStore.reset()
                }
                is PendingBranchLinkWithIdSessionStoreResult.NoData -> {
                    branchLinkWithIdSessionStore.reset()
                }
                is PendingBranchLinkWithIdSessionStoreResult.Error -> {
                    MBLog.e(TAG, "Error resolving branch link", result.e)
                    branchLinkWithIdSessionStore.reset()
                }
            }
        }
    }

    private fun getAssociatedUsers() {
        // Cancelled with viewModelScope; the fetched data is not kept here.
        viewModelScope.launch {
            userRepository.getAssociatedUsersFromGateway()
        }
    }

    fun setupFitbitContextHelperData() {
        // The dialog is offered once: the seen flag is saved at once, so later calls do nothing
        // even if the dialog never displayed.
        if (FitBitAPI.hasToken()
            && !SharedPreferencesUtils.userSeenFitbitContextHelper()
        ) {
            // LiveData.value must be set on the main thread.
            _shouldShowFitbitDialog.value = true
            SharedPreferencesUtils.setUserSeenFitbitContextHelper(true)
        }
    }

    fun setStravaSyncListeners() {
        if (StravaAPI.instance.hasToken()) {
            // First sync with no stored connection time: start from one week ago
            if (SharedPreferencesUtils.getConnectedStravaTime() == null) {
                // If now is the 15th at 09:00, the stored time becomes the 8th at 09:00.
                val stravaActivityExpiration = Calendar.getInstance()
                stravaActivityExpiration.add(Calendar.WEEK_OF_YEAR, -1)
                SharedPreferencesUtils.setConnectedStravaTime(stravaActivityExpiration)
            }
        }
        // Both listeners are registered once per view model, whether or not a Strava token exists.
        MBStaticCache.getInstance().removePersistentUpcomingUpdatedListener(upcomingUpdatedListener)
        // Removing first means repeated calls leave a single registration rather than duplicates.
        MBStaticCache.getInstance().addPersistentUpcomingUpdatedListener(upcomingUpdatedListener)

        MBStaticCache.getInstance().removeVisitsUpdatedListener(visitsUpdatedListener)
        MBStaticCache.getInstance().addVisitsUpdatedListener(visitsUpdatedListener)
    }

    /**
     * Detaching here keeps the static cache from holding callbacks of a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()

        geofenceRepository.stopListening()
        MBStaticCache.getInstance().removePersistentUpcomingUpdatedListener(upcomingUpdatedListener)
        MBStaticCache.getInstance().removeVisitsUpdatedListener(visitsUpdatedListener)
    }

    companion object {
        private const val TAG = "MainActivityViewModel"
    }
}
