/*
 * Handles alarm broadcasts for the signed-in user along two paths, chosen by the intent action. A
 * rate/review alarm builds a review notification up front. It posts it only after a class visit,
 * or failing that an appointment visit, with the alarm's visit id turns up in freshly fetched
 * data. A geofence sign-in alarm runs when sign-ins and location services are on: it finds the
 * visit among class-type visits, registers a geofence at the class location and records the class
 * in the shared static GeofenceViewModel. onReceive fills pIntent and notificationSubtitle before
 * buildReviewNotification reads them. The static buildSigninNotification is used by
 * GeofenceReceiver.
 */
package com.galrelor.connect.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.MainActivity;
import com.galrelor.connect.activities.workflow.ReviewDialogActivity;
import com.galrelor.connect.activities.workflow.SignInDialogActivity;
import com.galrelor.connect.common.utilities.IntentUtil;
import com.galrelor.connect.utils.AlarmUtils;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.DomainObjectUtils;
import com.galrelor.connect.utils.GeoLocationUtils;
import com.galrelor.connect.utils.GeofenceUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.Switches;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.domain.AppointmentVisit;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.GeofenceViewModel;
import com.galrelor.domain.User;
import com.galrelor.domain.Visit;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "Connect:AlarmReceiver";
    private Bitmap notificationIconBitmap;
    /**
     * Tap target for the review notification. buildReviewNotification uses it for both the content
     * tap and the action button, so it must be assigned before that method runs.
     */
    private PendingIntent pIntent;
    /**
     * Body text for the review notification, made from the class name and stored here because
     * buildReviewNotification takes only the context.
     */
    private String notificationSubtitle;

    @Override
    public void onReceive(final Context context, final Intent incomingIntent) {
        // Alarms are ignored while nobody is signed in, so no notification or geofence work
        // starts.
        if(!MBAuth.isLoggedIn()) return;
        final Bundle extras = incomingIntent.getExtras();
        final String action = incomingIntent.getAction();

        MBLog.d(TAG, "Alarm received with action: " + action);

        final User user = MBAuth.getUser();
        // -1 marks an alarm that carries no user id.
        final int userId = extras.getInt("KEY_USER_ID", -1);

        // Drops alarms not meant for the current account. For example, an alarm stamped with user
        // id 42 is discarded while user 7 is signed in, as is any alarm without KEY_USER_ID.
        if(user == null || (userId == -1 || user.getId() != userId)) return;
        //Rate/Review action
        if (action.equals("rate_review_notification")) {
            // The preference is checked before any work, so turning review notifications off
            // suppresses both the network lookups and the notification.
            if (!SharedPreferencesUtils.isRatingsAndReviewsNotificationsEnabled()) return;
            //Intent to open review dialog on tap
            final Intent intentToOpen = new Intent(context, ReviewDialogActivity.class);
            // Copies the alarm's site, visit, program type, class name and staff name into the
            // extras the review dialog opens with, moving site and visit ids to the
            // KEY_BUNDLE_SITEID2 and KEY_BUNDLE_VISITID2 keys; missing ids become 0.
            final Bundle bundle = new Bundle();
            bundle.putInt("KEY_BUNDLE_SITEID2", extras.getInt("KEY_SITE_ID", 0));
            bundle.putLong("KEY_BUNDLE_VISITID2", extras.getLong("KEY_VISIT_ID", 0));
            bundle.putString("KEY_VISIT_PROGRAM_TYPE", extras.getString("KEY_VISIT_PROGRAM_TYPE"));
            bundle.putString("KEY_CLASS_NAME", extras.getString("KEY_CLASS_NAME"));
            bundle.putString("staffname", extras.getString("staffname"));
            intentToOpen.putExtras(bundle);
            // The request code is the current time in milliseconds cast to int, keeping only the
            // low 32 bits, so each alarm gets its own PendingIntent rather than matching an
            // earlier one whose extras differ.
            final int notificationId = (int)(new Date().getTime());
            pIntent = PendingIntent.getActivity(context, notificationId, intentToOpen, IntentUtil.getFlagImmutableOrZero());
            notificationIconBitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            final String name = extras != null ? (String) extras.get("KEY_CLASS_NAME") : "";
            notificationSubtitle = context.getString(R.string.review_notification_subtitle, name);
            // Built once, before the lookups, so the class and appointment callbacks post the same
            // notification object.
            final Notification notification = buildReviewNotification(context);

            // Fetches class visits asynchronously and scans for one whose site visit id equals the
            // alarm's KEY_VISIT_ID; the notification appears only when such a visit exists.
            MbDataService.getServiceInstance().loadClassService().getClassVisits(5, false, Calendar.getInstance(), false, true, classVisits -> {
                if (classVisits != null && classVisits.length > 0) {
                    for(int i = 0; i < classVisits.length; i++) {
                        final Visit visit = classVisits[i];
                        if(visit.getSiteVisitId() == incomingIntent.getLongExtra("KEY_VISIT_ID", 0)) {
                            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                            // The notification id is the visit id cast to int, so cancelling and
                            // then notifying replaces any earlier notification posted under that
                            // id; visit 123456 uses id 123456.
                            notificationManager.cancel((int)extras.getLong("KEY_VISIT_ID", 0));
                            MBLog.d("AlarmReceiver","cancelling review notification " + extras.getLong("KEY_VISIT_ID", 0));
                            notificationManager.notify((int) extras.getLong("KEY_VISIT_ID", 0), notification);

                            // Analytics are logged only when a notification is actually posted,
                            // tagged with program type Class.
                            AnalyticsUtils.logEvent("User received notification", "Notification type", "Review",
                                    "Program type", "Class", "Site ID", visit.getSiteId(), "Visit name", visit.getClassName(), "Visit ID", visit.getSiteVisitId());
                            // Returning here ends the scan at the first match and skips the
                            // appointment lookup.
                            return;
                        }
                    }
                }
                    // Appointments are searched when the class list is null, empty or has no
                    // match.
                    MbDataService.getServiceInstance().loadAppointmentService().getAppointmentVisits(2, false, Calendar.getInstance(), appointmentVisits -> {
                        // Applies the same matching rule to appointment visits; the first match is
                        // posted and logged with program type Appointment.
                        if (appointmentVisits != null && appointmentVisits.length > 0) {
                            for(int i = 0; i < appointmentVisits.length; i++) {
                                final AppointmentVisit visit = appointmentVisits[i];
                                if(visit.getSiteVisitId() == incomingIntent.getLongExtra("KEY_VISIT_ID", 0)) {
                                    final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                                    notificationManager.cancel((int)extras.getLong("KEY_VISIT_ID", 0));
                                    MBLog.d("AlarmReceiver","cancelling review notification " + extras.getLong("KEY_VISIT_ID", 0));
                                    notificationManager.notify((int) extras.getLong("KEY_VISIT_ID", 0), notification);

                                    AnalyticsUtils.logEvent("User received notification", "Notification type", "Review",
                                            "Program type", "Appointment", "Site ID", visit.getSiteId(), "Visit name", visit.getAppointmentName(), "Visit ID", visit.getSiteVisitId());
                                    return;
                                }
                            }
                        }
                        // Reached when no appointment matches either, so this alarm ends without a
                        // notification.
                        MBLog.d(TAG, "No Notification shown");
                    }, (VolleyError error) -> {
                        MBLog.d(TAG, "No Notification shown");
                    });
            }, (VolleyError error) -> {
                // A failed class fetch ends the flow here, without trying appointments.
                MBLog.d(TAG, "No Notification shown");
            });
        } else if(action.equals("alarm_action_geofence_signin")) {
            MBLog.d(TAG, "Received geofencing alarm, checking user location...");
            // Sign-in alarms do nothing while the sign-in preference is off.
            if(!SharedPreferencesUtils.isConnectSignInsEnabled()) {
                return;
            }

            // Fallback start time fifteen minutes from now, used only when the alarm carries no
            // start time.
            final Calendar calculatedStartTime = Calendar.getInstance();
            calculatedStartTime.add(Calendar.MINUTE, 15);

            double classLatitude = extras.getDouble("KEY_BUNDLE_LATITUDE", Double.MAX_VALUE);
            double classLongitude = extras.getDouble("KEY_BUNDLE_LONGITUDE", Double.MAX_VALUE);
            // Visit id and site id default to -1 when the extras are absent.
            long classId =   extras.getLong("KEY_VISIT_ID", -1);
            int classSiteId =   extras.getInt("KEY_SITE_ID", -1);
            final String className =   extras.getString("KEY_CLASS_NAME");
            final String visitDate =   extras.getString("KEY_BUNDLE_CLASS_DATE");

            // Example: with no start time extra at 9:50, the start becomes 10:05 formatted with
            // TimeUtils.TIME_FORMAT and trimmed, then it is joined with the visit date below like
            // a supplied time.
            String startTimeString = extras.getString("KEY_BUNDLE_CLASS_START_TIME") == null ? TimeUtils.TIME_FORMAT.format(calculatedStartTime.getTime()).trim() : extras.getString("KEY_BUNDLE_CLASS_START_TIME");
            final String endTimeString = extras.getString("KEY_BUNDLE_CLASS_END_TIME");

            final LatLng classLocation = new LatLng(classLatitude, classLongitude);

            // Date and time strings are combined into Calendars by
            // DomainObjectUtils.getVisitDateTime; the end time has no fallback value.
            final Calendar classEndCalendar = DomainObjectUtils.getVisitDateTime(visitDate,endTimeString);
            final Calendar classStartCalendar = DomainObjectUtils.getVisitDateTime(visitDate,startTimeString);

            MBLog.d("AlarmReceiver", String.format(Locale.US, "VisitId = %d", incomingIntent.getLongExtra("KEY_VISIT_ID", 0)));

            // Without location services, the class lookup and geofence registration are skipped
            // and only a log line is written.
            final boolean areLocationServicesEnabled = GeoLocationUtils.locationServicesEnabled(context);

            if(areLocationServicesEnabled)
            {

                final Intent intentToOpen = new Intent(context, MainActivity.class);
                intentToOpen.putExtra("KEY_VISIT_ID", classId);
                intentToOpen.putExtra("KEY_SITE_ID", classSiteId);
                intentToOpen.putExtra("KEY_CLASS_NAME", className);
                intentToOpen.putExtra("KEY_BUNDLE_TRIGGER_SIGN_IN", true);

                // The cast binds before the division: the millisecond time is truncated to int and
                // then divided by 3, so a truncated value of 900 gives 300.
                final int notificationId = (int) new Date().getTime() / 3;
                pIntent = PendingIntent.getActivity(context, notificationId, intentToOpen, IntentUtil.getFlagImmutableOrZero());

                // Fetches class-type visits; each entry whose site visit id matches the alarm's
                // visit id calls addGeofence, and the loop has no break, so every matching entry
                // registers again.
                MbDataService.getServiceInstance().loadClassService().getClassTypeVisits(5, true, Calendar.getInstance(), false, true, classTypeVisits -> {
                    if (classTypeVisits != null && classTypeVisits.length > 0) {
                        for(int i = 0; i < classTypeVisits.length; i++) {
                            final ClassTypeVisit visit = classTypeVisits[i];
                            MBLog.d("AlarmReceiver", String.format(Locale.US, "visit id = %d", visit.getSiteVisitId()));
                            if(visit.getSiteVisitId() == incomingIntent.getLongExtra("KEY_VISIT_ID", 0)) {
                                // Start and end come from the Calendars built above; only the end
                                // time is passed on to GeofenceUtils.
                                addGeofence(context, className, classLocation, classId, classSiteId, classStartCalendar.getTime(), classEndCalendar.getTime());
                            }
                        }
                    }
                }, (VolleyError error) -> {
                    // On a failed fetch, no geofence is registered.
                    MBLog.d(TAG, "No Notification shown");
                });
            }
            else
            {
                MBLog.d(TAG, "Location services are disabled.  Not able to continue with geofencing signin.");
            }
        }
    }

    /**
     * Stores the class name, start time, site id and visit id in the process-wide
     * StaticInstance.geofenceViewModel, creating it on first use. It then passes the location,
     * visit id and end time to GeofenceUtils.addGeofence. Each call overwrites the previous
     * values, so the model describes only the latest class.
     */
    private void addGeofence(final Context context,
                             String className,
                             LatLng classLocation,
                             long classId,
                             int classSiteId,
                             Date startDateTime,
                             Date endDateTime) {
        if(StaticInstance.geofenceViewModel == null) StaticInstance.geofenceViewModel = new GeofenceViewModel();
        StaticInstance.geofenceViewModel.className = className;
        StaticInstance.geofenceViewModel.startTime = startDateTime;
        StaticInstance.geofenceViewModel.siteId = classSiteId;
        StaticInstance.geofenceViewModel.visitId = classId;
        GeofenceUtils.addGeofence(context,  classLocation, classId, endDateTime);
    }

    /**
     * Assembles the review notification on channel_id_review from the notification_title string
     * and the stored subtitle. pIntent serves as both the content tap and the rate/review action,
     * so both fields must already hold this alarm's values.
     */
    private Notification buildReviewNotification(final Context context) {

        final String title = context.getString(R.string.notification_title);
        final String description = notificationSubtitle;
        return AlarmUtils.constructNotification(
                "channel_id_review",
                title, description, pIntent, null,
                R.drawable.star_white,
                context.getString(R.string.rate_review_notification_action),
                R.drawable.star_white,
                context.getString(R.string.rate_review_notification_action),
                pIntent
        );
    }


    /**
     * Builds a class sign-in notification. Depending on
     * Switches.USE_SIGNIN_DIALOG_INSTEAD_OF_MAIN_APP_OPEN, the content tap opens
     * SignInDialogActivity or MainActivity with a sign-in trigger. The action button always opens
     * SignInDialogActivity, and the body is formatted from the class title and time.
     */
    public static Notification buildSigninNotification(final Context context,
                                                       final String classTitle,
                                                       final String classTime,
                                                       final int classSiteId) {
        Intent intentToOpen;
        if(Switches.USE_SIGNIN_DIALOG_INSTEAD_OF_MAIN_APP_OPEN) {
            intentToOpen = new Intent(context, SignInDialogActivity.class);
            intentToOpen.putExtra("KEY_BUNDLE_SITEID2", classSiteId);
            intentToOpen.putExtra("KEY_CLASS_NAME", classTitle);
        }
        else {
            intentToOpen = new Intent(context, MainActivity.class);
            intentToOpen.putExtra("KEY_SITE_ID", classSiteId);
            intentToOpen.putExtra("KEY_CLASS_NAME", classTitle);
            intentToOpen.putExtra("KEY_BUNDLE_TRIGGER_SIGN_IN", true);
        }

        // The action intent carries the site id under KEY_BUNDLE_SITEID2, the same key the dialog
        // branch above uses.
        final Intent intentToSigninDialog = new Intent(context, SignInDialogActivity.class);
        intentToSigninDialog.putExtra("KEY_BUNDLE_SITEID2", classSiteId);
        intentToSigninDialog.putExtra("KEY_CLASS_NAME", classTitle);

        final int notificationId = (int) new Date().getTime();
        PendingIntent pintentAction;
        // A time-based request code, so each sign-in action PendingIntent has its own identity.
        // Intent extras do not count toward that match.
        pintentAction = PendingIntent.getActivity(context, notificationId, intentToSigninDialog, IntentUtil.getFlagImmutableOrZero());

        // The same cast-then-divide id as in onReceive. It keeps the tap PendingIntent apart from
        // the action one.
        final int openNotificationId = (int) new Date().getTime() / 3;
        PendingIntent pintent;
        pintent = PendingIntent.getActivity(context, openNotificationId, intentToOpen, IntentUtil.getFlagImmutableOrZero());

        final String title = context.getString(R.string.connect_notification_title);
        final String description = context.getString(R.string.connect_geofencing_subtitle, classTitle, classTime);
        // Unlike the review notification, the tap and action PendingIntents differ here, and
        // 1200000 is passed where the review builder passes null.
        return AlarmUtils.constructNotification(
                "channel_id_sign_in",
                title, description, pintent, 1200000,
                R.drawable.check_in_wearables,
                context.getString(R.string.sign_in_notification_action),
                R.drawable.check_in,
                context.getString(R.string.sign_in_notification_action),
                pintentAction
        );
    }
}
