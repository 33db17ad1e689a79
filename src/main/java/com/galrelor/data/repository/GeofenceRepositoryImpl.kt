/*
 * Watches the cached upcoming visits and looks for a class visit the user has not signed in to,
 * that starts within 15 minutes, at a venue within 400 m of the device's last known location. When
 * it finds one, it posts that visit to nearbyVisit and unregisters itself from further cache
 * updates. startListening connects the Google API client and registers a listener with
 * MBStaticCache. Each cache update that has upcoming visits schedules a check on the main thread.
 * stopListening unregisters the listener and disconnects the client.
 */
package com.galrelor.data.repository

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.galrelor.ConnectApp
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.repository.GeofenceRepository
import java.util.Calendar

class GeofenceRepositoryImpl(
    googleApiClientBuilder: GoogleApiClient.Builder,
) : GeofenceRepository, GoogleApiClient.ConnectionCallbacks {

    private val googleApiClient: GoogleApiClient = googleApiClientBuilder
        .addConnectionCallbacks(this)
        .addApi(LocationServices.API)
        .build()

    private var lastGeoFenceLocation: Location? = null
    /**
     * Holds the match only between the loop and the post, and is cleared before posting so the
     * next check starts empty.
     */
    private var showQuickSignInDialogVisit: BaseVisit? = null

    private val _nearbyVisit = MutableLiveData<BaseVisit?>()
    val nearbyVisit: LiveData<BaseVisit?> = _nearbyVisit

    private val handler = Handler(Looper.getMainLooper())
    /**
     * One object acts as both the cache listener and the Runnable, so the same reference can be
     * registered, posted to the handler and removed by itself.
     */
    private val upcomingVisitsListener = object : TaskCallback<Void>, Runnable {
        override fun onTaskComplete(result: Void?) {
            if (!Utils.isEmpty(MBStaticCache.getInstance().getUpcomingVisits())) {
                handler.post(this)
            }
        }

        override fun run() {
            // If location access is not allowed or the client has not finished connecting, the
            // check is skipped. It is not retried until the next cache update.
            if (GeoLocationUtils.locationServicesAllowed(ConnectApp.getInstance()) && googleApiClient.isConnected) {
                lastGeoFenceLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
                // Only visits starting within the next 15 minutes are considered
                val checkIfInHourCal = Calendar.getInstance()
                // With the clock at 10:00 the cutoff is 10:15. A 10:14 start qualifies, but a
                // 10:15 start does not, because before is strict.
                checkIfInHourCal.add(Calendar.MILLISECOND, 15 * 60 * 1000)
                for (visit in MBStaticCache.getInstance().getUpcomingVisits()) {
                    if (visit !is ClassTypeVisit) {
                        continue
                    }
                    if (!visit.SignedIn) {
                        if (visit.startCal.before(checkIfInHourCal)) {
                            if (isInRadius(
                                    MbCacheService.get().getLocation(visit.getMasterLocationId()),
                                    lastGeoFenceLocation
                                )
                            ) {
                                showQuickSignInDialogVisit = visit
                                // The first qualifying visit in the cache's order wins.
                                break
                            }
                        }
                    }
                }
                // After a match the listener removes itself, so each registration reports at most
                // one visit.
                showQuickSignInDialogVisit?.let {
                    showQuickSignInDialogVisit = null
                    _nearbyVisit.postValue(it)
                    MBStaticCache.getInstance().removePersistentUpcomingUpdatedListener(this)
                }
            }
        }
    }

    override fun startListening(): BaseVisit? {
        googleApiClient.connect()
        MBStaticCache.getInstance().addPersistentUpcomingUpdatedListener(upcomingVisitsListener)
        // Returns whatever nearbyVisit already holds, which may be a visit posted during an
        // earlier registration. New matches arrive later through the LiveData.
        return nearbyVisit.value
    }

    override fun stopListening() {
        MBStaticCache.getInstance().removePersistentUpcomingUpdatedListener(upcomingVisitsListener)
        if (googleApiClient.isConnected || googleApiClient.isConnecting){
            googleApiClient.disconnect()
        }
    }

    override fun onConnected(bundle: Bundle?) {
    }

    override fun onConnectionSuspended(i: Int) {

    }

    /**
     * Compares the device's last location with the venue's coordinates. It is false if either is
     * missing, and true only for a distance strictly under 400 m, so 399.9 passes and 400.0 fails.
     */
    private fun isInRadius(location: com.galrelor.domain.Location?, lastGeoFenceLocation: android.location.Location?): Boolean {
        if (lastGeoFenceLocation == null || location == null) {
            return false
        }
        val providerLocation = LatLng(lastGeoFenceLocation.latitude, lastGeoFenceLocation.longitude)
        val userLocation = LatLng(location.latitude, location.longitude)
        val distance = GeoLocationUtils.distanceBetweenLatLngsInMeters(userLocation, providerLocation)
        return distance < 400
    }
}
