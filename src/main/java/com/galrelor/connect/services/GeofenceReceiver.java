/*
 * Turns a geofence trigger intent into a sign-in notification for the class it carries, running on
 * IntentService's worker thread. Only one such notification is kept: the id saved in shared
 * preferences is cancelled first. The new notification is then posted under the visit id, which is
 * saved in its place.
 */
package com.galrelor.connect.services;

import android.app.IntentService;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;

public class GeofenceReceiver extends IntentService {
    public GeofenceReceiver() {
        super(GeofenceReceiver.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Checks the sign-in notification preference before touching any notification.
        if(!SharedPreferencesUtils.isConnectSignInNotificationsEnabled())
            return;

        final String className = intent.getStringExtra("KEY_CLASS_NAME");
        final String startTime = intent.getStringExtra("KEY_BUNDLE_CLASS_START_TIME");
        final long visitId = intent.getLongExtra("KEY_VISIT_ID", 0);
        final int siteId = intent.getIntExtra("KEY_SITE_ID", 0);

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        final long activeGeofenceNotificationId = SharedPreferencesUtils.getActiveGeofenceNotificationId();
        // -1 means no geofence notification is recorded, so there is nothing to cancel.
        if (activeGeofenceNotificationId != -1L) {
            MBLog.d("GeofenceReceiver", "cancelling geofence notification " + activeGeofenceNotificationId);
            notificationManager.cancel((int) activeGeofenceNotificationId);
        }
        SharedPreferencesUtils.saveActiveGeofenceNotificationId(visitId);

        MBLog.d("GeofenceReceiver", "saving geofence notification " + visitId);

        // The notification id is the visit id cast to int, matching the saved id that the next
        // trigger cancels; missing extras give a visit id and site id of 0.
        notificationManager.notify((int) visitId, AlarmReceiver.buildSigninNotification(this, className, startTime, siteId));

        AnalyticsUtils.logEvent("User received notification", "Notification type", "Geofence sign-in",
                "Site ID", siteId, "Program type", "Class", "Visit name", className, "Visit ID", visitId);
    }
}
