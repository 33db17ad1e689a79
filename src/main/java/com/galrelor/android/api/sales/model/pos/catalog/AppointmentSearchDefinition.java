/*
 * Builds the criteria for an appointment search: start and end times held as strings, plus staff,
 * location and session type ids. The ids are Integer rather than int, so an unset criterion stays
 * null and is distinguishable from 0. Start and End can be set from a string used as given, or
 * from a Calendar that is formatted through the shared pattern below.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import com.galrelor.android.util.time.FastDateFormat;

import java.util.Calendar;
import java.util.Locale;

public class AppointmentSearchDefinition {

    private String Start;

    private String End;

    private Integer StaffId;

    private Integer LocationId;

    private Integer SessionTypeId;

    /**
     * Produces a date, a 24-hour time and a zone offset. The US locale keeps the digits and
     * separators the same whatever the device locale is.
     */
    public static final FastDateFormat ISO_DATETIME_TIME_ZONE_FORMAT =
            FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.US);

    public AppointmentSearchDefinition() { }


    public String getStart() {
        return Start;
    }

    public void setStart(String start) {
        Start = start;
    }

    /**
     * The Calendar is formatted into a String at call time, so later changes to that Calendar do
     * not reach Start.
     */
    public void setStart(Calendar start) {
        Start = ISO_DATETIME_TIME_ZONE_FORMAT.format(start);
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String end) {
        End = end;
    }

    public void setEnd(Calendar end) {
        End = ISO_DATETIME_TIME_ZONE_FORMAT.format(end);
    }

    public Integer getStaffId() {
        return StaffId;
    }

    public void setStaffId(Integer staffId) {
        StaffId = staffId;
    }

    public Integer getLocationId() {
        return LocationId;
    }

    public void setLocationId(Integer locationId) {
        LocationId = locationId;
    }

    public Integer getSessionTypeId() {
        return SessionTypeId;
    }

    public void setSessionTypeId(Integer sessionTypeId) {
        SessionTypeId = sessionTypeId;
    }
}
