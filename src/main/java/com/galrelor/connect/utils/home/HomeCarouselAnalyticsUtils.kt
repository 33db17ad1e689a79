/*
 * Sends an A/B test tracking event when a home carousel item is tapped. Similar history taps
 * always send one, LMO taps send one unless the filter is SURGE, and other or null recommender
 * types send nothing.
 */
package com.galrelor.connect.utils.home

import com.galrelor.connect.utils.api.LmoFilterType
import com.galrelor.connect.utils.api.RecommenderType
import com.galrelor.data.services.locator.ServiceLocator

fun sendOptimizelyTapEvent(
    recommenderType: RecommenderType?,
    lmoFilterType: LmoFilterType,
) {
    when (recommenderType) {
        RecommenderType.SIMILAR_HISTORY -> ServiceLocator.abTestFramework
            .track("Home Screen - Similar History Tapped")
        RecommenderType.LMO -> if (lmoFilterType != LmoFilterType.SURGE) ServiceLocator.abTestFramework
            .track("Home Screen - LMO Tapped")
        else -> return
    }
}
