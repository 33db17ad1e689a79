// Stands in for WilliamChart (com.db.chart), whose API here (renderer.AxisRenderer, util.Tools) the registry does not serve.
package com.db.chart.model;

import android.content.res.Resources;

/** A line through one Point per label and value. */
public class LineSet extends ChartSet {
    /**
     * This stub fixes the colour, thickness, dash, fill, shadow and drawn range (all entries) and
     * has no setters for them. The library's LineSet lets each be set.
     */
    private final int color = 0xFF000000;
    private final float thickness = 2 * Resources.getSystem().getDisplayMetrics().density;
    private boolean isSmooth;

    public LineSet(String[] labels, float[] values) {
        checkSizes(labels, values);
        for (int i = 0; i < labels.length; i++) {
            addEntry(new Point(labels[i], values[i]));
        }
    }

    public LineSet setSmooth(boolean smooth) {
        isSmooth = smooth;
        return this;
    }

    public boolean isSmooth() {
        return isSmooth;
    }

    public int getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean isDashed() {
        return false;
    }

    public float[] getDashedIntervals() {
        return null;
    }

    public float getDashedPhase() {
        return 0f;
    }

    public boolean hasFill() {
        return false;
    }

    public int getFillColor() {
        return 0;
    }

    public boolean hasGradientFill() {
        return false;
    }

    public int[] getGradientColors() {
        return null;
    }

    public float[] getGradientPositions() {
        return null;
    }

    public float getShadowRadius() {
        return 0f;
    }

    public float getShadowDx() {
        return 0f;
    }

    public float getShadowDy() {
        return 0f;
    }

    public int getShadowColor() {
        return 0;
    }

    /** First entry drawn. */
    public int getBegin() {
        return 0;
    }

    /** One past the last entry drawn. */
    public int getEnd() {
        return size();
    }
}
