// Stands in for WilliamChart (com.db.chart), whose API here (renderer.AxisRenderer, util.Tools) the registry does not serve.
package com.db.chart.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** An entry of a LineSet; its dot is hidden unless the set asks for it. */
public class Point extends ChartEntry {
    private final float radius = 3 * Resources.getSystem().getDisplayMetrics().density;
    private boolean hasStroke;
    private float strokeThickness;
    private int strokeColor = 0xFF000000;
    private Drawable drawable;

    public Point(String label, float value) {
        super(label, value);
        setVisible(false);
    }

    public float getRadius() {
        return radius;
    }

    public boolean hasStroke() {
        return hasStroke;
    }

    public float getStrokeThickness() {
        return strokeThickness;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
