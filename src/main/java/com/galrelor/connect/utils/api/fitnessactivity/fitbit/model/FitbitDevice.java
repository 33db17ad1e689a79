/*
 * Holds a device record with all fields kept as strings, and turns the last sync time into a
 * Calendar on request.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

import com.galrelor.connect.utils.time.DateFormatUtils;

import java.text.ParseException;
import java.util.Calendar;

public class FitbitDevice {
    public String    id;
    public String    type;
    public String    mac;
    public String    deviceVersion;
    public String    lastSyncTime;
    public String    battery;

    public Calendar getLastSyncTime() {
        try {
            Calendar    date = Calendar.getInstance();
            date.setTime( DateFormatUtils.ISO_DATETIME_SPLIT_FORMAT.parse( lastSyncTime ) );
            return date;
        }catch( ParseException e ) {
            //NOP
        }
        // A sync time that the split ISO format cannot parse yields null rather than an exception,
        // so callers must check for null.
        return null;
    }
}
