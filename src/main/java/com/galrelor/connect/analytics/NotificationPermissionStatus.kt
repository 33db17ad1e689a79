/*
 * Each notification permission outcome paired with its snake_case string value.
 */
package com.galrelor.connect.analytics

enum class NotificationPermissionStatus(val value: String) {
    ACCEPTED("accepted"),
    DENIED("denied"),
    NOT_DETERMINED("not_determined")
}
