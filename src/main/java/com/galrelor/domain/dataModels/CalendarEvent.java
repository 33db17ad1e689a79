/*
 * ORMLite row in the calendarEvents table that ties an event id to a key string, an appointment
 * flag, a required start time and an optional end time.
 */
package com.galrelor.domain.dataModels;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "calendarEvents")
public class CalendarEvent {

    /**
     * Column names shared with the annotations below, so queries can use the same strings.
     */
    public static final String KEY_FIELD_NAME = "eventKey";
    public static final String IS_APPT_FIELD_NAME = "isAppointment";
    public static final String START_TIME_FIELD_NAME = "startTime";

    /**
     * id = true makes eventID the primary key, supplied by the caller rather than generated.
     */
    @DatabaseField(id = true)
    public long eventID;

    @DatabaseField(columnName = KEY_FIELD_NAME, canBeNull = false)
    public String key;

    @DatabaseField(columnName = IS_APPT_FIELD_NAME, canBeNull = false)
    public boolean isAppointment;

    @DatabaseField(columnName = START_TIME_FIELD_NAME, canBeNull = false)
    public Date startTime;

    @DatabaseField()
    public Date endTime;

    public CalendarEvent() { }

    public CalendarEvent(long eventID, String key, boolean isAppointment, Date startTime, Date endTime) {
        this.eventID = eventID;
        this.key = key;
        this.isAppointment = isAppointment;
        this.startTime = startTime;
        this.endTime = endTime;
    }

}
