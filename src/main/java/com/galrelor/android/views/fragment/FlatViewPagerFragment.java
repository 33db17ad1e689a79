/*
 * Builds its page in code as a vertical layout of two text views filled from the model. The model
 * and the click callback live only in fields set by the host and are read when the view is made or
 * tapped. setViewDataModel must therefore run before onCreateView for any text to appear. These
 * fields are not put into arguments or saved state, so a fragment the system recreates comes back
 * with them unset.
 */
package com.galrelor.android.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.views.viewmodel.FlatViewPagerModel;

import java.util.Locale;

/**
 * One page of a flat view pager: the model's title over its subtitle. A tap on the page runs the
 * attached callback.
 */
public class FlatViewPagerFragment extends Fragment {
    private FlatViewPagerModel model;
    private Locale locale;
    private TaskCallback itemClickCallback;

    public void setViewDataModel(FlatViewPagerModel model, Locale locale) {
        this.model = model;
        this.locale = locale;
    }

    public void attachItemClickCallback(TaskCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        TextView subtitle = new TextView(inflater.getContext());
        // With no model set, the page still shows two empty text views.
        if (model != null) {
            title.setText(model.getTitle());
            subtitle.setText(model.getSubtitle());
        }
        layout.addView(title);
        layout.addView(subtitle);
        // The callback is read at tap time, so one attached after the view was built still runs.
        // It receives the model, which may be null.
        layout.setOnClickListener(v -> {
            if (itemClickCallback != null) {
                itemClickCallback.onTaskComplete(model);
            }
        });
        return layout;
    }
}
