package com.galrelor.domain.apiModels;

import com.google.gson.annotations.SerializedName;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.domain.AppointmentStaffItem;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.StaffReference;
import com.galrelor.domain.TimeRange;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds per-instance state: staffAvailabilities grows with each call to the listing method and is
 * never cleared.
 */
public class AvailableBookingTimesResponse {

    @SerializedName("ActiveTimes")
    private String[] activeTimes;
    @SerializedName("BookableTimeRanges")
    private Map<String, Map<String, TimeRange[]>> bookableTimeRanges;
    @SerializedName("StaffAppointmentTypes")
    public Map<String, StaffReference[]> staffAppointmentTypes;
    @SerializedName("Errors")
    private String[] errors;

    /**
     * Scratch calendar reused for every parse; callers only ever get clones of it.
     */
    private Calendar cal = Calendar.getInstance();

    /**
     * Calendar keys match only a Calendar equal in time and calendar settings, so lookups need the
     * exact instance values produced by the listing method.
     */
    private Map<Calendar, List<StaffReference>> staffAvailabilities = new HashMap<>();

    /**
     * Returns a fresh Calendar holding only the parsed time of day, or null if the string does not
     * parse.
     */
    public Calendar getActiveTimeAsCalendar(String atString) {
        try {
            Date date = TimeUtils.TIME_FORMAT.parse(atString);
            cal.setTime(date);
            return (Calendar) cal.clone();
        } catch (ParseException e) {
            MBLog.e("TimeRange", "Could not parse start", e);
            return null;
        }
    }

    public static String getActiveTimeAsString(Calendar activeTime) {
        return TimeUtils.TIME_FORMAT.format(activeTime);
    }

    /**
     * Collects the active times at which any staff member can take the given appointment type,
     * and records which staff are available at each of them.
     */
    @Deprecated
    public List<Calendar> getListOfAvailabilitiesForAllStaff(String appointmentTypeId) {
        List<Calendar> prescribedStaffAvailableTimes = new ArrayList<>();
        // The shared map is reset before the null check, so it is emptied even when this returns
        // null.
        StaticInstance.availabilitiesMap = new HashMap<>();

        // The smallest duration over all staff, used to filter out availabilities
        int minimumDuration = getMinimumDurationFromAllStaff();

        // Null signals no ranges at all; otherwise a possibly empty, sorted list is returned.
        if (bookableTimeRanges == null) {
            return null;
        }

        // For each Bookable Time Range, we need to now list the time ranges per staff
        for (String staffIdKey : bookableTimeRanges.keySet()) {
            // If this staff member does not have any availabilities for the appointment type, skip him.
            if (!bookableTimeRanges.get(staffIdKey).containsKey(appointmentTypeId)) {
                continue;
            }

            for (TimeRange timeRange : bookableTimeRanges.get(staffIdKey).get(appointmentTypeId)) {
                // Skip empty ranges whose start and end are the same
                if (timeRange.getStart().equalsIgnoreCase(timeRange.getEnd())) {
                    continue;
                }

                for (String activeTime : activeTimes) {
                    Calendar activeTimeAsCalendar = getActiveTimeAsCalendar(activeTime);

                    // There is a possible null pointer here since if activeTimeAsCalendar is null that means that it failed to parse out the active time
                    activeTimeAsCalendar.set(Calendar.YEAR, timeRange.getStartAsCalendar().get(Calendar.YEAR));
                    activeTimeAsCalendar.set(Calendar.DAY_OF_YEAR, timeRange.getStartAsCalendar().get(Calendar.DAY_OF_YEAR));
                    Calendar activeTimeAsCalendar2 = (Calendar) activeTimeAsCalendar.clone();
                    // Example: with a 30-minute minimum and an active time of 9:00, this is 9:30;
                    // a range must end at or after 9:30 to qualify.
                    activeTimeAsCalendar2.add(Calendar.MINUTE, minimumDuration);

                    // If the end time is before or at the active time, we are skipping this active time
                    if (timeRange.getEndAsCalendar().before(activeTimeAsCalendar) || timeRange.getEndAsCalendar().equals(activeTimeAsCalendar)) {
                        continue;
                    }

                    // If we already have this staff member for this active time, then we can skip this active time
                    if (StaticInstance.availabilitiesMap.containsKey(activeTime.trim())
                            && StaticInstance.availabilitiesMap.get(activeTime.trim()).contains(Integer.parseInt(staffIdKey))) {
                        continue;
                    }

                    // Uses the duration of the staff member's first reference, so every staff key
                    // in the ranges needs a non-empty staffAppointmentTypes entry.
                    Calendar timeRangeEnd = Calendar.getInstance();
                    timeRangeEnd.setTime(activeTimeAsCalendar.getTime());
                    // Example: a 9:00 start with a 60-minute duration ends at 10:00, so a range
                    // ending at 9:45 is rejected.
                    timeRangeEnd.add(Calendar.MINUTE, staffAppointmentTypes.get(staffIdKey)[0].getDuration());

                    // If the end time is after the time range end, we are skipping this active time
                    if (timeRangeEnd.after(timeRange.getEndAsCalendar())) {
                        continue;
                    }

                    // If the start time is equal or is before, and it is less than the end time range, and the end time-min duration is after the active time or equals
                    // we can assume that this staff is available at this time
                    if ((timeRange.getStartAsCalendar().before(activeTimeAsCalendar) || timeRange.getStartAsCalendar().equals(activeTimeAsCalendar)) &&
                            timeRange.getEndAsCalendar().after(activeTimeAsCalendar) &&
                            (timeRange.getEndAsCalendar().after(activeTimeAsCalendar2) || timeRange.getEndAsCalendar().equals(activeTimeAsCalendar2))) {
                        // collect the active time as a Calendar object
                        if (!StaticInstance.availabilitiesMap.containsKey(activeTime.trim())) {
                            StaticInstance.availabilitiesMap.put(activeTime.trim(), new ArrayList<Integer>());
                        }

                        // Staff keys must be numeric strings, or parseInt throws
                        // NumberFormatException.
                        StaticInstance.availabilitiesMap.get(activeTime.trim()).add(Integer.parseInt(staffIdKey));
                        if (!prescribedStaffAvailableTimes.contains(activeTimeAsCalendar)) {
                            prescribedStaffAvailableTimes.add(activeTimeAsCalendar);
                        }
                        if (!staffAvailabilities.containsKey(activeTimeAsCalendar)) {
                            staffAvailabilities.put(activeTimeAsCalendar, new ArrayList<StaffReference>());
                        }
                        staffAvailabilities.get(activeTimeAsCalendar).add(staffAppointmentTypes.get(staffIdKey)[0]);
                    }
                }
            }
        }
        // Calendar is Comparable by instant, so this orders the times chronologically.
        Collections.sort(prescribedStaffAvailableTimes);
        return prescribedStaffAvailableTimes;
    }

    @Deprecated
    public List<TimeRange> getTimeRangesForAppointmentAndStaff(AppointmentStaffItem staffBeingBooked, int appointmentTypeReference) {
        if (bookableTimeRanges == null) {
            return null;
        }
        if (staffBeingBooked == null) {
            // With no staff chosen, ranges for the type are gathered from every staff member.
            List<TimeRange> allTimesRanges = new ArrayList<>();
            for (String staffId : bookableTimeRanges.keySet()) {
                TimeRange[] timeRanges = bookableTimeRanges.get(staffId).get(String.valueOf(appointmentTypeReference));
                if (timeRanges != null) {
                    AppointmentStaffItem item = new AppointmentStaffItem();
                    StaffReference[] srs = staffAppointmentTypes.get(staffId);
                    // The loop overwrites the reference each time, so the item ends up holding the
                    // staff member's last reference.
                    for (StaffReference sr : srs) {
                        item.setStaffReference(sr);
                    }
                    for (TimeRange tr : timeRanges) {
                        // Tags the deserialized range objects in place, so repeated calls re-tag
                        // the same instances.
                        tr.setStaffItem(item);
                    }
                    allTimesRanges.addAll(Arrays.asList(timeRanges));
                }
            }
            return allTimesRanges;
        }

        // Range keys are staff ids written as strings.
        String staffReference = String.valueOf(staffBeingBooked.getStaffMember().getId());
        String appointmentReference = String.valueOf(appointmentTypeReference);

        if (bookableTimeRanges.containsKey(staffReference) && bookableTimeRanges.get(staffReference).containsKey(appointmentReference)) {
            TimeRange[] requestedTimeRanges = bookableTimeRanges.get(staffReference).get(appointmentReference);
            // Copied into a new ArrayList so callers can add or remove entries without touching
            // the stored array.
            return new ArrayList<>(Arrays.asList(requestedTimeRanges));
        }

        return null;
    }

    /**
     * Example: durations 30, 45 and 60 give 30. Returns Integer.MAX_VALUE when there are no staff
     * references.
     */
    private int getMinimumDurationFromAllStaff() {
        int minimumDuration = Integer.MAX_VALUE;
        if (staffAppointmentTypes != null) {
            for (String key : staffAppointmentTypes.keySet()) {
                StaffReference[] staffReferences = staffAppointmentTypes.get(key);
                for (StaffReference staffReference : staffReferences) {
                    if (staffReference.getDuration() < minimumDuration) {
                        minimumDuration = staffReference.getDuration();
                    }
                }
            }
        }
        return minimumDuration;
    }

    @Deprecated
    public void attachStaffReferences(AppointmentType appointmentType) {
        if (staffAppointmentTypes != null) {
            for (String key : staffAppointmentTypes.keySet()) {
                StaffReference[] staffReferences = staffAppointmentTypes.get(key);
                for (StaffReference staffReference : staffReferences) {
                    if (staffReference.getAppointmentTypeReference() == appointmentType.getId()) {
                        if (appointmentHasStaffReference(appointmentType, staffReference)) {
                            continue;
                        }
                        AppointmentStaffItem item = new AppointmentStaffItem();
                        item.setStaffReference(staffReference);
                        appointmentType.addToStaffItems(item);
                    }
                }
            }
        }
    }

    /**
     * Items that have no staff reference are ignored when looking for a matching id.
     */
    private boolean appointmentHasStaffReference(AppointmentType appointmentType, StaffReference staffReference) {
        for (AppointmentStaffItem item : appointmentType.getStaffItems()) {
            if (item.getStaffReference() != null) {
                if (item.getStaffReference().getId() == staffReference.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null for a time the listing method never recorded, or before that method has run.
     */
    public List<StaffReference> getStaffAvailableAtTime(Calendar time) {
        return staffAvailabilities.get(time);
    }
}
