/*
 * Static helpers for two jobs: plain date arithmetic on Calendar and Date values, and mirroring
 * booked classes and appointments into the Android Calendar Provider. Adding a visit first picks a
 * calendar, either the user's stored choice or the first primary one. It then inserts the event
 * directly through the content resolver when write permission and the sync setting allow, or
 * otherwise opens the calendar app's editor. A direct insert records the new event id in
 * user-specific preferences and in the cache service, under a key built from the visit. Later
 * updates and removals look that id up by the same key, so the key builders must stay stable for
 * any visit already saved.
 */
package com.galrelor.connect.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.common.utilities.TimeUtilKt;
import com.galrelor.connect.utils.api.connv1.ConnV1ModelUtilsKt;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.domain.AppointmentTypeVisit;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.ClassTypeVisit;
import com.galrelor.domain.Location;
import com.galrelor.domain.Visit;
import com.galrelor.domain.dataModels.CalendarEvent;
import com.galrelor.domain.dataModels.UserCalendar;
import com.galrelor.views.dialog.MaterialOptionDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * This class supplies functions for helping to enter dates,  amount to add and compare dates.
 */
public class CalendarUtils {

    /**
     * Name of the extended property that syncCalendarInBackground attaches to an inserted event to
     * carry its deep link back into the app.
     */
    public static final String CALENDAR_EVENT_URI = "lorrenorConnectEventURI";
    /**
     * Threshold in days that twoWeeksFrom compares the day offset against.
     */
    private static final int PRIMARY_DAYS_AHEAD = 7;
    private static final int TWO_WEEKS_IN_DAYS = 14;
    private static final String TAG = "MBCalendarUtils";

    /**
     * Moves the given calendar in place to the first instant of its current day, keeping the date;
     * each field is set to the calendar's own actual minimum rather than a literal 0.
     */
    public static void setToMidnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));
    }

    /**
     * Only hour and minute are compared, so 00:00:45.500 still counts as midnight, while 00:01:00
     * does not.
     */
    public static boolean isMidnight(Calendar cal) {
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int min_hour = cal.getActualMinimum(Calendar.HOUR_OF_DAY);
        int min_minute = cal.getActualMinimum(Calendar.MINUTE);

        return hour == min_hour && minute == min_minute;
    }

    /**
     * Moves the calendar in place to the last millisecond of its current day, for example
     * 23:59:59.999, so it can serve as an inclusive end-of-day bound.
     */
    public static void setToMaximum(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getActualMaximum(Calendar.MILLISECOND));
    }

    /**
     * Same field-by-field reset as setToMidnight: the calendar is changed in place to the start of
     * its day.
     */
    public static void setToMinimum(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));
    }

    /**
     * Compares year and day of year as seen in each calendar's own zone; a null on either side
     * gives false rather than an exception.
     */
    public static boolean isOnSameDay(Calendar cal1, Calendar cal2) {
        return cal1 != null && cal2 != null && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Order-insensitive absolute gap in milliseconds; a null date on either side yields 0 instead
     * of failing.
     */
    public static long msBetween(Date dateStart, Date dateEnd) {
        if(dateStart == null || dateEnd == null)
            return 0L;

        return Math.abs(dateStart.getTime() - dateEnd.getTime());
    }

    /**
     * Truncates toward zero, so a 90-second gap gives 1 minute and a 59-second gap gives 0.
     */
    public static long minutesBetween(Date dateStart, Date dateEnd){
        return TimeUnit.MILLISECONDS.toMinutes(msBetween(dateStart, dateEnd));
    }

    /**
     * Counts calendar days between the two dates, ignoring time of day, and never returns a
     * negative number; both inputs are cloned first so the caller's calendars are not moved.
     */
    public static int daysBetween(Calendar cal1, Calendar cal2) {
        cal1 = (Calendar)cal1.clone();
        cal2 = (Calendar)cal2.clone();

        // Within one year the answer is simply the distance between day-of-year numbers, for
        // example day 40 and day 45 give 5.
        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
            return Math.abs(cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR));
        }

        // Swaps so that cal1 always holds the later year, which lets the loop below walk backward
        // only.
        if (cal2.get(Calendar.YEAR) > cal1.get(Calendar.YEAR)) {
            Calendar tmp = cal2;
            cal2 = cal1;
            cal1 = tmp;
        }

        int numDays = 0;

        // Steps a copy of the later date back one year at a time and adds the length of each year
        // it lands on, so leap years contribute 366. Example: cal1 on day 2 of year Y+1 and cal2
        // on day 364 of a 365-day year Y; one step adds 365, and the return gives 365 - 364 + 2 =
        // 3.
        Calendar tmpCal = (Calendar)cal1.clone();

        while (tmpCal.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) {
            tmpCal.add(Calendar.YEAR, -1);
            numDays += tmpCal.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        return numDays - cal2.get(Calendar.DAY_OF_YEAR) + cal1.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Adds the class visit if no event id is stored under its key yet; otherwise it recomputes the
     * times and address and rewrites the existing event row. The key is already in preferences in
     * the update path, so only the cache entry is refreshed there.
     */
    public static void addUpdateClassVisit(final Context context, ClassTypeVisit visit, Location location) {
        SharedPreferences preferences = SharedPreferencesUtils.getUserSpecificCalendarPreferences();
        String key = getClassVisitKey(visit);
        // An id of -1 means this visit was never inserted directly; events opened through the
        // calendar app's editor are never recorded, so they also come back as -1 here.
        long id = preferences.getLong(key, -1);
        if (id == -1) {
            addClassVisitToCalendar(context, visit, location);
        } else {
            Calendar beginTime = inVisitZone(visit, visit.getStartCal());
            Calendar endTime = inVisitZone(visit, visit.getEndCal());

            String name;
            if (visit.getSiteName() == null || visit.getSiteName().trim().length() == 0) {
                name = visit.getLocationName();
            } else {
                name = visit.getSiteName();
            }

            String address = name;
            if (location != null) {
                address += "\n" + location.getFullAddress(true);
            }

            // The cache is updated before the provider row, and independently of whether a
            // calendar is available, so it reflects the new times even if the row update is
            // skipped.
            addUpdateCache(key, id, true, beginTime.getTime(), endTime.getTime());
            UserCalendar calendar = getCurrentUserCalendar(context);
            if (calendar != null) {
                // When READ_CALENDAR is missing, getCurrentUserCalendar returns a placeholder with
                // id -1, and updateCalendarEvent then returns without touching the provider. An
                // event whose start equals its end is written as all-day.
                updateCalendarEvent(context, id, calendar.getId(), beginTime, endTime, beginTime.equals(endTime), visit.getServiceName(), visit.getDescription(), address);
            }
        }
    }

    /**
     * Appointment counterpart of addUpdateClassVisit: a stored event id means rewrite that row,
     * and no id means run the full add path with its user-facing messages.
     */
    public static void addUpdateAppointmentVisit(Context context, AppointmentTypeVisit visit, Location location) {
        SharedPreferences preferences = SharedPreferencesUtils.getUserSpecificCalendarPreferences();
        String key = getAppointmentKey(visit);
        long id = preferences.getLong(key, -1);
        if (id == -1) {
            addAppointmentVisitToCalendar(context, visit, location);
        } else {
            Calendar beginTime = inVisitZone(visit, visit.getStartCal());
            Calendar endTime = inVisitZone(visit, visit.getEndCal());
            String address = getLocationAddress(visit, location);

            // The cache is refreshed before the calendar lookup, so the cache changes even when no
            // calendar is found.
            addUpdateCache(key, id, true, beginTime.getTime(), endTime.getTime());
            UserCalendar calendar = getCurrentUserCalendar(context);
            if (calendar != null) {
                updateCalendarEvent(context, id, calendar.getId(), beginTime, endTime, beginTime.equals(endTime), visit.getAppointmentName(), visit.getAppointmentTypeDescription(), address);
            }
        }
    }

    /**
     * Builds the preferences and cache key for a class visit from its site, site location and
     * visit ids; add, update and remove must all derive the same string for one visit.
     */
    public static String getClassVisitKey(ClassTypeVisit visit){
        return "class_" + visit.SiteID + "_" + visit.SiteLocationID + "_" + visit.SiteVisitID +
                (visit.WaitlistID != 0? "" : "_" + visit.WaitlistID) ;
    }

    /**
     * Visits whose InventorySource is the literal "MB" are keyed by numeric site, location and
     * visit ids; any other source is keyed by its location reference JSON.
     */
    public static String getAppointmentKey(AppointmentTypeVisit visit) {
        if ("MB".equals(visit.InventorySource)) {
            return "appointment_" + visit.getSiteId() + "_" + visit.getSiteLocationId() + "_" + visit.getSiteVisitId();
        }
        return "appointment_" + visit.getLocationReference().getLocation_ref_json();
    }

    public static void addClassVisitToCalendar(Context context, ClassTypeVisit visit, Location location) {

        addClassVisitToCalendar(context, visit, location, true);
    }

    /**
     * The deep link carries the signed-in user's id, or 0 when no one is signed in, together with
     * the visit and site ids. showMessage only controls the toast shown when no calendar can be
     * found.
     */
    private static void addClassVisitToCalendar(final Context context, ClassTypeVisit visit, Location location, boolean showMessage) {

        Calendar beginTime = inVisitZone(visit, visit.getStartCal());
        Calendar endTime = inVisitZone(visit, visit.getEndCal());
        final String deepLink = DeepLinkUtils.buildClassDetailsUri(MBAuth.getUser() != null ? MBAuth.getUser().getId() : 0, visit.getSiteVisitId(), visit.getSiteId());

        String name;
        if (visit.getSiteName() == null || visit.getSiteName().trim().length() == 0) {
            name = visit.getLocationName();
        } else {
            name = visit.getSiteName();
        }

        // The event description is the site or location name followed by the visit's own
        // description on a new line; the address starts with the same name.
        String description = name;
        String address = name;
        if (location != null) {
            address += "\n" + location.getFullAddress(true);
        }

        // The id stays -1 when no calendar is found or when addToCalendar opened the calendar app
        // instead of inserting. In those cases nothing is recorded, so a later add for this visit
        // takes the add path again.
        long id = -1;
        UserCalendar defaultUserCalendar = getCurrentUserCalendar(context);
        if (defaultUserCalendar != null) {
            id = addToCalendar(context, defaultUserCalendar.getId(), beginTime, endTime, beginTime.equals(endTime),
                    visit.getServiceName(), description + "\n" + visit.getDescription(), address, deepLink);
        } else if (showMessage) {
            ToastUtils.show(context.getString(R.string.no_calendar_message));
        }

        // Only a real provider row id gets cached and written to preferences under the visit key,
        // which is what later lets updates and removals find the event.
        if (id > -1) {
            String key = getClassVisitKey(visit);
            addUpdateCache(key, id, true, beginTime.getTime(), endTime.getTime());
            addEventToPreferences(context, key, id);
        }
    }

    /**
     * A visit's times are its zone's (timeZoneId) wall-clock time read in the device's zone; this
     * gives the instant they stand for. Without a zone they are taken as they are.
     */
    public static Calendar inVisitZone(BaseVisit visit, Calendar cal) {
        return visit.timeZoneId == null ? cal : TimeUtilKt.adjustedFromDefaultTimezone(cal, TimeZone.getTimeZone(visit.timeZoneId), cal.getTimeInMillis());
    }

    public static void addAppointmentVisitToCalendar(Context context, AppointmentTypeVisit visit, Location location) {
        addAppointmentVisitToCalendar(context, visit, true, location);
    }

    /**
     * Mirrors the class path, but the deep link points at the schedule screen with argument 0
     * instead of the visit's details, and the event description is the appointment type
     * description alone.
     */
    private static void addAppointmentVisitToCalendar(Context context, AppointmentTypeVisit visit, boolean showMessage, Location location) {
        Calendar beginTime = inVisitZone(visit, visit.getStartCal());
        Calendar endTime = inVisitZone(visit, visit.getEndCal());
        String address = getLocationAddress(visit, location);
        String eventURI = DeepLinkUtils.buildScheduleDeepLink(0).toString();

        long id = -1;
        UserCalendar defaultUserCalendar = getCurrentUserCalendar(context);
        if (defaultUserCalendar != null) {
            id = addToCalendar(context, defaultUserCalendar.getId(), beginTime, endTime, beginTime.equals(endTime), visit.getAppointmentName(), visit.getAppointmentTypeDescription(), address, eventURI);
        } else if (showMessage) {
            ToastUtils.show(context.getString(R.string.no_calendar_message));
        }

        if (id > -1) {
            String key = getAppointmentKey(visit);
            addUpdateCache(key, id, true, beginTime.getTime(), endTime.getTime());
            addEventToPreferences(context, key, id);
        }
    }

    /**
     * Uses the site name unless it is null or only whitespace, in which case the location name is
     * used; the full address, when a location is given, follows on a new line.
     */
    private static String getLocationAddress(BaseVisit visit, Location location) {
        String name;
        if (visit.getSiteName() == null || visit.getSiteName().trim().length() == 0) {
            name = visit.getLocationName();
        } else {
            name = visit.getSiteName();
        }

        String address = name;
        if (location != null) {
            address += "\n" + location.getFullAddress(true);
        }
        return address;
    }

    /**
     * Never returns null when READ_CALENDAR is missing: it returns a placeholder calendar with id
     * -1, which updateCalendarEvent treats as a reason to skip the update. With permission granted
     * it can return null when neither the stored calendar nor any primary calendar exists.
     */
    private static UserCalendar getCurrentUserCalendar(Context context) {
        UserCalendar calendar;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            calendar = new UserCalendar();
            calendar.setId(-1);

            return calendar;
        } else {
            // The stored calendar id is kept as a string and must parse as an integer, otherwise
            // Integer.parseInt throws.
            int calId = Integer.parseInt(SharedPreferencesUtils.getCurrentUserCalendarID());
            SparseArray<UserCalendar> calMap = getMapOfCalendars(context);
            // Falls back to the default primary calendar when no choice is stored (-1) or the
            // stored calendar is no longer on the device.
            if (calId == -1 || calMap.get(calId) == null) {
                calendar = CalendarUtils.getDefaultUserCalendar(context);
            } else {
                calendar = calMap.get(calId);
            }

            return calendar;
        }
    }

    /**
     * SparseArray keeps its keys in ascending order, so keyAt(0) picks the primary calendar with
     * the lowest id; an empty map gives null.
     */
    public static UserCalendar getDefaultUserCalendar(Context context) {
        SparseArray<UserCalendar> mapCalendars = getMapOfPrimaryCalendars(context);
        return mapCalendars.size() == 0 ? null : mapCalendars.get(mapCalendars.keyAt(0));
    }

    /**
     * Returns false whenever READ_CALENDAR is missing, even if a request was just started. The
     * user's answer arrives later through the activity's permission result callback with request
     * code 65, so callers must check again then.
     */
    public static boolean readCalendarPermissionAllowed(Activity activity, boolean requestIfNot) {

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {

            if (requestIfNot) {
                // Requests read and write together so that a single prompt also covers the direct
                // inserts done in syncCalendarInBackground.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                        65);
            }
            return false;
        } else {
            // Calendar Permission already granted
            return true;
        }
    }

    /**
     * Lists every calendar on the device, keyed by its _ID, with no filter. A null or empty cursor
     * gives an empty map, and the cursor is closed in the finally block on every path.
     */
    public static SparseArray<UserCalendar> getMapOfCalendars(Context context) {
        SparseArray<UserCalendar> map = new SparseArray<>();

        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME};
        String selection = null;
        String[] selectionArgs = null;
        Uri cUri = Uri.parse("content://com.android.calendar/calendars");

        ContentResolver cr = context.getContentResolver();
        // ContentResolver.query can return null, which the check below handles by leaving the map
        // empty.
        Cursor cursor = cr.query(cUri, projection, selection, selectionArgs, null);

        try {
        if(cursor != null && cursor.moveToFirst()) {
            int name_index = cursor.getColumnIndex(projection[1]);
            int id_index = cursor.getColumnIndex(projection[0]);

            while (true) {
                String displayName = cursor.getString(name_index);
                String id = cursor.getString(id_index);

                UserCalendar cal = new UserCalendar();
                // The id column is read as text and parsed; a second row with the same id would
                // overwrite the first in the map.
                cal.setId(Integer.parseInt(id));
                cal.setName(displayName);

                map.put(cal.getId(), cal);

                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Same query as getMapOfCalendars but keeps only calendars flagged primary. Its first entry,
     * the one with the lowest id, is what getDefaultUserCalendar picks.
     */
    public static SparseArray<UserCalendar> getMapOfPrimaryCalendars(Context context) {
        SparseArray<UserCalendar> map = new SparseArray<>();

        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.IS_PRIMARY};
        String selection = null;
        String[] selectionArgs = null;
        Uri cUri = Uri.parse("content://com.android.calendar/calendars");

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(cUri, projection, selection, selectionArgs, null);

        try {
        if(cursor != null && cursor.moveToFirst()) {
            int name_index = cursor.getColumnIndex(projection[1]);
            int id_index = cursor.getColumnIndex(projection[0]);
            // getColumnIndex returns -1 when the provider has no IS_PRIMARY column; in that case
            // every calendar is kept below.
            int primary_index = cursor.getColumnIndex(projection[2]);

            while (true) {
                String displayName = cursor.getString(name_index);
                String id = cursor.getString(id_index);
                // The primary flag is compared as the string "1", so any other value, including
                // null, excludes the row when the column exists.
                String primary = primary_index >= 0 ? cursor.getString(primary_index) : null;

                //not sure all calendar providers will have an isPrimary index
                if (primary_index < 0 || "1".equals(primary)) {
                    UserCalendar cal = new UserCalendar();
                    cal.setId(Integer.parseInt(id));
                    cal.setName(displayName);
                    map.put(cal.getId(), cal);
                }

                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so adding numSaturdays*7 minus today's
     * weekday lands on a Saturday. Example: on a Wednesday (4) with 1 the offset is +3, reaching
     * the coming Saturday; on a Saturday with 1 it is 0, today; with 0 it goes back to the
     * previous Saturday.
     */
    public static Calendar advanceNumberOfSaturdays(int numSaturdays) {
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, (numSaturdays * 7 - now.get(Calendar.DAY_OF_WEEK)));
        // The result is pushed to the end of that Saturday, 23:59:59.999, so it works as an
        // inclusive upper bound.
        setToMaximum(cal);
        return cal;
    }

    /**
     * calculates 14 days from the incoming date
     * but adds any extra needed days to hit the next saturday
     */
    public static Calendar twoWeeksFrom(Calendar incomingDate) {
        Calendar now = Calendar.getInstance();
        Calendar dateToBeginFrom = (Calendar)incomingDate.clone();
        setToMidnight(dateToBeginFrom);

        // Picks whichever is later, now or the incoming day's midnight, as the point to advance
        // from.
        Calendar dateToAdvanceFrom = now.after(dateToBeginFrom) ? now : dateToBeginFrom;

        int daysBetween = CalendarUtils.daysBetween(dateToAdvanceFrom, now);

        int daysOffset = (daysBetween % 14);

        if (Math.abs(daysOffset) <= PRIMARY_DAYS_AHEAD) {
            dateToAdvanceFrom.add(Calendar.WEEK_OF_YEAR, 0 - daysOffset);
        }
        // The returned value starts from the incoming day's midnight copy, not from
        // dateToAdvanceFrom.
        Calendar twoWeeksFrom = (Calendar)dateToBeginFrom.clone();

        // Adds 15 minus the incoming weekday (Sunday 1 to Saturday 7) and resets to midnight.
        // Example: a Wednesday (4) gets +11 days, the Sunday after next at 00:00, which is the
        // instant just after the second Saturday. A Sunday gets +14 and a Saturday gets +8.
        twoWeeksFrom.add(Calendar.DAY_OF_YEAR,TWO_WEEKS_IN_DAYS + 1 - incomingDate.get(Calendar.DAY_OF_WEEK) );
        setToMidnight(twoWeeksFrom);
        return twoWeeksFrom;
    }

    /**
     * Counts seconds since the start of the calendar's day from hour, minute and second fields and
     * ignores milliseconds; for example 01:02:03 gives 3600 + 120 + 3 = 3723.
     */
    public static long getSecondOfDay(Calendar calendar) {
        long result = 0;

        result = TimeUnit.HOURS.toSeconds(calendar.get(Calendar.HOUR_OF_DAY));
        result += TimeUnit.MINUTES.toSeconds(calendar.get(Calendar.MINUTE));
        result += calendar.get(Calendar.SECOND);
        return result;
    }

    /**
     * Returns the new event id only when the event was inserted directly; the app-editor path
     * always returns -1, so callers record nothing for events the user adds by hand. The deep link
     * is used only on the direct path.
     */
    private static long addToCalendar(Context context, int calendarId, Calendar beginTime, Calendar endTime, boolean allDay, String title, String description, String address, String eventDeepLink) {

        long id = -1;

        // this runs in the background so if they authorized, we do not call
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED && SharedPreferencesUtils.isCalendarSyncEnabled()) {

            // actually perform the insertion in the calendar!
            id = syncCalendarInBackground(context, calendarId, beginTime, endTime, allDay, title, description, address, eventDeepLink);

        } else {
            // Without direct-write permission or with sync turned off, the calendar app's editor
            // opens prefilled and the user saves the event. FLAG_ACTIVITY_NEW_TASK is needed
            // because the context may not be an Activity.
            Intent intent = new Intent(Intent.ACTION_EDIT)
                    .setData(Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                    .putExtra(Events.TITLE, title)
                    .putExtra(Events.DESCRIPTION, description)
                    .putExtra(Events.ALL_DAY, allDay ? 1 : 0) // 0 for false, 1 for true
                    .putExtra(Events.EVENT_LOCATION, address)
                    .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Checks that some activity can handle the intent first, since starting one with no
            // handler would throw; a toast is shown instead.
            if (IntentUtils.intentActivityExists(context, intent)) {
                context.startActivity(intent);
            } else {
                ToastUtils.show(context.getString(R.string.calendar_app_not_found_message));
            }
        }

        return id;
    }

    /**
     * Inserts the event row straight into the provider and returns its row id, or -1 without
     * WRITE_CALENDAR. The permission is checked again here because this method also guards its own
     * provider access.
     */
    private static long syncCalendarInBackground(Context context, int calendarId, Calendar beginTime, Calendar endTime, boolean allDay, String title, String description, String address, String eventDeepLink) {

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED) {

            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(Events.DTSTART, beginTime.getTimeInMillis());
            values.put(Events.DTEND, endTime.getTimeInMillis());

            values.put(Events.TITLE, title);
            values.put(Events.DESCRIPTION, description);
            values.put(Events.ALL_DAY, allDay ? 1 : 0);

            values.put(Events.EVENT_LOCATION, address);
            // The provider requires EVENT_TIMEZONE on inserted events; the device zone is used
            // because the times are already absolute milliseconds.
            values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);

            values.put(Events.CALENDAR_ID, calendarId);

            Uri event = cr.insert(Events.CONTENT_URI, values);

            // The provider returns the new row's URI and its last segment is the event id; a null
            // URI from insert would throw here.
            long id = Long.parseLong(event.getLastPathSegment());

            // With no deep link the event is complete and no extended property is written.
            if (eventDeepLink == null) {
                return id;
            }

            // put an extended property in with the deep link
            ContentValues deepValues = new ContentValues();
            deepValues.put(android.provider.CalendarContract.ExtendedProperties.EVENT_ID, id);
            deepValues.put(android.provider.CalendarContract.ExtendedProperties.NAME, CALENDAR_EVENT_URI);
            deepValues.put(android.provider.CalendarContract.ExtendedProperties.VALUE, eventDeepLink);

            // A failure to attach the deep link is only logged; the event itself already exists,
            // so its id is still returned and recorded by the caller.
            try {
                cr.insert(CalendarContract.ExtendedProperties.CONTENT_URI, deepValues);
            } catch (Exception ex) {
                MBLog.e("CalendarUtils", "Adding Calendar extended properties failed");
            }
            return id;
        }

        return -1;
    }

    public static void addClassToCalendar(Context context, ClassTypeObject classToBook) {
        addClassToCalendar(context, classToBook, true);
    }

    /**
     * Takes one of two paths. A class with visits is turned into a ClassTypeVisit from its first
     * visit and goes through the recorded add path. A class without visits but with a non-zero id
     * is added from its own start and end dates, and the result of that add is not stored. A null
     * class, or one with id 0 and no visits, adds nothing.
     */
    public static void addClassToCalendar(Context context, ClassTypeObject classToBook, boolean showMessage) {

        Calendar beginTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();

        if (classToBook != null && classToBook.hasVisits()) {
            // copyClassDetailsIntoVisit writes the class's location, date, times, name and
            // description into this first visit object, changing it in place before the
            // conversion.
            Visit cto = classToBook.getVisits()[0];
            copyClassDetailsIntoVisit(classToBook, cto);
            ClassTypeVisit visit = DomainObjectUtils.convertToClassTypeVisit(cto);
            // A booked class holds its studio's wall-clock time, as its visits do, whether or not it
            // has a zone of its own: the checkout sheet's booking puts the booked class's times on
            // the class that the sheet was opened with, which keeps that class's zone.
            if (classToBook.getLocation() != null) visit.timeZoneId = classToBook.getLocation().getTimezoneId();
            addClassVisitToCalendar(context, visit, classToBook.getLocation(), showMessage);
        } else if (classToBook != null && classToBook.getId() != 0) {

            // Start and end first take the class's own dates; when the class has no zone of its
            // own, they are replaced by the studio-adjusted calendars.
            beginTime.setTime(classToBook.getStartDate());
            endTime.setTime(classToBook.getEndDate());
            // A class without a zone of its own holds its studio's wall-clock time.
            if (classToBook.getTimeZone() == null) {
                beginTime = ConnV1ModelUtilsKt.adjustedStartCal(classToBook);
                endTime = ConnV1ModelUtilsKt.adjustedEndCal(classToBook);
            }

            // The event name is the studio name when it is present and not blank, else the
            // location name, and an empty string when there is no location.
            String name = classToBook.getLocation() != null ? (classToBook.getLocation().getStudioName() != null && classToBook.getLocation().getStudioName().trim().length() != 0 ? classToBook.getLocation().getStudioName() : classToBook.getLocation().getName()) : "";
            String address = name;
            final String eventDeepLink;

            final UserCalendar defaultUserCalendar = getCurrentUserCalendar(context);

            if (defaultUserCalendar != null) {

                if (classToBook.hasVisits()) {
                    Visit cto = classToBook.getVisits()[0];
                    long locationId = classToBook.getLocation() == null ? 0 : classToBook.getLocation().getId();
                    eventDeepLink = DeepLinkUtils.buildClassDetailsUri(MBAuth.getUser() != null ? MBAuth.getUser().getId() : 0, locationId, cto.getSiteId());
                } else {
                    eventDeepLink = null;
                }
                // Whatever id addToCalendar returns is not kept, so classes added through this
                // branch cannot later be found by key for update or removal.
                addToCalendar(context, defaultUserCalendar.getId(), beginTime, endTime, beginTime.equals(endTime), classToBook.getName(), classToBook.getDescription(), address, eventDeepLink);
            }
        }
    }

    /**
     * Copy all relevent deatils of the class into the visit object
     */
    public static void copyClassDetailsIntoVisit(ClassTypeObject classToBook, Visit cto){
        // Location-derived fields are copied only when the class has a location; the date, time,
        // name and description strings are always overwritten, even with nulls.
        if (classToBook.getLocation() != null) {
            cto.setLocation(classToBook.getLocation());
            cto.setSiteLocationId(classToBook.getLocation().getSiteLocationId());
            cto.setSiteId(classToBook.getLocation().getSiteId());
            cto.setLocationName(classToBook.getLocation().getStudioName());
        }
        cto.setDateString(classToBook.getDate());
        cto.setStartTimeString(classToBook.getStartTime());
        cto.setEndTimeString(classToBook.getEndTime());
        cto.setClassName(classToBook.getName());
        cto.setClassDescription(classToBook.getDescription());
    }

    /**
     * First checks if user has calendar syncing enabled, prompts to ask if not
     */
    public static void addClassToCalendarCheckSyncFirst(final Context context, FragmentManager fragmentManager, final ClassTypeObject classToBook, final TaskCallback<ClassTypeObject> onCalendarSyncEnabled) {
        // Without WRITE_CALENDAR, or once the user has already been asked, the class is added
        // right away with the no-calendar toast suppressed, following whatever sync setting is
        // stored.
        if (!(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED)
                || !SharedPreferencesUtils.userFirstAskToSyncCalendar()) {
            addClassToCalendar(context, classToBook, false);
            return;
        }
        // The ask flag is cleared before the dialog is shown, so the prompt appears at most once
        // even if the user dismisses it without choosing.
        SharedPreferencesUtils.setAskUserFirstCalendarSync(false);
        final MaterialOptionDialog dialog = new MaterialOptionDialog();
        dialog.setText(R.string.ask_sync_calendar_title, R.string.ask_sync_calendar_message, R.string.ask_sync_calendar_ok, R.string.no_thanks_cancel_action);
        // Accepting turns sync on but does not add the class here; the caller's callback receives
        // the class and is expected to do the add.
        dialog.setButton1Callback(new TaskCallback<DialogFragment>() {
            @Override
            public void onTaskComplete(DialogFragment fragment) {
                SharedPreferencesUtils.setEnableCalendarSync(true);
                if (onCalendarSyncEnabled != null) {
                    onCalendarSyncEnabled.onTaskComplete(classToBook);
                }
                dialog.dismiss();

            }
        });
        // Declining turns sync off and then adds with messages. With sync off, addToCalendar takes
        // the calendar-app editor path, so no event id is recorded.
        dialog.setButton2Callback(new TaskCallback<DialogFragment>() {
            @Override
            public void onTaskComplete(DialogFragment parameter) {
                SharedPreferencesUtils.setEnableCalendarSync(false);
                addClassToCalendar(context, classToBook);
                dialog.dismiss();
            }
        });

        dialog.setHorizontalButtonStyle(true);

        // The context's class name serves as the fragment tag for the dialog.
        dialog.show(fragmentManager, context.getClass().getName());
    }

    /**
     * Appointment version of the ask-once flow. Unlike the class version, both buttons add the
     * appointment here, and the accept button then only notifies the callback.
     */
    public static void addAppointmentToCalendarCheckSyncFirst(final Context context,
                                                              FragmentManager fragmentManager,
                                                              final AppointmentTypeVisit appointmentVisit,
                                                              final TaskCallback<Void> onCalendarSyncEnabled, Location location) {
        if (!(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED)
                || !SharedPreferencesUtils.userFirstAskToSyncCalendar()) {
            // The immediate path passes showMessage false, so no toast appears when no calendar is
            // found.
            addAppointmentVisitToCalendar(context, appointmentVisit, false, location);
            return;
        }
        SharedPreferencesUtils.setAskUserFirstCalendarSync(false);
        final MaterialOptionDialog dialog = new MaterialOptionDialog();
        dialog.setText(R.string.ask_sync_calendar_title, R.string.ask_sync_calendar_message, R.string.ask_sync_calendar_ok, R.string.no_thanks_cancel_action);
        dialog.setButton1Callback(new TaskCallback<DialogFragment>() {
            @Override
            public void onTaskComplete(DialogFragment fragment) {
                SharedPreferencesUtils.setEnableCalendarSync(true);
                CalendarUtils.addAppointmentVisitToCalendar(context, appointmentVisit, location);
                if (onCalendarSyncEnabled != null) {
                    onCalendarSyncEnabled.onTaskComplete();
                }
                dialog.dismiss();
            }
        });
        dialog.setButton2Callback(new TaskCallback<DialogFragment>() {
            @Override
            public void onTaskComplete(DialogFragment parameter) {
                SharedPreferencesUtils.setEnableCalendarSync(false);
                CalendarUtils.addAppointmentVisitToCalendar(context, appointmentVisit, location);
                dialog.dismiss();
            }
        });

        dialog.setHorizontalButtonStyle(true);

        // FragmentManager can throw when showing a dialog in some activity states; that is logged
        // and swallowed, and by then the ask flag has already been cleared.
        try {
            dialog.show(fragmentManager, context.getClass().getName());
        } catch(Exception e) {
            MBLog.e("CalendarUtils", "Exception showing calendar permissions dialog", e);
        }
    }

    /**
     * Converts the remote visit to a domain visit and removes by subtype; any other subtype, or a
     * null conversion result, removes nothing.
     */
    public static void removeVisitFromCalendar(Context context, com.galrelor.domain.connv1.Visit visit) {
        BaseVisit baseVisit = DomainObjectUtils.convertToBaseVisit(visit);
        if (baseVisit instanceof ClassTypeVisit)
            removeClassVisitFromCalendar(context, (ClassTypeVisit)baseVisit);
        else if (baseVisit instanceof AppointmentTypeVisit)
            removeAppointmentFromCalendar(context, (AppointmentTypeVisit)baseVisit);
    }

    public static void removeClassVisitFromCalendar(Context context, ClassTypeVisit visit) {
        if (visit == null)
            return;

        SharedPreferences preferences = SharedPreferencesUtils.getUserSpecificCalendarPreferences();
        String key = getClassVisitKey(visit);
        // An absent key yields -1, which removeCalendarEvent ignores; the key is removed from
        // preferences either way.
        long id = preferences.getLong(key, -1);
        removeCalendarEvent(context, id);
        preferences.edit().remove(key).apply();
    }

    public static void removeAppointmentFromCalendar(Context context, AppointmentTypeVisit visit) {
        if (visit == null)
            return;

        SharedPreferences preferences = SharedPreferencesUtils.getUserSpecificCalendarPreferences();
        String key = getAppointmentKey(visit);
        long id = preferences.getLong(key, -1);
        removeCalendarEvent(context, id);
        preferences.edit().remove(key).apply();
    }

    /**
     * Negative ids mean no directly inserted event exists, so nothing is deleted. The logged row
     * count can be 0 if the user already deleted the event in their calendar app.
     */
    public static void removeCalendarEvent(Context context, long eventId) {
        if (eventId < 0)
            return;

        Uri deleteUri = null;
        deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
        int rows = context.getContentResolver().delete(deleteUri, null, null);
        MBLog.i(TAG, "Deleted " + rows + " calendar entry(ies).");
    }

    /**
     * A negative calendar id, such as the placeholder returned without READ_CALENDAR, skips the
     * update entirely; otherwise the row is rewritten with the same fields as an insert.
     */
    private static void updateCalendarEvent(Context context, long eventId, int calendarId, Calendar beginTime, Calendar endTime, boolean allDay, String title, String description, String address) {
        if (calendarId < 0)
            return;

        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Events.DTSTART, beginTime.getTimeInMillis());
        values.put(Events.DTEND, endTime.getTimeInMillis());
        // DURATION is cleared so the row is described only by DTSTART and DTEND, as a one-off
        // event.
        values.put(Events.DURATION, (String) null);

        values.put(Events.TITLE, title);
        values.put(Events.DESCRIPTION, description);
        values.put(Events.ALL_DAY, allDay ? 1 : 0);

        values.put(Events.EVENT_LOCATION, address);
        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);

        values.put(Events.CALENDAR_ID, calendarId);

        // The update targets the row by id alone, so a stale id whose row was deleted updates
        // nothing and does not fail.
        Uri updateUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
        cr.update(updateUri, values, null, null);
    }

    /**
     * Wraps the key, event id, all-day flag and times in a CalendarEvent and passes it to the
     * cache service.
     */
    private static void addUpdateCache(String key, long event, boolean allDay, Date beginTime, Date endTime) {
        CalendarEvent calendarEvent = new CalendarEvent(event, key, allDay, beginTime, endTime);

        MbCacheService.get().addUpdateCalendarEvent(calendarEvent);
    }

    /**
     * Stores the event id under the visit key with apply(), which writes asynchronously; the add,
     * update and remove paths all read it from the same user-specific preferences.
     */
    private static void addEventToPreferences(Context context, String key, long id) {
        SharedPreferences preferences = SharedPreferencesUtils.getUserSpecificCalendarPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, id);
        editor.apply();
    }
}
