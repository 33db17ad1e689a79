/*
 * Builds one page of week rows from a start date and an availability list stored in the arguments
 * Bundle. The list is split into one sublist per row in a single forward pass, which relies on the
 * list being in ascending date order. A date picked in a row goes to availabilityClickCallback,
 * and a load button tap goes to loadButtonClickListener. Both fields are read at click time, so
 * they can be set before or after the view exists. showLoadButton stores its flag in the arguments
 * and switches between the button and the rows.
 */
package com.galrelor.views.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.databinding.FragmentCalendarWeekViewBinding;
import com.galrelor.connect.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One page of the week pager: numWeeks rows of AvailabilityWeekItemView from the start date, or
 * the load button while the page's availability is not loaded. The first row starts on the start
 * date, later rows on Sunday.
 */
public class WeekViewFragment extends Fragment implements LoadAvailabilityContainerInterface {

    private static final String ARG_START_DATE = "startDate";
    private static final String ARG_AVAILABILITIES = "availabilities";
    private static final String ARG_NUM_WEEKS = "numWeeks";
    private static final String ARG_SHOW_LOAD_BUTTON = "showLoadButton";

    private FragmentCalendarWeekViewBinding binding;
    private View.OnClickListener loadButtonClickListener;
    private TaskCallback<Calendar> availabilityClickCallback;

    public static WeekViewFragment getInstance(Calendar startDate, List<Calendar> availabilities, int numWeeks,
                                               AvailabilityCalendarView.ApptState state) {
        WeekViewFragment fragment = new WeekViewFragment();
        Bundle args = new Bundle();
        // A copy, so a caller that moves getStartDate() does not move the adapter's page date.
        args.putSerializable(ARG_START_DATE, (Calendar) startDate.clone());
        // The list is copied into a Serializable ArrayList, and null becomes empty, so the loop in
        // onCreateView can always read its size.
        args.putSerializable(ARG_AVAILABILITIES, availabilities == null ? new ArrayList<Calendar>() : new ArrayList<>(availabilities));
        args.putInt(ARG_NUM_WEEKS, numWeeks);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCalendarWeekViewBinding.inflate(inflater, container, false);
        Bundle args = requireArguments();
        List<Calendar> availabilities = (List<Calendar>) args.getSerializable(ARG_AVAILABILITIES);

        // weekStart is cloned because the loop advances it row by row. The stored start date,
        // which getStartDate returns, therefore stays as given.
        Calendar weekStart = (Calendar) ((Calendar) args.getSerializable(ARG_START_DATE)).clone();
        int index = 0;
        for (int week = 0; week < args.getInt(ARG_NUM_WEEKS); week++) {
            // Midnight of the Sunday after weekStart ends this row.
            Calendar nextWeekStart = (Calendar) weekStart.clone();
            // Calendar.SATURDAY is 7 and DAY_OF_WEEK runs from 1 (Sunday) to 7, so the shift is 8
            // minus the day. A Wednesday (4) moves 4 days to Sunday, and a Sunday (1) moves 7 days
            // to the following Sunday.
            nextWeekStart.add(Calendar.DAY_OF_YEAR, Calendar.SATURDAY + 1 - weekStart.get(Calendar.DAY_OF_WEEK));
            CalendarUtils.setToMidnight(nextWeekStart);

            List<Calendar> weekAvailabilities = new ArrayList<>();
            // index carries over from row to row, so each entry is visited once across all rows.
            // An entry earlier than the row's start is consumed but dropped. An entry at or after
            // nextWeekStart stops the loop and waits for the next row. Entries after the last row
            // are never read.
            while (index < availabilities.size() && availabilities.get(index).before(nextWeekStart)) {
                if (!availabilities.get(index).before(weekStart)) {
                    weekAvailabilities.add(availabilities.get(index));
                }
                index++;
            }

            AvailabilityWeekItemView weekItemView = new AvailabilityWeekItemView(inflater.getContext());
            weekItemView.setAvailabilities(weekStart, weekAvailabilities);
            // The callback field is read when a date is picked, not when the row is built, so
            // setAvailabilityClickCallback works at any time.
            weekItemView.setAvailabilitySelectedCallback(date -> {
                if (availabilityClickCallback != null) {
                    availabilityClickCallback.onTaskComplete(date);
                }
            });
            binding.fragCalendarWeekitemContainer.addView(weekItemView);
            weekStart = nextWeekStart;
        }

        // The listener field is read inside the lambda, so a listener set after onCreateView is
        // still the one that gets called.
        binding.loadAvailabilityButton.setOnClickListener(v -> {
            if (loadButtonClickListener != null) {
                loadButtonClickListener.onClick(v);
            }
        });
        // Applies the stored flag. Before any showLoadButton call, the key is missing and
        // getBoolean gives false, so the rows show and the button is hidden.
        updateLoadButton();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the binding is cleared, setLoading and updateLoadButton do nothing. showLoadButton
        // still records its flag for the next view.
        binding = null;
    }

    public void setLoadButtonClickListener(View.OnClickListener listener) {
        loadButtonClickListener = listener;
    }

    public void setAvailabilityClickCallback(TaskCallback<Calendar> availabilityClickCallback) {
        this.availabilityClickCallback = availabilityClickCallback;
    }

    /**
     * Disables the load button so it can't be tapped again while loading.
     */
    public void setLoading() {
        if (binding != null) {
            binding.loadAvailabilityButton.setEnabled(false);
            binding.loadAvailabilityButton.setText(R.string.loading_availability);
        }
    }

    @Override
    public void showLoadButton(boolean show) {
        // The flag is kept in the arguments rather than in a field, so it is still there when
        // onCreateView rebuilds the view.
        requireArguments().putBoolean(ARG_SHOW_LOAD_BUTTON, show);
        updateLoadButton();
    }

    /**
     * Always the same object, so a caller that moves the returned date reads the moved date on
     * its next call.
     */
    @Override
    public Calendar getStartDate() {
        return (Calendar) requireArguments().getSerializable(ARG_START_DATE);
    }

    private void updateLoadButton() {
        if (binding == null) {
            return;
        }
        boolean show = requireArguments().getBoolean(ARG_SHOW_LOAD_BUTTON);
        // Re-enabling the button undoes setLoading, so every showLoadButton call leaves the button
        // tappable again.
        binding.loadAvailabilityButton.setEnabled(true);
        binding.loadAvailabilityButton.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.fragCalendarWeekitemContainer.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
