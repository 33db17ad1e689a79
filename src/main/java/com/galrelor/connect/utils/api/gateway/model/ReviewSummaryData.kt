/*
 * Wraps a list of response summary attributes, starting empty rather than null.
 */
package com.galrelor.connect.utils.api.gateway.model

data class ReviewSummaryData(
    var reviewSummaryAttributes: MutableList<ResponseSummaryAttributes> = mutableListOf()
)
