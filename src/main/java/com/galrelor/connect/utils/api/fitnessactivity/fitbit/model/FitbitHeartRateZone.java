/*
 * Describes one named heart-rate zone with optional bounds, minutes and calories, and maps names
 * or rates onto a fixed enum of four zones. getHRZone turns the zone's name into an enum value
 * through fromString, while inRange checks a rate against whichever bounds are set.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

public class FitbitHeartRateZone {
    public enum HeartRateZone {
        /**
         * Bounds are inclusive and do not overlap, so at most one zone matches any rate.
         */
        OutOfRange(0, 92), FatBurn(93, 133), Cardio(134, 160), Peak(161, 220);

        public int rangeStart;
        public int rangeEnd;

        HeartRateZone(int start, int end) {
            rangeStart = start;
            rangeEnd = end;
        }

        /**
         * Scans the zones in declared order: 92 gives OutOfRange and 93 gives FatBurn, while rates
         * outside 0 to 220, such as 230 or -5, match none and also fall back to OutOfRange.
         */
        public static HeartRateZone getZoneForHR(int hr) {
           for (HeartRateZone zone : HeartRateZone.values()) {
                if (hr >= zone.rangeStart && hr <= zone.rangeEnd) {
                    return zone;
                }
           }
            return OutOfRange;
        }

        public static HeartRateZone fromString(String text) {
            if (text == null) {
                return null;
            } else {
                try {
                    // Spaces are stripped so a name like "Fat Burn" matches FatBurn; an unknown
                    // name maps to OutOfRange, whereas a null name stays null.
                    return HeartRateZone.valueOf(text.replace(" ", ""));
                } catch (IllegalArgumentException e) {
                    return OutOfRange;
                }
            }
        }


    }

    public String   name;
    public Integer  min;
    public Integer  max;
    public Integer  minutes;
    public Float    caloriesOut;

    public HeartRateZone getHRZone() {
        return HeartRateZone.fromString(name);
    }

    /**
     * A missing bound is treated as open, so with min 93 and no max, a rate of 300 counts as in
     * range.
     */
    public boolean inRange(int hr) {
        if (min == null && max != null) {
            return hr <= max;
        } else if (max == null && min != null) {
            return hr >= min;
        } else if (max != null) {
            return hr <= max && hr >= min;
        } else {
            // Without any bounds the value is not counted as in range
            return false;
        }
    }
}
