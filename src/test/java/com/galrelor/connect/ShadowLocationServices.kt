package com.galrelor.connect

import android.app.Activity
import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import standin.FusedLocationStandIn

/**
 * The host's fused location provider: Play services has no location service here, so the client that
 * the app asks for is the stand-in that answers from the platform's LocationManager (robolectric.properties).
 */
@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = FusedLocationStandIn.client(context)

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = FusedLocationStandIn.client(activity)
    }
}
