/*
 * An overlay that marks one horizontal band matching a target view's height and vertical position,
 * shows optional text, and catches touches while it is visible. Every constructor inflates the
 * same layout and looks up the bar, the top shade and the text view. highlightView then places the
 * bar, and moves the shade, using the target's offset from this overlay.
 */
package com.galrelor.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelor.android.util.TaskCallback;

public class HorizontalHighlightCoachmark extends FrameLayout {
    public HorizontalHighlightCoachmark(Context context) {
        super(context);
        init(LayoutInflater.from(context));
    }

    public HorizontalHighlightCoachmark(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(LayoutInflater.from(context));
    }

    public HorizontalHighlightCoachmark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(LayoutInflater.from(context));
    }

    public HorizontalHighlightCoachmark(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(LayoutInflater.from(context));
    }

    private View topShade;
    private View horizontalBar;
    private TextView tv_coachmark;
    private TaskCallback<Void> onTouchCallback;

    /**
     * The layout must hold the bar and the shade in a RelativeLayout, because highlightView builds
     * and casts RelativeLayout params for them.
     */
    protected void init(LayoutInflater inflater) {
        inflater.inflate(R.layout.horizontal_highlight_coachmark, this, true);

        topShade = findViewById(R.id.coachmark_top_shade);
        horizontalBar = findViewById(R.id.highlight_coachmark_horizontal_bar);
        tv_coachmark = (TextView) findViewById(R.id.highlight_coachmark_text);
    }

    /**
     * Reads on-screen positions and the target's height, so both views must already be laid out,
     * otherwise the bar gets a height of zero.
     */
    public void highlightView(View view) {
        if (view == null) {
            return;
        }

        int[] locationOfTarget = new int[2];
        view.getLocationOnScreen(locationOfTarget);

        int[] locationOfParent = new int[2];
        getLocationOnScreen(locationOfParent);

        // Example: a target at screen y 400 inside an overlay at y 100 gives an offset of 300.
        int topMargin = locationOfTarget[1] - locationOfParent[1];

        // New params replace the bar's old ones, so any rules set in XML are dropped and only this
        // top margin positions it.
        RelativeLayout.LayoutParams newHorizontalBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, view.getHeight());
        newHorizontalBarParams.topMargin = topMargin;
        horizontalBar.setLayoutParams(newHorizontalBarParams);

        RelativeLayout.LayoutParams newTopShadeParams = (RelativeLayout.LayoutParams) topShade.getLayoutParams();
        // The shade keeps its other params, and its bottom margin becomes the negated offset, for
        // example -300.
        newTopShadeParams.bottomMargin = 0 - topMargin;
        topShade.setLayoutParams(newTopShadeParams);
    }

    public void setCoachmarkText(String text) {
        tv_coachmark.setText(text);
        // Null hides the text view, while an empty string leaves it visible.
        tv_coachmark.setVisibility(text == null ? GONE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While visible, every touch event, including moves and ups, is consumed and fires the
        // callback, so views behind get nothing.
        if (getVisibility() == VISIBLE) {
            if (onTouchCallback != null) {
                onTouchCallback.onTaskComplete();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchCallback(TaskCallback<Void> callback) {
        onTouchCallback = callback;
    }
}
