/*
 * Reports the enum constant's name, such as IS_GUEST_USER, not its userDataTypeKey, under
 * userDataType.
 */
package com.galrelor.connect.utils

class UserDataKey(value: UserDataType) : BreadcrumbsDataLayerValue(dataFieldKey, value.name) {
    companion object {
        private const val dataFieldKey = "userDataType"
    }
}
