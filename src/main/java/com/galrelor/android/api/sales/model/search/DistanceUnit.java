/*
 * Maps five radius-button positions to fixed search-radius presets for either miles or kilometres.
 * apply writes the five labels into the buttons, and getMilesFromArrayPosition turns the chosen
 * position back into a radius in miles. Both read the same preset arrays by index, so a button's
 * label and the value it returns always match.
 */
package com.galrelor.android.api.sales.model.search;

import android.content.Context;
import android.widget.TextView;

import com.galrelor.android.api.sales.R;

import java.text.DecimalFormat;

public enum DistanceUnit {
    MILES("Miles"), KILOMETERS("Kilometers");

    /**
     * Kilometres per mile. Kilometre presets are divided by this to get miles; for example,
     * position 4 in KILOMETERS is 40 km, and 40 / 1.60934 ≈ 24.85 mi.
     */
    public static final double MILES_KILOMETERS_RATIO = 1.60934;
    private static final double RADIUS_BUTTON_1_MI = 0.5;
    private static final double RADIUS_BUTTON_2_MI = 2;
    private static final double RADIUS_BUTTON_3_MI = 5;
    private static final double RADIUS_BUTTON_4_MI = 10;
    private static final double RADIUS_BUTTON_5_MI = 25;
    /**
     * Indexed by button position 0–4. Both arrays need five entries to match the five buttons in
     * apply, or a lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final double[] RADIUS_MI_ARR = {RADIUS_BUTTON_1_MI, RADIUS_BUTTON_2_MI, RADIUS_BUTTON_3_MI,
            RADIUS_BUTTON_4_MI, RADIUS_BUTTON_5_MI};
    private static final double RADIUS_BUTTON_1_KM = 1;
    private static final double RADIUS_BUTTON_2_KM = 5;
    private static final double RADIUS_BUTTON_3_KM = 8;
    private static final double RADIUS_BUTTON_4_KM = 15;
    private static final double RADIUS_BUTTON_5_KM = 40;
    private static final double[] RADIUS_KM_ARR = {RADIUS_BUTTON_1_KM, RADIUS_BUTTON_2_KM, RADIUS_BUTTON_3_KM,
            RADIUS_BUTTON_4_KM, RADIUS_BUTTON_5_KM};

    private String displayText;

    DistanceUnit(String displayText) {
        this.displayText = displayText;
    }

    @Override
    public String toString() {
        return displayText;
    }

    public void apply(TextView radiusButton1, TextView radiusButton2, TextView radiusButton3,
                      TextView radiusButton4, TextView radiusButton5) {
        // Only the first button is null-checked, and its Context supplies the string resources for
        // all five labels, so the other four buttons must be non-null.
        if (radiusButton1 == null || radiusButton1.getContext() == null) {
            return;
        }
        Context context = radiusButton1.getContext();
        radiusButton1.setText(getTextFromPosition(context, 0));
        radiusButton2.setText(getTextFromPosition(context, 1));
        radiusButton3.setText(getTextFromPosition(context, 2));
        radiusButton4.setText(getTextFromPosition(context, 3));
        radiusButton5.setText(getTextFromPosition(context, 4));
    }

    public String getTextFromPosition(Context context, int position) {
        // With the "0.#" pattern, whole numbers lose their decimal and other values keep one
        // digit: 0.5 gives "0.5", and 2 gives "2".
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        // Every unit other than KILOMETERS takes the default branch, so MILES uses the mile
        // presets and the mile resource string.
        switch (this) {
            case KILOMETERS:
                return context.getString(R.string.num_km, decimalFormat.format(RADIUS_KM_ARR[position]));
            default:
                return context.getString(R.string.num_mi, decimalFormat.format(RADIUS_MI_ARR[position]));
        }
    }

    /**
     * Always returns miles, whatever the unit. MILES reads its preset directly, and KILOMETERS
     * converts its preset with the ratio.
     */
    public double getMilesFromArrayPosition(int position) {
        if (this == DistanceUnit.MILES) {
            return RADIUS_MI_ARR[position];
        } else {
            return RADIUS_KM_ARR[position] / MILES_KILOMETERS_RATIO;
        }
    }
}
