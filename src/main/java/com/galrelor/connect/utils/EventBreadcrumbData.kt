/*
 * Breadcrumb mapping that pairs an optional event name with the EVENT type.
 */
package com.galrelor.connect.utils

class EventBreadcrumbData(eventName: EventName? = null): DataFieldsMapping() {
    init {
        dataFields = listOf(
            eventName,
            BreadcrumbTypeValue(BreadcrumbType.EVENT)
        )
    }
}
