/*
 * Holds one activity fetch as two separate series, step counts and calories. Each is a list of
 * timed readings and stays null until a caller assigns it.
 */
package com.galrelor.connect.utils.api.fitnessactivity.googlefit.model

import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityTimeSeriesResponse
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitResponse.CalorieResponse
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitResponse.StepCountResponse

class GoogleFitActivityTimeSeriesResponse : FitnessActivityTimeSeriesResponse {
    var stepCountSeriesResponse: List<StepCountResponse>? = null
    var caloriesSeriesResponse: List<CalorieResponse>? = null
}
