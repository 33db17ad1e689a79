/*
 * Builds the get-started screen's analytics metadata: one origin_view entry, passed through
 * filterNullValues.
 */
package com.galrelor.connect.analytics.getstarted

import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues

data class GetStartedScreenEventDataModel(
    val originView: OriginView? = null,
) {
    val metadata get() = mapOf(
        "origin_view" to originView?.viewName
    ).filterNullValues()
}
