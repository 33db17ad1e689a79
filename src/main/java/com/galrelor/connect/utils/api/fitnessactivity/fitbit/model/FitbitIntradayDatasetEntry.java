/*
 * One intraday sample holding its time string, level, value and mets.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

public class FitbitIntradayDatasetEntry {
    public String   time;
    public int      level;
    public double   value;
    public int      mets;
}
