package com.galrelor.connect.home.analytics

import com.galrelor.connect.utils.analytics.AnalyticsClickEvent

/** Base click event for the home screen */
sealed interface HomeScreenClickEvent : AnalyticsClickEvent
