/*
 * Keeps one start time per measurement name in an EnumMap. A new start overwrites the earlier one,
 * and a successful stop removes it.
 */
package com.galrelor.connect.common.repository

import java.util.EnumMap

class PerfMeasureRepoImpl : PerfMeasureRepo {
    /**
     * Holds the start time of performance measurements.
     */
    private val performanceMeasuresMap = EnumMap<PerformanceName, Long>(PerformanceName::class.java)

    override fun startPerformanceMeasure(passedTime: Long, measurementName: PerformanceName) {
        // Start times that are zero or negative are ignored, so any earlier start stays in place.
        if (passedTime > 0) {
            performanceMeasuresMap[measurementName] = passedTime
        }
    }

    override fun stopPerformanceMeasure(endTime: Long, measurementName: PerformanceName): Long? {
        val startTime = performanceMeasuresMap[measurementName]
        if ((startTime == null || startTime >= endTime)
                || endTime <= 0) {
            return null
        }

        // For example, start 1000 and end 1500 give 500. A stop that returns null keeps the start
        // time.
        performanceMeasuresMap.remove(measurementName)
        return endTime - startTime
    }
}
