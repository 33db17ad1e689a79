/*
 * Breadcrumb payload that pairs a user data value with a DATA type marker.
 */
package com.galrelor.connect.utils

class UserDataBreadcrumbData(userDataValue: UserDataValue) : DataFieldsMapping() {
    init {
        dataFields = (
            listOf(
                userDataValue,
                BreadcrumbTypeValue(BreadcrumbType.DATA)
            )
        )
    }
}
