/*
 * Holds the average, count and distribution that AverageRatingView displays.
 */
package com.galrelor.connect.common.components

class AverageRatingModel(
    var avgRating: Float,
    val totalRatings: Int,
    val ratingDistribution: RatingDistribution
)
