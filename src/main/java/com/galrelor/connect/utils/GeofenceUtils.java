/*
 * Builds one circular enter-transition geofence from a class location, its id and its end time,
 * wraps it in a request, and passes the request to GeofenceRequester. If the location is absent or
 * the time has run out, nothing is built.
 */
package com.galrelor.connect.utils;

import android.content.Context;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.maps.model.LatLng;
import com.galrelor.android.util.log.MBLog;

import java.util.Date;

/**
 * Registers the sign-in geofence around a booked class's location, expiring when the class ends.
 */
public class GeofenceUtils {
    private static final String TAG = "GeofenceUtils";
    private static final float GEOFENCE_RADIUS_METERS = 200f;

    /**
     * Does nothing without a location or when the class has already ended.
     */
    public static void addGeofence(Context context, LatLng classLocation, long classId, Date endDateTime) {
        // This is the milliseconds left until the class ends. A class ending in 90 minutes gives
        // 5,400,000. A null end time gives 0, which the check below rejects.
        long duration = endDateTime == null ? 0 : endDateTime.getTime() - System.currentTimeMillis();
        if (classLocation == null || duration <= 0) {
            MBLog.d(TAG, "No geofence added for visit " + classId);
            return;
        }
        // The request id is the class id as text, which ties the geofence to that class.
        Geofence geofence = new Geofence.Builder()
                .setRequestId(String.valueOf(classId))
                .setCircularRegion(classLocation.latitude, classLocation.longitude, GEOFENCE_RADIUS_METERS)
                .setExpirationDuration(duration)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build();
        // With INITIAL_TRIGGER_ENTER the geofence also fires if the device is already inside when
        // it is added.
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofence(geofence)
                .build();
        try {
            new GeofenceRequester(context).addGeofences(request);
        } catch (UnsupportedOperationException e) {
            MBLog.e(TAG, "Geofence request already in progress", e);
        }
    }
}
