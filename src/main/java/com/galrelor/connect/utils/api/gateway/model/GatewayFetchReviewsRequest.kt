/*
 * Holds optional paging and review-filter settings for fetching reviews; both are mutable and
 * start null.
 */
package com.galrelor.connect.utils.api.gateway.model

data class GatewayFetchReviewsRequest(
    var page: PageAttributes? = null,
    var filter: ReviewFilterAttributes? = null,
)
