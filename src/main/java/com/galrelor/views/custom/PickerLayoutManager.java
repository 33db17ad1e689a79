package com.galrelor.views.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A Helper class to center and scale views
 * inside the RecyclerView during scroll.
 * It's extremely advisable to have all views of the same width and height,
 * for using this class
 */
public class PickerLayoutManager extends LinearLayoutManager {

    private OnScrollStopListener onScrollStopListener;

    /**
     * Defines how much views away from the center are scaled down.
     * 0 keeps their size, bigger values shrink them more.
     * Default: 0.66
     */
    private float scaleDownBy = 0.66f;

    /**
     * Fraction of half the layout width at which a view reaches
     * its full scale-down.
     * Default: 0.9
     */
    private float scaleDownDistance = 0.9f;

    /**
     * If true, the views change alpha while scrolling
     */
    private boolean changeAlpha = true;

    /**
     * Creates a PickerLayoutManager
     *
     * @param context       Current context, this will be used to access resources.
     * @param orientation   Layout orientation. Should be {@link #HORIZONTAL} or {@link
     *                      #VERTICAL}
     * @param reverseLayout When set to true, layouts from end to start.
     */
    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        super.onLayoutChildren(recycler, state);
        // Layout repositions the children, so scaling is reapplied after every pass.
        scaleDownView();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scaling follows horizontal scrolling only. Vertical scrolling is not overridden and
        // never rescales.
        if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            scaleDownView();
            return scrolled;
        } else {
            return 0;
        }
    }

    private void scaleDownView() {
        float mid = getWidth() / 2.0f;

        float maxDistance = mid * scaleDownDistance;

        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);

            float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
            // Example: width 1000 gives mid 500 and maxDistance 450. A child centred at 275 is 225
            // away, so t = 0.5 and scale = 1 - 0.66 * 0.5 = 0.67. At 450 or more away, scale =
            // 0.34.
            float abs = Math.min(maxDistance, Math.abs(mid - childMid));
            float t = abs / maxDistance;
            float scale = scaleDownBy * -1 * t + 1;
            // A width of 0 or a scaleDownDistance of 0 makes t 0/0 = NaN. The child's scale is
            // then left as it was.
            if (!((Float) scale).isNaN()) {
                child.setScaleX(scale);
                child.setScaleY(scale);
            }

            if (changeAlpha && !((Float) scale).isNaN()) {
                // With scaleDownBy 0 every scale is 1, so off-centre views get a fixed 0.7 alpha
                // to still stand apart from the centred one.
                if (scaleDownBy == 0 && t != 0) {
                    setChildAlpha(child, 0.7f);
                } else {
                    setChildAlpha(child, scale);
                }
            }
        }
    }

    private void setChildAlpha(View child, float alpha) {
        // A TextView fades only its text colour, leaving its background opaque.
        if ((child) instanceof TextView) {
            TextView textChild = ((TextView) child);
            // Example: alpha 0.34 becomes 86 out of 255.
            int textAlpha = (int) (alpha * 255);
            textChild.setTextColor(textChild.getTextColors().withAlpha(textAlpha));
        } else {
            child.setAlpha(alpha);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (onScrollStopListener != null) {
                // Reports the first visible adapter position when scrolling stops.
                onScrollStopListener.selectedView(findFirstVisibleItemPosition());
            }
        }
    }

    public float getScaleDownBy() {
        return scaleDownBy;
    }

    public void setScaleDownBy(float scaleDownBy) {
        this.scaleDownBy = scaleDownBy;
    }

    public float getScaleDownDistance() {
        return scaleDownDistance;
    }

    public void setScaleDownDistance(float scaleDownDistance) {
        this.scaleDownDistance = scaleDownDistance;
    }

    public boolean isChangeAlpha() {
        return changeAlpha;
    }

    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

    public void setOnScrollStopListener(OnScrollStopListener onScrollStopListener) {
        this.onScrollStopListener = onScrollStopListener;
    }

    public interface OnScrollStopListener {
        void selectedView(Integer index);
    }
}
