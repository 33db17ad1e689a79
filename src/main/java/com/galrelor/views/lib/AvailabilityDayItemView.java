/*
 * One day cell of the week grid: it shows the day-of-month number and three slot labels for
 * morning, afternoon and evening. setAvailabilities sorts the day's times into those slots by
 * hour, enables the matching labels, and remembers the first time seen in each slot. A click
 * anywhere on the cell reports one remembered time to the callback, preferring morning, then
 * afternoon, then evening. The cell is enabled only while at least one slot has a time.
 */
package com.galrelor.views.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;

import java.util.Calendar;
import java.util.List;

public class AvailabilityDayItemView extends RelativeLayout implements View.OnClickListener {

    private Calendar morningAvailability;
    private Calendar afternoonAvailability;
    private Calendar eveningAvailability;
    private TextView tv_dayNumber;
    private TextView btn_morning;
    private TextView btn_afternoon;
    private TextView btn_evening;
    private String morningText, afternoonText, eveningText;
    private TaskCallback<Calendar> onClickCallback;

    public AvailabilityDayItemView(Context context) {
        super(context);
        init(context);
    }

    public AvailabilityDayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvailabilityDayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Labels start disabled and blank of meaning until data arrives. The click listener is on the
     * whole cell, not on the individual labels.
     */
    private void init(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.availability_day_item, this, true);

        tv_dayNumber = (TextView) findViewById(R.id.avail_day_number);
        btn_morning = (TextView) findViewById(R.id.avail_day_m);
        btn_afternoon = (TextView) findViewById(R.id.avail_day_a);
        btn_evening = (TextView) findViewById(R.id.avail_day_e);

        btn_morning.setEnabled(false);
        btn_afternoon.setEnabled(false);
        btn_evening.setEnabled(false);

        setOnClickListener(this);

        morningText = getResources().getString(R.string.morning_short);
        afternoonText = getResources().getString(R.string.afternoon_short);
        eveningText = getResources().getString(R.string.evening_short);
    }


    /**
     * Shows only the day of the month, so 31 March and 31 May look the same.
     */
    public void setDay(Calendar m) {
        tv_dayNumber.setText(m.get(Calendar.DAY_OF_MONTH) + "");
    }


    /**
     * Resets the labels and remembered times first, so an empty or null list leaves the cell
     * disabled and showing no slots. Slot bounds: hours 0–10 are morning, 11–15 afternoon, 16 and
     * later evening. For example, 10:59 is morning, 11:00 is afternoon and 16:00 is evening.
     */
    public void setAvailabilities(List<Calendar> daysCalendars) {
        setNoAvailability();
        morningAvailability = afternoonAvailability = eveningAvailability = null;
        if (daysCalendars == null || daysCalendars.size() == 0) {
            return;
        }
        //Before we set the availability, we should set the day for the cell.
        setDay(daysCalendars.get(0));

        for (Calendar cal : daysCalendars) {
            // The clone keeps the YEAR and DAY_OF_YEAR changes off the caller's entries; the hour
            // is read from the clone.
            Calendar c2 = (Calendar) cal.clone();
            c2.set(Calendar.YEAR, 0);
            c2.set(Calendar.DAY_OF_YEAR, 0);

            int hour = c2.get(Calendar.HOUR_OF_DAY);
            if (hour < 11) {
                // Keeps the first entry in list order for each slot, which is the earliest one if
                // the list is sorted ascending.
                if (morningAvailability == null) {
                    morningAvailability = cal;
                }
                btn_morning.setEnabled(true);
                btn_morning.setText(morningText);
                setEnabled(true);
            } else if (hour < 16) {
                if (afternoonAvailability == null) {
                    afternoonAvailability = cal;
                }
                btn_afternoon.setEnabled(true);
                btn_afternoon.setText(afternoonText);
                setEnabled(true);
            } else {
                if (eveningAvailability == null) {
                    eveningAvailability = cal;
                }
                btn_evening.setEnabled(true);
                btn_evening.setText(eveningText);
                setEnabled(true);
            }
        }
    }

    /**
     * INVISIBLE keeps the labels' space so the grid stays aligned; the day number is left as it
     * is.
     */
    public void setBlank(boolean blank) {
        btn_morning.setVisibility(blank ? INVISIBLE : VISIBLE);
        btn_afternoon.setVisibility(blank ? INVISIBLE : VISIBLE);
        btn_evening.setVisibility(blank ? INVISIBLE : VISIBLE);
        setEnabled(false);
    }

    /**
     * Clears the text and disables the labels, but leaves their visibility unchanged.
     */
    public void setNoAvailability() {
        btn_morning.setEnabled(false);
        btn_afternoon.setEnabled(false);
        btn_evening.setEnabled(false);

        btn_morning.setText(null);
        btn_afternoon.setText(null);
        btn_evening.setText(null);

        setEnabled(false);
    }

    public void setOnClickCallback(TaskCallback<Calendar> onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    @Override
    public void onClick(View v) {
        // Picks morning if set, else afternoon, else evening. For example, with no morning and an
        // afternoon at 14:00, 14:00 is reported; with no slot set, null is passed.
        Calendar cal = morningAvailability == null ? afternoonAvailability == null ? eveningAvailability : afternoonAvailability : morningAvailability;
        if (onClickCallback != null) {
            onClickCallback.onTaskComplete(cal);
        }
    }
}
