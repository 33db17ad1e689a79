package com.galrelor.android.util.time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A thread-safe date format for one pattern, time zone and locale. Each thread formats and parses
 * with its own SimpleDateFormat. A run of two or more 'Z' is the ISO 8601 offset ("+01:00").
 * Zone and locale default to the device's, read when the instance is made; a Calendar is shown in
 * its own zone unless a zone was given.
 */
public class FastDateFormat implements DateParser {
    private final String pattern;
    private final TimeZone timeZone;
    private final boolean timeZoneForced;
    private final Locale locale;
    private final ThreadLocal<SimpleDateFormat> formats = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat format = new SimpleDateFormat(pattern.replaceAll("Z{2,}", "XXX"), locale);
            format.setTimeZone(timeZone);
            return format;
        }
    };

    protected FastDateFormat(String pattern, TimeZone timeZone, Locale locale) {
        this.pattern = pattern;
        this.timeZone = timeZone != null ? timeZone : TimeZone.getDefault();
        this.timeZoneForced = timeZone != null;
        this.locale = locale != null ? locale : Locale.getDefault();
    }

    /**
     * The locale's short date and time pattern.
     */
    public static FastDateFormat getInstance() {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
        String pattern = format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : "M/d/yy h:mm a";
        return new FastDateFormat(pattern, null, null);
    }

    public static FastDateFormat getInstance(String pattern) {
        return new FastDateFormat(pattern, null, null);
    }

    public static FastDateFormat getInstance(String pattern, Locale locale) {
        return new FastDateFormat(pattern, null, locale);
    }

    public static FastDateFormat getInstance(String pattern, TimeZone timeZone) {
        return new FastDateFormat(pattern, timeZone, null);
    }

    public static FastDateFormat getInstance(String pattern, TimeZone timeZone, Locale locale) {
        return new FastDateFormat(pattern, timeZone, locale);
    }

    public String format(Date date) {
        return formats.get().format(date);
    }

    public String format(long millis) {
        return format(new Date(millis));
    }

    /**
     * The calendar's instant, shown in this format's time zone if one was given, else in the
     * calendar's own.
     */
    public String format(Calendar calendar) {
        if (timeZoneForced) return format(calendar.getTime());
        SimpleDateFormat format = (SimpleDateFormat) formats.get().clone();
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public String format(Object object) {
        if (object instanceof Calendar) return format((Calendar) object);
        if (object instanceof Long) return format(((Long) object).longValue());
        return formats.get().format(object);
    }

    public Date parse(String source) throws ParseException {
        return formats.get().parse(source);
    }

    public String getPattern() {
        return pattern;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public Locale getLocale() {
        return locale;
    }
}
