/*
 * Gson model for a Fitbit heart-rate time series reply. It maps the "activities-heart" key to an
 * array of HeartActivity entries, and the array stays null when the key is missing.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit.model

import com.google.gson.annotations.SerializedName
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityHeartRateTimeSeriesResponse

class FitbitHeartRateTimeSeriesResponse : FitnessActivityHeartRateTimeSeriesResponse {
    @SerializedName("activities-heart")
    var heartActivities : Array<HeartActivity>? = null
}
