/*
 * Lists filters as rows of labeled switches and lets the user choose which are on before saving.
 * setFilters must run before onCreateView, which builds one row per available filter and sets each
 * switch from the enabled set. Toggling a switch adds or removes that filter in the enabled set at
 * once. Save passes that enabled set to the save callback and closes, close only dismisses, and
 * any dismissal reports null to the dismiss listener.
 */
package com.galrelor.views.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.filters.IFilter;
import com.galrelor.connect.fragments.custom.MBDialogFragment;

import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class FilterDialog<T> extends MBDialogFragment {
    private ViewGroup filterContainer;
    private View closeButton;
    private View saveButton;

    /**
     * Insertion-ordered, so filters switched on later follow those enabled at the start; lookups
     * rely on IFilter equality and hashing.
     */
    private Set<IFilter<T>> enabledFilters = new LinkedHashSet<>();
    /**
     * A HashSet, so rows need not appear in the order the filters were supplied.
     */
    private Set<IFilter<T>> availableFilters = new HashSet<>();

    private TaskCallback<Set<IFilter<T>>> saveFiltersCallback;
    private TaskCallback<Calendar> mDismissCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_filter, container, false);
        filterContainer = (ViewGroup) rootView.findViewById(R.id.filter_container);

        closeButton = rootView.findViewById(R.id.close_button);
        saveButton = rootView.findViewById(R.id.save_button);

        for (IFilter<T> f : availableFilters) {
            addFilterRow(f);
        }
        return rootView;
    }

    /**
     * Adds to what is already held rather than replacing it, so a second call merges both pairs of
     * sets.
     */
    public void setFilters(Set<IFilter<T>> availFilters, Set<IFilter<T>> enabled) {
        availableFilters.addAll(availFilters);
        enabledFilters.addAll(enabled);
    }

    private void addFilterRow(IFilter<T> filter) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View row = inflater.inflate(R.layout.dialog_filter_row, filterContainer, false);

        ((TextView) row.findViewById(R.id.filter_text)).setText(filter.getDescriptionStringResourceId());

        SwitchCompat switchCompat = (SwitchCompat) row.findViewById(R.id.filter_switch);
        switchCompat.setChecked(enabledFilters.contains(filter));
        // Changes apply to enabledFilters immediately, so closing without saving still leaves them
        // in this dialog's set.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                enabledFilters.add(filter);
            } else {
                enabledFilters.remove(filter);
            }
        });
        switchCompat.setContentDescription(row.getContext().getResources().getText(filter.getDescriptionStringResourceId()));

        filterContainer.addView(row);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        closeButton.setOnClickListener(view -> dismiss());

        saveButton.setOnClickListener(view -> {
            if (saveFiltersCallback != null) {
                // The callback receives the dialog's own enabledFilters set object rather than a
                // copy.
                saveFiltersCallback.onTaskComplete(enabledFilters);
            }

            dismiss();
        });

        fixDialogForWidth();
    }


    public void setSaveFiltersCallback(TaskCallback<Set<IFilter<T>>> callback) {
        saveFiltersCallback = callback;
    }

    public void setDismissListener(TaskCallback<Calendar> callback){
        mDismissCallback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismiss listener is typed for Calendar but always receives null here.
        if(mDismissCallback != null){
            mDismissCallback.onTaskComplete(null);
        }
    }
}
