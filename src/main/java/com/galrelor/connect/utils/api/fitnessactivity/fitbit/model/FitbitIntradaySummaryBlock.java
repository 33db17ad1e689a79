/*
 * A dated summary value kept as a string; getValue parses it, so text such as "abc" gives 0.0.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

public class FitbitIntradaySummaryBlock {
    public String   dateTime;
    public String   value;

    public double getValue() {
        try {
            return Double.parseDouble( value );
        }catch( NumberFormatException e ) {
            return 0.0;
        }
    }
}
