/*
 * Adapts the Fitbit web API and the local cache to the generic fitness-activity repository. Token,
 * timezone and account-start checks come from stored preferences, while summary and heart-rate
 * reads come from cache entries keyed by id and the "fitbit_" prefix. buildCachedSummaryData
 * starts four intraday requests at once, each filling one part of a shared
 * FitnessActivitySummaryData, and a countdown hands the result to the callback only after all four
 * have answered. Heart-rate samples become second-of-day points, which are written to the cache on
 * a background thread and returned sorted.
 */
package com.galrelor.connect.utils.api.fitnessactivity.fitbit

import com.android.volley.Request
import com.android.volley.VolleyError
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityRepository
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitActivityTimeSeriesResponse
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitHeartRateTimeSeriesResponse
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitHeartRateZone
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitIntradayHeartResponse
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.dataModels.FitnessActivityHRTimeDatapoint
import com.galrelor.domain.dataModels.FitnessActivitySummaryData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger

class FitbitRepository(cache: MbCacheService) : FitnessActivityRepository<FitbitActivityTimeSeriesResponse, FitbitHeartRateTimeSeriesResponse>(cache) {

    override fun hasToken() = FitBitAPI.hasToken()

    override fun getTimeZone(): TimeZone = SharedPreferencesUtils.getFitbitUserTimezone()

    override fun getFirstDataPointDate(): Calendar? = SharedPreferencesUtils.getFitbitUserCreationDate()

    override fun getMostRecentSyncTime(success: (Calendar?) -> Unit, onError: (Throwable) -> Unit) {
        // Reports the latest last-sync time across the user's devices. Devices with no sync time
        // are skipped, and null is passed when no device has one, because maxOrNull returns null
        // on an empty list.
        FitBitAPI.getUserDeviceInfo({ list ->
            success.invoke(list.mapNotNull { it.getLastSyncTime() }.maxOrNull())
        }, { onError.invoke(it) })
    }

    override fun getCachedSummaryData(id: String, callback: (FitnessActivitySummaryData?) -> Unit) {
        val summaryData = cache.getFitnessActivitySummaryData(id, "fitbit_")
        // The hit is only logged when the summary has data; the callback still receives whatever
        // the cache returned, including null or an empty summary.
        if (summaryData != null && summaryData.hasData()) {
            MBLog.d(TAG, "Cache hit on fitbit visit data")
        }
        callback.invoke(summaryData)
    }

    override fun getCachedHeartRateData(id: String, callback: (List<FitnessActivityHRTimeDatapoint>?) -> Unit) {
        callback.invoke(cache.getFitnessActivityHRDatapoints(id, "fitbit_", null))
    }

    override fun buildCachedSummaryData(uniqueId: String,
                                        start: Calendar,
                                        end: Calendar,
                                        callback: (FitnessActivitySummaryData, List<FitnessActivityHRTimeDatapoint>?) -> Unit,
                                        onError: (Throwable) -> Unit) {
        MBLog.d(TAG, "Building fitbit visit data...")

        val data = FitnessActivitySummaryData(uniqueId, "fitbit_")

        // Counts down the four requests below, and whichever callback brings it to zero delivers
        // the result. Adding or removing a request means changing this count. It is atomic because
        // the heart-rate callback decrements from its own thread.
        val finishDecrement = AtomicInteger(4)
        var heartRateDatapoints: List<FitnessActivityHRTimeDatapoint>? = null
        var currentApiCalls = mutableListOf<Request<*>>()

        fun onFinalApiCall() {
            // An empty or missing heart-rate list is passed as null; otherwise the points are
            // sorted, so points at seconds 36000 and 35940 arrive as 35940, then 36000.
            if (finishDecrement.decrementAndGet() == 0) callback.invoke(data, heartRateDatapoints.takeIf { !it.isNullOrEmpty() }?.sortedBy { it.secondOfDay })
        }

        fun onApiError(it: Throwable) {
            // Cancels every request added so far, so that responses still pending are not
            // delivered after the error has been reported.
            currentApiCalls.forEach { it.cancel() }
            onError.invoke(it)
        }

        currentApiCalls.add(FitBitAPI.getIntradayCalories(start, end, DETAIL_LEVEL, { calories ->
            data.CaloriesBurned = if (calories.hasValidData()) Math.round(calories.calories) else 0
            MBLog.d("buildFitbitCache", "Calories burned: ${data.CaloriesBurned}")
            onFinalApiCall()
        }, { onApiError(it) }))

        currentApiCalls.add(FitBitAPI.getIntradayHeartrate(start, end, DETAIL_LEVEL, { heart ->
            heartRateDatapoints = toDataPoints(uniqueId, heart)
            // The cache write and the zone-minute sums run off the response thread. Because
            // onFinalApiCall is called here, the final callback runs on this background thread
            // whenever heart rate is the last request to answer.
            Thread {
                MbCacheService.get().addUpdateHrTimeDatapoints(heartRateDatapoints)
                data.AvgHeartRate = Math.round(heart.averageHeartRate)
                data.MaxHeartRate = Math.round(heart.maxHeartRate)
                data.MinutesPeak = heart.getMinutesInRange(FitbitHeartRateZone.HeartRateZone.Peak).toLong()
                data.MinutesCardio = heart.getMinutesInRange(FitbitHeartRateZone.HeartRateZone.Cardio).toLong()
                data.MinutesFatBurn = heart.getMinutesInRange(FitbitHeartRateZone.HeartRateZone.FatBurn).toLong()

                MBLog.d("buildFitbitCache", "AvgHeartRate: ${data.AvgHeartRate}")
                onFinalApiCall()

            }.start()
        }, { onApiError(it) }))

        currentApiCalls.add(FitBitAPI.getIntradaySedentaryMinutes(start, end, DETAIL_LEVEL, { sedentary ->
            data.ActiveMinutes = Math.round(sedentary.minutesActive)
            MBLog.d("buildFitbitCache", "ActiveMinutes: ${data.ActiveMinutes}")
            onFinalApiCall()
        }, { onApiError(it) }))

        // Passes the one-minute level directly rather than through DETAIL_LEVEL, so changing
        // DETAIL_LEVEL does not affect the steps request.
        currentApiCalls.add(FitBitAPI.getIntradaySteps(
                start,
                end,
                FitBitAPI.IntradayDetailLevel.ONE_MIN,
                { steps ->
                    data.Steps = Math.round(steps.steps)
                    MBLog.d("buildFitbitCache", "Steps: ${data.Steps}")
                    onFinalApiCall()
                }, { onApiError(it) }))
    }

    override fun getActivityTimeSeries(start: Date,
                                       end: Date?,
                                       activityType: FitBitAPI.ActivityType,
                                       period: FitBitAPI.Period?,
                                       successListener: (FitbitActivityTimeSeriesResponse) -> Unit,
                                       errorListener: (Throwable) -> Unit) {
        FitBitAPI.getActivityTimeSeries(start, end, activityType, period, { resp -> successListener.invoke(resp) }, { error -> errorListener.invoke(error) })
    }

    override fun getHeartrateTimeSeries(start: Date, end: Date?, period: FitBitAPI.Period?, successListener: (FitbitHeartRateTimeSeriesResponse) -> Unit, errorListener: (Throwable) -> Unit) {
        FitBitAPI.getHeartrateTimeSeries(start, end, period,
                { resp -> successListener.invoke(resp) },
                { error -> errorListener.invoke(error) }
        )
    }

    /**
     * Samples whose time fails to parse are dropped silently, and a null response or dataset gives
     * an empty list.
     */
    private fun toDataPoints(uniqueID: String, resp: FitbitIntradayHeartResponse?): List<FitnessActivityHRTimeDatapoint> {

        val hrTimeDataPoints: ArrayList<FitnessActivityHRTimeDatapoint> = ArrayList()
        resp?.dataset?.dataset?.let {
            val fmt = SimpleDateFormat("HH:mm:ss", Locale.US)
            // One Calendar and one formatter are reused for every sample. The parsed Date carries
            // only a time of day, which is all the second-of-day calculation needs.
            val workingDate = Calendar.getInstance()
            it.forEach { hr ->
                try {
                    workingDate.time = fmt.parse(hr.time)
                    val seconds = CalendarUtils.getSecondOfDay(workingDate)
                    val dp = FitnessActivityHRTimeDatapoint(uniqueID, "fitbit_")
                    dp.secondOfDay = seconds
                    dp.value = hr.value
                    hrTimeDataPoints.add(dp)
                } catch (x: ParseException) {
                    // Do nothing for bad time
                }
            }
        }
        return hrTimeDataPoints
    }

    override fun isTrackerDisconnected(error: Throwable): Boolean {
        // Only Volley errors can count as a disconnection; any other error returns false.
        return error is VolleyError && FitBitAPI.fitbitDisconnected(error)
    }

    companion object {
        private const val TAG = "FitbitRepository"
        /**
         * The minute-level detail applied to the calories, heart-rate and sedentary requests.
         */
        private val DETAIL_LEVEL = FitBitAPI.IntradayDetailLevel.ONE_MIN
    }

}
