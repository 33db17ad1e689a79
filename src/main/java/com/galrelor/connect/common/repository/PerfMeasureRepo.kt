package com.galrelor.connect.common.repository

/**
 * Times are plain Long values; start and stop must use the same clock for the difference to mean
 * anything.
 */
interface PerfMeasureRepo {
    /**
     * Start time for certain actions.
     */
    fun startPerformanceMeasure(startTime: Long, measurementName: PerformanceName)

    /**
     * End time for certain actions and provide [PerformanceName] as tag to differentiate between different actions.
     * Also calculates the total time taken to execute the tracked action
     * Result is base on finish time minus start time. Return null as result when no start time was recorded,
     * the start time is not before the end time, or the end time is not positive.
     */
    fun stopPerformanceMeasure(endTime: Long, measurementName: PerformanceName): Long?
}
