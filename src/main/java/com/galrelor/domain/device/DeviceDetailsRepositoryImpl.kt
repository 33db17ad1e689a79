/*
 * Answers device queries from a fixed OS name, the platform build, the injected IP provider and
 * the screen metrics, and passes each result to the optional logger before returning it.
 */
package com.galrelor.domain.device

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import kotlin.math.sqrt

private const val CONST_ANDROID = "Android"

class DeviceDetailsRepositoryImpl(
    private val context: Context,
    private val tabletSizeThreshold: Int,
    private val ipAddressProvider: IPAddressProvider,
    private val debugLogger: ((Any) -> Any)? = null
) : DeviceDetailRepository {
    override fun getOperatingSystem(): String {
        debugLogger?.invoke("Device OS is $CONST_ANDROID")
        return CONST_ANDROID
    }

    override fun getOperatingSystemVersion(): Int {
        val version = Build.VERSION.SDK_INT
        debugLogger?.invoke("Device OS version is $version")
        return version
    }

    override suspend fun getIpAddress(): String {
        val ipAddress = ipAddressProvider.getIPAddress()
        debugLogger?.invoke("Device IP is $ipAddress")
        return ipAddress
    }

    override fun getDeviceType(): DeviceType {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // Pixels divided by dots per inch give physical inches on each axis; for example, 1080 px
        // at 400 dpi is 2.7 inches.
        val widthInches = displayMetrics.widthPixels / displayMetrics.xdpi
        val heightInches = displayMetrics.heightPixels / displayMetrics.ydpi
        // The diagonal follows from Pythagoras: 2.7 and 6.0 inches give about 6.58, which is below
        // a threshold of 7, so the result is MOBILE.
        val diagonalInches = sqrt(widthInches * widthInches + heightInches * heightInches)

        // A diagonal exactly equal to the threshold counts as TABLET.
        val deviceType: DeviceType = if (diagonalInches < tabletSizeThreshold) {
            DeviceType.MOBILE
        } else {
            DeviceType.TABLET
        }

        debugLogger?.invoke("Device type is $deviceType")
        return deviceType
    }
}
