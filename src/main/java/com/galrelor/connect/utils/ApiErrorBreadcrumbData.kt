/*
 * Builds an error breadcrumb from the code, message and REST path, each possibly null, and always
 * adds the ERROR breadcrumb type.
 */
package com.galrelor.connect.utils

class ApiErrorBreadcrumbData(errorCode: ErrorCode? = null, errorMessage: ErrorMessage? = null, restPath: RestPath? = null) : DataFieldsMapping() {
    init {
        val valuesList = listOf(
            errorCode,
            errorMessage,
            restPath,
            BreadcrumbTypeValue(BreadcrumbType.ERROR))
        dataFields = valuesList
    }
}
