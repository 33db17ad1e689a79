/*
 * Starts and stops a named performance measure, tagging the stop with a type string.
 */
package com.galrelor.connect.deals

import com.galrelor.connect.common.repository.PerformanceName

interface DealsPerformanceTracker {
    fun startTracking(performanceName: PerformanceName)
    fun stopTracking(performanceName: PerformanceName, type: String)
}
