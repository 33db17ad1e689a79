/*
 * Reads sedentary minutes from the first summary entry and derives active minutes from the number
 * of intraday samples; an unparsable value counts as 0.0.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

import com.google.gson.annotations.SerializedName;

public class FitbitIntradayMinutesSedentaryResponse {
    @SerializedName("activities-minutesSedentary")
    private FitbitHeartInformation[]  minutesSedentarySummary;

    @SerializedName("activities-minutesSedentary-intraday")
    private FitbitIntradayDataset   dataset;

    public double getMinutesSedentary() {
        if (minutesSedentarySummary != null && minutesSedentarySummary.length > 0) {
            try {
                return Double.parseDouble(minutesSedentarySummary[0].value);
            } catch (Exception e) {
                return 0.0;
            }
        }
        return 0.0;
    }

    /**
     * Subtracts sedentary minutes from the sample count, so 1440 samples with 600 sedentary
     * minutes give 840; without samples it returns 0.
     */
    public double getMinutesActive() {
        if (dataset != null && dataset.dataset != null) {
            return dataset.dataset.length - getMinutesSedentary();
        }
        return 0;
    }
}
