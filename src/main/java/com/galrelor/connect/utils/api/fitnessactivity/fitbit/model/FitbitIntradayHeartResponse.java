/*
 * Wraps a heart-rate reply made of a summary array and an intraday dataset, both bound to their
 * JSON keys by Gson. Rates come from the summary's value string or from the dataset samples, and
 * zone minutes come from the summary's zone list, matched by name.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model;

import com.google.gson.annotations.SerializedName;

public class FitbitIntradayHeartResponse {
    @SerializedName("activities-heart")
    private FitbitHeartInformation[]  heartSummary;

    @SerializedName("activities-heart-intraday")
    public FitbitIntradayDataset   dataset;

    public double getAverageHeartRate() {
        if (heartSummary != null && heartSummary.length > 0) {
            try {
                return Double.parseDouble(heartSummary[0].value);
            } catch (Exception e) {
                return 0.0;
            }
        }
        return 0.0;
    }

    /**
     * Returns the minutes of the first standard zone whose name maps to the given zone and has
     * minutes set. It reads only the first summary, and it returns 0 unless intraday samples are
     * also present.
     */
    public int getMinutesInRange(FitbitHeartRateZone.HeartRateZone zone) {
        if (heartSummary != null && heartSummary.length > 0 && dataset != null && dataset.dataset != null) {
            FitbitHeartRateZone [] zones = heartSummary[0].heartRateZones;
            for (FitbitHeartRateZone fzone : zones) {
                if (fzone.getHRZone() == zone && fzone.minutes != null) {
                    return fzone.minutes;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Takes the largest sample value, starting from 0, so all-negative samples yield 0; with no
     * samples it falls back to the parsed summary value, for example 72.0.
     */
    public double getMaxHeartRate() {
        if (dataset != null && dataset.dataset != null && dataset.dataset.length != 0) {
            double max = 0;
            for (FitbitIntradayDatasetEntry entry : dataset.dataset) {
                if (entry.value > max) {
                    max = entry.value;
                }
            }
            return max;
        } else {
            return getAverageHeartRate();
        }
    }
}
