/*
 * Supplies one DailyAvailabilityViewFragment page per calendar day, starting at startRange. Each
 * page's title, times and loaded flag are held in viewPagerDateData, keyed by page position.
 * instantiatePager builds that per-day data from a sorted list of times, and addAvailability later
 * marks a further span of days as loaded and appends newly fetched times. getPosition maps a
 * chosen date to its page and remembers the date, so getItem can scroll the new page's list to the
 * matching time. A page's load button puts the fragment into its loading state and hands the
 * fragment to the load callback as a LoadAvailabilityContainerInterface.
 */
package com.galrelor.views.lib;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.time.FastDateFormat;
import com.galrelor.connect.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyAvailabilityViewPagerAdapter extends FragmentStatePagerAdapter {

    private Calendar                 startRange;
    private FastDateFormat headerFormatDate;
    /**
     * Length in weeks of the span that addAvailability marks as loaded.
     */
    private int                      numberOfWeeksLoaded;
    /**
     * Last date passed to getPosition; getItem uses only its hour and minute.
     */
    private Calendar                 selectedDate;

    /**
     * Maps page position (days after startRange) to that day's data.
     */
    private SparseArray<ViewPagerHeaderData> viewPagerDateData = new SparseArray<>();

    private TaskCallback<Calendar>                    onAvailabilityClickListener;
    private TaskCallback<LoadAvailabilityContainerInterface> mLoadButtonClickCallback;


    /**
     * Builds the page data at once from the given range and times; see instantiatePager for the
     * ordering the list needs.
     */
    public DailyAvailabilityViewPagerAdapter(FragmentManager fm, int numberOfWeeksLoaded,
                                             Calendar startRange, Calendar availabilityLoadedUntil,
                                             List<Calendar> dateObjectAvailability,
                                             FastDateFormat headerFormatDate) {
        super(fm);
        this.numberOfWeeksLoaded = numberOfWeeksLoaded;
        this.headerFormatDate = headerFormatDate;

        this.instantiatePager(startRange, availabilityLoadedUntil, dateObjectAvailability);
    }


    /**
     * Searches linearly for the page whose day has the same YEAR and DAY_OF_YEAR as selectedDate,
     * ignoring time, and returns -1 when the date is outside the built range. It also stores
     * selectedDate for later getItem calls, even when no page matches.
     */
    public int getPosition(Calendar selectedDate) {
        this.selectedDate = selectedDate;

        for (int i = 0; i < viewPagerDateData.size(); i++) {
            ViewPagerHeaderData viewPagerHeaderData = viewPagerDateData.get(i);
            if (viewPagerHeaderData.dateObject.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR) &&
                    viewPagerHeaderData.dateObject.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Adds position days to a copy of startRange and keeps startRange's time of day; position 0 is
     * startRange's own day.
     */
    public Calendar getCalendarForPosition(int position) {
        Calendar theDate = (Calendar) startRange.clone();
        theDate.add(Calendar.DAY_OF_YEAR, position);
        return theDate;
    }

    /**
     * Rebuilds all page data from startRange through the same day one year later, inclusive, with
     * each day at midnight. Days up to and including availabilityLoadedUntil are flagged as
     * loaded. The times list must be in ascending order and hold no day before startRange. It is
     * walked once with a single index, and each day takes only the run of consecutive entries on
     * that day, so an out-of-order or earlier entry stops every later entry from being attached.
     */
    public void instantiatePager(Calendar startRange, Calendar availabilityLoadedUntil, List<Calendar> dateObjectAvailability) {
        this.startRange = startRange;

        Calendar endRange = (Calendar) startRange.clone();
        endRange.add(Calendar.YEAR, 1);

        Calendar currentDate            = Calendar.getInstance();
        Calendar theDate                = (Calendar) startRange.clone();
        Boolean  isValidAvailabilityIdx = false;

        int availabilityDateIdx = 0;
        // Cleared before the null check, so a null list still discards the old pages and leaves
        // the data empty.
        viewPagerDateData.clear();

        CalendarUtils.setToMidnight(currentDate);
        CalendarUtils.setToMidnight(theDate);

        if (dateObjectAvailability == null) {
            return;
        }

        while (!theDate.after(endRange)) {
            ViewPagerHeaderData headerData = new ViewPagerHeaderData(headerFormatDate.format(theDate.getTime()), (Calendar) theDate.clone());

            // theDate is at midnight, so a day counts as loaded when its midnight is not after
            // availabilityLoadedUntil. This includes availabilityLoadedUntil's own day, whatever
            // its time.
            if (!theDate.after(availabilityLoadedUntil)) {
                headerData.availabilityLoaded = true;
            }

            isValidAvailabilityIdx = true;

            // Consumes entries while they fall on theDate. The first entry on another day ends the
            // inner loop and stays at the index for the next day.
            while (isValidAvailabilityIdx && availabilityDateIdx < dateObjectAvailability.size()) {
                if (CalendarUtils.isOnSameDay(dateObjectAvailability.get(availabilityDateIdx), theDate)) {
                    headerData.thisDatesAvailability.add((Calendar) dateObjectAvailability.get(availabilityDateIdx).clone());
                    availabilityDateIdx++;
                } else {
                    isValidAvailabilityIdx = false;
                }
            }

            // Keyed by page position, so the day of startRange is at key 0.
            viewPagerDateData.put(viewPagerDateData.size(), headerData);
            theDate.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Marks days from date onward as loaded for numberOfWeeksLoaded weeks, then files each new
     * time under its day. toDate is moved to midnight, so a date at 10:00 with 2 weeks marks 14
     * days: the date itself through the 13th day after it. Marking stops at the first day with no
     * page, and times whose day has no page are skipped. Times are appended to each day's list as
     * given, with no sorting or de-duplication.
     */
    public void addAvailability(Calendar date, List<Calendar> dateObjectAvailability) {
        if (dateObjectAvailability == null) {
            return;
        }

        Calendar fromDate = (Calendar) date.clone();
        Calendar toDate = (Calendar) date.clone();
        toDate.add(Calendar.WEEK_OF_YEAR, numberOfWeeksLoaded);

        CalendarUtils.setToMidnight(toDate);

        while (fromDate.before(toDate)) {
            // The key is the day offset from startRange given by CalendarUtils.daysBetween,
            // matching the position keys set in instantiatePager.
            ViewPagerHeaderData viewPagerHeaderData = viewPagerDateData.get(CalendarUtils.daysBetween(startRange, fromDate));

            if (viewPagerHeaderData == null) {
                break;
            }

            viewPagerHeaderData.availabilityLoaded = true;
            viewPagerDateData.put(CalendarUtils.daysBetween(startRange, fromDate), viewPagerHeaderData);

            fromDate.add(Calendar.DAY_OF_YEAR, 1);
        }

        for (Calendar availability: dateObjectAvailability) {
            ViewPagerHeaderData viewPagerHeaderData = viewPagerDateData.get(CalendarUtils.daysBetween(startRange, availability));
            if (viewPagerHeaderData == null) {
                continue;
            }
            viewPagerHeaderData.thisDatesAvailability.add((Calendar) availability.clone());
        }
    }

    /**
     * Builds a fresh fragment for the page from its stored day, times and loaded flag.
     */
    @Override
    public Fragment getItem(int position) {
        ViewPagerHeaderData data = viewPagerDateData.get(position);

        final DailyAvailabilityViewFragment fragment = DailyAvailabilityViewFragment.getInstance(data.dateObject, data.thisDatesAvailability, data.availabilityLoaded);
        fragment.setOnAvailabilityClickListener(onAvailabilityClickListener);

        // The list position defaults to 0. With a selection, it becomes the index of the entry
        // whose hour and minute equal the selection's, on any page, since the date is not
        // compared. For the distinct times 9:00, 9:30 and 10:00 and a selection at 9:30, the
        // result is 1.
        int listPosition = 0;
        if (selectedDate != null) {
            int index = 0;
            for (Calendar fullAvailabilityForDay : data.thisDatesAvailability) {
                if (fullAvailabilityForDay.get(Calendar.HOUR_OF_DAY) != selectedDate.get(Calendar.HOUR_OF_DAY) ||
                        fullAvailabilityForDay.get(Calendar.MINUTE) != selectedDate.get(Calendar.MINUTE)) {
                    index++;
                    continue;
                }
                listPosition = index;
            }
        }
        fragment.setListPosition(listPosition);
        fragment.setAvailabilityLoaded(data.availabilityLoaded);

        // Without a callback, a click does nothing and the fragment stays out of its loading
        // state.
        fragment.setLoadButtonClickListener(view -> {
            if (mLoadButtonClickCallback != null) {
                fragment.setLoading();
                mLoadButtonClickCallback.onTaskComplete(fragment);
            }
        });

        return fragment;
    }

    /**
     * POSITION_NONE makes ViewPager discard and recreate every page on notifyDataSetChanged, so
     * rebuilt or added data reaches pages already on screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Depends on startRange's DAY_OF_WEEK, which is 1 to 7, so the count lies between 357 and 363.
     * That is below the number of days instantiatePager builds from a non-null list.
     */
    @Override
    public int getCount() {
        return 364 - startRange.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the built data get an empty title; when the data is empty, that is every
        // position.
        if (viewPagerDateData.size() <= position) {
            return "";
        }

        return viewPagerDateData.get(position).formattedDate;
    }

    public void setOnAvailabilityClickListener(TaskCallback<Calendar> listener) {
        this.onAvailabilityClickListener = listener;
    }

    public void setLoadButtonClickedCallback(TaskCallback<LoadAvailabilityContainerInterface> callback) {
        this.mLoadButtonClickCallback = callback;
    }

    /**
     * Per-day page data; the list of times starts empty and the day starts as not loaded.
     */
    private class ViewPagerHeaderData {
        public String formattedDate;
        public Calendar dateObject;
        public ArrayList<Calendar> thisDatesAvailability;
        public boolean availabilityLoaded;

        public ViewPagerHeaderData(String formattedDate, Calendar dateObject) {
            this.formattedDate = formattedDate;
            this.dateObject = dateObject;

            this.thisDatesAvailability = new ArrayList<>();
            this.availabilityLoaded = false;
        }
    }
}
