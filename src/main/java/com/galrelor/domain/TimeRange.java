/*
 * Holds start and end times as ISO strings for JSON, plus a Calendar for each that is parsed on
 * first request and then cached. The string setters drop the cache when the value changes. The
 * Calendar setters store the Calendar and rewrite the string, so both forms stay in step.
 */
package com.galrelor.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.time.DateFormatUtils;

import java.text.ParseException;
import java.util.Calendar;

public class TimeRange {
    @Expose
    @SerializedName("Start")
    private String start;
    @Expose
    @SerializedName("End")
    private String end;

    private Calendar startCalendar;
    private Calendar endCalendar;

    private AppointmentStaffItem staffItem;

    public TimeRange() {}

    public String getStart() {
        return start;
    }

    /**
     * On a parse error this logs and returns null. The cache stays empty, so the next call tries
     * to parse again.
     */
    public Calendar getStartAsCalendar() {
        if (startCalendar == null) {
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(DateFormatUtils.ISO_DATETIME_FORMAT.parse(getStart()));
                startCalendar = calendar;
            } catch (ParseException e) {
                MBLog.e("TimeRange", "Could not parse start", e);
            }
        }
        return startCalendar;
    }

    public void setStart(String start) {
        // Only a new non-null value clears the cached Calendar; setting the same string keeps the
        // parsed one.
        if (start != null && !start.equals(this.start)) {
            startCalendar = null;
        }
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public Calendar getEndAsCalendar() {
        if (endCalendar == null) {
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(DateFormatUtils.ISO_DATETIME_FORMAT.parse(getEnd()));
                endCalendar = calendar;
            } catch (ParseException e) {
                MBLog.e("TimeRange", "Could not parse end", e);
            }
        }
        return endCalendar;
    }

    public void setEnd(Calendar end) {
        endCalendar = end;
        this.end = DateFormatUtils.ISO_DATETIME_FORMAT.format(end);
    }

    public void setStart(Calendar start) {
        // The caller's Calendar object itself is cached. Later changes to it show up in
        // getStartAsCalendar but not in the start string, which is formatted only once here.
        startCalendar = start;
        this.start = DateFormatUtils.ISO_DATETIME_FORMAT.format(start);
    }

    public void setEnd(String end) {
        if (end != null && !end.equals(this.end)) {
            endCalendar = null;
        }
        this.end = end;
    }

    public AppointmentStaffItem getStaffItem() {
        return staffItem;
    }

    public void setStaffItem(AppointmentStaffItem staffItem) {
        this.staffItem = staffItem;
    }

    /**
     * Copies only the two strings. The copy parses its own Calendars on request and has no staff
     * item.
     */
    public TimeRange deepCopy() {
        TimeRange timeRange = new TimeRange();
        timeRange.setStart(start);
        timeRange.setEnd(end);
        return timeRange;
    }
}
