/*
 * Event row stored through ORMLite: the constructor stamps the current time as text beside the
 * location id and event name. The empty constructor lets ORMLite build rows.
 */
package com.galrelor.domain.apiModels;

import com.j256.ormlite.field.DatabaseField;
import com.galrelor.domain.ConnectEventName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ConnectEvent {

    private static transient SimpleDateFormat format;
    /**
     * The database generates this id, and transient keeps Gson from serializing it.
     */
    @DatabaseField(generatedId = true)
    private transient Integer id;
    @DatabaseField
    public String EventDateTime;
    @DatabaseField
    public int MasterLocID;
    @DatabaseField
    public ConnectEventName EventName;

    public ConnectEvent() {
    }

    public ConnectEvent(int masterLocId, ConnectEventName eventName) {
        // The formatter is built once on first use and then shared by all instances, so every
        // timestamp is written in Los Angeles time.
        if (format == null) {
            format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        }
        EventDateTime = format.format(new Date());
        MasterLocID = masterLocId;
        EventName = eventName;
    }
}
