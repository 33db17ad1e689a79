// Stands in for WilliamChart (com.db.chart), whose API here (renderer.AxisRenderer, util.Tools) the registry does not serve.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.db.chart.model.ChartEntry;
import com.db.chart.model.ChartSet;
import com.db.chart.renderer.AxisRenderer;

import java.util.ArrayList;

/**
 * Lays out the sets given to it inside the inner chart area, between the axis borders, with the
 * grid, the axes and their labels; subclasses draw the sets themselves. Nothing is drawn until show().
 */
public abstract class ChartView extends View {
    private static final int DEFAULT_ROWS = 4;

    private final ArrayList<ChartSet> data = new ArrayList<>();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float labelSpacing;
    private boolean readyToDraw;
    private boolean hasXAxis = true;
    private boolean hasYAxis = true;
    private AxisRenderer.LabelPosition xLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private AxisRenderer.LabelPosition yLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private boolean hasBorderValues;
    private float minValue;
    private float maxValue;
    private int step;
    private int gridRows;
    private int gridColumns;
    private Paint gridPaint;
    private float innerLeft;
    private float innerTop;
    private float innerRight;
    private float innerBottom;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        labelSpacing = 6 * density;
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(density);
        axisPaint.setColor(Color.DKGRAY);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void addData(ChartSet set) {
        if (!data.isEmpty() && set.size() != data.get(0).size()) {
            throw new IllegalArgumentException("The number of entries between sets doesn't match.");
        }
        data.add(set);
    }

    /** Removes every set; the chart stays blank until show() is called again. */
    public void reset() {
        data.clear();
        readyToDraw = false;
        invalidate();
    }

    public void show() {
        readyToDraw = true;
        invalidate();
    }

    public ChartView setStep(int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step can't be lower or equal to 0");
        }
        this.step = step;
        return this;
    }

    public ChartView setAxisBorderValues(float minValue, float maxValue) {
        if (minValue >= maxValue) {
            throw new IllegalArgumentException("Minimum border value must be lower than maximum");
        }
        this.minValue = minValue;
        this.maxValue = maxValue;
        hasBorderValues = true;
        return this;
    }

    /** Draws rows + 1 horizontal and columns + 1 vertical lines over the inner chart area. */
    public ChartView setGrid(int rows, int columns, Paint paint) {
        gridRows = rows;
        gridColumns = columns;
        gridPaint = paint;
        return this;
    }

    public ChartView setXAxis(boolean hasAxis) {
        hasXAxis = hasAxis;
        return this;
    }

    public ChartView setYAxis(boolean hasAxis) {
        hasYAxis = hasAxis;
        return this;
    }

    public ChartView setXLabels(AxisRenderer.LabelPosition position) {
        xLabels = position;
        return this;
    }

    public ChartView setYLabels(AxisRenderer.LabelPosition position) {
        yLabels = position;
        return this;
    }

    public float getInnerChartLeft() {
        return innerLeft;
    }

    public float getInnerChartTop() {
        return innerTop;
    }

    public float getInnerChartRight() {
        return innerRight;
    }

    public float getInnerChartBottom() {
        return innerBottom;
    }

    protected abstract void onDrawChart(Canvas canvas, ArrayList<ChartSet> data);

    /** Horizontal centre of entry index out of count entries, inside the given bounds. */
    protected float getEntryX(int index, int count, float left, float right) {
        return left + (index + 0.5f) * (right - left) / count;
    }

    /** Vertical position of value between the axis borders. */
    protected float getValueY(float value) {
        return innerBottom - (value - minValue) / (maxValue - minValue) * (innerBottom - innerTop);
    }

    protected void applyShadow(Paint paint, float alpha, float dx, float dy, float radius, int color) {
        paint.setAlpha((int) (alpha * 255));
        if (radius > 0) {
            int shadowAlpha = Math.min((int) (alpha * 255), Color.alpha(color));
            paint.setShadowLayer(radius, dx, dy, Color.argb(shadowAlpha, Color.red(color), Color.green(color), Color.blue(color)));
        } else {
            paint.clearShadowLayer();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!readyToDraw || data.isEmpty()) {
            return;
        }
        defineBorders();
        float labelStep = step > 0 ? step : (maxValue - minValue) / (gridRows > 0 ? gridRows : DEFAULT_ROWS);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;

        innerLeft = getPaddingLeft();
        innerTop = getPaddingTop();
        innerRight = getWidth() - getPaddingRight();
        innerBottom = getHeight() - getPaddingBottom();
        if (yLabels != AxisRenderer.LabelPosition.NONE) {
            innerTop += textHeight / 2;
            if (yLabels == AxisRenderer.LabelPosition.OUTSIDE) {
                float widest = 0;
                for (float value = minValue; value <= maxValue + labelStep / 1000; value += labelStep) {
                    widest = Math.max(widest, labelPaint.measureText(format(value)));
                }
                innerLeft += widest + labelSpacing;
            }
        }
        if (xLabels == AxisRenderer.LabelPosition.OUTSIDE) {
            innerBottom -= textHeight + labelSpacing;
        }

        int count = data.get(0).size();
        for (ChartSet set : data) {
            for (int i = 0; i < set.size(); i++) {
                ChartEntry entry = set.getEntry(i);
                entry.setCoordinates(getEntryX(i, count, innerLeft, innerRight), getValueY(entry.getValue()));
            }
        }

        if (gridPaint != null) {
            for (int row = 0; row <= gridRows; row++) {
                float y = innerTop + row * (innerBottom - innerTop) / Math.max(1, gridRows);
                canvas.drawLine(innerLeft, y, innerRight, y, gridPaint);
            }
            for (int column = 0; column <= gridColumns; column++) {
                float x = innerLeft + column * (innerRight - innerLeft) / Math.max(1, gridColumns);
                canvas.drawLine(x, innerTop, x, innerBottom, gridPaint);
            }
        }
        if (hasXAxis) {
            canvas.drawLine(innerLeft, innerBottom, innerRight, innerBottom, axisPaint);
        }
        if (hasYAxis) {
            canvas.drawLine(innerLeft, innerTop, innerLeft, innerBottom, axisPaint);
        }
        if (yLabels != AxisRenderer.LabelPosition.NONE) {
            boolean outside = yLabels == AxisRenderer.LabelPosition.OUTSIDE;
            labelPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = outside ? innerLeft - labelSpacing : innerLeft + labelSpacing;
            for (float value = minValue; value <= maxValue + labelStep / 1000; value += labelStep) {
                canvas.drawText(format(value), x, getValueY(value) - (metrics.ascent + metrics.descent) / 2, labelPaint);
            }
        }
        if (xLabels != AxisRenderer.LabelPosition.NONE) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            float y = xLabels == AxisRenderer.LabelPosition.OUTSIDE
                    ? innerBottom + labelSpacing - metrics.ascent : innerBottom - labelSpacing - metrics.descent;
            for (int i = 0; i < count; i++) {
                String label = data.get(0).getLabel(i);
                if (label != null) {
                    canvas.drawText(label, data.get(0).getEntry(i).getX(), y, labelPaint);
                }
            }
        }
        onDrawChart(canvas, data);
    }

    /** Without set borders the axis runs from zero (or the lowest value) to the highest value, rounded up to the step. */
    private void defineBorders() {
        if (hasBorderValues) {
            return;
        }
        float min = 0;
        float max = 0;
        for (ChartSet set : data) {
            for (int i = 0; i < set.size(); i++) {
                min = Math.min(min, set.getValue(i));
                max = Math.max(max, set.getValue(i));
            }
        }
        if (step > 0) {
            max = (float) Math.ceil(max / step) * step;
            min = (float) Math.floor(min / step) * step;
        }
        if (max <= min) {
            max = min + (step > 0 ? step : 1);
        }
        minValue = min;
        maxValue = max;
    }

    private static String format(float value) {
        return value == Math.rint(value) ? String.valueOf((int) value) : String.valueOf(Math.round(value * 10) / 10f);
    }
}
