/*
 * Carries the originating view and optional originating component as analytics context.
 */
package com.lorrenor.featurecheckout.presentation

import com.galrelor.analytics.OriginInfo

data class AnalyticsInfo(
    val originView: OriginInfo.OriginView?,
    val originComponent: OriginInfo.OriginComponent? = null,
)
