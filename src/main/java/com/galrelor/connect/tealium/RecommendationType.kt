/*
 * Wraps a nullable string under the data layer key "recommendation_type".
 */
package com.galrelor.connect.tealium

class RecommendationType(value: String?) : TealiumDataLayerValue("recommendation_type", value)
