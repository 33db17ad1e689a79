/*
 * Pages through 52 weeks of day cells, page 0 holding the current moment in the configured time
 * zone and each later page one week further. Each page is a fragment_week layout driven by a
 * WeekFragment, which is stored as the view's tag and kept in currentWeekFragments while the page
 * exists, so date lookups and selection changes reach only live pages. The selected date, color
 * scheme, time zone and day-selected callback are handed to each page when it is created.
 */
package com.galrelor.connect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.WeekFragment;
import com.galrelor.views.dates.DayCellView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class WeekViewPagerAdapter extends PagerAdapter {

    private static final int WEEKS_TO_SHOW = 52;

    /**
     * Scratch calendar reused by every instantiateItem call.
     */
    private Calendar newWeek = Calendar.getInstance();
    private Calendar selectedDate = Calendar.getInstance();

    private DayCellView.ColorScheme colorScheme = DayCellView.ColorScheme.DARK;
    private TimeZone timeZone = TimeZone.getDefault();

    private final ArrayList<WeekFragment> currentWeekFragments = new ArrayList<>();
    private TaskCallback<DayCellView> onDaySelectedCallback;

    public ArrayList<WeekFragment> getCurrentWeekFragments() {
        return currentWeekFragments;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Resets to now and adds the page offset, e.g. position 3 gives the date three weeks from
        // now and position 51 the last page.
        newWeek.setTime(Calendar.getInstance(timeZone).getTime());
        newWeek.add(Calendar.WEEK_OF_YEAR, position);

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_week, container, false);
        WeekFragment weekFragment = new WeekFragment(view, colorScheme);

        // The tag lets destroyItem find this page's WeekFragment from the view alone.
        view.setTag(weekFragment);
        weekFragment.setWeek(newWeek);
        weekFragment.setOnDaySelectedCallback(onDaySelectedCallback);
        weekFragment.setAnotherDateSelected(selectedDate);
        weekFragment.setSelectedDate(selectedDate);
        weekFragment.initialize(timeZone);
        container.addView(view);
        currentWeekFragments.add(weekFragment);
        // The view itself is the page key, which isViewFromObject relies on.
        return view;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        currentWeekFragments.remove(((View) object).getTag());
        container.removeView((View) object);
    }

    /**
     * Returns null when no live page contains the date, even if it lies within the 52 weeks.
     */
    public WeekFragment getWeekContainingDate(Calendar calendar) {
        for (WeekFragment fragment : currentWeekFragments) {
            if (fragment.contains(calendar)) {
                return fragment;
            }
        }
        return null;
    }

    public void setOnDaySelectedCallback(TaskCallback<DayCellView> onDaySelectedCallback) {
        this.onDaySelectedCallback = onDaySelectedCallback;
    }

    @Override
    public int getCount() {
        return WEEKS_TO_SHOW;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    public void setOnAnotherDaySelected(Calendar calendar) {
        for (WeekFragment fragment : currentWeekFragments) {
            fragment.setAnotherDateSelected(calendar);
        }
        // Stored so pages created later also mark this date.
        this.selectedDate = calendar;
    }

    public Calendar getSelectedDate() {
        // A clone, so callers can't change the adapter's selected date.
        return (Calendar) selectedDate.clone();
    }

    public void showMonthOnSundayInFragments() {
        for (WeekFragment fragment : currentWeekFragments) {
            fragment.showSundayMonth();
        }
    }

    /**
     * Affects only pages created after the call.
     */
    public void setColorScheme(DayCellView.ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    /**
     * Replacing both calendars resets the selected date to now in the new zone; pages already
     * created keep the old zone until instantiated again.
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        this.newWeek = Calendar.getInstance(timeZone);
        this.selectedDate = Calendar.getInstance(timeZone);
    }
}
