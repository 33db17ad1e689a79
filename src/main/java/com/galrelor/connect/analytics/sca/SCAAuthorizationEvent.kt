/*
 * Describes one SCA authorization analytics event and flattens it into the metadata map attached
 * to tracked events.
 */
package com.galrelor.connect.analytics.sca

/**
 * Data class representing an SCA authorization analytics event
 */
data class SCAAuthorizationEvent(
    val siteId: Int,
    val isPollingEnabled: Boolean,
    val completionSource: CompletionSource? = null,
    val status: AuthorizationStatus? = null,
    val attemptCount: Int? = null,
    val errorMessage: String? = null
) {
    /**
     * Event as analytics metadata map
     */
    val metadata: Map<String, Any>
        get() = buildMap {
            // site_id and is_polling_enabled are always present; every other key appears only when
            // its field is non-null.
            put("site_id", siteId)
            put("is_polling_enabled", isPollingEnabled)
            
            completionSource?.let { put("completion_source", it.source) }
            status?.let { put("status", it.status) }
            attemptCount?.let { put("attempt_count", it) }
            errorMessage?.let { put("error_message", it) }
            // Derived flag, present only with a completion source: POLLING_SERVICE gives true and
            // DEEP_LINK_CALLBACK gives false.
            completionSource?.let { put("is_result_from_polling", it == CompletionSource.POLLING_SERVICE) }
        }
}
