/*
 * Listens for Braze push broadcasts. Receipt is logged to analytics with the alert text, and
 * deletion is only logged. An opened push whose link resolves to one of this app's activities
 * starts TourActivity with that link in a fresh task. Any other opened push is handed to Braze's
 * own routing.
 */
package com.galrelor.connect.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.braze.push.BrazeNotificationUtils;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.activities.TourActivity;
import com.galrelor.connect.utils.AnalyticsUtils;

import java.util.List;

/**
 * Intercept push notifications and deep link where it is configured for the app to handle
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    private final static String TAG = "PushNotifReceiver";

    /**
     * Extras key that holds the push alert text.
     */
    private static final String ALERT_MESSAGE_KEY = "a";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if ("com.braze.push.intent.NOTIFICATION_RECEIVED".equals(action)) {

            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Pushes without alert text are logged as N/A.
                String message = extras.getString(ALERT_MESSAGE_KEY, "N/A");
                AnalyticsUtils.logEvent("User received notification", "Notification type", "Push",
                        "Message", message);

                MBLog.i(TAG, "User received push notification with message: " + message);
            }

        } else if ("com.braze.push.intent.NOTIFICATION_OPENED".equals(action)) {

            Bundle extras = intent.getExtras();
            if (extras != null) {

                String linkToOpen = extras.getString("uri");
                MBLog.i(TAG, "User clicked push with deep link: " + linkToOpen);

                // Links that this app handles are opened directly; everything else goes through Braze's routing
                if (linkToOpen != null && isBranchLinkToThisApp(context, linkToOpen)) {
                    Intent openIntent = new Intent(context, TourActivity.class);
                    openIntent.putExtra("branch", linkToOpen);
                    openIntent.putExtra("branch_force_new_session", true);
                    // NEW_TASK is needed to start an activity from a receiver context, and
                    // CLEAR_TASK replaces the existing task so the link opens fresh; the return
                    // skips Braze routing.
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(openIntent);
                    return;
                }
            }
            // Reached when the extras or uri are missing, or the link does not resolve to this
            // app, so Braze decides where to send the user.
            BrazeNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent);

        } else if ("com.braze.push.intent.NOTIFICATION_DELETED".equals(action)) {

            MBLog.i(TAG, "Notification deleted");
        }
    }

    // Whether the link resolves to an activity of this app; links with the app's own scheme are excluded
    private static boolean isBranchLinkToThisApp(Context context, String linkToOpen) {
        // Links with the app's custom scheme prefix return false and are left to Braze routing.
        if (linkToOpen.startsWith("mindbodyconnect://")){
            return false;
        } else {
            PackageManager pm = context.getPackageManager();
            // Asks the package manager which activities can view the link and returns true at the
            // first one in this package. A web link declared by one of this app's activities
            // returns true; one that only a browser handles returns false.
            List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(linkToOpen)), 0);
            if (apps != null) {
                for (ResolveInfo app : apps) {
                    // Any exception while reading an entry's package name skips that entry and
                    // checks the next.
                    try {
                        if (app.activityInfo.applicationInfo.packageName.equals(context.getPackageName())) {
                            return true;
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        return false;
    }
}
