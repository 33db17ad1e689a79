package com.galrelor.connect.utils

class PerformanceBreadcrumbData(
    performanceTime: PerformanceTimeValue? = null,
    performanceName: PerformanceNameValue? = null,
    additional: List<BreadcrumbsDataLayerValue>? = null,
    performanceNameString: PerformanceNameString? = null,
    performanceTimeValueRaw: PerformanceTimeValueRaw? = null
) : DataFieldsMapping() {

    /**
     * The breadcrumb type field is always included, whatever else is null.
     */
    init {
        setDataFields(
            listOf(
                performanceTime,
                performanceName,
                performanceNameString,
                performanceTimeValueRaw,
                BreadcrumbTypeValue(BreadcrumbType.PERFORMANCE)
            )
        )
        // Additional values are appended after the fixed fields, in list order.
        additional?.forEach {
            setDataFields(this.getDataFields() + it)
        }
    }
}
