/*
 * Adapts GoogleFitAPI to the shared FitnessActivityRepository contract, using the Google Fit link
 * flag and permissions as its token check. buildCachedSummaryData starts four reads together,
 * fills one summary and one heart-rate list, and reports only after all four succeed.
 * getActivityTimeSeries serves steps and calories series. Sync time, cached summary,
 * first-data-point and heart-rate series queries answer with fixed or empty values. Stored
 * heart-rate points are read back from the cache under the "google_fit_" source.
 */
package com.galrelor.connect.utils.api.fitnessactivity.googlefit

import com.galrelor.connect.analytics.integrations.IntegrationsEventTracker
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityRepository
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitHeartRateZone
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitActivityTimeSeriesResponse
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitHeartRateTimeSeriesResponse
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitResponse
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.dataModels.FitnessActivityHRTimeDatapoint
import com.galrelor.domain.dataModels.FitnessActivitySummaryData
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import com.galrelor.connect.utils.CalendarUtils

class GoogleFitRepository(cache: MbCacheService) : FitnessActivityRepository<GoogleFitActivityTimeSeriesResponse, GoogleFitHeartRateTimeSeriesResponse>(cache) {

    override fun hasToken(): Boolean {
        return GoogleFitAPI.getInstance().isGoogleFitConnected
    }

     companion object {
        /**
         * Summary reads use one-minute detail, so each heart-rate bucket stands for one minute and
         * zone point counts read directly as minutes.
         */
        private val DETAIL_LEVEL = FitBitAPI.IntradayDetailLevel.ONE_MIN
    }

    override fun getTimeZone(): TimeZone {
        return TimeZone.getDefault()
    }

    /**
     * Always reports the current time as the latest sync.
     */
    override fun getMostRecentSyncTime(success: (Calendar?) -> Unit, onError: (Throwable) -> Unit) {
        success.invoke(Calendar.getInstance())
    }

    /**
     * Always answers null, so this repository never serves a summary from the cache.
     */
    override fun getCachedSummaryData(id: String, callback: (FitnessActivitySummaryData?) -> Unit) {
        callback.invoke(null)
    }

    override fun buildCachedSummaryData(uniqueId: String, start: Calendar, end: Calendar, callback: (FitnessActivitySummaryData, List<FitnessActivityHRTimeDatapoint>?) -> Unit, onError: (Throwable) -> Unit) {
        if (hasToken()) {
            val summary = FitnessActivitySummaryData(uniqueId, "google_fit_")
            val hr = ArrayList<FitnessActivityHRTimeDatapoint>()

            // Steps, active minutes, calories and heart rate must all arrive before reporting
            val done = AtomicInteger(4)

            // Each success decrements the counter once. The atomic counter lets the four listeners
            // finish in any order, and only the one that reaches zero reports. Errors don't
            // decrement, so after any failure only onError runs and callback is never reached.
            val checkAndProceed = {
                if (done.decrementAndGet() == 0) {
                    IntegrationsEventTracker.trackGoogleFitDataReceived()
                    callback(summary, hr)
                }
            }

            // Shared by the three total reads, storing whichever total arrives. A null response
            // falls into the else branch and leaves that summary field unchanged, but it still
            // counts toward completion.
            val dataTypeProcessed: (GoogleFitResponse?) -> Unit = {
                when (it) {
                    is GoogleFitResponse.StepCountResponse -> summary.Steps = it.stepCount.toLong()
                    is GoogleFitResponse.ActiveMinutesResponse -> summary.ActiveMinutes = it.activeMinutes.toLong()
                    is GoogleFitResponse.CalorieResponse -> summary.CaloriesBurned = it.calorie.toLong()
                    else -> {}
                }
                checkAndProceed()
            }

            val errorDataTypeProcessed: (Throwable) -> Unit = {
                IntegrationsEventTracker.trackGoogleFitDataFetchFailed(it)
                onError(it)
            }

            GoogleFitAPI.getInstance().getStepCount(start, end, DETAIL_LEVEL, dataTypeProcessed, errorDataTypeProcessed)
            GoogleFitAPI.getInstance().getActiveMinutes(start, end, DETAIL_LEVEL, dataTypeProcessed, errorDataTypeProcessed)
            GoogleFitAPI.getInstance().getCalories(start, end, DETAIL_LEVEL, dataTypeProcessed, errorDataTypeProcessed)

            // Each bucket's average becomes one point at its start's second of day. Missing values
            // become 0, and those zeros still count toward the average and the zone grouping.
            GoogleFitAPI.getInstance().getHeartRateSeries(start, end, DETAIL_LEVEL, {

                var maxVal = 0.0

                it?.forEach {
                    hr.add(FitnessActivityHRTimeDatapoint(uniqueId, "google_fit_").apply {
                        secondOfDay = it?.startTime?.getSecondOfDay() ?: 0
                        value = it?.heartRate?.toDouble() ?: 0.0
                        if (maxVal < value) {
                            maxVal = value
                        }
                    })
                }

                // For example, ten one-minute buckets whose rates fall in the Cardio zone give
                // MinutesCardio 10.
                val hrPerZone = hr.groupBy { FitbitHeartRateZone.HeartRateZone.getZoneForHR(it.value.toInt()) }

                summary.MinutesCardio = hrPerZone[FitbitHeartRateZone.HeartRateZone.Cardio]?.size?.toLong() ?: 0
                summary.MinutesFatBurn = hrPerZone[FitbitHeartRateZone.HeartRateZone.FatBurn]?.size?.toLong() ?: 0
                summary.MinutesPeak = hrPerZone[FitbitHeartRateZone.HeartRateZone.Peak]?.size?.toLong() ?: 0
                summary.MaxHeartRate = maxVal.toLong()
                // The average of an empty sequence is NaN, and NaN.toLong() is 0, so no heart data
                // gives AvgHeartRate 0.
                summary.AvgHeartRate = hr.asSequence().map { it.value }.average().toLong()

                checkAndProceed()
            }, errorDataTypeProcessed)
        } else {
            val ex = RuntimeException("A Google Account is required to access your Google Fit")
            IntegrationsEventTracker.trackGoogleFitDataFetchFailed(ex)
            onError(ex)
        }
    }

    override fun getCachedHeartRateData(id: String, callback: (List<FitnessActivityHRTimeDatapoint>?) -> Unit) {
        callback(cache.getFitnessActivityHRDatapoints(id, "google_fit_", null))
    }

    /**
     * A null end leaves endDate at the current time, and an end before start is clamped to start.
     * Only Steps and Calories are served, both at fifteen-minute detail with the period as bucket
     * width. Any other type gets a "Not supported" error.
     */
    override fun getActivityTimeSeries(start: Date, end: Date?, activityType: FitBitAPI.ActivityType, period: FitBitAPI.Period?, successListener: (GoogleFitActivityTimeSeriesResponse) -> Unit, errorListener: (Throwable) -> Unit) {
        if (hasToken()) {
            val startDate = Calendar.getInstance().apply { time = start }
            var endDate = Calendar.getInstance().apply { end?.let { time = it } }
            if (endDate < startDate) {
                endDate = startDate
            }

            val response = GoogleFitActivityTimeSeriesResponse()

            when (activityType) {
                FitBitAPI.ActivityType.Steps -> {
                    GoogleFitAPI.getInstance().getStepCountSeries(startDate, endDate, FitBitAPI.IntradayDetailLevel.FIFTEEN_MIN, period, {
                        response.stepCountSeriesResponse = it
                        successListener(response)
                    }, errorListener)
                }
                FitBitAPI.ActivityType.Calories -> {
                    GoogleFitAPI.getInstance().getCaloriesSeries(startDate, endDate, FitBitAPI.IntradayDetailLevel.FIFTEEN_MIN, period, {
                        response.caloriesSeriesResponse = it
                        successListener(response)
                    }, errorListener)
                }
                else -> {
                    errorListener(RuntimeException("Not supported"))
                }
            }

        } else {
            errorListener(RuntimeException("A Google Account is required to access your Google Fit"))
        }
    }

    /**
     * Always null for Google Fit.
     */
    override fun getFirstDataPointDate(): Calendar? {
        return null
    }

    /**
     * When linked, answers with an empty GoogleFitHeartRateTimeSeriesResponse; otherwise it
     * reports the account error.
     */
    override fun getHeartrateTimeSeries(start: Date, end: Date?, period: FitBitAPI.Period?, successListener: (GoogleFitHeartRateTimeSeriesResponse) -> Unit, errorListener: (Throwable) -> Unit) {
        if (hasToken()) {
            val startDate = Calendar.getInstance().apply { time = start }
            var endDate = Calendar.getInstance().apply { end?.let { time = it } }
            if (endDate < startDate)  {
                endDate = startDate
            }

            successListener(GoogleFitHeartRateTimeSeriesResponse())
        } else {
            errorListener(RuntimeException("A Google Account is required to access your Google Fit"))
        }
    }

    /**
     * The error itself is ignored. The tracker counts as disconnected whenever the link flag is
     * off, which both disconnectFromGoogleFit and failed step reads cause.
     */
    override fun isTrackerDisconnected(error: Throwable): Boolean {
        return !SharedPreferencesUtils.getGlobalBoolean("pref_key_google_fit_link", false)
    }


}

/**
 * Interprets the millisecond timestamp in the device's default time zone, since
 * Calendar.getInstance uses it, and returns CalendarUtils' second-of-day for that local time.
 */
internal fun Long.getSecondOfDay() : Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    return CalendarUtils.getSecondOfDay(calendar)
}
