/*
 * Builds a performance breadcrumb's fields: the optional time and name values plus a PERFORMANCE
 * type tag.
 */
package com.galrelor.connect.utils

class PerformanceBreadcrumbData(
    performanceTime: PerformanceTimeValue? = null,
    performanceName: PerformanceNameValue? = null,
    additionalData: List<BreadcrumbsDataLayerValue>? = null,
    performanceNameString: PerformanceNameString? = null,
    rawTimeValue: PerformanceTimeValueRaw? = null
) : DataFieldsMapping() {

    init {
        dataFields = (
            listOf(
                performanceTime,
                performanceName,
                performanceNameString,
                rawTimeValue,
                BreadcrumbTypeValue(BreadcrumbType.PERFORMANCE)
            )
        )
        // Extra values are appended after the fixed fields, in their given order.
        additionalData?.forEach {
            dataFields = dataFields + it
        }
    }
}
