package com.galrelor.android.views;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that counts down to a target time: the text set before the target becomes the
 * prefix, followed by the time left, updated every second while the view is attached.
 */
public class CountdownTextView extends AppCompatTextView {
    private static final long TICK_MILLIS = 1000L;
    private final Runnable ticker = this::tick;
    private CharSequence prefix = "";
    private Long targetTime;

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Long getTargetTime() {
        return targetTime;
    }

    /**
     * The current text becomes the prefix; null stops the countdown and leaves the text as it is.
     */
    public void setTargetTime(Long targetTime) {
        this.targetTime = targetTime;
        prefix = getText();
        tick();
    }

    private void tick() {
        removeCallbacks(ticker);
        if (targetTime == null) return;
        long remaining = Math.max(0L, targetTime - System.currentTimeMillis());
        setText(prefix + " " + DateUtils.formatElapsedTime(remaining / TICK_MILLIS));
        if (remaining > 0 && isAttachedToWindow()) postDelayed(ticker, TICK_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tick();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
