/*
 * Holds one response to a review; every property is mutable and defaults to null, allowing
 * construction with no arguments.
 */
package com.galrelor.connect.utils.api.gateway.model

class UserReviewResponseModel (
        var id: Int? = null,
        var reviewId: Int? = null,
        var responseText: String? = null,
        var dateResponded: String? = null,
        var smodeId: Int? = null,
        var deleted: Boolean? = null,
        var deletedBy: Int? = null
)
