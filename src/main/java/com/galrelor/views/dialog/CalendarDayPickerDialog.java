/*
 * Lets the user pick a date from a sticky-header list built by CalendarDayPickerAdapter and echoes
 * it in a header showing the weekday, the month and day, and the year. A date may be preset
 * through setInfo or manualSelect before the views exist; onActivityCreated then scrolls to it and
 * replays the picked-day path. Each selection path ends in setInfo, which raises past dates to now
 * and stores selectedDate. The done button hands selectedDate to the date listener before closing.
 */
package com.galrelor.views.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.CalendarDayPickerAdapter;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.ui.util.DateUtils;

import java.util.Calendar;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CalendarDayPickerDialog extends MBDialogFragment implements AdapterView.OnItemClickListener {

    private TextView monthDay;
    private TextView yearText;
    private TextView dayText;

    private static final int TWO_WEEKS_IN_DAYS = 14;
    private StickyListHeadersListView calendarList;
    private CalendarDayPickerAdapter calendarListAdapter;
    private Calendar selectedDate;
    private TextView doneButton;

    private TaskCallback<Calendar> mDoneCallback;
    private TaskCallback<Calendar> mDismissCallback;


    /**
     * Runs when the adapter reports a picked day, when manualSelect is called once the list
     * exists, and when onActivityCreated restores a preset date. setInfo comes first because it
     * assigns selectedDate, possibly replaced by now, and the row to check is looked up from that
     * value.
     */
    private TaskCallback<Calendar> dayPickedCallback = new TaskCallback<Calendar>() {
        @Override
        public void onTaskComplete(Calendar calendar) {
            CalendarDayPickerDialog.this.setInfo(calendar);
            calendarListAdapter.setSelectedDate(calendar);
            calendarList.setItemChecked(calendarListAdapter.getItemPosition(selectedDate), true);
            doneButton.setEnabled(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_calendar_day_picker, container, false);

        monthDay = (TextView) rootView.findViewById(R.id.dialog_cal_date);
        yearText = (TextView) rootView.findViewById(R.id.dialog_cal_date_year);
        dayText = (TextView) rootView.findViewById(R.id.calendar_dialog_day);
        calendarList = (StickyListHeadersListView) rootView.findViewById(R.id.dialog_cal_sticky_header_list);
        doneButton = (TextView) rootView.findViewById(R.id.dialog_cal_done_button);

        rootView.findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        calendarListAdapter = new CalendarDayPickerAdapter(getActivity());
        calendarListAdapter.setDayPickedCallback(dayPickedCallback);
        calendarList.setAdapter(calendarListAdapter);

        // Tapping done does nothing until a date exists; after that the dialog closes whether or
        // not a date listener was set.
        doneButton.setOnClickListener(view -> {
            if (selectedDate != null) {
                if (mDoneCallback != null) {
                    mDoneCallback.onTaskComplete(selectedDate);
                }

                dismiss();
            }
        });
        // A date stored before the view existed is scrolled into view and replayed through the
        // picked path; otherwise the header just shows today.
        if (selectedDate != null) {
            calendarList.setSelection(calendarListAdapter.getItemPosition(selectedDate));
            dayPickedCallback.onTaskComplete(selectedDate);
        } else {
            setInfo(Calendar.getInstance());
        }

        fixDialogForWidthAndHeight();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Leaves only the tapped row checked; the branches below then check its partner, so rows
        // act as pairs of an even index followed by the next odd index.
        for (int i = 0; i < calendarListAdapter.getCount(); i++) {
            calendarList.setItemChecked(i, i == position);
        }

        if (position < calendarListAdapter.getCount() - 1 && position % 2 == 0) {
            calendarList.setItemChecked(position + 1, true);
            selectedDate = (Calendar) calendarListAdapter.getItem(position);
            setToNextSaturday((Calendar) selectedDate.clone());
        } else if (position % 2 != 0) {
            calendarList.setItemChecked(position - 1, true);
            selectedDate = (Calendar) calendarListAdapter.getItem(position);
            selectedDate = (Calendar) selectedDate.clone();
            // An odd row takes a clone of its own date moved one week earlier, half of
            // TWO_WEEKS_IN_DAYS, so a row dated the 20th yields the 13th without changing the
            // adapter's item.
            selectedDate.add(Calendar.DAY_OF_YEAR, -TWO_WEEKS_IN_DAYS / 2);
            setToNextSaturday((Calendar) selectedDate.clone());
        }
        // For a last row with an even index neither branch runs, so selectedDate keeps its earlier
        // value, and null becomes now inside setInfo.
        setInfo(selectedDate);
        doneButton.setEnabled(true);
    }

    // Moves the calendar to the last minute of the Saturday in the following week
    private void setToNextSaturday(Calendar calendar) {
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so this adds 14 days on a Sunday, 11
        // on a Wednesday and 8 on a Saturday, always landing on a Sunday.
        calendar.add(Calendar.DAY_OF_YEAR, TWO_WEEKS_IN_DAYS + 1 - calendar.get(Calendar.DAY_OF_WEEK));
        CalendarUtils.setToMidnight(calendar);
        calendar.add(Calendar.MINUTE, -1);
    }

    public void setInfo(Calendar calendar) {
        // A null date means now, and a date before now in its own time zone is replaced by now in
        // that zone.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        } else {
            TimeZone calendarTimeZone = calendar.getTimeZone();
            Calendar now = Calendar.getInstance(calendarTimeZone);
            if(DateUtils.INSTANCE.isDateBefore(calendar, now, calendarTimeZone)) {
                calendar = now;
            }
        }

        selectedDate = calendar;

        // The header views exist only after onCreateView; before that the call only records
        // selectedDate.
        if (dayText != null) {
            dayText.setText(TimeUtils.DAY_FORMAT.format(calendar));
            yearText.setText(String.valueOf(calendar.get(Calendar.YEAR)));

            String monthDayString = TimeUtils.MONTH_FORMAT.format(calendar) + " " + TimeUtils.DATE_FORMAT.format(calendar);
            monthDay.setText(monthDayString);
        }
    }

    public void setDateSelectedListener(TaskCallback<Calendar> callback) {
        mDoneCallback = callback;
    }

    public void setDismissListener(TaskCallback<Calendar> callback){
        mDismissCallback = callback;
    }

    /**
     * Before onCreateView the list is null, so the date is only stored for onActivityCreated to
     * restore; afterwards it takes the full picked path so the list check and done button follow.
     */
    public void manualSelect(Calendar calendar) {
        if (calendarList != null) {
            dayPickedCallback.onTaskComplete(calendar);
        } else {
            setInfo(calendar);
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(mDismissCallback != null){
            mDismissCallback.onTaskComplete(null);
        }
    }
}
