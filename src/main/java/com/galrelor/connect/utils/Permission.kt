/*
 * A closed set of permissions, each carrying its Android manifest permission string.
 */
package com.galrelor.connect.utils

sealed class Permission(val manifestPermission: String) {
    object ReadCalendar : Permission("android.permission.READ_CALENDAR")
    object WriteCalendar : Permission("android.permission.WRITE_CALENDAR")
}
