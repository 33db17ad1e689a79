/*
 * Shows a rating bar under a header naming the booking type, with either a leave-review prompt or
 * an edit-review link below it. Callers set the booking type (default "Class") and a Rating, and
 * getRating reads the bar back, including any change the user made.
 */
package com.galrelor.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelor.connect.R;
import com.galrelor.connect.common.utilities.ViewUtilKt;
import com.galrelor.domain.Rating;

public class RateClassView extends LinearLayout {

    private TextView mRatingHeaderTextView;
    private CustomRatingBar mRatingRatingBar;
    private TextView editReview;
    private TextView reviewCTA;
    private String bookingType = "Class";

    public RateClassView(Context context) {
        super(context);
        initializeView(context);
    }

    public RateClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public RateClassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    /**
     * The header comes from the rate_text string with the type as its format argument; the null
     * check covers calls made before the header view exists.
     */
    public void setBookingTypeString(String bookingType) {
        this.bookingType = bookingType;
        if (mRatingHeaderTextView != null) {
            mRatingHeaderTextView.setText(getResources().getString(R.string.rate_text, bookingType));
        }

    }

    /**
     * rating must not be null. The prompt shows only when there is neither review text nor a
     * positive rating: a rating of 0 with no text shows the prompt, while a rating of 0 with text,
     * or 4 with none, shows the edit link.
     */
    public void setRating(Rating rating) {
        mRatingRatingBar.setRating(rating.getRating());
        if(TextUtils.isEmpty(rating.getReviewText()) && rating.getRating() <= 0) {
            reviewCTA.setVisibility(View.VISIBLE);
            editReview.setVisibility(View.GONE);
        } else {
            reviewCTA.setVisibility(View.GONE);
            editReview.setVisibility(View.VISIBLE);
        }
    }

    private void initializeView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_rate_class, this, true);
        mRatingRatingBar = (CustomRatingBar) findViewById(R.id.class_rating);
        mRatingHeaderTextView = (TextView) findViewById(R.id.rating_header_text);
        editReview = (TextView) findViewById(R.id.edit_review_text);
        reviewCTA = (TextView) findViewById(R.id.leave_review_text);
        // Set here too, so the header reads the default type before any setBookingTypeString call.
        mRatingHeaderTextView.setText(getResources().getString(R.string.rate_text, bookingType));
        ViewUtilKt.boldUnderlineText(editReview);
    }

    public double getRating() {
        return mRatingRatingBar.getRating();
    }
}
