/*
 * Reads a steps reply bound by Gson to its JSON keys. getSteps parses the first summary block's
 * value string and returns 0.0 when the block is missing or the value is not a number.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

import com.google.gson.annotations.SerializedName;

public class FitbitIntradayStepsResponse {
    @SerializedName("activities-steps")
    private FitbitIntradaySummaryBlock[]  stepSummary;

    @SerializedName("activities-steps-intraday")
    private FitbitIntradayDataset   dataset;

    public double getSteps() {
        if (stepSummary != null && stepSummary.length > 0) {
            try {
                return Double.parseDouble(stepSummary[0].value);
            } catch (Exception e) {
                return 0.0;
            }
        }
        return 0.0;
    }
}
