package com.galrelor.connect.fragments.custom

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices

/**
 * A main-screen tab whose content depends on the device location. It connects to the location
 * services while started, asks for the location permission the first time (through the activity,
 * which hands the answer to every location-aware tab), and reports location provider changes.
 */
abstract class LocationAwareMainFragment : MainFragment(),
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    private var googleApiClient: GoogleApiClient? = null

    /**
     * Called once the location services are connected.
     */
    abstract fun onConnected()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        googleApiClient = GoogleApiClient.Builder(requireContext())
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()
    }

    override fun onStart() {
        super.onStart()
        googleApiClient?.connect()
    }

    override fun onStop() {
        googleApiClient?.disconnect()
        super.onStop()
    }

    override fun onConnected(bundle: Bundle?) {
        requestLocationPermissionIfFirstAsk()
        onConnected()
    }

    override fun onConnectionSuspended(cause: Int) {
        MBLog.d(TAG, "Location services connection suspended: $cause")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        MBLog.w(TAG, "Location services connection failed: ${connectionResult.errorCode}")
    }

    private fun requestLocationPermissionIfFirstAsk() {
        val activity = activity ?: return
        if (GeoLocationUtils.locationServicesAllowed(activity) ||
            !SharedPreferencesUtils.userFirstAskForLocationPermissions()
        ) {
            return
        }
        // Asked once per user; the other tabs see the flag already cleared.
        SharedPreferencesUtils.setUserFirstAskForLocationPermissions(false)
        SharedPreferencesUtils.setLocationPermissionsDialogDisplayed(true)
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            GeoLocationUtils.REQUEST_LOCATION_PERMISSIONS_CODE
        )
    }

    // MainActivity forwards the answer to the request made above through the activity.
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != GeoLocationUtils.REQUEST_LOCATION_PERMISSIONS_CODE) {
            return
        }
        val accepted = grantResults.any { it == PackageManager.PERMISSION_GRANTED }
        if (accepted) {
            SharedPreferencesUtils.setLocationAccessEverGiven()
        }
        onLocationPermissionAction(accepted)
    }

    /**
     * Called with the user's answer to the location permission request.
     */
    open fun onLocationPermissionAction(accepted: Boolean) {
        MBLog.d(TAG, "Location permission accepted: $accepted")
    }

    /**
     * Emits whether location is enabled each time a location provider is turned on or off, while
     * observed.
     */
    fun observeLocationProviderChanges(): LiveData<Boolean> = LocationProviderChangeLiveData(requireContext().applicationContext)

    private class LocationProviderChangeLiveData(private val context: Context) : LiveData<Boolean>() {
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                value = GeoLocationUtils.locationServicesEnabled(context)
            }
        }

        override fun onActive() {
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        override fun onInactive() {
            context.unregisterReceiver(receiver)
        }
    }

    companion object {
        private const val TAG = "LocationAwareMainFragment"
    }
}
