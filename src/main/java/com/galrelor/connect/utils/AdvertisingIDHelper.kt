/*
 * Fetches the advertising ID from Google Play services on a background coroutine and stores it in
 * deviceAdId. The returned Job lets callers wait for the result; the listed Play services, timeout
 * and I/O errors are logged and leave deviceAdId unchanged.
 */
package com.galrelor.connect.utils

import android.app.Application
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.galrelor.android.util.log.MBLog
import java.io.IOException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object AdvertisingIDHelper {
    const val TAG = "AdvertisingIDHelper"

    /**
     * Written from the IO coroutine; read it after the returned Job completes to see that call's
     * result.
     */
    var deviceAdId: String? = null

    @JvmStatic
    fun retrieveDeviceAdId(application: Application): Job {
        // A new scope per call, tied to no lifecycle; Dispatchers.IO keeps the blocking
        // getAdvertisingIdInfo off the main thread.
        return CoroutineScope(Dispatchers.IO).launch {
            try {
                val adInfo: AdvertisingIdClient.Info?
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application.applicationContext)

                // Limit-ad-tracking on, or no info returned, yields null even if an ID exists.
                deviceAdId = if (adInfo != null) {
                    if (adInfo.isLimitAdTrackingEnabled) null else adInfo.id
                } else null
            } catch (e: GooglePlayServicesNotAvailableException) {
                MBLog.e(TAG, "GooglePlayServices is not installed. Couldn't get and advertising identifier. Message: " + e.localizedMessage)
            } catch (e: GooglePlayServicesRepairableException) {
                MBLog.e(TAG, "GooglePlayServicesRepairableException when getting advertising identifier. Message: " + e.localizedMessage)
            } catch (e: TimeoutException) {
                MBLog.e(TAG, "TimeoutException when getting advertising identifier. Message: " + e.localizedMessage)
            } catch (e: IOException) {
                MBLog.e(TAG, "IOException when getting advertising identifier. Message: " + e.localizedMessage)
            }
        }
    }
}
