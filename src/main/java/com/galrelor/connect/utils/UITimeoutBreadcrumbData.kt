/*
 * Breadcrumb payload for a UI timeout: the screen class name plus a TIMEOUT type marker.
 */
package com.galrelor.connect.utils

class UITimeoutBreadcrumbData(screenClassName: ScreenClassName) : DataFieldsMapping() {
    init {
        dataFields = (
            listOf(
                screenClassName,
                BreadcrumbTypeValue(BreadcrumbType.TIMEOUT)
            )
        )
    }
}
