/*
 * Renders one calendar week as a row of seven checkable day cells and lets the user pick a day
 * from a given date onward. setStartDate stores the passed date and has initializeWeek label every
 * cell, hide cells outside that date's month and record the week's first and last days. It then
 * hides or disables the days before the date and wires click handlers onto the remaining visible
 * ones. A click makes the chosen cell the single circled cell, tracked in checkedDay, and reports
 * that day's Calendar through the day-picked callback. setDateCircled and setStartDateCircled move
 * the circle from outside, and single-day mode both adds a custom drawable state and decides
 * whether a circled cell shows as checked.
 */
package com.galrelor.views.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.CalendarUtils;

import java.util.Calendar;

public class PopUpCalendarWeekListItem extends LinearLayout {

    // Handle drawable state for custom single-day pick mode.
    private final static int[] STATE_SINGLE_DAY_PICK = { R.attr.state_single_day_picker };
    /**
     * When true the row reports the custom single-day drawable state and setViewCircled checks the
     * circled cell; when false a circled cell is remembered but left unchecked.
     */
    private boolean singleDay;

    private CheckedTextView[] dayViews;
    /**
     * Cell currently circled, or null; setViewCircled replaces it, unchecking the previous cell
     * first.
     */
    private CheckedTextView checkedDay;
    /**
     * Date passed to setStartDate; initializeWeek reads its month, so it must be assigned before
     * initializeWeek runs, which setStartDate does.
     */
    private Calendar setDate;
    /**
     * First day of the displayed week, set by initializeWeek; clicked days are computed as offsets
     * from it, and it keeps the time of day of the passed date.
     */
    private Calendar startDate;
    /**
     * Last day of the displayed week, set by initializeWeek; setDateCircled uses it as the
     * inclusive upper bound.
     */
    private Calendar endDate;

    /**
     * Click handlers are attached in setStartDate only when this is non-null, so it must be set
     * before setStartDate for days to become pickable.
     */
    private TaskCallback<Calendar> dayPickedCallback;

    public PopUpCalendarWeekListItem(Context context) {
        super(context);
        init(context);
    }


    public PopUpCalendarWeekListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public PopUpCalendarWeekListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflating with attachToRoot true makes the layout's cells children of this view, so the
        // findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.popup_calendar_week_item, this, true);
        // index 0 is unused so that the array can be indexed by Calendar.DAY_OF_WEEK
        dayViews = new CheckedTextView[] {null,
                (CheckedTextView) findViewById(R.id.popup_cal_week_item_day_text_1),
                (CheckedTextView) findViewById(R.id.popup_cal_week_item_day_text_2),
                (CheckedTextView) findViewById(R.id.popup_cal_week_item_day_text_3),
                (CheckedTextView) findViewById(R.id.popup_cal_week_item_day_text_4),
                (CheckedTextView) findViewById(R.id.popup_cal_week_item_day_text_5),
                (CheckedTextView) findViewById(R.id.popup_cal_week_item_day_text_6),
                (CheckedTextView) findViewById(R.id.popup_cal_week_item_day_text_7)
        };
    }


    public void setDayPickedCallback(TaskCallback<Calendar> callback) {
        this.dayPickedCallback = callback;
    }


    public void setStartDate(Calendar date) {
        final Calendar setDate = date;
        this.setDate = setDate;
        // initializeWeek resets all seven cells, including visibility and parent click listeners,
        // so the adjustments below always start from a freshly labelled week.
        initializeWeek(setDate);

        Calendar today = Calendar.getInstance();

        //check whether today's date is in same week as the date that is passed
        Calendar todayWeekStart = (Calendar) today.clone();
        // Moves today back to the first weekday of its week, e.g. a Thursday (5) moves back 1 - 5
        // = -4 days to Sunday, so it can be compared with startDate.
        todayWeekStart.add(Calendar.DAY_OF_YEAR, firstWeekday(today) - today.get(Calendar.DAY_OF_WEEK));
        // Both checks together mean the passed date lies in the current week; WEEK_OF_YEAR alone
        // would also match the same week number in another year.
        if (today.get(Calendar.WEEK_OF_YEAR) == setDate.get(Calendar.WEEK_OF_YEAR)
                && CalendarUtils.isOnSameDay(todayWeekStart, startDate)) {

            Calendar dateToCheck = (Calendar) setDate.clone();

            // Walks only the days before the passed date; set(DAY_OF_WEEK, i) stays in the same
            // week, so each step selects one earlier day of this row.
            for (int i = firstWeekday(setDate); i < setDate.get(Calendar.DAY_OF_WEEK); i++) {
                dateToCheck.set(Calendar.DAY_OF_WEEK, i);

                //make dates that are before the passed date but in a different month than today's disappear
                if (dateToCheck.get(Calendar.MONTH) != today.get(Calendar.MONTH)) {
                    dayViews[i].setVisibility(INVISIBLE);
                } else {
                    // Past days of today's month stay visible but cannot be picked.
                    dayViews[i].setEnabled(false);
                }
            }
        } else {
            // Outside the current week, every day before the passed date is hidden.
            for (int i = firstWeekday(setDate); i < setDate.get(Calendar.DAY_OF_WEEK); i++) {
                dayViews[i].setVisibility(INVISIBLE);
            }
        }

        // Days from the passed date through the end of the week form the pickable range; cells
        // that initializeWeek hid because they fall in another month are skipped.
        for (int i = setDate.get(Calendar.DAY_OF_WEEK); i <= lastWeekday(setDate); i++) {
            if (dayViews[i].getVisibility() == VISIBLE) {
                dayViews[i].setEnabled(true);

                if (dayPickedCallback != null) {
                    final int index = i;
                    ((View) dayViews[index].getParent()).setOnClickListener(v -> {
                        Calendar dayToReturn = (Calendar) startDate.clone();
                        dayToReturn.add(Calendar.DAY_OF_YEAR, index - firstWeekday(dayToReturn));
                        setViewCircled(dayViews[index]);
                        dayPickedCallback.onTaskComplete(dayToReturn);
                    });
                } else {
                    // Without a callback the day is shown enabled but made unclickable.
                    dayViews[i].setClickable(false);
                }
            }
        }
    }


    /**
     * Sets the passed Date Circled
     */
    public void setDateCircled(Calendar selectedDate) {
        if (selectedDate != null) {
            final int selectedDayOfYear = selectedDate.get(Calendar.DAY_OF_YEAR);
            final int selectedYear = selectedDate.get(Calendar.YEAR);
            // A day matches when it equals startDate or endDate by year and day of year, or lies
            // strictly between them; the day checks matter because both bounds carry a time of
            // day, so after or before alone could miss the first or last day.
            if ((selectedDayOfYear == startDate.get(Calendar.DAY_OF_YEAR) && selectedYear == startDate.get(Calendar.YEAR)) ||
                    (selectedDayOfYear == endDate.get(Calendar.DAY_OF_YEAR) && selectedYear == endDate.get(Calendar.YEAR)) ||
                    (selectedDate.after(startDate) && selectedDate.before(endDate))) {
                // DAY_OF_WEEK indexes dayViews directly because index 0 is unused.
                int index = selectedDate.get(Calendar.DAY_OF_WEEK);
                setViewCircled(dayViews[index]);
            } else {
                // A date outside this week, like a null date, clears the circle.
                setViewCircled(null);
            }

        } else {
            setViewCircled(null);
        }
    }

    /**
     * Makes textView the single circled cell, or clears the circle when it is null. The previous
     * cell is unchecked whenever it differs from the new one; the new cell is checked only in
     * single-day mode, so in range mode it is recorded in checkedDay but stays unchecked.
     */
    public void setViewCircled(CheckedTextView textView) {
        if (textView == null) {
            // when unchecking the current button set the colors back to normal.
            if (checkedDay != null) {
                checkedDay.setChecked(false);
            }
        }

        if (checkedDay != null && !checkedDay.equals(textView)) {
            checkedDay.setChecked(false);
        }
        checkedDay = textView;

        if (textView != null) {
            textView.setChecked(singleDay);
        }
    }


    /**
     * Labels cells 1..7 with the dates of that week by shifting date by the weekday difference,
     * e.g. for a Wednesday (4) the cell at index 1 gets date - 3 days. Cells in another month than
     * setDate are hidden, today's cell is activated and each parent click listener is removed;
     * setDate must be non-null.
     */
    public void initializeWeek(Calendar date) {
        for (int i = firstWeekday(date); i <= lastWeekday(date); i++) {
            Calendar start = (Calendar) date.clone();
            start.add(Calendar.DAY_OF_YEAR, i - date.get(Calendar.DAY_OF_WEEK));

            // The first and last cells of the loop become startDate and endDate; each is its own
            // clone, so later changes to date do not move them.
            if (start.get(Calendar.DAY_OF_WEEK) == lastWeekday(start)) {
                endDate = start;
            } else if (start.get(Calendar.DAY_OF_WEEK) == firstWeekday(start)) {
                startDate = start;
            }

            CheckedTextView v = dayViews[i];
            v.setText(String.valueOf(start.get(Calendar.DATE)));
            v.setVisibility(start.get(Calendar.MONTH) == setDate.get(Calendar.MONTH) ? VISIBLE : INVISIBLE);
            v.setActivated(CalendarUtils.isOnSameDay(Calendar.getInstance(), start));

            ((View) v.getParent()).setOnClickListener(null);
        }
    }


    /**
     * With shouldSet true, circles the cell of setDate's weekday and unchecks all others; with
     * false, unchecks every cell. setStartDate must have run so that setDate is set.
     */
    public void setStartDateCircled(boolean shouldSet) {

        if (checkedDay != null && shouldSet) {
            checkedDay.setChecked(false);
        }

        for (int i = firstWeekday(setDate); i <= lastWeekday(setDate); i++) {
            if (i == setDate.get(Calendar.DAY_OF_WEEK) && shouldSet) {

                setViewCircled(dayViews[i]);

            } else {

                dayViews[i].setChecked(false);

            }
        }
    }


    public Calendar getStartDate() { return startDate; }


    public Calendar getEndDate() { return endDate; }


    /*
     * Handle drawable state for custom single-day pick mode.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (singleDay) {
            // Need to allocate an extra space.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            // mergeDrawableStates writes into free slots at the end of the array, which is why the
            // base array is requested one entry larger.
            mergeDrawableStates(drawableState, STATE_SINGLE_DAY_PICK);
            return drawableState;
        }

        return super.onCreateDrawableState(extraSpace);
    }


    /*
     * Turn on/off single-day pick mode.
     */
    public void setSingleDay(boolean setOn) {
        // Only a real change refreshes the drawable state, which reruns onCreateDrawableState to
        // add or drop the custom state; the checked look of an already circled cell is not updated
        // here.
        if (singleDay != setOn) {
            singleDay = setOn;
            refreshDrawableState();
        }
    }


    private static int firstWeekday() { return firstWeekday(Calendar.getInstance()); }


    /**
     * getActualMinimum of DAY_OF_WEEK is SUNDAY (1) for a GregorianCalendar, matching the first
     * used index of dayViews.
     */
    private static int firstWeekday(Calendar startDate) { return startDate.getActualMinimum(Calendar.DAY_OF_WEEK); }


    private static int lastWeekday() { return lastWeekday(Calendar.getInstance()); }


    /**
     * getActualMaximum of DAY_OF_WEEK is SATURDAY (7) for a GregorianCalendar, the last index of
     * dayViews.
     */
    private static int lastWeekday(Calendar startDate) { return startDate.getActualMaximum(Calendar.DAY_OF_WEEK); }

}
