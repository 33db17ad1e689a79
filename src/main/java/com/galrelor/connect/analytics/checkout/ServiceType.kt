package com.galrelor.connect.analytics.checkout

/**
 * Service type sent as item metadata service_type.
 */
enum class ServiceType(val type: String) {
    CLASS("class"),
    ENROLLMENT("enrollment"),
    APPOINTMENT("appointment"),
    UNKNOWN("unknown")
}
