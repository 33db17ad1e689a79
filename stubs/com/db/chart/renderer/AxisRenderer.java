// Stands in for WilliamChart (com.db.chart), whose API here (renderer.AxisRenderer, util.Tools) the registry does not serve.
package com.db.chart.renderer;

/** Where a chart draws the labels of one axis. */
public final class AxisRenderer {

    public enum LabelPosition {
        NONE, OUTSIDE, INSIDE
    }

    private AxisRenderer() {
    }
}
