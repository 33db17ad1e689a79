/*
 * Wraps the shared FirebaseRemoteConfig instance. Each getter reads one parameter by key, logs the
 * key and value at debug level, and returns the value unchanged.
 */
package com.galrelor.connect.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.galrelor.android.util.log.MBLog

object RemoteConfigUtils {
    private const val TAG = "FirebaseRemoteConfigUtils"

    @JvmStatic
    fun getStringParameterValue(key: String): String {
        val result =  FirebaseRemoteConfig.getInstance().getString(key)
        MBLog.d(TAG, "Firebase remote config parameter $key = $result")
        return result
    }

    @JvmStatic
    fun getLongParameterValue(key: String): Long {
        val result =  FirebaseRemoteConfig.getInstance().getLong(key)
        MBLog.d(TAG, "Firebase remote config parameter $key = $result")
        return result
    }
}
