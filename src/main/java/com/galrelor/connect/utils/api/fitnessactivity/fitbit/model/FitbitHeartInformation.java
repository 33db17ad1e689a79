/*
 * Holds one summary entry with its value, date and resting rate as strings, plus standard and
 * custom zone arrays; the heart and sedentary replies both reuse it.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

public class FitbitHeartInformation {
    public String                 value;
    public String                 dateTime;
    public String                 restingHeartRate;

    public FitbitHeartRateZone[]  heartRateZones;
    public FitbitHeartRateZone[]  customHeartRateZones;
}
