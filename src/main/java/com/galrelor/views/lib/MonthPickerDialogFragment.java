/*
 * A dialog for choosing a month and a year from two NumberPickers, returning the first day of that
 * month at midnight through a callback. The year is limited to the current year and the following
 * MAX_CARD_YEAR_INCREMENT years. newInstance stores a 1-based month and a two-digit year as
 * arguments. onCreateDialog converts them to a Calendar month index and a full year, and
 * onCreateView falls back to the current month and year when no arguments were given. The footer
 * text acts as the confirm button: its click builds the Calendar, calls the callback and dismisses
 * the dialog. Header and footer texts are read in onCreateView, so they must be set before the
 * view is created.
 */
package com.galrelor.views.lib;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.CalendarUtils;

import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class MonthPickerDialogFragment extends MBDialogFragment implements View.OnClickListener {

    public static final String             TAG                        = MonthPickerDialogFragment.class.getName();
    /**
     * Number of years after the current year that the year picker offers, inclusive.
     */
    public static final int                MAX_CARD_YEAR_INCREMENT    = 20;
    private static final String            MONTH_BUNDLE_ARGUMENT      = "month_bundle_argument";
    private static final String            YEAR_BUNDLE_ARGUMENT       = "year_bundle_argument";

    private NumberPicker            month;
    private NumberPicker            year;
    /**
     * 0-based Calendar month index shown initially.
     */
    private int                     currentMonth;
    /**
     * Full year shown initially; 0 means no arguments were read.
     */
    private int                     expirationYear;
    private String                  headerText;
    private String                  footerText;
    private Locale                  locale;
    private int                     currentYear;

    private TaskCallback<Calendar>  dateSelectedCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // The current year's century plus the stored two-digit year gives the full year, so an
        // argument of 7 yields the year ending in 07 of the current century. With arguments
        // present the result is not 0, so the default in onCreateView applies only when no
        // arguments were set.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (getArguments() != null) {
            currentMonth            = getArguments().getInt(MONTH_BUNDLE_ARGUMENT, 0);
            expirationYear          = getArguments().getInt(YEAR_BUNDLE_ARGUMENT, 0);
            expirationYear          = currentYear / 100 * 100 + expirationYear;
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_picker_view, container, false);
        TextView textHeader;
        TextView textFooter;
        String[] monthDisplayedValues = new DateFormatSymbols().getShortMonths();

        // No arguments were given, so the dialog starts on the current month and year.
        if (expirationYear == 0) {
            currentMonth    = Calendar.getInstance().get(Calendar.MONTH);
            expirationYear  = currentYear;
        }

        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        textHeader  = (TextView) view.findViewById(R.id.date_picker_header_text);
        textFooter  = (TextView) view.findViewById(R.id.date_picker_footer);
        month       = (NumberPicker) view.findViewById(R.id.month);
        year        = (NumberPicker) view.findViewById(R.id.year);

        // Month picker values run from 0, matching Calendar.MONTH, and show the short month names
        // of the default locale.
        month.setDisplayedValues(monthDisplayedValues);
        month.setMaxValue(monthDisplayedValues.length - 1);
        month.setValue(currentMonth);

        year.setMinValue(currentYear);
        year.setMaxValue(currentYear + MAX_CARD_YEAR_INCREMENT);
        year.setValue(expirationYear);
        // Stops the year wheel from wrapping from the last year back to the first.
        year.setWrapSelectorWheel(false);

        // The same drawable replaces the selection divider on both pickers.
        Drawable picker_divider = ContextCompat.getDrawable(getContext(), R.drawable.orange);
        updateDividerColor(month, picker_divider);
        updateDividerColor(year, picker_divider);

        // The footer acts as the confirm button, and this fragment's onClick handles it.
        textFooter.setOnClickListener(this);

        // Custom texts are applied only when non-empty; otherwise the layout's own texts stay.
        if (!TextUtils.isEmpty(headerText)) {
            textHeader.setText(headerText);
        }

        if (!TextUtils.isEmpty(footerText)) {
            textFooter.setText(footerText);
        }

        return view;
    }

    public void setCalendarResultOnClickListener(TaskCallback<Calendar> dateSelectedCallback) {
        this.dateSelectedCallback = dateSelectedCallback;
    }

    public void setHeaderText(String text) {
        headerText = text;
    }

    public void setFooterButtonText(String text) {
        footerText = text;
    }

    /**
     * Used only when building the result Calendar in onClick.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Confirms the choice: builds the chosen month's first day, reports it if a callback is set,
     * then dismisses. dismissAllowingStateLoss lets the dismissal go through even after the host
     * has saved its state.
     */
    @Override
    public void onClick(View view) {
        Calendar selectedDate = calendarFromMonthYear(month.getValue(), year.getValue());

        if (dateSelectedCallback != null) {
            dateSelectedCallback.onTaskComplete(selectedDate);
        }

        setNotCancelled(true);
        dismissAllowingStateLoss();
    }
    
    /**
     * month is 1-based (1 = January) and is stored as the 0-based Calendar index; year is kept as
     * given, for onCreateDialog to expand.
     */
    public static MonthPickerDialogFragment newInstance(int month, int year) {
        MonthPickerDialogFragment fragment = new MonthPickerDialogFragment();
        Bundle bundle = new Bundle();

        bundle.putInt(MONTH_BUNDLE_ARGUMENT, month - 1);
        bundle.putInt(YEAR_BUNDLE_ARGUMENT, year);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Sets day-of-month to its minimum before changing month and year. This stops a current day
     * such as 31 from rolling the result into the next month when the chosen month is shorter. The
     * time is then cleared to midnight. Month 1 with a given year gives the 1st of February of
     * that year.
     */
    private Calendar calendarFromMonthYear(int month, int year) {
        Calendar calendar   = locale != null ? Calendar.getInstance(locale) : Calendar.getInstance();

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        CalendarUtils.setToMidnight(calendar);

        return calendar;
    }

    /**
     * Replaces NumberPicker's private selection divider drawable by reflection. When the field is
     * absent or not writable, a warning is logged and the default divider stays.
     */
    private void updateDividerColor(NumberPicker picker, Drawable newColor) {
        try {
            Field mSelectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            mSelectionDivider.setAccessible(true);
            mSelectionDivider.set(picker, newColor);
        } catch (NoSuchFieldException e) {
            MBLog.w(TAG, "Could not find divider field");
        } catch (IllegalAccessException e) {
            MBLog.w(TAG, "Could not change divider field");
        }
    }


}
