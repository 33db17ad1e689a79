/*
 * Sets the data fields to the optional error message, which may be null, followed by an ERROR
 * breadcrumb type.
 */
package com.galrelor.connect.utils

class GenericErrorData(message: ErrorMessage? = null) : DataFieldsMapping() {
    init {
        dataFields = (
            listOf(
                message,
                BreadcrumbTypeValue(BreadcrumbType.ERROR)
            )
        )
    }
}
