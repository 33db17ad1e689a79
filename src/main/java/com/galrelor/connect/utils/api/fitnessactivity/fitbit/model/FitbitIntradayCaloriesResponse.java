/*
 * Reads a calories reply whose arrays are bound to their JSON keys by the Gson annotations.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

import com.google.gson.annotations.SerializedName;

public class FitbitIntradayCaloriesResponse {
    @SerializedName("activities-calories")
    private FitbitIntradaySummaryBlock[]  caloriesSummary;

    @SerializedName("activities-calories-intraday")
    private FitbitIntradayDataset   dataset;

    public double getCalories() {
        // Only the first summary block is read; a non-numeric value becomes 0.0 inside getValue,
        // and a missing or empty array also gives 0.0.
        if (caloriesSummary != null && caloriesSummary.length > 0) {
            return caloriesSummary[0].getValue();
        }
        return 0.0;
    }

    public boolean hasValidData() {
        return true;
    }
}
