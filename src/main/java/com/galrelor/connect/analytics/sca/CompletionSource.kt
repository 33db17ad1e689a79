/*
 * Lists where an SCA authorization result came from; each string value is written into the
 * analytics metadata.
 */
package com.galrelor.connect.analytics.sca

/**
 * SCA authorization completion source enum
 */
enum class CompletionSource(val source: String) {
    DEEP_LINK_CALLBACK("deep_link_callback"),
    POLLING_SERVICE("polling_service"),
    USER_CANCELLATION("user_cancellation"),
    ERROR("error")
}
