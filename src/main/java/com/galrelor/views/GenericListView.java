/*
 * Provides a titled list block whose child rows go into an inner LinearLayout rather than into
 * this layout itself, with a loading view that swaps places with the list. addView and
 * removeAllViews are redirected to the inner list, and adding a row ends the loading state. In
 * edit mode nothing is inflated and the fields stay null.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.core.content.ContextCompat;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;

public class GenericListView extends LinearLayout {

    private SeeAllSubHeader mTitleTextView;
    private LinearLayout mListView;
    private LinearLayout mLoadingView;

    public GenericListView(Context context) {
        super(context);

        if (!isInEditMode()) {
            initialize(context);
        }
    }

    public GenericListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initialize(context);
        }
    }

    public GenericListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            initialize(context);
        }
    }

    private void initialize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_generic_list_view, this, true);

        mTitleTextView = findViewById(R.id.generic_list_view_header);
        mListView = findViewById(R.id.generic_list_view_list_view);
        mLoadingView = findViewById(R.id.generic_list_view_loading_view);
    }

    public void setHeaderText(String text) {
        mTitleTextView.setTitle(text);
    }

    public void setHeaderSeeAllListener(OnClickListener listener) {
        mTitleTextView.setOnClickListener(listener);
    }

    /**
     * The single-argument add always appends a divider after the row.
     */
    @Override
    public void addView(View child) {
        addView(child, true);
    }

    /**
     * Adding a row hides the loading view and shows the list before the row goes in.
     */
    public void addView(View child, boolean withBottomDivider) {
        showLoadingView(false);
        mListView.addView(child);

        if (withBottomDivider) {
            View div = new View(getContext());
            // The divider is a full-width view one pixel high. TableRow.LayoutParams extends
            // LinearLayout.LayoutParams, so the inner LinearLayout accepts it.
            TableRow.LayoutParams param = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            div.setLayoutParams(param);

            div.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_5));
            mListView.addView(div);
        }
    }

    public void showLoadingView(boolean show) {
        mLoadingView.setVisibility(show ? VISIBLE : GONE);
        mListView.setVisibility(show ? GONE : VISIBLE);

    }

    /**
     * Clears only the inner rows, dividers included; the header and the loading view stay.
     */
    @Override
    public void removeAllViews() {
        mListView.removeAllViews();
    }

    /**
     * Hides only the header; the rows and the loading view are untouched.
     */
    public void setAsEmpty(boolean isEmpty) {
        mTitleTextView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
