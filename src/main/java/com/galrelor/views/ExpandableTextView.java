/*
 * Shows text clamped to a few lines, with a tappable more/less control that expands and collapses
 * it. setText stores the full text and shows it collapsed. A layout-change listener decides after
 * each layout whether the control is needed. A tap switches between the collapsed and full forms
 * through fixBusinessDescription and, when both a location and an analytics prefix are set, logs
 * the action. A new setNumCollapsedMaxLines value takes effect on the next setText, tap or layout.
 */
package com.galrelor.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelor.connect.R;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.domain.Location;
import com.galrelor.views.custom.MBFrameLayout;

public class ExpandableTextView extends MBFrameLayout {

    private TextView mDescription;
    private TextView mShowHideDescriptionButtonText;
    private TextView mShowHideDescriptionButtonEllipsis;
    private ViewGroup mShowHideDescriptionLayout;
    private CharSequence _text;
    private Location _location;
    private String _analyticsPrefix;
    /**
     * Collapsed text shows two lines unless setNumCollapsedMaxLines changes this.
     */
    private int numCollapsedMaxLines = 2;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(LayoutInflater inflater, AttributeSet attrs, int defStyleAttr, int defaultStyleRes) {
        inflater.inflate(R.layout.view_expandable_textview, this, true);
        mDescription = findViewById(R.id.view_expandable_main_text);
        mShowHideDescriptionButtonEllipsis = findViewById(R.id.expandable_textview_description_ellipsis);
        mShowHideDescriptionButtonText = findViewById(R.id.expandable_textview_description_more_button_text);
        mShowHideDescriptionLayout = findViewById(R.id.expandable_textview_description_truncate_layout);

        // After every layout, the control is hidden only when the text is not ellipsized and fits
        // within the collapsed line limit. Expanded text longer than the limit keeps it visible so
        // the user can collapse again, e.g. a limit of 2 with 5 expanded lines.
        mDescription.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                mShowHideDescriptionLayout.setVisibility(!ViewUtils.isEllipsized(mDescription) && mDescription.getLineCount() <= numCollapsedMaxLines ? View.GONE : View.VISIBLE));

        View.OnClickListener buttonClickListener = view -> {
            // Ellipsized text means the view is currently collapsed, so the tap expands; otherwise
            // it collapses.
            boolean wasEllipsized = ViewUtils.isEllipsized(mDescription);
            boolean collapse = !wasEllipsized;
            fixBusinessDescription(collapse);
            // If the view was showing the ellipsis (...) then log expand, otherwise, log collapse
            if (_location != null && _analyticsPrefix != null) {
                // The logged action comes from the state before the tap: Expand if the text was
                // ellipsized, Collapse if not.
                AnalyticsUtils.logBusinessEvent(_analyticsPrefix + " | Button tapped", _location, "Button name", "Location details", "Action", !wasEllipsized ? "Collapse" : "Expand");
            }
        };

        mShowHideDescriptionLayout.setOnClickListener(buttonClickListener);
    }

    public void setLocation(Location location) {
        _location = location;
    }

    public void setText(CharSequence text) {
        _text = text;
        // Every new text starts collapsed.
        mDescription.setMaxLines(numCollapsedMaxLines);
        mDescription.setText(text);

        // Null or empty text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // The layout listener re-evaluates this visibility once the new text has been laid out.
        mShowHideDescriptionLayout.setVisibility(ViewUtils.isEllipsized(mDescription) ? View.VISIBLE : View.GONE);
        mShowHideDescriptionButtonText.setText(R.string.more);
        mShowHideDescriptionButtonEllipsis.setText(R.string.ellipsis);
    }

    private void fixBusinessDescription(boolean collapse) {

        mShowHideDescriptionButtonText.setText(collapse ? R.string.more_button_caps : R.string.less_button_caps);
        mShowHideDescriptionButtonEllipsis.setText(collapse ? R.string.ellipsis : R.string.no_ellipsis);

        if (!collapse) {
            mDescription.setMaxLines(Integer.MAX_VALUE);
            // The expanded form lifts the line limit and shows the stored text plus a trailing
            // newline; collapsing restores the unmodified _text.
            mDescription.setText(TextUtils.concat(_text, "\n"));
            mDescription.requestLayout();
        } else {
            mDescription.setMaxLines(numCollapsedMaxLines);
            mDescription.setText(_text);
            mDescription.requestLayout();
        }
    }

    public void setNumCollapsedMaxLines(int numCollapsedMaxLines) {
        this.numCollapsedMaxLines = numCollapsedMaxLines;
    }

    public void setAnalyticsPrefix(String analyticsPrefix) {
        this._analyticsPrefix = analyticsPrefix;
    }
}
