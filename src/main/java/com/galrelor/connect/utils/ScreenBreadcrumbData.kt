/*
 * Breadcrumb data that pairs an optional screen class name with the user-flow breadcrumb type in
 * its data fields.
 */
package com.galrelor.connect.utils

class ScreenBreadcrumbData(
    screenClassName: ScreenClassName? = null,
) : DataFieldsMapping() {

    init {
        // The screen class name may be null and is still placed in the list.
        dataFields = (
            listOf(
                screenClassName,
                BreadcrumbTypeValue(BreadcrumbType.USER_FLOW),
            )
        )
    }
}
