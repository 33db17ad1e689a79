package com.galrelor.connect.fragments;

import androidx.viewpager.widget.ViewPager;

import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.TimeUtils;

import java.util.Calendar;

class ClassListFragment$2 implements ViewPager.OnPageChangeListener
{

    final ClassListFragment this$0;

    @Override
    public void onPageSelected(final int position)
    {
        // The week change came from a day swipe, so the flag is consumed and the change is not
        // logged as a week swipe.
        if (this$0.fromSwipe) {
            this$0.fromSwipe = false;
            return;
        }
        if (this$0.analyticsPrefix != null) {
            AnalyticsUtils.logEvent(this$0.analyticsPrefix + "Calendar picker swiped",
                    "Swipe type", "Week");
        }
        this$0.weekSelectorView.showMonthOnSundayInFragments();
        // This is a different week from the one that holds the selected day.
        if(this$0.selectedDayViewFragmentPosition != position) {
            Calendar weekDay = this$0.weekSelectorView.getSelectedDate();
            weekDay.set(Calendar.WEEK_OF_YEAR, (this$0.selectedWeek.get(Calendar.WEEK_OF_YEAR) + position));
            // The reference is stored so that the delayed check below can tell whether a later
            // swipe has replaced it.
            this$0.lastSwipedToDate = weekDay;
            final WeekFragment currentWeek = this$0.weekSelectorView.getWeekContainingDate(weekDay);
            if(currentWeek == null) {
                return;
            }
            // The day is shown without finalizing. Finalizing waits 700 ms.
            currentWeek.selectDate(weekDay, false);
            this$0.currentDateText.setText(TimeUtils.LOCALIZED_DAY_MONTH_YEAR_FORMAT.format(weekDay.getTime()));
            // Only finalize the selection if the user hasn't swiped to another week in the meantime
            this$0.uiHandle.postDelayed(() -> {
                    // Compares by reference: each swipe stores a new instance, so only the latest
                    // swipe passes.
                    if (weekDay == this$0.lastSwipedToDate) {
                        currentWeek.selectDate(weekDay, true);
                    }

            }, 700L);
            this$0.selectedDayViewFragmentPosition = position;
            return;
        } else {
            // Back on the week that holds the selected day, its selection is restored.
            this$0.setEmptyState(ClassListFragment.EmptyState.NONE);
            WeekFragment weekContainingDate = this$0.weekSelectorView.getWeekContainingDate(this$0.selectedDate);
            if (weekContainingDate != null) {
                weekContainingDate.setSelectedDate(this$0.selectedDate);
            }
            return;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    ClassListFragment$2(ClassListFragment classlistfragment)
    {
        this$0 = classlistfragment;
    }
}
