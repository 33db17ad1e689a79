/*
 * Supplies a pager with 26 pages, each showing numWeeks weeks of availability slots in a
 * WeekViewFragment. setInitialData precomputes every page's start date and title and distributes a
 * sorted availability list over the pages; pages that got data are marked loaded, the rest get a
 * load button whose click hands the fragment to the load callback. setData later fills or replaces
 * one page's list, and since getItemPosition always answers POSITION_NONE, a data-set change
 * rebuilds every fragment from this per-page data. Availability clicks are forwarded to a
 * callback, and position helpers map dates to pages and back.
 */
package com.galrelor.views.lib;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class WeekViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final int TWO_WEEKS_IN_DAYS = 14;
    /**
     * Fixed page count; 26 pages of two weeks cover about a year, the first page possibly shorter.
     */
    private static final int NUM_PAGES = 26;

    /**
     * Weeks per page; page boundaries, header titles and position lookups derive from it.
     */
    private int numWeeks = 2;
    /**
     * Start passed to setInitialData; getPositionWithCalendar counts pages from it.
     */
    private Calendar startDate;
    private boolean flipInProgress = false;
    /**
     * Per-page data keyed by position 0..25, built only by setInitialData with a non-null start;
     * every lookup by position expects an entry.
     */
    private SparseArray<WeekViewFragmentDataObject> fragmentData = new SparseArray<>();

    private TaskCallback<LoadAvailabilityContainerInterface> mLoadButtonClickCallback;
    private TaskCallback<Calendar> mAvailabilityClickedCallback;

    /**
     * Passed to each fragment when getItem creates it, so a change affects only fragments created
     * afterwards.
     */
    private AvailabilityCalendarView.ApptState state;

    public WeekViewPagerAdapter(FragmentManager fm, Calendar start, Calendar end, List<Calendar> availabilities) {
        super(fm);
        setInitialData(start, end, availabilities);
    }

    public void setInitialData(Calendar start, Calendar end, List<Calendar> availabilities) {
        this.startDate = start;

        fragmentData.clear();

        // With no start, no page data is built and startDate stays null.
        if (start == null) return;

        // Without an end, the last availability bounds the distribution, which fits the ascending
        // order the loop below relies on; with no availabilities either, the end is numWeeks - 1
        // weeks after start.
        if (end == null && availabilities != null && availabilities.size() > 0) {
            end = availabilities.get(availabilities.size() - 1);
        } else if (end == null && (availabilities == null || availabilities.size() == 0)){
            end = (Calendar) start.clone();
            end.add(Calendar.WEEK_OF_YEAR, numWeeks-1);
        }

        Calendar startDateIterator = (Calendar) start.clone();
        for (int i = 0; i < NUM_PAGES; i++) {
            fragmentData.put(i, new WeekViewFragmentDataObject());
            fragmentData.get(i).startDate = (Calendar) startDateIterator.clone();
            fragmentData.get(i).headerTitle = getHeaderTitle(startDateIterator);
            // Jumps to the Sunday beginning the next page by adding (numWeeks - 1) * 7 + 8 -
            // weekday days. With numWeeks 2, a Wednesday (4) start moves 11 days, so the first
            // page may be short, and from a Sunday (1) each later step is exactly 14 days.
            startDateIterator.add(Calendar.DAY_OF_YEAR, ((numWeeks - 1) * 7) + (Calendar.SATURDAY + 1) - startDateIterator.get(Calendar.DAY_OF_WEEK));
        }

        // distribute the sorted availabilities over the pages they fall into
        Calendar endDateIterator = (Calendar) start.clone();
        int i = 0;
        int counter = 0;
        // Each pass advances endDateIterator to midnight of the next page's start and hands page i
        // every availability before that moment; counter only moves forward, so the list must be
        // sorted ascending. Pages past end are not visited and stay unloaded.
        while (endDateIterator.before(end) && i < NUM_PAGES) {
            endDateIterator.add(Calendar.DAY_OF_YEAR, ((numWeeks - 1) * 7) + (Calendar.SATURDAY + 1) - endDateIterator.get(Calendar.DAY_OF_WEEK));
            CalendarUtils.setToMidnight(endDateIterator);
            // A null list loads no page, so every page shows the load button; an empty list still
            // marks each visited page loaded with no slots.
            if (availabilities != null) {
                List<Calendar> tempListHolder = new ArrayList<>();
                while (counter < availabilities.size() && availabilities.get(counter).before(endDateIterator)) {
                    tempListHolder.add((Calendar) availabilities.get(counter).clone());
                    counter++;
                }
                setData(i, tempListHolder);
            }
            i++;
        }
    }

    /**
     * Replaces page num's list with a sorted copy of list's entries and marks the page loaded; num
     * must be 0..25 with page data built, and the content appears only once the pager recreates
     * that fragment.
     */
    public void setData(int num, List<Calendar> list) {
        if (fragmentData.get(num).availabilities == null) {
            fragmentData.get(num).availabilities = new ArrayList<>();
        } else {
            fragmentData.get(num).availabilities.clear();
        }
        fragmentData.get(num).availabilityLoaded = true;
        fragmentData.get(num).availabilities.addAll(list);
        Collections.sort(fragmentData.get(num).availabilities);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every fragment as gone makes notifyDataSetChanged recreate all pages, so data
        // set by setData reaches the visible fragments.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {

        WeekViewFragment fragment;
        // An unloaded page gets no availabilities and a load button; the listener checks
        // mLoadButtonClickCallback at click time, switches the fragment to its loading state and
        // hands the fragment itself over so the receiver can fill it.
        if (!fragmentData.get(i).availabilityLoaded) {
            fragment = WeekViewFragment.getInstance(fragmentData.get(i).startDate, null, numWeeks, state);
            fragment.showLoadButton(true);
            final WeekViewFragment loadingFragment = fragment;
            fragment.setLoadButtonClickListener(v -> {
                if (mLoadButtonClickCallback != null) {
                    loadingFragment.setLoading();
                    mLoadButtonClickCallback.onTaskComplete(loadingFragment);
                }
            });

        } else {
            fragment = WeekViewFragment.getInstance(fragmentData.get(i).startDate, fragmentData.get(i).availabilities, numWeeks, state);

            // Clicks go through the field, so the callback set at click time is used, and nothing
            // happens while it is null.
            fragment.setAvailabilityClickCallback(new TaskCallback<Calendar>() {
                @Override
                public void onTaskComplete(Calendar date) {
                    if (mAvailabilityClickedCallback != null) {
                        mAvailabilityClickedCallback.onTaskComplete(date);
                    }
                }
            });
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentData.get(position).headerTitle;
    }

    /**
     * The title runs from c to the last day of its page, (1 - weekday) + numWeeks * 7 - 1 days on;
     * e.g. a Wednesday (4) adds 1 - 4 + 14 - 1 = 10 days, reaching Saturday of the following week.
     */
    private String getHeaderTitle(Calendar c) {
        Calendar copy = (Calendar) c.clone();
        String dateText = TimeUtils.MONTH_DAY_FORMAT.format(copy);
        copy.add(Calendar.DAY_OF_YEAR, (1 - copy.get(Calendar.DAY_OF_WEEK)) + numWeeks * 7 - 1);
        return dateText.concat(" - ").concat(TimeUtils.SHORT_MONTH_DATE_YEAR_FORMAT_SINGLE_DIGIT.format(copy));
    }

    /**
     * Only stored and returned; the adapter itself never reads it.
     */
    public void setFlipInProgress(boolean inProgess) {
        flipInProgress = inProgess;
    }

    public void setLoadButtonClickCallback(TaskCallback<LoadAvailabilityContainerInterface> loadButtonClickCallback) {
        this.mLoadButtonClickCallback = loadButtonClickCallback;
    }

    public void setAvailabilityClickedCallback(TaskCallback<Calendar> availabilityClicked) {
        this.mAvailabilityClickedCallback = availabilityClicked;
    }

    public boolean isFlipInProgress() {
        return flipInProgress;
    }

    /**
     * Adding startDate's weekday minus one counts days from the Sunday of startDate's week, so
     * dividing by numWeeks * 7 matches the page boundaries of setInitialData; e.g. a Wednesday
     * start and a daysBetween of 11 gives (11 - 1 + 4) / 14 = 1.
     */
    public int getPositionWithCalendar(Calendar dateToShow) {
        int days = CalendarUtils.daysBetween(startDate, dateToShow);
        days--;
        days += startDate.get(Calendar.DAY_OF_WEEK);
        return days / (numWeeks*7);
    }

    /**
     * Returns the stored Calendar itself, so changing it changes the page data.
     */
    public Calendar getStartDateOfPosition(int position) {
        return fragmentData.get(position).startDate;
    }

    /**
     * Moves the page start 15 - weekday days ahead to a Sunday, sets it to midnight and steps back
     * one minute, giving 23:59 on a Saturday; e.g. a Sunday (1) start adds 14 days and ends on the
     * second Saturday. The clone leaves the stored start untouched.
     */
    public Calendar getEndDateOfPosition(int position) {
        Calendar c;
        c = (Calendar) fragmentData.get(position).startDate.clone();
        c.add(Calendar.DAY_OF_YEAR, (Calendar.SATURDAY+8) - c.get(Calendar.DAY_OF_WEEK));
        CalendarUtils.setToMidnight(c);
        c.add(Calendar.MINUTE, -1);
        return c;
    }

    public void setState(AvailabilityCalendarView.ApptState state) {
        this.state = state;
    }

    /**
     * Mutable per-page state; availabilityLoaded stays false and availabilities null until setData
     * runs for the page.
     */
    public class WeekViewFragmentDataObject {
        public String headerTitle;
        public Calendar startDate;
        public boolean availabilityLoaded = false;
        public List<Calendar> availabilities;
    }

}
