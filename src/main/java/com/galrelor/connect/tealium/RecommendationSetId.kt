/*
 * Wraps a nullable string under the key "recommendation_set_id" here.
 */
package com.galrelor.connect.tealium

class RecommendationSetId(value: String?) : TealiumDataLayerValue("recommendation_set_id", value)
