package com.galrelor.views.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A single week row of seven day cells, keyed by Calendar.DAY_OF_WEEK from 1 (Sunday) to 7
 * (Saturday).
 */
public class AvailabilityWeekItemView extends LinearLayout {
    //A map that groups the availability by day of the week. since this view is always one week, there should not be
    //any data going over a 7 day window. Therefore, just grouping the data by day of week will work.
    private SparseArray<AvailabilityDayItemView> dayToViewMap = new SparseArray<AvailabilityDayItemView>();
    /**
     * Availabilities grouped by Calendar.DAY_OF_WEEK and filled by addAvailability.
     */
    private SparseArray<List<Calendar>> weekCollection = new SparseArray<List<Calendar>>();
    private TaskCallback<Calendar> mAvailabilitySelectedCallback;

    public AvailabilityWeekItemView(Context context) {
        this(context, null);
    }

    public AvailabilityWeekItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvailabilityWeekItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.availability_week_view, this, true);

        dayToViewMap.put(1, (AvailabilityDayItemView) findViewById(R.id.avail_week_sunday));
        dayToViewMap.put(2, (AvailabilityDayItemView) findViewById(R.id.avail_week_monday));
        dayToViewMap.put(3, (AvailabilityDayItemView) findViewById(R.id.avail_week_tuesday));
        dayToViewMap.put(4, (AvailabilityDayItemView) findViewById(R.id.avail_week_wednesday));
        dayToViewMap.put(5, (AvailabilityDayItemView) findViewById(R.id.avail_week_thursday));
        dayToViewMap.put(6, (AvailabilityDayItemView) findViewById(R.id.avail_week_friday));
        dayToViewMap.put(7, (AvailabilityDayItemView) findViewById(R.id.avail_week_saturday));
    }

    /**
     * Creates the list for a day the first time that day is seen.
     */
    private void addAvailability(Calendar cal) {
        if (weekCollection.get(cal.get(Calendar.DAY_OF_WEEK)) == null) {
            weekCollection.put(cal.get(Calendar.DAY_OF_WEEK), new ArrayList<Calendar>());
        }
        weekCollection.get(cal.get(Calendar.DAY_OF_WEEK)).add(cal);
    }


    /**
     * @param week             The list of availabilities for a week.
     * @param calendarWeekStart The Calendar that represents the first Calendar of a week.
     */
    public void setAvailabilities(Calendar calendarWeekStart, List<Calendar> week) {
        // The day numbers are set first, so blank and empty cells still show their dates.
        initializeWeek(calendarWeekStart);
        weekCollection.clear();

        //Check if we need to fill the beginning with spaces
        for (int i = 1; i < calendarWeekStart.get(Calendar.DAY_OF_WEEK); i++) {
            // Days before the start are blanked. For example, a start on Wednesday (4) blanks
            // Sunday to Tuesday (1–3).
            dayToViewMap.get(i).setBlank(true);
        }

        //If no availability, no yoga for you!
        if (week == null || week.size() == 0) {
            for (int i = calendarWeekStart.get(Calendar.DAY_OF_WEEK); i <= 7; i++) {
                dayToViewMap.get(i).setNoAvailability();
            }
            return;
        }

        //Need to normalize the calendar day to and after. This needs to be used to check for the dates after the window size.
        Calendar calendarNormalized = (Calendar) calendarWeekStart.clone();
        // The cutoff is seven days after the start, moved to midnight. For example, a week
        // starting on the 10th stops on the 17th.
        calendarNormalized.add(Calendar.DAY_OF_YEAR, 7);
        CalendarUtils.setToMidnight(calendarNormalized);

        //Loop through the given availabilities and see which days to add them to.
        for (int i = 0; i < week.size(); i++) {
            // The list is expected in ascending order. The first entry at or after the cutoff ends
            // the loop, and all later entries are skipped.
            if (!week.get(i).before(calendarNormalized)) {
                break;
            }
            addAvailability(week.get(i));
        }

        //Set the availability for the view.
        for (int i = calendarWeekStart.get(Calendar.DAY_OF_WEEK); i <= 7; i++) {
            AvailabilityDayItemView dayItemView = dayToViewMap.get(i);
            dayItemView.setAvailabilities(weekCollection.get(i));
            //Pass the onClickListener to the day view so the callback can be used.
            dayItemView.setOnClickCallback(new TaskCallback<Calendar>() {
                @Override
                public void onTaskComplete(Calendar result) {
                    if (mAvailabilitySelectedCallback != null) {
                        mAvailabilitySelectedCallback.onTaskComplete(result);
                    }
                }
            });
        }

        // Clears every day that has no entries, including the blank days before the start.
        for (int i = 1; i <= 7; i++) {
            if (weekCollection.get(i) == null || weekCollection.get(i).size() == 0) {
                dayToViewMap.get(i).setNoAvailability();
            }
        }
    }


    /**
     * Initialize the week by setting the day numbers.
     */
    public void initializeWeek(Calendar cal) {
        //Set the correct dates
        for (int i = 1; i <= 7; i++) {
            Calendar newDay = (Calendar) cal.clone();
            // This can be negative. For a Wednesday start (4), i = 1 gives -3, so Sunday shows the
            // date three days earlier.
            int dayDiff = i - cal.get(Calendar.DAY_OF_WEEK);
            newDay.add(Calendar.DAY_OF_YEAR, dayDiff);
            dayToViewMap.get(i).setDay(newDay);
        }
    }

    /**
     * Sets the callback executed when an availability is selected.
     */
    public void setAvailabilitySelectedCallback(TaskCallback<Calendar> callback) {
        this.mAvailabilitySelectedCallback = callback;
    }
}
