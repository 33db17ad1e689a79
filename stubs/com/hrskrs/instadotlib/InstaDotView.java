// Stands in for InstaDot (com.hrskrs.instadotlib), which the registry does not serve.
package com.hrskrs.instadotlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots that shows at most a fixed number at a time, sliding the window with the
 * active page; the dots at the window's edges are drawn smaller when more pages lie beyond.
 */
public class InstaDotView extends View {
    private static final int VISIBLE_DOTS = 6;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float activeSize;
    private final float inactiveSize;
    private final float smallSize;
    private final float margin;
    private int noOfPages;
    private int activePage;
    private int windowStart;

    public InstaDotView(Context context) {
        this(context, null);
    }

    public InstaDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstaDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        activeSize = 8 * density;
        inactiveSize = 7 * density;
        smallSize = 5 * density;
        margin = 4 * density;
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x80FFFFFF);
    }

    public void setNoOfPages(int noOfPages) {
        this.noOfPages = noOfPages;
        activePage = Math.min(activePage, Math.max(noOfPages - 1, 0));
        windowStart = Math.max(0, Math.min(windowStart, noOfPages - VISIBLE_DOTS));
        requestLayout();
        invalidate();
    }

    public void onPageChange(int page) {
        if (page < 0 || page >= noOfPages) {
            return;
        }
        activePage = page;
        if (page < windowStart) {
            windowStart = page;
        } else if (page >= windowStart + VISIBLE_DOTS) {
            windowStart = page - VISIBLE_DOTS + 1;
        }
        invalidate();
    }

    private int visibleCount() {
        return Math.min(noOfPages, VISIBLE_DOTS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = visibleCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * activeSize + Math.max(count - 1, 0) * margin);
        int height = (int) (getPaddingTop() + getPaddingBottom() + activeSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = visibleCount();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float total = count * activeSize + Math.max(count - 1, 0) * margin;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + activeSize / 2f;
        for (int i = 0; i < count; i++) {
            int page = windowStart + i;
            float size;
            if (page == activePage) {
                size = activeSize;
            } else if ((i == 0 && windowStart > 0) || (i == count - 1 && windowStart + count < noOfPages)) {
                size = smallSize;
            } else {
                size = inactiveSize;
            }
            canvas.drawCircle(cx, cy, size / 2f, page == activePage ? activePaint : inactivePaint);
            cx += activeSize + margin;
        }
    }
}
