package com.galrelor.connect.fragments;

import androidx.viewpager.widget.ViewPager;

import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.time.DateFormatUtils;

import java.util.Calendar;
import java.util.Locale;

class ClassListFragment$1 implements ViewPager.OnPageChangeListener
{
    final ClassListFragment this$0;
    /**
     * Handles when a user scrolls one day at a time
     * We must get the currently selected date
     * determine if it is Sunday or Saturday
     * if it is Saturday or Sunday, move the week selector to the week containing that day
     */
    @Override
    public void onPageSelected(int position)
    {
        // Cloned so that adding the page offset leaves selectedWeek unchanged.
        Calendar day = (Calendar) this$0.selectedWeek.clone();
        day.add(Calendar.DAY_OF_YEAR, position);

        // isUserScrolling is only set by a drag, and it is cleared below, so page changes made in
        // code are not tracked as user picks.
        if (this$0.isUserScrolling) {
            this$0.trackDateSelectedEvent(day, true);
        }

        this$0.isUserScrolling = false;

        String dateStr = DateFormatUtils.format(day, "MMM d, yyyy", day.getTimeZone(), Locale.getDefault());
        this$0.currentDateText.setText(dateStr);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so this matches only Sunday or
        // Saturday, the edges of a week.
        if ((day.get(Calendar.DAY_OF_WEEK) <= Calendar.SUNDAY) || (day.get(Calendar.DAY_OF_WEEK) >= Calendar.SATURDAY)) {
            // fromSwipe tells the week pager's listener to ignore the page change that goToWeek
            // causes.
            this$0.fromSwipe = true;
            this$0.goToWeek(day);
        }
        this$0.fromSwipe = false;

        // userSelectedDate is a one-shot flag: when a tap caused this change, the swipe analytics
        // are skipped and the flag is cleared.
        if (!this$0.userSelectedDate) {
            if (this$0.analyticsPrefix != null) {
                //track calendar day swiped
                AnalyticsUtils.logEvent(this$0.analyticsPrefix + "Calendar picker swiped",
                        "Swipe type", "Day");
                AnalyticsUtils.logEvent(this$0.analyticsPrefix + "Calendar day selected",
                        "Date selected", DateFormatUtils.ISO_DATE_FORMAT.format(day),
                        "Origin", "Day Swipe");
            }
        } else {
            this$0.userSelectedDate = false;
        }

        WeekFragment weekFragment = this$0.weekSelectorView.getWeekContainingDate(day);

        this$0.selectedDate = day;

        if(weekFragment != null) {
            // Converts DAY_OF_WEEK (1..7) to a 0-based index, with Sunday at 0.
            this$0.selectedDayView = weekFragment.getSelectedDateAtIndex((day.get(Calendar.DAY_OF_WEEK) - 1));
            this$0.selectedDayViewFragmentPosition = this$0.weekSelectorView.getCurrentItem();
            weekFragment.selectDate(day);
            this$0.weekSelectorView.setOnAnotherDaySelected(day);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if(state == ViewPager.SCROLL_STATE_DRAGGING) {
            this$0.isUserScrolling = true;
        }
    }

        ClassListFragment$1(ClassListFragment classlistfragment)
        {
            this$0 = classlistfragment;
        }
}
