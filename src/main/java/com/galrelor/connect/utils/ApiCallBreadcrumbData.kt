/*
 * Builds an API-call breadcrumb holding the REST path, which may be null, plus the API_CALL type
 * tag.
 */
package com.galrelor.connect.utils

class ApiCallBreadcrumbData(restPath: RestPath? = null) : DataFieldsMapping() {
    init {
        val valuesList = listOf(
            restPath,
            BreadcrumbTypeValue(BreadcrumbType.API_CALL)
        )
        dataFields = valuesList
    }
}
