// Stands in for WilliamChart (com.db.chart), whose API here (renderer.AxisRenderer, util.Tools) the registry does not serve.
package com.db.chart.model;

/** One bar per label and value, filled with one colour or a vertical gradient. */
public class BarSet extends ChartSet {
    private int[] gradientColors;
    private float[] gradientPositions;

    public BarSet(String[] labels, float[] values) {
        checkSizes(labels, values);
        for (int i = 0; i < labels.length; i++) {
            addEntry(new ChartEntry(labels[i], values[i]));
        }
    }

    /** Colours run from the top of each bar to its base. */
    public BarSet setGradientColor(int[] colors, float[] positions) {
        if (colors == null || colors.length == 0) {
            throw new IllegalArgumentException("Colors argument can't be null or empty");
        }
        gradientColors = colors;
        gradientPositions = positions;
        return this;
    }

    public boolean hasGradientColor() {
        return gradientColors != null;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    public int getColor() {
        return 0xFF898989;
    }
}
