// Stands in for WilliamChart (com.db.chart), whose API here (renderer.AxisRenderer, util.Tools) the registry does not serve.
package com.db.chart.model;

import java.util.ArrayList;

/** The entries one chart set draws, in order. */
public abstract class ChartSet {
    private final ArrayList<ChartEntry> entries = new ArrayList<>();
    private final float alpha = 1f;
    private final boolean isVisible = true;

    protected void addEntry(ChartEntry entry) {
        entries.add(entry);
    }

    public ChartEntry getEntry(int index) {
        return entries.get(index);
    }

    public int size() {
        return entries.size();
    }

    public String getLabel(int index) {
        return entries.get(index).getLabel();
    }

    public float getValue(int index) {
        return entries.get(index).getValue();
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isVisible() {
        return isVisible;
    }

    static void checkSizes(String[] labels, float[] values) {
        if (labels.length != values.length) {
            throw new IllegalArgumentException("Arrays of labels and values must have the same size");
        }
    }
}
