package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrelor.connect.R;

/**
 * This view will display the standard see more button (Down arrow + Text)
 */
public class SeeMoreButtonView extends LinearLayout {
    private ImageButton mSeeMoreButton;
    private TextView mSeeMoreText;
    private ProgressBar mSeeMoreProgress;
    private OnClickListener onClickCallback;
    private String seeMoreText;

    /**
     * In the layout editor nothing is inflated, so every view field stays null there.
     */
    public SeeMoreButtonView(Context context) {
        super(context);
        if (!isInEditMode()) {
            initializeViews(context);
        }
    }

    public SeeMoreButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            initializeViews(context);
        }
    }

    public SeeMoreButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initializeViews(context);
        }
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context the current context for the view.
     */

    private void initializeViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_see_more, this, true);

        mSeeMoreButton = (ImageButton) findViewById(R.id.see_more_button);
        mSeeMoreText = (TextView) findViewById(R.id.see_more_text);
        mSeeMoreProgress = (ProgressBar) findViewById(R.id.see_more_progress);

        // Kept as the label that showProgress(false) restores after the loading text.
        seeMoreText = context.getString(R.string.see_more_button_text);

        if(seeMoreText != null) {
            mSeeMoreText.setText(seeMoreText);
        }

        // Only the inner ImageButton forwards clicks, because setOnClickListener below stores the
        // callback instead of registering it on this layout.
        mSeeMoreButton.setOnClickListener(v -> {
            if(onClickCallback != null) {
                onClickCallback.onClick(v);
            }
        });
    }

    /**
     * Must set this listener from the Activity. Without this you cannot click on the button
     *
     * @param onClickCallback The callback for the click in the activity or container
     */
    @Override
    public void setOnClickListener(OnClickListener onClickCallback) {
       this.onClickCallback = onClickCallback;
    }

    public void setText(String text) {
        // Also becomes the label restored when loading ends.
        seeMoreText = text;
        mSeeMoreText.setText(text);
    }

    public void showProgress(boolean loading) {
        if (loading) {
            mSeeMoreText.setText(getContext().getString(R.string.loading_text));
        } else {
            setText(seeMoreText);
        }
        // The spinner and the button are never visible together, so the button can't be tapped
        // while loading.
        mSeeMoreProgress.setVisibility(loading ? VISIBLE : GONE);
        mSeeMoreButton.setVisibility(loading ? GONE : VISIBLE);
    }
}
