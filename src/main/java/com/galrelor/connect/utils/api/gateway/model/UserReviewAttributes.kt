/*
 * Mutable set of review fields, each nullable and defaulting to null, so an instance can be built
 * empty and filled in later. It carries the reviewer, the rating, the text and its creation value,
 * vote counts and a deleted flag. It also holds staff, visit, class, site and location identifiers
 * and an optional nested response.
 */
package com.galrelor.connect.utils.api.gateway.model

class UserReviewAttributes(
        var id: Int? = null,
        var userFirstName: String? = null,
        var userLastName: String? = null,
        var userImageUrl: String? = null,
        var userId: Int? = null,
        var rating: Int? = null,
        var created: String? = null,
        var staffId: Int? = null,
        var staffName: String? = null,
        var visitId: Int? = null,
        var visitName: String? = null,
        var classId: Int? = null,
        var classScheduleId: Int? = null,
        var siteId: Int? = null,
        var locationId: Int? = null,
        var masterLocationId: Int? = null,
        var reviewText: String? = null,
        var upVotes: Int? = null,
        var downVotes: Int? = null,
        var deleted: Boolean? = null,
        var reviewTypeId: Int? = null,
        var detailId: Int? = null,
        var reviewResponse: UserReviewResponseModel? = null
)
