/*
 * Holds shared FastDateFormat instances for the date layouts used across the app, plus overloads
 * that fetch a formatter for any pattern through FastDateFormat.getInstance on each call.
 */
package com.galrelor.connect.utils.time;

import com.galrelor.android.util.time.FastDateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {

    /**
     * The "GMT" id has zero offset, so ISO_DATETIME_TIME_ZONE writes UTC clock time next to its
     * literal Z.
     */
    private static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("GMT");

    public static final FastDateFormat ISO_DATETIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    public static final FastDateFormat ISO_DATETIME_TIME_ZONE = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss'Z'",
            UTC_TIME_ZONE);

    public static final FastDateFormat ISO_DATETIME_TIME_ZONE_SPLIT_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.US);

    public static final FastDateFormat ISO_DATETIME_SPLIT_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);

    public static final FastDateFormat ISO_DATETIME_TIME_ZONE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.US);

    public static final FastDateFormat ISO_DATE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd");

    public static final FastDateFormat MMM_D_YYYY_HH_MM_SS_24H = FastDateFormat.getInstance("MMM d, yyyy HH:mm:ss", Locale.US);

    /**
     * The 12-hour form uses hh with an a marker, so 14:05:09 comes out as 02:05:09 PM here but
     * stays 14:05:09 in the 24-hour constant above.
     */
    public static final FastDateFormat MMM_D_YYYY_HH_MM_SS_12H_AMPM = FastDateFormat.getInstance("MMM d, yyyy hh:mm:ss a", Locale.US);

	public static String format(Date date, String pattern) {
		// Passes null for both time zone and locale, leaving those choices to
		// FastDateFormat.getInstance.
		return format(date, pattern, null, null);
	}

	public static String format(Date date, String pattern, TimeZone timeZone, Locale locale) {
		return FastDateFormat.getInstance(pattern, timeZone, locale).format(date);
	}

	public static String format(Calendar calendar, String pattern, TimeZone timeZone, Locale locale) {
		return FastDateFormat.getInstance(pattern, timeZone, locale).format(calendar);
	}
}
