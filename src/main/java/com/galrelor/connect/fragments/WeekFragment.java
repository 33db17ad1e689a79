/*
 * Builds a row of seven DayCellViews for one week inside the given LinearLayout and tracks which
 * day is activated. setWeek, setSelectedDate and setAnotherDateSelected affect the cells only if
 * called before initialize. initialize rewinds movingDate to the start of its week, creates the
 * cells, disables past days and activates today or the preselected day. A click deactivates the
 * other cells and passes the clicked one to the wrapper built in setOnDaySelectedCallback, which
 * marks daySelected. dayViews stays null until initialize runs.
 */
package com.galrelor.connect.fragments;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.views.dates.DayCellView;

import java.util.Calendar;
import java.util.TimeZone;

public class WeekFragment {
    private static final int DAYS_IN_WEEK = 7;
    private static final int FIRST_DAY_OF_MONTH = 1;

    private DayCellView[] dayViews;
    /**
     * Starts at the current instant; initialize advances it in place and leaves it one day past
     * the last cell.
     */
    private Calendar movingDate = Calendar.getInstance();
    private TaskCallback<DayCellView> onDaySelectedCallback;
    private boolean daySelected = false;
    private final LinearLayout rootView;
    private DayCellView.ColorScheme colorScheme = DayCellView.ColorScheme.ORANGE;
    private Calendar preselectedDate;
    private Calendar anotherDateSelected;

    public WeekFragment(LinearLayout rootView, DayCellView.ColorScheme colorScheme) {
        this.rootView = rootView;
        this.colorScheme = colorScheme;
    }

    public void initialize(TimeZone timeZone) {
        dayViews = new DayCellView[DAYS_IN_WEEK];
        Calendar now = Calendar.getInstance(timeZone);
        movingDate.setTimeZone(timeZone);
        CalendarUtils.setToMidnight(now);

        // Moves back by the current day-of-week minus the minimum, e.g. Wednesday (4) gets 1 - 4 =
        // -3 days, landing on Sunday; the time of day is kept.
        movingDate.add(Calendar.DAY_OF_WEEK, movingDate.getActualMinimum(Calendar.DAY_OF_WEEK) - movingDate.get(Calendar.DAY_OF_WEEK));

        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            dayViews[i] = addDayCellView(rootView);

            dayViews[i].setDate(movingDate);

            // The month label appears on a future day that is either the 1st of the month or the
            // first day of the week; the comparison is against the current instant, not midnight.
            dayViews[i].showMonth(movingDate.after(Calendar.getInstance(timeZone))
                    && (movingDate.get(Calendar.DAY_OF_MONTH) == FIRST_DAY_OF_MONTH
                        || movingDate.get(Calendar.DAY_OF_WEEK) == movingDate.getActualMinimum(Calendar.DAY_OF_WEEK)
                    )
            );

            // now is today's midnight, so only days before today are disabled; today stays enabled
            // whatever time movingDate carries.
            if (now.after(movingDate)) {
                dayViews[i].setEnabled(false);
            }

            // Without a preselected or other date, today is activated; otherwise only a
            // preselected day matching this cell is, so anotherDateSelected alone activates no
            // cell.
            if (anotherDateSelected == null && preselectedDate == null) {
                if (now.get(Calendar.DAY_OF_YEAR) == movingDate.get(Calendar.DAY_OF_YEAR) && now.get(Calendar.YEAR) == movingDate.get(Calendar.YEAR)) {
                    dayViews[i].setActivated(true);
                    dayViews[i].showMonth(true);
                }
            } else {
                if (preselectedDate != null && preselectedDate.get(Calendar.DAY_OF_YEAR) == movingDate.get(Calendar.DAY_OF_YEAR)
                        && preselectedDate.get(Calendar.YEAR) == movingDate.get(Calendar.YEAR)) {
                    daySelected = true;
                    dayViews[i].setActivated(true);
                    dayViews[i].showMonth(true);
                }
            }
            // This check compares only the day of year, unlike the activation checks above, which
            // also compare the year.
            dayViews[i].setToday(
                    now.get(Calendar.DAY_OF_YEAR) == movingDate.get(Calendar.DAY_OF_YEAR)
            );
            dayViews[i].setOnClickListener((view) -> {
                // Clicking the already-activated cell returns early, so the callback is not fired
                // twice for one day.
                if (view.isActivated()) {
                    return;
                }
                for (int j = 0; j < DAYS_IN_WEEK; j++) {
                    dayViews[j].setActivated(false);
                }
                view.setActivated(true);
                if (view instanceof DayCellView) {
                    if (onDaySelectedCallback != null) {
                        onDaySelectedCallback.onTaskComplete((DayCellView) view);
                    }
                }
            });
            // Adding one to DAY_OF_WEEK advances the calendar a full day, rolling over month and
            // year ends.
            movingDate.add(Calendar.DAY_OF_WEEK, 1);
        }
    }

    private DayCellView addDayCellView(LinearLayout parent) {
        DayCellView dayCellView = new DayCellView(parent.getContext(), colorScheme);
        // Zero width with weight 1 makes the seven cells share the row width equally.
        parent.addView(dayCellView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        return dayCellView;
    }

    public boolean setWeek(Calendar newMovingDate) {
        // Cloned so later advancing in initialize leaves the caller's calendar untouched; the
        // result is always true.
        movingDate = (Calendar) newMovingDate.clone();
        return true;
    }

    public void setOnDaySelectedCallback(final TaskCallback<DayCellView> onDaySelected) {
        // daySelected is set before delegating, even when no delegate was given, in which case a
        // warning is logged instead.
        onDaySelectedCallback = new TaskCallback<DayCellView>() {
            @Override
            public void onTaskComplete(DayCellView result) {
                daySelected = true;
                if (onDaySelected != null) {
                    onDaySelected.onTaskComplete(result);
                } else {
                    MBLog.w(getClass().getSimpleName(), "onDaySelectedCallback was null!");
                }
            }
        };
    }

    /**
     * Clears daySelected, deactivates each cell whose day of year differs and recomputes its month
     * label with the rule used in initialize; the matching cell gets its label shown but keeps its
     * activation state.
     */
    public void setAnotherDateSelected(Calendar anotherDateSelected) {
        this.anotherDateSelected = anotherDateSelected;
        daySelected = false;
        if (dayViews != null) {
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                if (dayViews[i].getDate().get(Calendar.DAY_OF_YEAR) != anotherDateSelected.get(Calendar.DAY_OF_YEAR)) {
                    dayViews[i].setActivated(false);

                    Calendar cal = dayViews[i].getDate();

                    boolean show = cal.after(Calendar.getInstance(anotherDateSelected.getTimeZone()))
                            && (cal.get(Calendar.DAY_OF_MONTH) == FIRST_DAY_OF_MONTH || cal.get(Calendar.DAY_OF_WEEK) == cal.getActualMinimum(Calendar.DAY_OF_WEEK));
                    dayViews[i].showMonth(show);
                } else {
                    dayViews[i].showMonth(true);
                }
            }
        }
    }

    /**
     * Matches by day of year only.
     */
    public boolean contains(Calendar dateToCheck) {
        if (dateToCheck == null) {
            return false;
        }
        for (DayCellView cell : dayViews) {
            if (dateToCheck.get(Calendar.DAY_OF_YEAR) == cell.getDate().get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    public void setSelectedDate(Calendar preselectedDate) {
        // A null date is ignored and the earlier preselection is kept; a non-null one is cloned.
        if (preselectedDate == null) {
            return;
        }
        this.preselectedDate = (Calendar) preselectedDate.clone();
    }

    public void selectDate(Calendar dateToSelect) {
        selectDate(dateToSelect, false);
    }

    /**
     * Activates the first cell with the same day of year without deactivating the others, and
     * fires the callback only when asked and a callback is set.
     */
    public void selectDate(Calendar dateToSelect, boolean fireDateSelectedCallback) {
        for (DayCellView cell : dayViews) {
            if (dateToSelect.get(Calendar.DAY_OF_YEAR) == cell.getDate().get(Calendar.DAY_OF_YEAR)) {
                cell.setActivated(true);
                cell.showMonth(true);
                if (fireDateSelectedCallback && onDaySelectedCallback != null) {
                    onDaySelectedCallback.onTaskComplete(cell);
                }
                break;
            }
        }
    }

    /**
     * Index 0 is the first day of the week, up to 6.
     */
    public DayCellView getSelectedDateAtIndex(int index) {
        return dayViews[index];
    }

    public void showSundayMonth() {
        // Forces the month label onto the week's first cell when another date is selected
        // elsewhere and nothing in this week has been marked selected.
        if (!daySelected && anotherDateSelected != null) {
            dayViews[0].showMonth(true);
        }
    }

}
