/*
 * Wraps a month and year picker layout whose root is a LinearLayout. The binding exposes a nested
 * date_picker layout, header and footer texts, and two NumberPickers named month and year. inflate
 * builds the layout and hands its root to bind. bind resolves four children by ID, takes
 * datePickerContainer as the root itself, then checks the two pickers, and throws a
 * NullPointerException naming the first ID it cannot find. How the pickers' ranges or values are
 * set up is left to callers.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DatePickerViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout datePicker;

    @NonNull
    public final LinearLayout datePickerContainer;

    @NonNull
    public final TextView datePickerFooter;

    @NonNull
    public final TextView datePickerHeaderText;

    @NonNull
    public final NumberPicker month;

    @NonNull
    public final NumberPicker year;

    private DatePickerViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout datePicker,
            @NonNull LinearLayout datePickerContainer, @NonNull TextView datePickerFooter,
            @NonNull TextView datePickerHeaderText, @NonNull NumberPicker month,
            @NonNull NumberPicker year) {
        this.rootView = rootView;
        this.datePicker = datePicker;
        this.datePickerContainer = datePickerContainer;
        this.datePickerFooter = datePickerFooter;
        this.datePickerHeaderText = datePickerHeaderText;
        this.month = month;
        this.year = year;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DatePickerViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the picker detached, with no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DatePickerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate with attachToRoot false returns the LinearLayout root rather than parent.
        // attachToParent true makes addView run on parent, so parent must then be non-null.
        View root = inflater.inflate(R.layout.date_picker_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DatePickerViewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its ID to id before searching, so a break leaves id pointing at the
        // view that was absent.
        missingId: {
            id = R.id.date_picker;
            // date_picker is a descendant found by ID, so it is a different view from the root
            // container below.
            LinearLayout datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            // This view is taken from the root without a lookup, so it can never trigger the
            // missing-ID error. A root that is not a LinearLayout throws ClassCastException here,
            // and this happens only after date_picker has already been found.
            LinearLayout datePickerContainer = (LinearLayout) rootView;

            id = R.id.date_picker_footer;
            TextView datePickerFooter = ViewBindings.findChildViewById(rootView, id);
            if (datePickerFooter == null) {
                break missingId;
            }

            id = R.id.date_picker_header_text;
            TextView datePickerHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (datePickerHeaderText == null) {
                break missingId;
            }

            id = R.id.month;
            // month and year are both required: a layout lacking either one makes binding fail
            // instead of returning a partial binding.
            NumberPicker month = ViewBindings.findChildViewById(rootView, id);
            if (month == null) {
                break missingId;
            }

            id = R.id.year;
            NumberPicker year = ViewBindings.findChildViewById(rootView, id);
            if (year == null) {
                break missingId;
            }

            // rootView appears twice, as the root and as datePickerContainer, so getRoot() and
            // datePickerContainer return the same view.
            return new DatePickerViewBinding((LinearLayout) rootView, datePicker,
                    datePickerContainer, datePickerFooter, datePickerHeaderText, month, year);
        }
        // getResourceName renders the integer ID as package:type/name, so the exception text
        // reads, for example, as the full name of the month resource when that picker is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
