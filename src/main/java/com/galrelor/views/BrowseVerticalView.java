/*
 * Builds a white card with an icon and a label for one browse category. Each constructor inflates
 * the layout and styles the card through initViewsFromContext. setTextAndIcon then fills the label
 * and icon from resource ids, and onMeasure forces the card to be square.
 */
package com.galrelor.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.galrelor.connect.R;

public class BrowseVerticalView extends CardView {

    private TextView mVerticalView;
    private ImageView mVerticalIcon;

    public BrowseVerticalView(Context context) {
        super(context);
        initViewsFromContext(context);
    }

    public BrowseVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewsFromContext(context);
    }

    public BrowseVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewsFromContext(context);
    }

    private void initViewsFromContext(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_browse_vertical, this, true);
        setCardBackgroundColor(getResources().getColor(R.color.white));

        // Uses CardView's default elevation dimension, converted to whole pixels.
        setCardElevation(context.getResources().getDimensionPixelSize(androidx.cardview.R.dimen.cardview_default_elevation));


        // CardView extends FrameLayout, so LayoutParams here is FrameLayout.LayoutParams; that is
        // why the cast to set gravity succeeds.
        ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ((LayoutParams) params).gravity = Gravity.CENTER;
        setLayoutParams(params);

        mVerticalView = findViewById(R.id.vertical_view);
        mVerticalIcon = findViewById(R.id.vertical_icon);
        // The SRC_IN filter stays on the ImageView, so every icon later set by setTextAndIcon is
        // drawn in this single grey.
        mVerticalIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.neutral_dark_grey), PorterDuff.Mode.SRC_IN);


    }

    public void setTextAndIcon(@StringRes int stringRes, @DrawableRes int drawableRes) {
        mVerticalView.setText(getResources().getString(stringRes));
        mVerticalIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the card square, e.g. an exact 300px
        // width also yields a 300px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
