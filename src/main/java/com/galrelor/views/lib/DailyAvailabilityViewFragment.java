/*
 * Wraps a DailyAvailabilityView in a fragment whose day, availability list and loaded flag live in
 * the arguments Bundle, so they are read back each time the view is rebuilt. Listeners and the
 * list position are held in fields and pushed into the view in onCreateView. Setters forward to
 * the view only while it exists. The fragment must come from getInstance, because onCreateView and
 * getStartDate call requireArguments, which throws when there are no arguments.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One page of the daily availability pager: a DailyAvailabilityView for a single day. Setters may
 * be called before the view exists; their values are applied when it is created.
 */
public class DailyAvailabilityViewFragment extends Fragment implements LoadAvailabilityContainerInterface {

    /**
     * These are the Bundle keys for the arguments. setAvailabilityLoaded rewrites the flag stored
     * under its key, so a later onCreateView starts from the newest value instead of the one given
     * to getInstance.
     */
    private static final String ARG_DAY = "day";
    private static final String ARG_AVAILABILITY = "availability";
    private static final String ARG_AVAILABILITY_LOADED = "availabilityLoaded";

    private DailyAvailabilityView dailyAvailabilityView;
    private TaskCallback<Calendar> onAvailabilityClickListener;
    private View.OnClickListener loadButtonClickListener;
    private int listPosition;

    public static DailyAvailabilityViewFragment getInstance(Calendar day, List<Calendar> availability, boolean availabilityLoaded) {
        DailyAvailabilityViewFragment fragment = new DailyAvailabilityViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DAY, day);
        // The list is copied into an ArrayList, which is Serializable, and a null list becomes
        // empty, so onCreateView never casts a null list. Later changes to the caller's list do
        // not reach this page.
        args.putSerializable(ARG_AVAILABILITY, availability == null ? new ArrayList<Calendar>() : new ArrayList<>(availability));
        args.putBoolean(ARG_AVAILABILITY_LOADED, availabilityLoaded);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dailyAvailabilityView = new DailyAvailabilityView(inflater.getContext());
        List<Calendar> availability = (List<Calendar>) requireArguments().getSerializable(ARG_AVAILABILITY);
        // onAvailabilityClickListener is read only here, so a listener set after the view is
        // created takes effect only when the view is created again.
        dailyAvailabilityView.initialize(getStartDate(), availability,
                requireArguments().getBoolean(ARG_AVAILABILITY_LOADED), onAvailabilityClickListener);
        dailyAvailabilityView.setLoadButtonClickListener(loadButtonClickListener);
        dailyAvailabilityView.setListPosition(listPosition);
        return dailyAvailabilityView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the view gone, the setters still record their values in fields and arguments, and
        // the next onCreateView applies them.
        dailyAvailabilityView = null;
    }

    public void setOnAvailabilityClickListener(TaskCallback<Calendar> onAvailabilityClickListener) {
        this.onAvailabilityClickListener = onAvailabilityClickListener;
    }

    public void setLoadButtonClickListener(View.OnClickListener listener) {
        loadButtonClickListener = listener;
        if (dailyAvailabilityView != null) {
            dailyAvailabilityView.setLoadButtonClickListener(listener);
        }
    }

    public void setListPosition(int position) {
        listPosition = position;
        if (dailyAvailabilityView != null) {
            dailyAvailabilityView.setListPosition(position);
        }
    }

    public void setAvailabilityLoaded(boolean availabilityLoaded) {
        // The flag is stored before the view check, so the value survives even when no view exists
        // yet.
        requireArguments().putBoolean(ARG_AVAILABILITY_LOADED, availabilityLoaded);
        if (dailyAvailabilityView != null) {
            dailyAvailabilityView.setAvailabilityLoaded(availabilityLoaded);
        }
    }

    public void setLoading() {
        if (dailyAvailabilityView != null) {
            dailyAvailabilityView.setLoading();
        }
    }

    @Override
    public void showLoadButton(boolean show) {
        // A shown load button means the availability is not loaded: show true stores loaded as
        // false, and show false stores it as true.
        setAvailabilityLoaded(!show);
    }

    /**
     * Always the same object, so a caller that moves the returned date reads the moved date on
     * its next call.
     */
    @Override
    public Calendar getStartDate() {
        return (Calendar) requireArguments().getSerializable(ARG_DAY);
    }
}
