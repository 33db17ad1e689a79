/*
 * Picks the newest review rated above three, or null if there is none.
 */
package com.galrelor.connect.common.components

object RatingCardViewModelUtils {

    fun filterFeaturedReview(ratings: List<RatingCardViewModel>): RatingCardViewModel? {
        return ratings.sortedByDescending {  it.createdDate }
            .firstOrNull{ it.rating > 3 }
    }
}
