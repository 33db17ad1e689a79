/*
 * Handles a broadcast that asks for a Strava sync of one class. It proceeds only when a Strava
 * token exists, a user is logged in and the intent carries a class instance ID. The sync then runs
 * only if the intent's user ID matches the logged-in user's ID.
 */
package com.galrelor.connect.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.api.strava.StravaAPI
import com.galrelor.connect.utils.api.strava.StravaRepository
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator

class StravaSyncReceiver : BroadcastReceiver() {
    /**
     * Resolved from the service locator on first use, so a broadcast that fails the checks never
     * touches it.
     */
    val repository: StravaRepository by lazy { ServiceLocator.stravaRepository }

    override fun onReceive(context: Context?, intent: Intent?) {
        MBLog.d(tag = "StravaSyncReceiver", msg = "onReceive called with intent: ${intent?.toString()}")
        if (StravaAPI.getInstance().hasToken() && MBAuth.isLoggedIn() && intent?.hasExtra("KEY_BUNDLE_CLASS_INSTANCE_ID") == true) {
            val classInstanceId = intent.getLongExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", 0)
            // Missing site or user extras read as 0.
            val siteId = intent.getIntExtra("KEY_SITE_ID", 0)
            val userId = intent.getIntExtra("KEY_USER_ID", 0)
            MBLog.d(tag = "StravaSyncReceiver", msg = "Class instance ID: $classInstanceId, Site ID: $siteId")
            val currentUser = MBAuth.getUser()
            // A missing KEY_USER_ID reads as 0, so the sync is skipped unless the current user's
            // ID is also 0.
            if (currentUser != null && userId == currentUser.id) {
                repository.runStravaSyncAPI(classInstanceId, siteId)
            }
        }
    }
}
