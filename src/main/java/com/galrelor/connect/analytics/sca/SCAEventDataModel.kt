package com.galrelor.connect.analytics.sca

/** SCA WebView page load time in milliseconds (optional). */
const val PAGE_LOAD_TIME_MS = "pageLoadTimeMs"
