/*
 * Reports whether this is the app's first launch by reading a stored flag once per session and
 * keeping the answer in memory until resetSessionCache clears it.
 */
package com.galrelor.connect.analytics

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.SharedPreferencesUtils

object FirstLaunchTracker {
    
    private const val TAG = "FirstLaunchTracker"
    private const val DEFAULT_FIRST_LAUNCH = true
    /**
     * Null means not yet determined, so the getter reads preferences only while this is null.
     */
    private var sessionCache: Boolean? = null
    
    @get:JvmName("getIsFirstLaunch")
    val isFirstLaunch: Boolean
        get() = sessionCache ?: determineFirstLaunchStatus()
    
    fun resetSessionCache() {
        sessionCache = null
    }
    
    private fun determineFirstLaunchStatus(): Boolean {
        return try {
            val hasLaunchedBefore = SharedPreferencesUtils.getAnalyticsFirstLaunchTracked()
            val isFirst = !hasLaunchedBefore
            
            // The first read that finds no flag sets it, so a read after a cache reset returns
            // false.
            if (!hasLaunchedBefore) {
                SharedPreferencesUtils.setAnalyticsFirstLaunchTracked(true)
            }
            
            sessionCache = isFirst
            isFirst
        } catch (e: Exception) {
            MBLog.e(TAG, "Failed to access first launch preferences", e)
            // On failure the session counts as a first launch and is cached, so the read is not
            // retried until a reset.
            sessionCache = true
            DEFAULT_FIRST_LAUNCH
        }
    }
}
