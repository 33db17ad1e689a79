/*
 * Builds an error breadcrumb from the code, message, REST path and payload, followed by the ERROR
 * type tag; null arguments stay in the list.
 */
package com.galrelor.connect.utils

class ApiBadRequestBreadcrumbData(errorCode: ErrorCode? = null, errorMessage: ErrorMessage? = null, restPath: RestPath? = null, payload:  ApiPayload? = null) : DataFieldsMapping() {
    init {
        val valuesList = listOf(
                errorCode,
                errorMessage,
                restPath,
                payload,
                BreadcrumbTypeValue(BreadcrumbType.ERROR)
        )
        dataFields = valuesList
    }
}
