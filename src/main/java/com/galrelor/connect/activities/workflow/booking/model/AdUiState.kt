/*
 * Immutable bundle of what one ad needs in the UI: its vendor, extra attributes and experiment
 * variables.
 */
package com.galrelor.connect.activities.workflow.booking.model

import com.galrelor.connect.ads.AdDisplayConfiguration
import com.galrelor.connect.ads.AdVendor
import com.galrelor.connect.utils.api.gateway.model.ExperimentalVariables

data class AdUiState(
    val adVendor: AdVendor<out AdDisplayConfiguration>,
    val adAttributes: Map<String, Any>,
    val expVariables: ExperimentalVariables,
)
