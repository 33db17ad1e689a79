/*
 * Shared date and time helpers: fixed FastDateFormat patterns, plus static methods that parse
 * timestamp strings, choose a time pattern from the device's 12/24-hour setting, cache the
 * locale's short date pattern, and do Calendar arithmetic for week, month and year boundaries and
 * time-zone offsets. The mutable state is the pair of lazily filled locale cache fields and the
 * public non-final LOCALIZED fields, which any caller can reassign. Methods that move a Calendar
 * first clone it, so the caller's instance is not changed.
 */
package com.galrelor.connect.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.galrelor.ConnectApp;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.android.util.time.FastDateFormat;
import com.galrelor.connect.common.utilities.TimeUtilKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils
{
	public static final String TAG = "TimeUtils";
	public static final FastDateFormat SHORT_TIME_FORMAT = FastDateFormat.getInstance("h:mm");
	/**
	 * k counts hours 1 to 24, so half past midnight prints as 24:30, while HH would give 00:30.
	 */
	public static final FastDateFormat SHORT_TIME_FORMAT_24 = FastDateFormat.getInstance("k:mm");
	public static final FastDateFormat SHORT_TIME_FORMAT_WITH_PERIOD = FastDateFormat.getInstance("h:mm a");
	public static final FastDateFormat SHORT_TIME_FORMAT_WITH_PERIOD_NO_SPACES = FastDateFormat.getInstance("h:mma");
	public static final FastDateFormat SHORT_TIME_FORMAT_WITH_PERIOD_HOUR_LONG = FastDateFormat.getInstance("hh:mma");
	public static final FastDateFormat SHORT_TIME_FORMAT_WITH_PERIOD_HOUR_LONG_24 = FastDateFormat.getInstance("HH:mm");
	public static final FastDateFormat TIME_FORMAT = FastDateFormat.getInstance("HH:mm:ss");
	public static final FastDateFormat DAY_FORMAT = FastDateFormat.getInstance("EEEE");
	public static final FastDateFormat SHORT_DAY_FORMAT = FastDateFormat.getInstance("EEE");
	private static SimpleDateFormat CHAR_DAY_FORMAT = null;
	public static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("dd");
	public static final FastDateFormat CHAR_DATE_FORMAT = FastDateFormat.getInstance("d");
	public static final FastDateFormat MONTH_FORMAT = FastDateFormat.getInstance("MMMM");
	public static final FastDateFormat MONTH_DAY_FORMAT = FastDateFormat.getInstance("MMM d");
	public static final FastDateFormat SHORT_MONTH_FORMAT = FastDateFormat.getInstance("MMM");
	public static final FastDateFormat SHORT_DATE_FORMAT = FastDateFormat.getInstance("MMM dd");
	public static final FastDateFormat DAY_MONTH_DATE_FORMAT = FastDateFormat.getInstance("EEE, MMMM dd");
	public static final FastDateFormat DAY_MONTH_DATE_FORMAT_2 = FastDateFormat.getInstance("EEE, MMM dd");
	public static final FastDateFormat DAY_DATE_FORMAT = FastDateFormat.getInstance("EEE dd");
	public static final FastDateFormat DAY_MONTH_SHORT_DATE_FORMAT = FastDateFormat.getInstance("EEE, MMM d");
	public static final FastDateFormat FULL_DAY_OF_WEEK_SHORT_MONTH_DAY = FastDateFormat.getInstance("EEEE, MMM d");
	public static final FastDateFormat FULL_DAY_OF_WEEK_DATE_FORMAT = FastDateFormat.getInstance("EEEE, dd");
	public static final FastDateFormat DAY_SHORT_MONTH_DATE_YEAR_FORMAT_2 = FastDateFormat.getInstance("EEE, MMM dd, yyyy");
	public static final FastDateFormat SHORT_MONTH_DATE_YEAR_FORMAT_SINGLE_DIGIT = FastDateFormat.getInstance("MMM d, yyyy");
	public static final FastDateFormat LONG_MONTH_DATE_YEAR_FORMAT = FastDateFormat.getInstance("MMMM dd, yyyy");
	/**
	 * The same instance as DAY_SHORT_MONTH_DATE_YEAR_FORMAT_2, not a separate format.
	 */
	public static final FastDateFormat LONG_DAY_FULL_DATE_FORMAT = DAY_SHORT_MONTH_DATE_YEAR_FORMAT_2;
	public static final FastDateFormat YEAR_FORMAT = FastDateFormat.getInstance("yyyy");
	public static final FastDateFormat FULL_DAY_MONTH_DATE_YEAR_FORMAT = FastDateFormat.getInstance("EEEE, MMMM d, yyyy");
	public static final FastDateFormat FULL_DAY_MONTH_DATE_FORMAT = FastDateFormat.getInstance("EEEE, MMMM d");
	public static final FastDateFormat FULL_MONTH_DATE_YEAR_FORMAT = FastDateFormat.getInstance("MMMM d, yyyy");
	public static final FastDateFormat EXPIRATION_DATE_FORMAT_2 = FastDateFormat.getInstance("M/yyyy");
	public static final FastDateFormat EXPIRATION_DATE_FORMAT_MONTH_SHORT_YEAR = FastDateFormat.getInstance("MM/yy");
	public static final FastDateFormat CALENDAR_DATE_FORMAT = FastDateFormat.getInstance("MM/dd/yyyy");
	public static final FastDateFormat CALENDAR_DATE_FORMAT_SHORT_YEAR = FastDateFormat.getInstance("M/d/yy");
	public static final FastDateFormat CALENDAR_DATE_FORMAT_YEAR_FIRST = FastDateFormat.getInstance("yyyy-MM-dd");
	public static final FastDateFormat DAY_CHAR_MONTH_DATE_FORMAT = FastDateFormat.getInstance("EEE M/dd");
	/**
	 * Both cache fields stay null until the first getDateFormat call fills them.
	 */
	private static String localeDateFormatPattern = null;
	private static FastDateFormat localeDateFormat = null;
	/**
	 * Non-final, so the formats used under these names depend on whatever was last assigned. This
	 * one starts as the very same instance as CALENDAR_DATE_FORMAT.
	 */
	public static FastDateFormat LOCALIZED_CALENDAR_DATE_FORMAT = CALENDAR_DATE_FORMAT;
	public static FastDateFormat LOCALIZED_CALENDAR_DATE_FORMAT_SHORT = FastDateFormat.getInstance("MM/dd/yy");
	public static FastDateFormat LOCALIZED_DAY_SHORT_CALENDAR_FORMAT = FastDateFormat.getInstance("EEEE MM/dd/yyyy");
	public static FastDateFormat LOCALIZED_MONTH_DAY_FORMAT = FastDateFormat.getInstance("MMMM d");
	/**
	 * Pairs 24-hour HH with an am/pm marker, so 2:05 in the afternoon renders as 14:05PM, followed
	 * by the zone here.
	 */
	public static FastDateFormat LOCALIZED_FULL_DATE_TIME_FORMAT = FastDateFormat.getInstance("EEE, MMMM dd, HH:mmaa z");
	public static FastDateFormat LOCALIZED_FULL_DATE_TIME_FORMAT_WITHOUT_TIMEZONE = FastDateFormat.getInstance("EEE, MMMM dd, HH:mmaa");
	public static FastDateFormat LOCALIZED_DAY_MONTH_FORMAT = FastDateFormat.getInstance("MMM d");
	public static FastDateFormat LOCALIZED_DAY_MONTH_YEAR_FORMAT = FastDateFormat.getInstance("MMM d, yyyy");

	public static final FastDateFormat TIMESTAMP_FORMAT = FastDateFormat.getInstance("MM/dd/yyyy HH:mm:ss");
	public static final FastDateFormat SEARCH_TIMESTAMP_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
	/**
	 * Fixed to Locale.US, so output and parsing do not follow the device locale.
	 */
	public static final FastDateFormat TOKEN_TIMESTAMP_FORMAT = FastDateFormat.getInstance("yyyy/MM/dd HH:mm:ss", Locale.US);

	/**
	 * Tries the slash form MM/dd/yyyy HH:mm:ss first, then the dashed yyyy-MM-dd HH:mm:ss form. If
	 * both parses throw, the current time is returned instead, so a caller cannot tell a bad
	 * string from one that parsed to now.
	 */
	public static Date convertTimestampString(String timestamp)
	{
		Date timestampDate;
		try
		{
			timestampDate = TIMESTAMP_FORMAT.parse(timestamp);
		} catch (ParseException e)
		{
			// If there was an error, try parsing again using the search timestamp format
			try
			{
				timestampDate = SEARCH_TIMESTAMP_FORMAT.parse(timestamp);
			} catch (ParseException e1)
			{
				// If that didn't work, return today's date and time.
				if (ConnectApp.debuggableMode())
				{
					// Logs only in debuggable builds, with the first failure's message and the
					// second failure's exception.
					MBLog.e(TAG, "Parse Error: " + e.getMessage(), e1);
				}
				timestampDate = new Date();
			}
		}

		return timestampDate;
	}

	public static FastDateFormat getTimeFormat(Context context, boolean includeMinutesWhenMidnightOrMidday)
	{
		return getTimeFormat(context, includeMinutesWhenMidnightOrMidday, null);
	}

	/**
	 * The device's 24-hour setting wins and the flag is then ignored. Otherwise the flag only
	 * decides whether an am/pm marker is appended: 14:00 gives 2:00PM when true and 2:00 when
	 * false.
	 */
	public static FastDateFormat getTimeFormat(Context context, boolean includeMinutesWhenMidnightOrMidday, TimeZone timeZone)
	{
		if (DateFormat.is24HourFormat(context))
		{
			return FastDateFormat.getInstance("HH:mm", timeZone);
		}

		return includeMinutesWhenMidnightOrMidday ? FastDateFormat.getInstance("h:mma", timeZone) : FastDateFormat.getInstance("h:mm", timeZone);
	}

	public static FastDateFormat getTimeFormat(Context context)
	{
		// Defaults the flag to true, so 12-hour devices get the pattern with the am/pm marker.
		return getTimeFormat(context, true);
	}

	/**
	 * The pattern is read once from the context of the first call and reused for the life of the
	 * process, so a later locale change is not picked up. The cast assumes the platform returns a
	 * SimpleDateFormat and throws otherwise.
	 */
	public static FastDateFormat getDateFormat(Context context)
	{
		if (localeDateFormat == null)
		{
			if (localeDateFormatPattern == null)
			{
				localeDateFormatPattern = ((SimpleDateFormat)DateFormat.getDateFormat(context)).toPattern();
			}
			localeDateFormat = FastDateFormat.getInstance(localeDateFormatPattern);
		}

		return localeDateFormat;
	}

	public static long secondsBetween(long n1, long n2)
	{
		// Argument order does not matter, and the result is truncated: 2500 ms apart gives 2.
		return Math.abs(n1 - n2) / 1000;
	}

	public static String getDayOfWeekChar(Calendar cal)
	{
		// The cast requires a GregorianCalendar and throws ClassCastException for any other
		// Calendar subclass.
		ZonedDateTime zonedDateTime = ((GregorianCalendar) cal).toZonedDateTime();
		DayOfWeek dayOfWeek = zonedDateTime.getDayOfWeek();
		// The narrow style yields a single letter in many locales, e.g. M for Monday in English.
		return dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault());
	}

	public static Calendar firstDayOfWeekNextYear(Calendar date)
	{
		Calendar cal = (Calendar) date.clone();
		cal.add(Calendar.YEAR, 1);
		// The actual minimum of DAY_OF_WEEK is Calendar.SUNDAY. Setting it moves to the Sunday of
		// the same week, and the week bounds follow the calendar's first-day-of-week. Time of day
		// is kept.
		cal.set(Calendar.DAY_OF_WEEK, cal.getActualMinimum(Calendar.DAY_OF_WEEK));
		return cal;
	}

	/**
	 * Returns whichever comes first: the Sunday set in the following week or the 1st of the
	 * following month. For a Wednesday the 29th of a 30-day month, the next Sunday falls on the
	 * 3rd, so the 1st is returned. The input's time of day carries into both candidates.
	 */
	public static Calendar nextWeekOrMonthBreakpoint(Calendar date)
	{
		Calendar nextWeekCal = (Calendar) date.clone();
		Calendar nextMonthCal = (Calendar) date.clone();

		nextWeekCal.add(Calendar.WEEK_OF_YEAR, 1);
		nextWeekCal.set(Calendar.DAY_OF_WEEK, nextWeekCal.getActualMinimum(Calendar.DAY_OF_WEEK));
		nextMonthCal.add(Calendar.MONTH, 1);
		nextMonthCal.set(Calendar.DAY_OF_MONTH, nextMonthCal.getActualMinimum(Calendar.DAY_OF_MONTH));

		// When both are the same instant, after() is false and the week candidate is returned.
		return nextWeekCal.after(nextMonthCal) ? nextMonthCal : nextWeekCal;
	}

	/**
	 * A week that spans two months returns false for dates on opposite sides of the month change,
	 * because year and month must match first.
	 */
	public static boolean inSameMonthAndWeekAndYear(Calendar cal1, Calendar cal2)
	{
		// First check to see if they're in the same year and month
		if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
		{
			// Check to see if they're in the same week, where first day of week is Sunday
			Calendar firstDayCal = (Calendar) cal1.clone();
			Calendar lastDayCal = (Calendar) cal1.clone();
			// Forcing Sunday as the week start makes the window Sunday to Saturday whatever the
			// calendar's locale says.
			firstDayCal.setFirstDayOfWeek(Calendar.SUNDAY);
			lastDayCal.setFirstDayOfWeek(Calendar.SUNDAY);
			firstDayCal.set(Calendar.DAY_OF_WEEK, firstDayCal.getActualMinimum(Calendar.DAY_OF_WEEK));
			lastDayCal.set(Calendar.DAY_OF_WEEK, lastDayCal.getActualMaximum(Calendar.DAY_OF_WEEK));

			// If it's after today cause Sunday is first day of week. Subract one week from first day to account for this.
			if (firstDayCal.after(cal1))
			{
				firstDayCal.add(Calendar.WEEK_OF_YEAR, -1);
			}

			// Compares by day of year; valid because the year was already checked equal.
			int firstDayOfThisWeek = firstDayCal.get(Calendar.DAY_OF_YEAR);
			int lastDayOfThisWeek = lastDayCal.get(Calendar.DAY_OF_YEAR);
			int cal2DayOfYear = cal2.get(Calendar.DAY_OF_YEAR);

			// Both ends are inclusive. If cal1 falls on day 100 in a week spanning days 97 to 103,
			// cal2 on day 103 gives true and day 104 gives false.
			return !(firstDayOfThisWeek > cal2DayOfYear || cal2DayOfYear > lastDayOfThisWeek);
		}

		// If neither of those work we're definitely not in the same week and month
		return false;
	}

	public static String getDayOfWeekAndDate(Date date)
	{
		return DAY_DATE_FORMAT.format(date);
	}

	public static Calendar toCalendar(Date date)
	{
		// The calendar uses the time zone returned by TimeUtilKt.getGlobalLocationTimeZone, not
		// necessarily the device zone.
		Calendar calendar = Calendar.getInstance(TimeUtilKt.getGlobalLocationTimeZone());
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Both offsets are taken at the same instant, so daylight saving applies as of that moment.
	 * With the calendar at UTC-5 and the destination at UTC, the difference is -18,000,000, so
	 * five hours are subtracted from the calendar's millis.
	 */
	public static long getTimeZoneOffsetMillis(Calendar calendar, TimeZone destinationTimeZone) {
		long timeInMillis = calendar.getTimeInMillis();

		long calendarTimeZoneOffset = calendar.getTimeZone().getOffset(timeInMillis);
		long destinationTimeZoneOffset = destinationTimeZone.getOffset(timeInMillis);

		int timeZoneOffsetDifference = (int) (calendarTimeZoneOffset - destinationTimeZoneOffset);

		return timeInMillis + timeZoneOffsetDifference;
	}

	public static int getTimeZoneOffset(TimeZone source, TimeZone destination, long date) {
		// The sign runs destination minus source, the reverse of getTimeZoneOffsetMillis. For
		// source UTC and destination UTC+2 the result is +7,200,000.
		return destination.getOffset(date) - source.getOffset(date);
	}

	/**
	 * Parses hours on the 0-11 KK clock and reformats to a 12-hour clock with a marker, e.g.
	 * 09:30:00 becomes 09:30 AM in English.
	 */
	public static String convertToShortTime(String dateTimeString) {
		SimpleDateFormat serverFormat = new SimpleDateFormat("KK:mm:ss", Locale.getDefault());
		SimpleDateFormat newFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
		try {
			Date date = serverFormat.parse(dateTimeString);
			// A null parse result yields an empty string rather than the input.
			if (date == null) {
				return "";
			}
			dateTimeString = newFormat.format(date);
		} catch (ParseException e) {
			if (ConnectApp.debuggableMode())
			{
				MBLog.e(TAG, "Parse Error: " + e.getMessage(), e);
			}
		}
		// On a parse failure the input string is returned unchanged.
		return dateTimeString;
	}
}
