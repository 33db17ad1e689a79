/*
 * Inflates CalendarGroupHeaderBinding as this view's own child and lets callers set the header and
 * year labels. Both labels are resolved once in the constructor and reused by the setters.
 */
package com.galrelor.views.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrelor.connect.R;
import com.galrelor.connect.databinding.CalendarGroupHeaderBinding;

/**
 * Sticky month header of the day picker list: the month name with the year beside it.
 */
public class CalendarHeaderView extends FrameLayout {
    private final CalendarGroupHeaderBinding binding;
    private final TextView yearText;

    public CalendarHeaderView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor passes null attrs to this constructor, so code and XML
     * inflation reach the same setup.
     */
    public CalendarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToParent is true, so the inflated layout is added to this FrameLayout instead of
        // being returned detached.
        binding = CalendarGroupHeaderBinding.inflate(LayoutInflater.from(context), this, true);
        yearText = binding.getRoot().findViewById(R.id.year_text);
    }

    public void setHeaderText(String text) {
        binding.headerText.setText(text);
    }

    public void setYearText(String text) {
        yearText.setText(text);
    }
}
