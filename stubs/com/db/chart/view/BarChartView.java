// Stands in for WilliamChart (com.db.chart), whose API here (renderer.AxisRenderer, util.Tools) the registry does not serve.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.db.chart.model.BarSet;
import com.db.chart.model.ChartEntry;
import com.db.chart.model.ChartSet;

import java.util.ArrayList;

/**
 * One column per label; inside it, one bar per set, side by side in the order the sets were
 * added, rising from zero (or the lowest border) to the entry's value.
 */
public class BarChartView extends ChartView {
    private static final float BAR_WIDTH_FRACTION = 0.6f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDrawChart(Canvas canvas, ArrayList<ChartSet> data) {
        int sets = data.size();
        int columns = data.get(0).size();
        float columnWidth = (getInnerChartRight() - getInnerChartLeft()) / columns;
        float slotWidth = columnWidth / sets;
        float barWidth = slotWidth * BAR_WIDTH_FRACTION;
        float base = Math.min(getInnerChartBottom(), Math.max(getInnerChartTop(), getValueY(0)));
        for (int s = 0; s < sets; s++) {
            BarSet set = (BarSet) data.get(s);
            if (!set.isVisible()) {
                continue;
            }
            for (int i = 0; i < set.size(); i++) {
                ChartEntry entry = set.getEntry(i);
                float left = getInnerChartLeft() + i * columnWidth + s * slotWidth + (slotWidth - barWidth) / 2;
                float top = Math.min(entry.getY(), base);
                float bottom = Math.max(entry.getY(), base);
                entry.setCoordinates(left + barWidth / 2, entry.getY());
                if (set.hasGradientColor() && bottom > top) {
                    barPaint.setShader(new LinearGradient(0, top, 0, bottom,
                            set.getGradientColors(), set.getGradientPositions(), Shader.TileMode.CLAMP));
                } else {
                    barPaint.setShader(null);
                    barPaint.setColor(set.getColor());
                }
                barPaint.setAlpha((int) (set.getAlpha() * 255));
                canvas.drawRect(left, top, left + barWidth, bottom, barPaint);
            }
        }
    }
}
