/*
 * Wraps a spinner item layout made of one TextView, which serves as both the root and the text
 * field. inflate builds the layout and hands its root to bind. bind validates the root for null
 * and casts it, with no child lookups.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class CustomSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text;

    private CustomSpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the item gets no container layout parameters and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the inflated TextView rather than the parent. The explicit addView
        // below then requires parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.custom_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSpinnerItemBinding bind(@NonNull View rootView) {
        // A null root would otherwise pass the casts below and leave both fields null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No findViewById step is needed, because the text view is the root; a root that is not a
        // TextView fails here with ClassCastException.
        TextView text = (TextView) rootView;

        return new CustomSpinnerItemBinding((TextView) rootView, text);
    }
}
