/*
 * Breadcrumb kinds, reported by constant name through BreadcrumbTypeValue.
 */
package com.galrelor.connect.utils

enum class BreadcrumbType {
    ERROR,
    FEATURE,
    API_CALL,
    TIMEOUT,
    USER_FLOW,
    EVENT,
    DATA,
    PERFORMANCE,
    BOOKING_BLOCKER
}
