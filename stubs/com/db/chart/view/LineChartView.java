// Stands in for WilliamChart (com.db.chart), whose API here (renderer.AxisRenderer, util.Tools) the registry does not serve.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;

import java.util.ArrayList;

/** Draws each LineSet as a line from the left edge of the inner chart area to its right edge. */
public class LineChartView extends ChartView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected float getEntryX(int index, int count, float left, float right) {
        return count > 1 ? left + index * (right - left) / (count - 1) : (left + right) / 2;
    }

    @Override
    protected void onDrawChart(Canvas canvas, ArrayList<ChartSet> data) {
        for (ChartSet chartSet : data) {
            LineSet set = (LineSet) chartSet;
            if (!set.isVisible() || set.getEnd() <= set.getBegin()) {
                continue;
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getThickness());
            linePaint.setAlpha((int) (set.getAlpha() * 255));
            Path path = new Path();
            path.moveTo(set.getEntry(set.getBegin()).getX(), set.getEntry(set.getBegin()).getY());
            for (int i = set.getBegin() + 1; i < set.getEnd(); i++) {
                path.lineTo(set.getEntry(i).getX(), set.getEntry(i).getY());
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
