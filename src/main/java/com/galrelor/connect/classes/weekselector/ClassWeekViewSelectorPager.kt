/*
 * Displays pages of week views through a WeekViewPagerAdapter that it creates and installs itself.
 * Every other method forwards to that adapter. When a day is tapped, a non-null cell goes to
 * onDaySelectedCallback, and then the adapter is told the tapped date so its pages can update.
 * initialize applies the color scheme and time zone, then notifies the adapter so pages redraw
 * with them.
 */
package com.galrelor.connect.classes.weekselector

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.galrelor.connect.adapters.WeekViewPagerAdapter
import com.galrelor.connect.fragments.WeekFragment
import com.galrelor.views.dates.DayCellView
import java.util.Calendar
import java.util.TimeZone

class ClassWeekViewSelectorPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    var onDaySelectedCallback: ((view: DayCellView) -> Unit)? = null

    private lateinit var weekViewPagerAdapter: WeekViewPagerAdapter

    init {
        weekViewPagerAdapter = WeekViewPagerAdapter()
        // The adapter is told of the selection even when the view is null, in which case it
        // receives a null date.
        weekViewPagerAdapter.setOnDaySelectedCallback { view ->
            if (view != null) {
                onDaySelectedCallback?.run { invoke(view) }
            }
            weekViewPagerAdapter.setOnAnotherDaySelected(view?.date)
        }
        adapter = weekViewPagerAdapter
    }

    fun initialize(scheme: DayCellView.ColorScheme, timeZone: TimeZone = TimeZone.getDefault()) {
        weekViewPagerAdapter.run {
            setColorScheme(scheme)
            setTimeZone(timeZone)

            notifyDataSetChanged()
        }
    }

    fun getWeekContainingDate(date: Calendar): WeekFragment? =
        weekViewPagerAdapter.getWeekContainingDate(date)

    fun setOnAnotherDaySelected(date: Calendar) {
        weekViewPagerAdapter.setOnAnotherDaySelected(date)
    }

    fun refresh() {
        weekViewPagerAdapter.notifyDataSetChanged()
    }

    fun showMonthOnSundayInFragments() {
        weekViewPagerAdapter.showMonthOnSundayInFragments()
    }

    fun getSelectedDate(): Calendar = weekViewPagerAdapter.selectedDate

    fun isSelectedDayNextWeek(selectedDate: Calendar, currentItem: Int, numWeeks: Int): Boolean {
        // Only answers true with two weeks shown on the first page. It looks for the current
        // fragment whose first selected date has the same day of year as selectedDate (the year is
        // ignored) and checks that this is the second fragment. A result of -1 for no match gives
        // false.
        return if (numWeeks != 2 || currentItem != 0) return false
        else weekViewPagerAdapter.currentWeekFragments.indexOfFirst {
            it.getSelectedDateAtIndex(0).date.get(Calendar.DAY_OF_YEAR) == selectedDate.get(
                Calendar.DAY_OF_YEAR
            )
        } == 1
    }
}
