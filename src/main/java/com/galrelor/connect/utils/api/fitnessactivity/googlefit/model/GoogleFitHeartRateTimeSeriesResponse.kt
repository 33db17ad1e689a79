/*
 * Carries the heart-rate periods of one fetch, each with minimum, maximum and average values; the
 * list stays null until assigned.
 */
package com.galrelor.connect.utils.api.fitnessactivity.googlefit.model

import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityHeartRateTimeSeriesResponse
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitResponse.HeartRatePeriodResponse

class GoogleFitHeartRateTimeSeriesResponse : FitnessActivityHeartRateTimeSeriesResponse {
    var heartRateResponses: List<HeartRatePeriodResponse>? = null
}
