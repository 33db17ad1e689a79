/*
 * Stores a raw double timing under a key separate from performanceTime.
 */
package com.galrelor.connect.utils

class PerformanceTimeValueRaw(value: Double) : BreadcrumbsDataLayerValue("performanceTimeRaw", value)
