/*
 * Gson model for a Fitbit activity time series reply. Each property maps one hyphenated
 * "activities-*" JSON key to an array of FitbitIntradaySummaryBlock, and a property stays null
 * when its key is absent from the reply. Implementing FitnessActivityTimeSeriesResponse lets the
 * shared fitness code accept it alongside other providers' replies.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model

import com.google.gson.annotations.SerializedName
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityTimeSeriesResponse

class FitbitActivityTimeSeriesResponse : FitnessActivityTimeSeriesResponse {

    /**
     * The SerializedName keys must match the JSON exactly, because the Kotlin names differ from
     * them; a mismatched key leaves the field null instead of failing the parse.
     */
    @SerializedName("activities-minutesLightlyActive")
    var minutesLightlyActive: Array<FitbitIntradaySummaryBlock>? = null
    @SerializedName("activities-caloriesBMR")
    var caloriesBMR: Array<FitbitIntradaySummaryBlock>? = null
    @SerializedName("activities-elevation")
    var elevation: Array<FitbitIntradaySummaryBlock>? = null
    @SerializedName("activities-distance")
    var distance: Array<FitbitIntradaySummaryBlock>? = null
    @SerializedName("activities-minutesVeryActive")
    var minutesVeryActive: Array<FitbitIntradaySummaryBlock>? = null
    @SerializedName("activities-minutesFairlyActive")
    var minutesFairlyActive: Array<FitbitIntradaySummaryBlock>? = null
    @SerializedName("activities-calories")
    var calories: Array<FitbitIntradaySummaryBlock>? = null
    @SerializedName("activities-steps")
    var steps: Array<FitbitIntradaySummaryBlock>? = null
    @SerializedName("activities-floors")
    var floors: Array<FitbitIntradaySummaryBlock>? = null
    @SerializedName("activities-minutesSedentary")
    var minutesSedentary: Array<FitbitIntradaySummaryBlock>? = null
    @SerializedName("activities-activityCalories")
    var activityCalories: Array<FitbitIntradaySummaryBlock>? = null
}
