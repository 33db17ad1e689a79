package com.galrelor.connect.deals

import com.galrelor.connect.common.repository.PerfMeasureRepo
import com.galrelor.connect.common.repository.PerformanceName
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.PerformanceNameString

class DealsPerformanceTrackerImpl(
    private val perfMeasureRepo: PerfMeasureRepo
) : DealsPerformanceTracker {
    override fun startTracking(performanceName: PerformanceName) {
        perfMeasureRepo.startPerformanceMeasure(
            time = System.currentTimeMillis(),
            performanceName = performanceName
        )
    }

    override fun stopTracking(performanceName: PerformanceName, type: String) {
        perfMeasureRepo
            .stopPerformanceMeasure(
                time = System.currentTimeMillis(),
                performanceName = performanceName
            )?.let {
                // The returned value is logged as time, with the enum name as label and type as
                // the only tag.
                BreadcrumbsUtils.breadcrumbPerformanceMetricWithStringTagRaw(
                    time = it,
                    label = performanceName.name,
                    list = listOf(PerformanceNameString(type))
                )
            }
    }
}
