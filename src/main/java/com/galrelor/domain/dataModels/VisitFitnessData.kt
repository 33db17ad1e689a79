/*
 * Mutable holder pairing an optional activity summary with an optional list of HR time datapoints.
 */
package com.galrelor.domain.dataModels

class VisitFitnessData(
    var summaryData: FitnessActivitySummaryData? = null,
    var hrTimeDatapoints: List<FitnessActivityHRTimeDatapoint>? = null
)
