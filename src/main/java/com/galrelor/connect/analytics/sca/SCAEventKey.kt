/*
 * Names the three SCA analytics events; each key string becomes the event name sent to the
 * tracker.
 */
package com.galrelor.connect.analytics.sca

/**
 * SCA-related analytics event keys
 */
enum class SCAEventKey(val key: String) {
    SCA_AUTHORIZATION_STARTED("sca_authorization_started"),
    SCA_AUTHORIZATION_COMPLETED("sca_authorization_completed"),
    SCA_WEBVIEW_PAGE_LOAD("sca_webview_page_load")
}
