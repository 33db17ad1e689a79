/*
 * Sends checkout performance timings to breadcrumb logging. startTracking and stopTracking do
 * nothing, so only track records data. It uses the tag as the metric name and the given time
 * value.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.application.performance.CheckoutPerformanceTracker
import com.galrelor.connect.utils.BookabilityProperty
import com.galrelor.connect.utils.BreadcrumbsDataLayerValue
import com.galrelor.connect.utils.BreadcrumbsUtils
import javax.inject.Inject

class CheckoutPerformanceTrackerImpl @Inject constructor(
) : CheckoutPerformanceTracker {
    override fun startTracking(tag: String, properties: Map<String, Any>) {
    }

    override fun stopTracking(tag: String) {

    }

    override fun track(tag: String, properties: Map<String, Any>, time: Long) {
        BreadcrumbsUtils.breadcrumbPerformanceMetricWithStringTag(
            time = time,
            metric = tag,
            additionalData = properties.toNewRelicAttributes()
        )
    }
}

/**
 * Each entry's key and value are turned into strings through templates. Each entry then becomes
 * one BookabilityProperty, in the map's iteration order.
 */
private fun Map<String, Any>.toNewRelicAttributes(): List<BreadcrumbsDataLayerValue> {
    return map { "${it.key}" to "${it.value}" }.map {
        BookabilityProperty(
            it.first, it.second
        )
    }
}
