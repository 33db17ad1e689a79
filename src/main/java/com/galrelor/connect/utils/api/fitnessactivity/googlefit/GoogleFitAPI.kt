/*
 * Reads step, heart-rate, move-minute and calorie history from Google Fit through the last
 * signed-in Google account, and delivers the results through callbacks as GoogleFitResponse
 * objects. Each public getter passes start and end through FitBitAPI.setToClosest and builds a
 * DataReadRequest: a raw read for totals, or a time-bucketed aggregate for series. It then runs
 * the request on the history client. On success, getGoogleFitResponse folds every data set into
 * one response, while getGoogleFitResponseMultiple makes one cloned response per data set; both go
 * through processRequest. The link state lives in the "pref_key_google_fit_link" preference.
 * Disconnecting and failed step reads clear it, and isGoogleFitConnected needs both that flag and
 * granted permissions.
 */
package com.galrelor.connect.utils.api.fitnessactivity.googlefit

import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import java.util.concurrent.TimeUnit
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.galrelor.ConnectApp
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitResponse
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitResponse.ActiveMinutesResponse
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitResponse.CalorieResponse
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitResponse.HeartRatePeriodResponse
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitResponse.HeartRateResponse
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.model.GoogleFitResponse.StepCountResponse
import java.util.Calendar

/**
 * Maps a detail level to a bucket width for aggregate reads. ONE_SECOND gives 1 second,
 * FIFTEEN_MIN gives 15 minutes, and every other level falls back to 1 minute. Only
 * getHeartRateSeries uses it.
 */
private fun FitBitAPI.IntradayDetailLevel.toBucket() : Pair<Int, TimeUnit> {
    return when (this) {
        FitBitAPI.IntradayDetailLevel.ONE_SECOND -> 1 to TimeUnit.SECONDS
        FitBitAPI.IntradayDetailLevel.FIFTEEN_MIN -> 15 to TimeUnit.MINUTES
        else -> 1 to TimeUnit.MINUTES
    }
}

/**
 * Keeps the earlier of two start times while treating a non-positive receiver as unset. The
 * receiver wins only when it is positive and strictly below otherTime. For example,
 * 0.takePreferred(500) gives 500, 300.takePreferred(500) gives 300, and 500.takePreferred(500)
 * gives 500.
 */
internal fun Long.takePreferred(otherTime: Long): Long {
    return if (this in 1 until otherTime) {
        this
    } else {
        otherTime
    }
}

/**
 * Maps a period to a bucket width in days. Both month periods give 30 days, both week periods give
 * 7 days, and anything else, including null, gives 1 day.
 */
private fun FitBitAPI.Period?.toBucket() : Pair<Int, TimeUnit> {
    return when (this) {
        FitBitAPI.Period.ONE_MONTH -> 30 to TimeUnit.DAYS
        FitBitAPI.Period.ONE_WEEK -> 7 to TimeUnit.DAYS
        FitBitAPI.Period.THIRTY_DAYS -> 30 to TimeUnit.DAYS
        FitBitAPI.Period.SEVEN_DAYS -> 7 to TimeUnit.DAYS
        else -> 1 to TimeUnit.DAYS
    }
}

/**
 * The class has no stored state of its own, so every call reads the signed-in account and the
 * preferences afresh.
 */
class GoogleFitAPI {
    /**
     * This is a getter, so the options are rebuilt on each access. Raw and aggregate types are
     * both listed because series methods aggregate a raw type into its aggregate type, while the
     * total methods read raw types directly.
     */
    val fitnessOption: FitnessOptions get() =
            FitnessOptions.builder()
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                    .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                    .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_READ)
                    .addDataType(DataType.AGGREGATE_HEART_RATE_SUMMARY, FitnessOptions.ACCESS_READ)
                    .addDataType(DataType.TYPE_MOVE_MINUTES, FitnessOptions.ACCESS_READ)
                    .addDataType(DataType.AGGREGATE_MOVE_MINUTES, FitnessOptions.ACCESS_READ)
                    .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
                    .addDataType(DataType.AGGREGATE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
                    .build()

    /**
     * Checks every data type in fitnessOption, so a missing grant for any one of them counts as
     * no permission.
     */
    private fun hasGoogleFitPermission(): Boolean = GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(ConnectApp.getInstance()), fitnessOption)

    /**
     * Disables Fit for the last signed-in account when there is one, then clears the link flag in
     * every case, so isGoogleFitConnected turns false even with no account. The disableFit task is
     * not awaited, so it may still be running when the flag is cleared.
     */
    fun disconnectFromGoogleFit() {
        val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(ConnectApp.getInstance())
        if (googleSignInAccount != null) {
            Fitness.getConfigClient(ConnectApp.getInstance(), googleSignInAccount).disableFit()
        }
        SharedPreferencesUtils.setPreference("pref_key_google_fit_link", false)
    }

    /**
     * Folds one data set into expectedReturnType in place and returns that same object. For each
     * point, the start time keeps the earliest positive value through takePreferred, while the end
     * time is overwritten, so it ends up as the last point's end. Each field is routed by the
     * response subtype, and fields that don't fit the subtype are ignored. Steps, move duration
     * and calories add up across points; BPM, min, max and average overwrite, so they keep the
     * last point's value.
     */
    private fun <T : GoogleFitResponse> processRequest(dataSet: DataSet, expectedReturnType: T): T {
        MBLog.d(TAG, "Data returned for Data type: " + dataSet.dataType.name)
        for (dataPoint in dataSet.dataPoints) {
            if (expectedReturnType is GoogleFitResponse) {
                expectedReturnType.startTime = expectedReturnType.startTime.takePreferred(dataPoint.getStartTime(TimeUnit.MILLISECONDS))
                expectedReturnType.endTime = dataPoint.getEndTime(TimeUnit.MILLISECONDS)
            }

            for (field in dataPoint.dataType.fields) {
                val value = dataPoint.getValue(field)
                MBLog.i(TAG, "\tField: " + field.name + " Value: " + value)
                when (field) {
                    // Steps accumulate. On a fresh response, points of 120 and 80 steps leave
                    // stepCount at 200.
                    Field.FIELD_STEPS -> (expectedReturnType as? StepCountResponse)?.let {
                        it.stepCount += value.asInt()
                    }
                    Field.FIELD_BPM -> (expectedReturnType as? HeartRateResponse)?.let {
                        it.heartRate = value.asFloat()
                    }
                    Field.FIELD_DURATION -> (expectedReturnType as? ActiveMinutesResponse)?.let {
                        it.activeMinutes += value.asInt()
                    }
                    Field.FIELD_CALORIES -> (expectedReturnType as? CalorieResponse)?.let {
                        it.calorie += value.asFloat()
                    }
                    Field.FIELD_MIN -> (expectedReturnType as? HeartRatePeriodResponse)?.let {
                        it.minimumHeartRate = value.asFloat()
                    }
                    Field.FIELD_MAX -> (expectedReturnType as? HeartRatePeriodResponse)?.let {
                        it.maximumHeartRate = value.asFloat()
                    }
                    // The average field feeds both heart-rate shapes. HeartRatePeriodResponse
                    // stores it as averageHeartRate, while HeartRateResponse takes it as
                    // heartRate, which is how aggregated summary buckets produce a series value.
                    Field.FIELD_AVERAGE -> {
                        (expectedReturnType as? HeartRatePeriodResponse)?.let {
                            it.averageHeartRate = value.asFloat()
                        }

                        (expectedReturnType as? HeartRateResponse)?.let {
                            it.heartRate = value.asFloat()
                        }
                    }
                }
            }
        }

        return expectedReturnType
    }


    // All non-empty data sets accumulate into the same response; null when none had data
    private fun <T : GoogleFitResponse> getGoogleFitResponse(dataReadResponse: DataReadResponse, response: T): T? {
        var dataReturnResponse: T? = null
        // Aggregate reads return their data in buckets and plain reads return it in dataSets.
        // Buckets are checked first; if both are empty, the result stays null.
        if (dataReadResponse.buckets.size > 0) {
            MBLog.d(TAG, "Number of returned buckets of dataSets is:" + dataReadResponse.buckets.size)
            for (bucket in dataReadResponse.buckets) {
                for (dataSet in bucket.dataSets) {
                    if (!dataSet.isEmpty) {
                        // Every call mutates the same response object, so totals accumulate across
                        // all data sets. The assignment only records that at least one set had
                        // data.
                        dataReturnResponse = processRequest(dataSet, response)
                    }
                }
            }
        } else if (dataReadResponse.dataSets.size > 0) {
            MBLog.d(TAG, "Number of returned DataSets is:" + dataReadResponse.dataSets.size)
            for (dataSet in dataReadResponse.dataSets) {
                if (!dataSet.isEmpty) {
                    dataReturnResponse = processRequest(dataSet, response)
                }
            }
        }

        return dataReturnResponse
    }


    // Each non-empty data set is processed into its own copy of the response
    @Suppress("UNCHECKED_CAST")
    private fun <T : GoogleFitResponse> getGoogleFitResponseMultiple(dataReadResponse: DataReadResponse, response: T): List<T>? {
        // Each data set gets its own clone, so its counters start from the template's state
        // instead of carrying over from earlier sets. An empty reply gives an empty list here,
        // never null.
        val dataReturnResponse = mutableListOf<GoogleFitResponse>()
        if (dataReadResponse.buckets.size > 0) {
            MBLog.d(TAG, "Number of returned buckets of dataSets is:" + dataReadResponse.buckets.size)
            for (bucket in dataReadResponse.buckets) {
                for (dataSet in bucket.dataSets) {
                    if (!dataSet.isEmpty) {
                        dataReturnResponse.add(processRequest(dataSet, response.clone() as T))
                    }
                }
            }
        } else if (dataReadResponse.dataSets.size > 0) {
            MBLog.d(TAG, "Number of returned DataSets is:" + dataReadResponse.dataSets.size)
            for (dataSet in dataReadResponse.dataSets) {
                if (!dataSet.isEmpty) {
                    dataReturnResponse.add(processRequest(dataSet, response.clone() as T))
                }
            }
        }

        // Every element came from processRequest on a clone cast to T, so the list holds only T
        // values.
        return dataReturnResponse as List<T>
    }

    /**
     * The stored link flag is not enough on its own: the last signed-in account must also still
     * grant every type in fitnessOption.
     */
    val isGoogleFitConnected: Boolean get() {
        val isLinked = SharedPreferencesUtils.getGlobalBoolean("pref_key_google_fit_link", false)
        return instance.hasGoogleFitPermission() && isLinked
    }

    /**
     * The period sets the bucket width: SEVEN_DAYS gives 7-day buckets and null gives 1-day
     * buckets. Each non-empty bucket becomes one StepCountResponse in the list.
     */
    fun getStepCountSeries(start: Calendar, end: Calendar, level: FitBitAPI.IntradayDetailLevel, timeBucket: FitBitAPI.Period?, callback: ((List<StepCountResponse>?) -> Unit), onError: ((Exception) -> Unit)) {
        FitBitAPI.setToClosest(start, level)
        FitBitAPI.setToClosest(end, level)
        val bucket = timeBucket?.toBucket() ?: Pair(1, TimeUnit.DAYS)
        val request: DataReadRequest = DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .enableServerQueries()
                .bucketByTime(bucket.first, bucket.second)
                .setTimeRange(start.timeInMillis, end.timeInMillis, TimeUnit.MILLISECONDS)
                .build()

        // With no signed-in account, the elvis branch reports an error at once and no request is
        // sent.
        GoogleSignIn.getLastSignedInAccount(ConnectApp.getInstance())?.let { googleAccount ->
            Fitness
                    .getHistoryClient(ConnectApp.getInstance(), googleAccount)
                    .readData(request)
                    .addOnSuccessListener { response ->
                        callback(getGoogleFitResponseMultiple(response, StepCountResponse().clone() as StepCountResponse))
                    }
                    .addOnFailureListener {
                        // Clearing the flag here makes isGoogleFitConnected false, and
                        // GoogleFitRepository.isTrackerDisconnected true, until the user links
                        // again.
                        SharedPreferencesUtils.setPreference("pref_key_google_fit_link", false)
                        onError(it)
                    }
                    .addOnCanceledListener { onError(RuntimeException("Task was cancelled")) }

        } ?: onError(RuntimeException("A Google Account is required to access your Google Fit"))
    }

    /**
     * Reads raw step deltas without bucketing and sums every point's steps into one
     * StepCountResponse. The callback gets null when no data set has points, and a failure clears
     * the link flag as in the series read.
     */
    fun getStepCount(start: Calendar, end: Calendar, level: FitBitAPI.IntradayDetailLevel, callback: ((StepCountResponse?) -> Unit), onError: ((Exception) -> Unit)) {
        FitBitAPI.setToClosest(start, level)
        FitBitAPI.setToClosest(end, level)
        val request: DataReadRequest = DataReadRequest.Builder()
                .read(DataType.TYPE_STEP_COUNT_DELTA)
                .enableServerQueries()
                .setTimeRange(start.timeInMillis, end.timeInMillis, TimeUnit.MILLISECONDS).build()

        GoogleSignIn.getLastSignedInAccount(ConnectApp.getInstance())?.let { googleAccount ->
            Fitness
                    .getHistoryClient(ConnectApp.getInstance(), googleAccount)
                    .readData(request)
                    .addOnSuccessListener { response -> (callback(getGoogleFitResponse(response, StepCountResponse()))) }
                    .addOnFailureListener {
                        SharedPreferencesUtils.setPreference("pref_key_google_fit_link", false)
                        onError(it)
                    }


        } ?: onError(RuntimeException("A Google Account is required to access your Google Fit"))
    }

    /**
     * Buckets by detail level instead of by period; for example, ONE_MIN gives one-minute buckets.
     * Each bucket's average becomes one HeartRateResponse. A failure here leaves the link flag
     * unchanged.
     */
    fun getHeartRateSeries(start: Calendar, end: Calendar, level: FitBitAPI.IntradayDetailLevel, callback: ((List<HeartRateResponse>?) -> Unit), onError: ((Exception) -> Unit)) {
        FitBitAPI.setToClosest(start, level)
        FitBitAPI.setToClosest(end, level)
        val bucket = level.toBucket()
        val request: DataReadRequest = DataReadRequest.Builder()
                .aggregate(DataType.TYPE_HEART_RATE_BPM, DataType.AGGREGATE_HEART_RATE_SUMMARY)
                .bucketByTime(bucket.first, bucket.second)
                .enableServerQueries()
                .setTimeRange(start.timeInMillis, end.timeInMillis, TimeUnit.MILLISECONDS).build()

        GoogleSignIn.getLastSignedInAccount(ConnectApp.getInstance())?.let { googleAccount ->
            Fitness
                    .getHistoryClient(ConnectApp.getInstance(), googleAccount)
                    .readData(request)
                    .addOnSuccessListener { response ->
                        callback(getGoogleFitResponseMultiple(response, HeartRateResponse().clone() as HeartRateResponse))
                    }
                    .addOnFailureListener { onError(it) }
                    .addOnCanceledListener { onError(RuntimeException("Task was cancelled")) }

        } ?: onError(RuntimeException("A Google Account is required to access your Google Fit"))
    }

    /**
     * Reads raw move-minute points and adds each point's duration field into activeMinutes. The
     * result is one total, or null when nothing was recorded in the range.
     */
    fun getActiveMinutes(start: Calendar, end: Calendar, level: FitBitAPI.IntradayDetailLevel, callback: ((ActiveMinutesResponse?) -> Unit), onError: ((Exception) -> Unit)) {
        FitBitAPI.setToClosest(start, level)
        FitBitAPI.setToClosest(end, level)
        val request: DataReadRequest = DataReadRequest.Builder()
                .read(DataType.TYPE_MOVE_MINUTES)
                .enableServerQueries()
                .setTimeRange(start.timeInMillis, end.timeInMillis, TimeUnit.MILLISECONDS).build()

        GoogleSignIn.getLastSignedInAccount(ConnectApp.getInstance())?.let { googleAccount ->
            Fitness
                    .getHistoryClient(ConnectApp.getInstance(), googleAccount)
                    .readData(request)
                    .addOnSuccessListener { response ->
                        callback(getGoogleFitResponse(response, ActiveMinutesResponse()))
                    }
                    .addOnFailureListener { onError(it) }

        } ?: onError(RuntimeException("A Google Account is required to access your Google Fit"))
    }

    /**
     * Same flow as getStepCountSeries, but for calories expended. The period sets the bucket
     * width, with null giving one day, and each non-empty bucket becomes a CalorieResponse.
     * Failures don't touch the link flag.
     */
    fun getCaloriesSeries(start: Calendar, end: Calendar, level: FitBitAPI.IntradayDetailLevel, period: FitBitAPI.Period?, callback: ((List<CalorieResponse>?) -> Unit), onError: ((Exception) -> Unit)) {
        FitBitAPI.setToClosest(start, level)
        FitBitAPI.setToClosest(end, level)
        val bucket = period?.toBucket() ?: Pair(1,TimeUnit.DAYS)
        val request: DataReadRequest = DataReadRequest.Builder()
                .aggregate(DataType.TYPE_CALORIES_EXPENDED, DataType.AGGREGATE_CALORIES_EXPENDED)
                .enableServerQueries()
                .bucketByTime(bucket.first, bucket.second)
                .setTimeRange(start.timeInMillis, end.timeInMillis, TimeUnit.MILLISECONDS)
                .build()

        GoogleSignIn.getLastSignedInAccount(ConnectApp.getInstance())?.let { googleAccount ->
            Fitness
                    .getHistoryClient(ConnectApp.getInstance(), googleAccount)
                    .readData(request)
                    .addOnSuccessListener { response ->
                        callback(getGoogleFitResponseMultiple(response, CalorieResponse().clone() as CalorieResponse))
                    }
                    .addOnFailureListener { onError(it) }
                    .addOnCanceledListener { onError(RuntimeException("Task was cancelled")) }

        } ?: onError(RuntimeException("A Google Account is required to access your Google Fit"))
    }

    /**
     * Sums the calories field of every raw calorie point in the range into one CalorieResponse, or
     * passes null when no data set had points.
     */
    fun getCalories(start: Calendar, end: Calendar, level: FitBitAPI.IntradayDetailLevel, callback: ((CalorieResponse?) -> Unit), onError: ((Exception) -> Unit)) {
        FitBitAPI.setToClosest(start, level)
        FitBitAPI.setToClosest(end, level)
        val request: DataReadRequest = DataReadRequest.Builder()
                .read(DataType.TYPE_CALORIES_EXPENDED)
                .enableServerQueries()
                .setTimeRange(start.timeInMillis, end.timeInMillis, TimeUnit.MILLISECONDS).build()

        GoogleSignIn.getLastSignedInAccount(ConnectApp.getInstance())?.let { googleAccount ->
            Fitness
                    .getHistoryClient(ConnectApp.getInstance(), googleAccount)
                    .readData(request)
                    .addOnSuccessListener { response ->
                        callback(getGoogleFitResponse(response, CalorieResponse()))
                    }
                    .addOnFailureListener { onError(it) }

        } ?: onError(RuntimeException("A Google Account is required to access your Google Fit"))
    }

    companion object {
        private val TAG = "GoogleFitAPI"
        /**
         * Same literal that GoogleFitRepository passes as the source when it builds summary and
         * heart-rate records.
         */
        const val DATABASE_SOURCE_NAME = "google_fit_"

        /**
         * Created once with the companion; getInstance and isGoogleFitConnected both go through
         * this single object.
         */
        private var instance: GoogleFitAPI = GoogleFitAPI()

        @JvmStatic
        fun getInstance(): GoogleFitAPI = instance
    }

}
