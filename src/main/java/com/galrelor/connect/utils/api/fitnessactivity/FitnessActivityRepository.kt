/*
 * Serves as the base for a tracker data source that returns a visit's activity summary and heart
 * rate points, reading cached data first. getSummaryData asks the subclass for the cached summary.
 * If that summary holds data, the cached heart rate points are fetched and both are returned
 * together. Otherwise the subclass builds fresh data for start to end, and both results are
 * written to the shared cache before the callback runs. Subclasses supply the tracker's time zone,
 * token check, sync time, raw time series calls and disconnect test, with P and T typing the raw
 * responses.
 */
package com.galrelor.connect.utils.api.fitnessactivity

import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.dataModels.FitnessActivityHRTimeDatapoint
import com.galrelor.domain.dataModels.FitnessActivitySummaryData

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

abstract class FitnessActivityRepository<P : FitnessActivityTimeSeriesResponse, T : FitnessActivityHeartRateTimeSeriesResponse>(
        protected val cache: MbCacheService
) {
    fun getSummaryData(
            uniqueId: String,
            start: Calendar,
            end: Calendar,
            callback: (FitnessActivitySummaryData?, List<FitnessActivityHRTimeDatapoint>?) -> Unit,
            onError: ((Throwable) -> Unit)
    ) {
        // A null summary or one without data counts as a miss, so an empty result is rebuilt on
        // every request.
        getCachedSummaryData(uniqueId) { cachedData ->
            if (cachedData != null && cachedData.hasData()) {
                getCachedHeartRateData(uniqueId) { cachedHeartRateData ->
                    callback(cachedData, cachedHeartRateData)
                }
            } else {
                // onError reaches only the build step; the cached path has no error route.
                buildCachedSummaryData(uniqueId, start, end, { newSummaryData, newHeartRateTimeDatapoints ->
                    cache.addUpdateFitnessActivitySummaryData(newSummaryData)
                    // Heart rate points are optional; when they are null, only the summary is
                    // stored.
                    newHeartRateTimeDatapoints?.let { cache.addUpdateHrTimeDatapoints(it) }
                    callback(newSummaryData, newHeartRateTimeDatapoints)
                }, onError)
            }
        }
    }

    abstract fun getTimeZone(): TimeZone

    abstract fun getFirstDataPointDate(): Calendar?

    abstract fun getActivityTimeSeries(
            start: Date,
            end: Date?,
            activityType: FitBitAPI.ActivityType,
            period: FitBitAPI.Period?,
            successListener: (P) -> Unit,
            errorListener: (Throwable) -> Unit
    )

    abstract fun getHeartrateTimeSeries(
            start: Date,
            end: Date?,
            period: FitBitAPI.Period?,
            successListener: (T) -> Unit,
            errorListener: (Throwable) -> Unit
    )

    abstract fun hasToken(): Boolean

    abstract fun getMostRecentSyncTime(success: (Calendar?) -> Unit, onError: ((Throwable) -> Unit))

    abstract fun isTrackerDisconnected(error: Throwable): Boolean

    protected abstract fun getCachedSummaryData(id: String, callback: (FitnessActivitySummaryData?) -> Unit)

    protected abstract fun buildCachedSummaryData(
            uniqueId: String,
            start: Calendar,
            end: Calendar,
            callback: (FitnessActivitySummaryData, List<FitnessActivityHRTimeDatapoint>?) -> Unit,
            onError: ((Throwable) -> Unit)
    )

    abstract fun getCachedHeartRateData(id: String, callback: (List<FitnessActivityHRTimeDatapoint>?) -> Unit)
}
