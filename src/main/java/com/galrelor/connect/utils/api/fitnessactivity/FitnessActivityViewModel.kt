/*
 * Loads a visit's tracker data into a single LiveData holding either a success or a typed error.
 * refreshData moves the visit times into the tracker's time zone and checks for a token.
 * runRefreshApi then rejects visits that end before the tracker's first data point. It also
 * requires a sync after the visit end, and records that sync time in lastSync. Only then does
 * runRefreshDataCalls fetch the summary through the repository. Repository failures become
 * disconnect or temporarily-unavailable errors that carry the tracker name and lastSync.
 */
package com.galrelor.connect.utils.api.fitnessactivity

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galrelor.connect.common.Result
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityViewModelError.BeforeTrackerDataStartError
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityViewModelError.DataTemporarilyUnavailableError
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityViewModelError.SummaryDataHasNoDataError
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityViewModelError.TrackerDisconnectedError
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.dataModels.VisitFitnessData

import java.util.Calendar

abstract class FitnessActivityViewModel(private val repository: FitnessActivityRepository<out FitnessActivityTimeSeriesResponse, out FitnessActivityHeartRateTimeSeriesResponse>) : ViewModel() {
    /**
     * Set by each sync lookup and attached to later errors; null until a lookup returns.
     */
    private var lastSync: Calendar? = null
    /**
     * One stream for every outcome, exposed read-only by getAllFitnessData.
     */
    private val summaryData = MutableLiveData<Result<VisitFitnessData>>()

    protected abstract val trackerName: String

    abstract val trackerAppPackageName: String

    abstract val trackerSettingsActivity: Class<out Activity>

    fun getAllFitnessData(): LiveData<Result<VisitFitnessData>> {
        return summaryData
    }

    /**
     * @param visit for visit date and time
     */
    fun refreshData(visit: BaseVisit) {
        val trackerTimeZone = repository.getTimeZone()
        val startTime = visit.startCal.apply { timeZone = trackerTimeZone }
        val endTime = visit.endCal.apply {
            timeZone = trackerTimeZone
            // For a visit ending at 10:00, the sync check and the data range both use 9:59.
            add(Calendar.MINUTE, -1) // subtract 1 minute from the visit end
        }
        if (repository.hasToken()) {
            runRefreshApi(visit.uniqueID, startTime, endTime)
        } else {
            // No repository call is made without a token.
            summaryData.postValue(Result.error(FitnessActivityViewModelError.TrackerNotConnectedError(trackerName)))
        }
    }

    /**
     * lastSync here is whatever the latest sync lookup stored, possibly null.
     */
    private fun adapt(error: Throwable): Throwable {
        val isDisconnect = repository.isTrackerDisconnected(error)
        return if (isDisconnect) {
            TrackerDisconnectedError(trackerName, lastSync)
        } else {
            DataTemporarilyUnavailableError(trackerName, lastSync)
        }
    }

    private fun runRefreshApi(visitUniqueId: String, startTime: Calendar, endTime: Calendar) {
        val firstDate = repository.getFirstDataPointDate()
        // A null first date skips this check; otherwise an early visit fails without any network
        // call.
        if (firstDate != null && endTime.before(firstDate)) {
            // Set directly rather than posted, so this path must run on the main thread.
            summaryData.value = Result.error(BeforeTrackerDataStartError(trackerName))
            return
        }
        repository.getMostRecentSyncTime({ syncDate ->
            lastSync = syncDate
            // The check is strict: a sync at exactly the adjusted end, or no sync at all, gives
            // the no-sync error.
            if (syncDate != null && syncDate.after(endTime)) {
                runRefreshDataCalls(visitUniqueId, startTime, endTime)
            } else {
                summaryData.value = Result.error(FitnessActivityViewModelError.NoSynchronizedTrackersError(trackerName, syncDate))
            }
        }, { error -> summaryData.postValue(Result.error(adapt(error))) })
    }

    private fun runRefreshDataCalls(visitUniqueId: String, startTime: Calendar, endTime: Calendar) {
        repository.getSummaryData(visitUniqueId, startTime, endTime, { fitnessData, heartRateTimeDatapoints ->
            if (fitnessData == null) {
                summaryData.postValue(Result.error(DataTemporarilyUnavailableError(trackerName, lastSync)))
            } else {
                if (fitnessData.hasData()) {
                    summaryData.postValue(Result.success(VisitFitnessData(fitnessData, heartRateTimeDatapoints)))
                } else {
                    summaryData.postValue(Result.error(SummaryDataHasNoDataError(trackerName, lastSync)))
                }
            }
        }, { error -> summaryData.postValue(Result.error(adapt(error))) })
    }
}
