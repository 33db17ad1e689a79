/*
 * Pairs a display name with an integer vertical id as one value.
 */
package com.galrelor.domain.explore

data class ExploreCategory(val activityDisplayName: String, val verticalId: Int)
