/*
 * Schedules, restores and cancels alarms tied to classes, and builds the app's notifications.
 * Review and sign-in alarms broadcast to AlarmReceiver with class details in extras. Review alarms
 * are also recorded in MbCacheService with their request code, so restartReviewNotificationAlarm
 * can re-arm one and removeNotificationAlarm can cancel it by rebuilding an equal PendingIntent.
 * Strava sync alarms go to StravaSyncReceiver, keyed by class id, five minutes after a class ends
 * unless a timestamp is given. ensureNotificationChannels registers three channels, and
 * constructNotification builds a notification for a given channel id and applies the user's LED,
 * vibration and sound preferences to it.
 */
package com.galrelor.connect.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.galrelor.ConnectApp;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.common.utilities.IntentUtil;
import com.galrelor.connect.services.AlarmReceiver;
import com.galrelor.connect.services.StravaSyncReceiver;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.FavoriteClass;
import com.galrelor.domain.Location;
import com.galrelor.domain.User;
import com.galrelor.domain.Visit;
import com.galrelor.domain.dataModels.AlarmDataViewModel;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AlarmUtils {

    private static final String TAG = "com.galrelor.connect.utils.AlarmUtils";

    /**
     * 300,000 ms; it is added to a class end time to place the Strava sync alarm.
     */
    private static final long FIVE_MINUTES_IN_MS = TimeUnit.MINUTES.toMillis(5);


    /**
     * Re-arms a review alarm at the time stored in the model rather than recomputing it from the
     * class end. The receiver gets class name, site id, visit id and the signed-in user's id (which
     * it requires). The program type and staff name that addReviewNotificationAlarm sets are not
     * included.
     */
    public static void restartReviewNotificationAlarm(Context context, AlarmDataViewModel alarmDataViewModel) {
        String className = alarmDataViewModel.getClassName();

        // Get the AlarmManager Service
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Create an Intent to broadcast to the AlarmNotificationReceiver
        Intent mNotificationReceiverIntent = new Intent(context,
                AlarmReceiver.class).setAction("rate_review_notification");
        // The action, receiver class and request code must match those used by
        // addReviewNotificationAlarm, so the PendingIntent built here equals the stored one and
        // AlarmManager replaces that alarm instead of adding a second.
        mNotificationReceiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Create bundle with site ID and class name
        Bundle mBundle = new Bundle();
        mBundle.putString("KEY_CLASS_NAME",className);
        mBundle.putInt("KEY_SITE_ID", alarmDataViewModel.getSiteId());
        mBundle.putLong("KEY_VISIT_ID", alarmDataViewModel.getVisitId());
        User user = MBAuth.getUser();
        // With no signed-in user the extra is omitted here rather than failing.
        if (user != null) mBundle.putInt("KEY_USER_ID", user.getId());
        mNotificationReceiverIntent.putExtras(mBundle);
        // Restore the previously stored alarm time
        Calendar mCalendar2 = Calendar.getInstance();
        // For a model created by addReviewNotificationAlarm this is the class end plus three
        // minutes, so a class ending 10:00 re-arms for 10:03.
        mCalendar2.setTime(alarmDataViewModel.getAlarmDate());

        // The request code held in the model is reused, so the alarm can still be cancelled with it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                alarmDataViewModel.alarmIntentId,
                mNotificationReceiverIntent,
                IntentUtil.getFlagUpdateCurrent());

        MBLog.d("Connect:MainActivity", "Setup the alarm for " + mCalendar2.getTime().toString());
        // RTC_WAKEUP wakes the device at that wall-clock time, and a time already in the past
        // fires immediately.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP,
                mCalendar2.getTimeInMillis(),
                pendingIntent);


    }

    /**
     * Schedules the rating broadcast for three minutes after the class ends and records it in
     * MbCacheService so it can later be restarted or cancelled. A signed-in user is required
     * because the user id is read without a null check, and the class end date must be set.
     */
    public static void addReviewNotificationAlarm(Context context, Visit visit, ClassTypeObject classTypeObject) {
        String className = classTypeObject.getName();

        // Get the AlarmManager Service
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Create an Intent to broadcast to the AlarmNotificationReceiver
        Intent mNotificationReceiverIntent = new Intent(context,
                AlarmReceiver.class).setAction("rate_review_notification");
        mNotificationReceiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        User user = MBAuth.getUser();

        // Create bundle with site ID and class name
        Bundle mBundle = new Bundle();
        mBundle.putString("KEY_CLASS_NAME",className);
        // The site id comes from the class's location when it has one, otherwise from the visit.
        mBundle.putInt("KEY_SITE_ID",  classTypeObject.getLocation() != null ? classTypeObject.getLocation().getSiteId() : visit.getSiteId());
        mBundle.putLong("KEY_VISIT_ID", visit.getSiteVisitId());
        mBundle.putString("KEY_VISIT_PROGRAM_TYPE", visit.getProgramType());
        mBundle.putInt("KEY_USER_ID", user.getId());
        if(classTypeObject.getStaff() != null) {
            // The staffname extra is present only when the class has staff.
            mBundle.putString("staffname", classTypeObject.getStaff().getDisplayName());
        }
        mNotificationReceiverIntent.putExtras(mBundle);
        // Set the alarm to 3 minutes after the class ends
        Calendar mCalendar2 = Calendar.getInstance();
        mCalendar2.setTime(classTypeObject.getEndDate());
        // Example: an end of 18:00 gives an alarm at 18:03; Calendar.add rolls over hours and
        // days, so 23:58 becomes 00:01 on the next day.
        mCalendar2.add(Calendar.MINUTE, 3);

        // Epoch milliseconds truncated to int give each call its own request code unless two calls
        // share a millisecond, so scheduling one class does not overwrite another class's alarm.
        int requestCode = (int) new Date().getTime();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode,
                mNotificationReceiverIntent,
                IntentUtil.getFlagUpdateCurrent());

        MBLog.d("Connect:MainActivity", "Setup the alarm for " + mCalendar2.getTime().toString());
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, mCalendar2.getTimeInMillis(), pendingIntent);

        // The model keeps the same request code and alarm time so restartReviewNotificationAlarm
        // can rebuild an equal PendingIntent at the same moment. Its site id is always the
        // visit's, even when the bundle used the location's.
        AlarmDataViewModel alarmDataViewModel = new AlarmDataViewModel("rate_review_notification",
                                                                        requestCode,
                                                                        classTypeObject.getId(),
                                                                        visit.getSiteVisitId(),
                                                                        visit.getSiteId(),
                                                                        classTypeObject.getName(),
                                                                        mCalendar2.getTime());
        MbCacheService.get().addAlarm(alarmDataViewModel);
    }

    /**
     * Cancels a rating alarm by rebuilding a PendingIntent with the same action, receiver and
     * request code, then drops the matching record from MbCacheService. Extras are not compared
     * when PendingIntents are matched, so differing bundle contents do not stop the match, but
     * requestCode must be the one stored when the alarm was added.
     */
    public static void removeNotificationAlarm(Context context, Visit visit, FavoriteClass fc, int requestCode) {
        String className = fc.getName();

        // Get the AlarmManager Service
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Create an Intent to broadcast to the AlarmNotificationReceiver
        Intent mNotificationReceiverIntent = new Intent(context,
                AlarmReceiver.class).setAction("rate_review_notification");
        mNotificationReceiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Create bundle with site ID and class name
        Bundle mBundle = new Bundle();
        mBundle.putString("KEY_CLASS_NAME",className);
        mBundle.putInt("KEY_SITE_ID",  fc.getLocation() != null ? fc.getLocation().getSiteId() : visit.getSiteId());
        mBundle.putLong("KEY_VISIT_ID", visit.getSiteVisitId());
        mNotificationReceiverIntent.putExtras(mBundle);
        // Alarm time of 3 minutes after the class ends
        Calendar mCalendar2 = Calendar.getInstance();
        mCalendar2.setTime(fc.getEndDate());
        // The time is recomputed as end plus three minutes, mirroring the date that
        // addReviewNotificationAlarm stored in its model.
        mCalendar2.add(Calendar.MINUTE, 3);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode,
                mNotificationReceiverIntent,
                IntentUtil.getFlagUpdateCurrent());
        // cancel removes whatever alarm matches this PendingIntent; if none matches, nothing
        // happens.
        mAlarmManager.cancel(pendingIntent);

        AlarmDataViewModel alarmDataViewModel = new AlarmDataViewModel("rate_review_notification",
                                                                        requestCode,
                                                                        fc.getId(),
                                                                        visit.getSiteVisitId(),
                                                                        visit.getSiteId(),
                                                                        fc.getName(),
                                                                        mCalendar2.getTime());
        MbCacheService.get().removeAlarm(alarmDataViewModel);
    }

    /**
     * Schedules a geofence sign-in broadcast 15 minutes before the class starts, only when the
     * studio allows geofence check-ins. The class must have a location and at least one visit, and
     * a user must be signed in. The scheduling runs on a new thread, so exceptions inside it do
     * not propagate to the caller.
     */
    public static void addSigninNotificationAlarm(Context context, ClassTypeObject classTypeObject) {

        if (classTypeObject.getLocation().getStudioAllowsGeofenceCheckins()) {
            Thread thread;
            thread = new Thread(() -> {

                Location location = classTypeObject.getLocation();
                // Get the AlarmManager Service
                AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Create an Intent to broadcast to the AlarmNotificationReceiver
                Intent mNotificationReceiverIntent = new Intent(context,
                        AlarmReceiver.class).setAction("alarm_action_geofence_signin");
                mNotificationReceiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                User user = MBAuth.getUser();

                // Store the class data in the bundle to access on receipt of listener event
                Bundle mBundle = new Bundle();
                mBundle.putDouble("KEY_BUNDLE_LATITUDE", location.getLatitude());
                mBundle.putDouble("KEY_BUNDLE_LONGITUDE", location.getLongitude());
                // Only the first visit's site visit id is sent.
                mBundle.putLong("KEY_VISIT_ID", classTypeObject.getVisits()[0].getSiteVisitId());
                mBundle.putInt("KEY_SITE_ID", location.getSiteId());
                mBundle.putString("KEY_BUNDLE_CLASS_DATE", classTypeObject.getDate());
                mBundle.putString("KEY_CLASS_NAME", classTypeObject.getName());
                mBundle.putString("KEY_BUNDLE_CLASS_END_TIME", classTypeObject.getEndTime());
                mBundle.putString("KEY_BUNDLE_CLASS_START_TIME", classTypeObject.getStartTime());
                mBundle.putInt("KEY_USER_ID", user.getId());
                mNotificationReceiverIntent.putExtras(mBundle);

                // Set the alarm to 15 minutes before the class starts
                Calendar mCalendar2 = Calendar.getInstance();
                mCalendar2.setTime(classTypeObject.getStartDate());
                // Example: a start of 18:00 gives an alarm at 17:45.
                mCalendar2.add(Calendar.MINUTE, -15);

                MBLog.d("Connect:MainActivity", "Setup the alarm for " + mCalendar2.getTime().toString());
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                        (int) new Date().getTime() / 2,
                        mNotificationReceiverIntent, IntentUtil.getFlagUpdateCurrent());
                // RTC does not wake a sleeping device; the broadcast waits until the device next
                // wakes, unlike the RTC_WAKEUP rating alarm.
                mAlarmManager.set(AlarmManager.RTC, mCalendar2.getTimeInMillis(), pendingIntent);
            });
            thread.start();
        }
    }

    /**
     * Schedules the rating, sign-in and Strava sync alarms for one class using the application
     * context; c must have at least one visit.
     */
    public static void scheduleNotificationsForClass(ClassTypeObject c) {
        Context context = ConnectApp.getInstance();
        // get the visit and then retrieve the class visit details
        AlarmUtils.addReviewNotificationAlarm(context, c.getVisits()[0], c);
        AlarmUtils.addSigninNotificationAlarm(context, c);
        AlarmUtils.addStravaBackgroundSyncAlarm(c);
    }

    /**
     * Alarm to trigger a sync of recent activities for Strava users, so the latest data
     * is synced shortly after the class concludes.
     */
    public static void addStravaBackgroundSyncAlarm(final ClassTypeObject classTypeObject, final long startTimestamp) {
        // The location must be non-null because its site id is read here.
        addStravaBackgroundSyncAlarm(classTypeObject.getId(), classTypeObject.getLocation().getSiteId(), startTimestamp);
    }

    private static void addStravaBackgroundSyncAlarm(ClassTypeVisit visit, long startTimestamp){
        // ClassInstanceId supplies the class id, which becomes the request code downstream.
        addStravaBackgroundSyncAlarm(visit.ClassInstanceId, visit.SiteID, startTimestamp);
    }

    /**
     * Returns without scheduling when the alarm service or the signed-in user is missing. The
     * int-cast class id is the request code and the intent carries no action, so scheduling the
     * same class again produces an equal PendingIntent and AlarmManager replaces the earlier
     * alarm.
     */
    public static void addStravaBackgroundSyncAlarm(long classId, int siteId, long startTimestamp) {
        Context context = ConnectApp.getInstance();
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        User user = MBAuth.getUser();

        if (mAlarmManager == null || user == null) {
            return;
        }

        Intent intent = new Intent(context, StravaSyncReceiver.class);
        intent.putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", classId);
        intent.putExtra("KEY_SITE_ID", siteId);
        intent.putExtra("KEY_USER_ID", user.getId());

        // startTimestamp is an absolute epoch time in milliseconds, matching the RTC_WAKEUP clock.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, startTimestamp, PendingIntent.getBroadcast(ConnectApp.getInstance(), (int )classId, intent, IntentUtil.getFlagUpdateCurrent()));

        MBLog.d("StravaAlarm", "Added alarm for Strava, Class ID " + classId + ", Site ID " + siteId);
    }

    private static void addStravaBackgroundSyncAlarm(ClassTypeObject classTypeObject) {
        // Example: an end of 1,000,000 ms gives a sync at 1,300,000 ms.
        final long fiveMinutesAfterClassEnds = classTypeObject.getEndDate().getTime() + FIVE_MINUTES_IN_MS;

        addStravaBackgroundSyncAlarm(classTypeObject, fiveMinutesAfterClassEnds);
    }

    public static void addStravaBackgroundSyncAlarm(ClassTypeVisit classTypeVisit) {
        // The same five-minute rule is applied, here to the visit's end Calendar.
        final long millisSinceEpochWhenClassEnds = classTypeVisit.getEndCal().getTimeInMillis();
        final long fiveMinutesAfterClassEnds = millisSinceEpochWhenClassEnds + FIVE_MINUTES_IN_MS;

        addStravaBackgroundSyncAlarm(classTypeVisit, fiveMinutesAfterClassEnds);
    }

    /**
     * Re-arms Strava sync alarms for each upcoming class visit in MBStaticCache that has not
     * passed, skipping other visit kinds. Running it again replaces the existing alarms, because
     * each alarm is keyed by class id.
     */
    public static void syncUserVisitsForStrava(){
        final MBStaticCache mbCache = MBStaticCache.getInstance();
        for (BaseVisit visit : mbCache.getUpcomingVisits()) {
            if (visit instanceof ClassTypeVisit) {
                if (!visit.hasPassed()) {
                    AlarmUtils.addStravaBackgroundSyncAlarm((ClassTypeVisit) visit);
                }
            }
        }
    }


    /**
     * Registers the review, sign-in and activity channels at default importance with localized
     * titles and descriptions, and returns quietly when the notification service is unavailable.
     * Calling it again with the same ids creates no duplicates; the platform only updates the name
     * and description of an existing channel.
     */
    public static void ensureNotificationChannels(Context context) {
        final NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mgr == null) {
            return;
        }

        final String channelTitleReview = context.getString(R.string.notification_channel_review_title);
        final NotificationChannel reviewChannel = new NotificationChannel("channel_id_review", channelTitleReview, NotificationManager.IMPORTANCE_DEFAULT);
        reviewChannel.setDescription(context.getString(R.string.notification_channel_review_description));

        final String channelTitleSignIn = context.getString(R.string.notification_channel_sign_in_title);
        final NotificationChannel signInChannel = new NotificationChannel("channel_id_sign_in", channelTitleSignIn, NotificationManager.IMPORTANCE_DEFAULT);
        signInChannel.setDescription(context.getString(R.string.notification_channel_sign_in_description));

        final String channelTitleActivity = context.getString(R.string.notification_channel_activity_title);
        final NotificationChannel activityChannel = new NotificationChannel("channel_id_activity", channelTitleActivity, NotificationManager.IMPORTANCE_DEFAULT);
        activityChannel.setDescription(context.getString(R.string.notification_channel_activity_description));

        mgr.createNotificationChannel(reviewChannel);
        mgr.createNotificationChannel(signInChannel);
        mgr.createNotificationChannel(activityChannel);
    }

    /**
     * Builds an auto-cancelling notification on channelId with the launcher icon as large icon,
     * the summary as big text and contentIntent as tap target. Each optional feature is added only
     * when all of its arguments are non-null.
     */
    public static Notification constructNotification(final @NonNull String channelId,
                                              final @NonNull String title,
                                              final @NonNull String summary,
                                              final @NonNull PendingIntent contentIntent,
                                              final @Nullable Integer timeoutAfterMs,
                                              final @Nullable Integer wearActionIcon,
                                              final @Nullable String wearActionTitle,
                                              final @Nullable Integer androidAutoActionIcon,
                                              final @Nullable String androidAutoActionTitle,
                                              final @Nullable PendingIntent androidAutoActionIntent) {
        final Context context = ConnectApp.getInstance();

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.lorrenor_logo_white)
                .setContentText(summary)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(summary))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        if (timeoutAfterMs != null) {
            // The notification is cancelled after this many milliseconds.
            builder.setTimeoutAfter(timeoutAfterMs);
        }

        if (androidAutoActionIcon != null && androidAutoActionTitle != null && androidAutoActionIntent != null) {
            // The extra action needs its icon, title and intent together; if any one is missing,
            // the action is skipped.
            builder.addAction(androidAutoActionIcon, androidAutoActionTitle, androidAutoActionIntent);
        }
        if (wearActionIcon != null && wearActionTitle != null) {
            // The Wear action opens contentIntent, the same target as tapping the notification.
            final NotificationCompat.Action action = new NotificationCompat.Action.Builder(wearActionIcon, wearActionTitle, contentIntent).build();
            builder.extend(new NotificationCompat.WearableExtender().addAction(action));
        }

        Notification notification = builder.build();
        if (SharedPreferencesUtils.isPhoneLEDNotificationsEnabled()) {
            // This assignment replaces any flags set by build() with exactly show-lights and
            // auto-cancel. Color.rgb(255, 103, 0) gives an orange LED that is on for 1000 ms and
            // off for 300 ms.
            notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            notification.ledARGB =  Color.rgb(255, 103, 0);
            notification.ledOnMS = 1000;
            notification.ledOffMS = 300;
        }
        if (SharedPreferencesUtils.isVibrateNotificationsEnabled()) {
            // Pattern: wait 0 ms, vibrate 300 ms, pause 400 ms, vibrate 300 ms.
            notification.vibrate = new long[]{0, 300, 400, 300};
        }
        if (SharedPreferencesUtils.isSoundNotificationsEnabled()) {
            try {
                Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Any exception while fetching the default sound is swallowed, and the
                // notification is returned without a sound.
                notification.sound = notificationSound;
            } catch (Exception e) {
                // Ignore
            }
        }

        return notification;
    }
}
