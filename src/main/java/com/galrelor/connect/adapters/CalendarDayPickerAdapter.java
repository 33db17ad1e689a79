/*
 * Lists a year of week rows for single-day picking, with sticky month headers. init walks from the
 * start date in steps given by TimeUtils.nextWeekOrMonthBreakpoint until the first day of the week
 * of next year, storing each step's Calendar. Each row is a PopUpCalendarWeekListItem starting at
 * its stored date. Picking a day in a row sets selectedDate, forwards the date to the outer
 * callback, and refreshes all rows so the circled day moves. Headers are grouped by the month of
 * each row's start date.
 */
package com.galrelor.connect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.views.lib.CalendarHeaderView;
import com.galrelor.views.lib.PopUpCalendarWeekListItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CalendarDayPickerAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context _context;
    private TaskCallback<Calendar> dayPickedCallback;
    private List<Calendar> weekDates;
    private Calendar selectedDate;
    /**
     * The first date of the range; the two-argument constructor stores the caller's Calendar
     * itself.
     */
    private final Calendar startDate;

    public CalendarDayPickerAdapter(Context context) {
        this._context = context;
        startDate = Calendar.getInstance();
        init(startDate);
    }

    public CalendarDayPickerAdapter(Context context, Calendar startDate) {
        this._context = context;
        this.startDate = startDate;
        init(startDate);

    }

    /**
     * Rebuilds the row dates from scratch; each stored Calendar is the marker produced by the
     * previous step.
     */
    private void init(Calendar start) {
        if (weekDates == null) {
            weekDates = new ArrayList<>();
        }
        weekDates.clear();

        // Clones the start so stepping never changes the caller's Calendar or startDate.
        Calendar dateMarker = (Calendar) start.clone();
        Calendar endDate = TimeUtils.firstDayOfWeekNextYear(start);

        // Stops before the end date, so the last row starts before the first day of the week of
        // next year.
        while (dateMarker.before(endDate)) {
            weekDates.add(dateMarker);
            dateMarker =  TimeUtils.nextWeekOrMonthBreakpoint(dateMarker);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CalendarHeaderView calendarHeaderView = null;
        if (convertView == null) {
            calendarHeaderView = new CalendarHeaderView(_context);
        } else {
            calendarHeaderView = (CalendarHeaderView) convertView;
        }

        // Header label and year come from the row's own start date, so a row that begins a new
        // month shows that month.
        String monthName = TimeUtils.MONTH_FORMAT.format(weekDates.get(position));
        calendarHeaderView.setHeaderText(monthName);
        calendarHeaderView.setYearText(TimeUtils.YEAR_FORMAT.format(weekDates.get(position)));
        return calendarHeaderView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same month number share one sticky header; the id is the Calendar month
        // field, with no year in it.
        return weekDates.get(position).get(Calendar.MONTH);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not selectable as list items; days are picked through the row's own callback.
        return false;
    }

    @Override
    public int getCount() {
        return weekDates.size();
    }

    @Override
    public Object getItem(int position) {
        return weekDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PopUpCalendarWeekListItem calendarWeekListItem = null;
        if (convertView == null) {
            calendarWeekListItem = new PopUpCalendarWeekListItem(_context);
        } else {
            calendarWeekListItem = (PopUpCalendarWeekListItem) convertView;
        }

        // Each row allows one picked day, not a range.
        calendarWeekListItem.setSingleDay(true);

        // A new callback is set on every bind, so a recycled row always reports to this adapter.
        calendarWeekListItem.setDayPickedCallback(new TaskCallback<Calendar>() {
            @Override
            public void onTaskComplete(Calendar calendar) {
                selectedDate = calendar;
                if (dayPickedCallback != null) {
                    dayPickedCallback.onTaskComplete(calendar);
                }
                // Redraws every visible row so only the newly picked day stays circled.
                notifyDataSetChanged();
            }
        });

        calendarWeekListItem.setStartDate(weekDates.get(position));
        // Until a day is picked, only the first row circles its start date.
        calendarWeekListItem.setDateCircled(selectedDate);
        if (selectedDate == null) {
            calendarWeekListItem.setStartDateCircled(position == 0);
        }
        return calendarWeekListItem;
    }

    public void setDayPickedCallback(TaskCallback<Calendar> dayPickedCallback) {
        this.dayPickedCallback = dayPickedCallback;
    }

    /**
     * Returns the first row in the same month, week and year as the date, or 0 when none matches.
     */
    public int getItemPosition(Calendar date) {
        for (int i = 0; i < weekDates.size(); i++) {
            if (TimeUtils.inSameMonthAndWeekAndYear(date, weekDates.get(i))) {
                return i;
            }
        }
        return 0;
    }

    public void setSelectedDate(Calendar date) {
        // Only stores the date; the rows show it on their next redraw.
        selectedDate = date;
    }
}
