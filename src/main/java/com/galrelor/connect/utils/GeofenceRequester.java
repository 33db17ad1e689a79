package com.galrelor.connect.utils;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.common.utilities.IntentUtil;
import com.galrelor.connect.services.GeofenceReceiver;
import com.galrelor.data.StaticInstance;

import java.util.Locale;

/**
 * Adds one GeofencingRequest per connect cycle: connect, add on onConnected, broadcast the result
 * locally, disconnect. One instance handles one request at a time.
 */
public class GeofenceRequester implements ResultCallback<Status>,
        GoogleApiClient.ConnectionCallbacks {

    private boolean mInProgress;

    /*
     * Storage for a context from the calling client
     */
    private final Context mActivity;
    private PendingIntent mGeofencePendingIntent;
    private GoogleApiClient mGoogleApiClient;
    private GeofencingRequest geofencingRequest;


    /**
     * Creates a requester that adds geofences using the given context.
     */
    public GeofenceRequester(Context activity) {
        // Save the context
        mActivity = activity;

        // Initialize the globals to null
        mGeofencePendingIntent = null;
        mInProgress = false;
    }

    /**
     * Start adding geofences.
     *
     *
     * @throws UnsupportedOperationException
     *             if add request already in progress.
     */
    public void addGeofences(GeofencingRequest request) throws UnsupportedOperationException {
        // The request is stored only when no other request is in progress.
        if (!mInProgress) {
            geofencingRequest = request;
            mInProgress = true;
            requestConnection();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Request a connection to Location Services. This call returns immediately,
     * but the request is not complete until onConnected() is called.
     */
    private void requestConnection() {
        // Start a request to get a Location Services connection
        getGoogleApiClient().connect();
    }

    /**
     * Get the current Google Play services client or create a new one if none
     * exists. Client used by the activity to interact with Location Services.
     *
     * @return A GoogleApiClient object
     */
    private GoogleApiClient getGoogleApiClient() {
        if (mGoogleApiClient == null) {
            // The client is built once per instance and reused for every connect and disconnect
            // cycle. Connection callbacks and a connection failure listener are registered.
            mGoogleApiClient = new GoogleApiClient.Builder(mActivity).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        MBLog.e("Geofence Detection", "Connection failed: " + result.getErrorCode());
                        requestDisconnection();
                    }
                })
                .addApi(LocationServices.API)
                .build();
        }
        return mGoogleApiClient;
    }

    /**
     * Once the connection is available, send a request to add the Geofences
     */
    private void continueAddGeofences() {
        // Get a PendingIntent that Location Services issues when a
        // geofence transition occurs
        mGeofencePendingIntent = createRequestPendingIntent();

        // Send a request to add the current geofences

        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            PendingResult<Status> geoFencePendingResult = LocationServices.GeofencingApi.addGeofences(
                    mGoogleApiClient, geofencingRequest, mGeofencePendingIntent);
            geoFencePendingResult.setResultCallback(this);
        } else {
            requestDisconnection();
        }
    }

    /**
     * Handle the result of adding the geofences
     */
    @Override
    public void onResult(Status status) {
        Intent broadcastIntent = new Intent();
        if (status.isSuccess()) {
            String message = String.format(
                Locale.US,
                "Add Geofences: Success" + " GeofenceRequestIds=%1$s",
                status.getStatusMessage());

            MBLog.d("Geofence Detection", message);
            broadcastIntent.setAction("com.galrelor.connect.ACTION_GEOFENCES_ADDED")
                .addCategory("com.galrelor.connect.CATEGORY_LOCATION_SERVICES")
                .putExtra("com.galrelor.connect.EXTRA_GEOFENCE_STATUS", message);
        } else {
            // Log the error code and description
            String message = String.format(
                Locale.US,
                "Add Geofences: Failure" + ", error code %1$d errorMessage=%2$s",
                status.getStatusCode(),
                status.getStatusMessage());

            MBLog.e("Geofence Detection", message);
            broadcastIntent.setAction("com.galrelor.connect.ACTION_GEOFENCES_ERROR")
                .addCategory("com.galrelor.connect.CATEGORY_LOCATION_SERVICES")
                .putExtra("com.galrelor.connect.EXTRA_GEOFENCE_STATUS", message);
        }

        // Only receivers in this process get the local broadcast. The action tells success from
        // error, and the extra carries the formatted message.
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(broadcastIntent);
        // Disconnecting clears mInProgress, so the next addGeofences call is accepted.
        requestDisconnection();
    }

    /**
     * Once the request is complete, turn off the in progress flag and
     * disconnect the client
     */
    private void requestDisconnection() {

        // Turn off the in progress flag
        mInProgress = false;
        // Disconnect the current location client
        getGoogleApiClient().disconnect();
    }

    /**
     * Called by Location Services when the connection to the client is suspended.
     */
    @Override
    public void onConnectionSuspended(int flag) {
    }

    /**
     * Called by Location Services when the request to connect the client
     * finishes successfully.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        MBLog.d("Geofence Detection", "Client connected");
        continueAddGeofences();
    }

    /**
     * Get a PendingIntent to send with a request to Location Services to add
     * Geofences. Location Services fires the Intent when geofence transitions
     * occur.
     */
    private PendingIntent createRequestPendingIntent() {

        // If the PendingIntent already exists
        if (null != mGeofencePendingIntent)
        // Return the existing intent
        {
            // Cached per instance, so the extras captured when it was first built are reused even
            // if geofenceViewModel changes later.
            return mGeofencePendingIntent;
        } else {

            // Create an Intent pointing to the receiving service
            Intent intent = new Intent(mActivity, GeofenceReceiver.class);
            if (StaticInstance.geofenceViewModel != null) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_CLASS_NAME", StaticInstance.geofenceViewModel.className);
                bundle.putString("KEY_BUNDLE_CLASS_START_TIME", TimeUtils.SHORT_TIME_FORMAT.format(StaticInstance.geofenceViewModel.startTime));
                bundle.putInt("KEY_SITE_ID", StaticInstance.geofenceViewModel.siteId);
                bundle.putLong("KEY_VISIT_ID", StaticInstance.geofenceViewModel.visitId);
                intent.putExtras(bundle);
            }
            /*
             * Return the PendingIntent
             */
            return PendingIntent.getService(mActivity, 1802961, intent, IntentUtil.getFlagUpdateCurrent());
        }
    }
}
