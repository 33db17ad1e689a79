/*
 * Wraps a spinner item layout whose only view is a TextView, exposed as both the root and text1.
 * The layout differs from the other spinner item only in the resource it inflates. inflate creates
 * it and passes it to bind, and bind just null-checks and casts the root.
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

public final class CustomSpinnerItemLightGrayThinBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private CustomSpinnerItemLightGrayThinBinding(@NonNull TextView rootView,
            @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSpinnerItemLightGrayThinBinding inflate(@NonNull LayoutInflater inflater) {
        // Yields a detached TextView without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSpinnerItemLightGrayThinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflated TextView itself comes back, so bind receives the
        // correct view. Attaching is manual, which means attachToParent true with no parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.custom_spinner_item_light_gray_thin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSpinnerItemLightGrayThinBinding bind(@NonNull View rootView) {
        // The check matters because the casts below accept null and would otherwise build a
        // binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // text1 aliases the root, so updating text1 changes the view returned by getRoot(); any
        // non-TextView root throws ClassCastException.
        TextView text1 = (TextView) rootView;

        return new CustomSpinnerItemLightGrayThinBinding((TextView) rootView, text1);
    }
}
