/*
 * Timestamps the start and stop of a measure through PerfMeasureRepo, and on stop sends the
 * returned value to breadcrumbs with the type string as its tag.
 */
package com.galrelor.connect.deals

import com.galrelor.connect.common.repository.PerfMeasureRepo
import com.galrelor.connect.common.repository.PerformanceName
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.PerformanceNameString

class DealsPerformanceTrackerImpl(
    private val perfMeasureRepo: PerfMeasureRepo
) : DealsPerformanceTracker {
    /**
     * Uses wall-clock milliseconds, matching the end time taken in stopTracking.
     */
    override fun startTracking(performanceName: PerformanceName) {
        perfMeasureRepo.startPerformanceMeasure(
            startTime = System.currentTimeMillis(),
            measurementName = performanceName
        )
    }

    override fun stopTracking(performanceName: PerformanceName, type: String) {
        // When the repository returns null for the stop, nothing is logged.
        perfMeasureRepo
            .stopPerformanceMeasure(
                endTime = System.currentTimeMillis(),
                measurementName = performanceName
            )?.let {
                // The returned value is logged as time, with the enum name as metric and type as
                // the only tag.
                BreadcrumbsUtils.breadcrumbPerformanceMetricWithStringTagRaw(
                    time = it,
                    metric = performanceName.name,
                    additionalData = listOf(PerformanceNameString(type))
                )
            }
    }
}
