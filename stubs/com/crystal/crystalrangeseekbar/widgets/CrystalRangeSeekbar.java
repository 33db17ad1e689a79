// Stands in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar), which the registry does not serve.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * A horizontal bar with two thumbs that pick a range between a minimum and a maximum value. The
 * setters take effect on apply(); selected values are whole numbers (Long).
 */
public class CrystalRangeSeekbar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float thumbRadius;

    private float absoluteMinValue = 0f;
    private float absoluteMaxValue = 100f;
    private float minStartValue = 0f;
    private float maxStartValue = 100f;
    private float gap = 0f;
    private Bitmap leftThumb;
    private Bitmap rightThumb;
    private Bitmap leftThumbHighlight;
    private Bitmap rightThumbHighlight;

    private float selectedMin = 0f;
    private float selectedMax = 100f;
    private int pressedThumb;
    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;

    private static final int NONE = 0;
    private static final int MIN = 1;
    private static final int MAX = 2;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub never reads the layout's attributes, and its bar height, thumb size and colours
     * are fixed. The library's widget takes these from its styled XML attributes.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 4 * density;
        thumbRadius = 12 * density;
        barPaint.setColor(0xFFD3D3D3);
        rangePaint.setColor(0xFF000000);
        thumbPaint.setColor(0xFF000000);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        absoluteMinValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        absoluteMaxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap) {
        this.gap = gap;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbBitmap(Bitmap bitmap) {
        leftThumb = bitmap;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbBitmap(Bitmap bitmap) {
        rightThumb = bitmap;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbHighlightBitmap(Bitmap bitmap) {
        leftThumbHighlight = bitmap;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbHighlightBitmap(Bitmap bitmap) {
        rightThumbHighlight = bitmap;
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        onRangeSeekbarChangeListener = listener;
        notifyChange();
    }

    public Number getSelectedMinValue() {
        return (long) Math.round(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return (long) Math.round(selectedMax);
    }

    /** Applies the values given to the setters, clamped to the range, and reports them. */
    public void apply() {
        float range = absoluteMaxValue - absoluteMinValue;
        selectedMin = clamp(minStartValue, absoluteMinValue, absoluteMaxValue);
        selectedMax = clamp(maxStartValue, absoluteMinValue, absoluteMaxValue);
        if (range > 0 && selectedMax - selectedMin < gap) {
            selectedMax = Math.min(absoluteMaxValue, selectedMin + gap);
            selectedMin = Math.max(absoluteMinValue, selectedMax - gap);
        }
        invalidate();
        notifyChange();
    }

    private void notifyChange() {
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private float thumbHalfWidth() {
        Bitmap bitmap = leftThumb != null ? leftThumb : rightThumb;
        return bitmap != null ? bitmap.getWidth() / 2f : thumbRadius;
    }

    private float valueToX(float value) {
        float left = getPaddingLeft() + thumbHalfWidth();
        float width = getWidth() - getPaddingRight() - thumbHalfWidth() - left;
        float range = absoluteMaxValue - absoluteMinValue;
        return range <= 0 ? left : left + (value - absoluteMinValue) / range * width;
    }

    private float xToValue(float x) {
        float left = getPaddingLeft() + thumbHalfWidth();
        float width = getWidth() - getPaddingRight() - thumbHalfWidth() - left;
        if (width <= 0) {
            return absoluteMinValue;
        }
        return absoluteMinValue + clamp((x - left) / width, 0f, 1f) * (absoluteMaxValue - absoluteMinValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap bitmap = leftThumb != null ? leftThumb : rightThumb;
        int height = (int) (getPaddingTop() + getPaddingBottom() + (bitmap != null ? bitmap.getHeight() : 2 * thumbRadius));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        canvas.drawRect(valueToX(absoluteMinValue), cy - barHeight / 2, valueToX(absoluteMaxValue), cy + barHeight / 2, barPaint);
        canvas.drawRect(minX, cy - barHeight / 2, maxX, cy + barHeight / 2, rangePaint);
        drawThumb(canvas, minX, cy, pressedThumb == MIN && leftThumbHighlight != null ? leftThumbHighlight : leftThumb);
        drawThumb(canvas, maxX, cy, pressedThumb == MAX && rightThumbHighlight != null ? rightThumbHighlight : rightThumb);
    }

    private void drawThumb(Canvas canvas, float cx, float cy, Bitmap bitmap) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f, null);
        } else {
            canvas.drawCircle(cx, cy, thumbRadius, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(selectedMin));
                float toMax = Math.abs(x - valueToX(selectedMax));
                pressedThumb = toMin <= toMax ? MIN : MAX;
                if (toMin == toMax && x > valueToX(selectedMax)) {
                    pressedThumb = MAX;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == MIN) {
                    selectedMin = Math.min(Math.round(xToValue(x)), selectedMax - gap);
                    selectedMin = Math.max(selectedMin, absoluteMinValue);
                } else if (pressedThumb == MAX) {
                    selectedMax = Math.max(Math.round(xToValue(x)), selectedMin + gap);
                    selectedMax = Math.min(selectedMax, absoluteMaxValue);
                }
                invalidate();
                notifyChange();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = NONE;
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
