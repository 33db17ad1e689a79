@file:JvmName("AnalyticsLocatorKt")

package com.galrelor.connect.utils.analytics

/**
 * Shared log tag for this package. FallbackAnalyticsTrackerImpl declares its own private TAG that
 * shadows it.
 */
const val TAG = "Analytics"
