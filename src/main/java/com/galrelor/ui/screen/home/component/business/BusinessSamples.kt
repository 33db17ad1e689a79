/*
 * Supplies a fixed list of two BusinessModel entries for the BusinessCarousel preview. Every
 * shouldShow flag is true, so the category label, rating and offer tag fields are all filled in.
 */
package com.galrelor.ui.screen.home.component.business

object BusinessSamples {
    /**
     * Both entries share the same location label and differ in image, category, name, distance,
     * rating and offer text.
     */
    val sampleBusinesses = listOf(
        BusinessModel(
            imageUrl = "https://example.com/image1.jpg",
            shouldShowCategoryLabel = true,
            categoryLabel = "Yoga",
            name = "Sunrise Yoga",
            locationLabel = "New York, NY",
            distance = "2 miles away",
            shouldShowRating = true,
            ratingLabel = "4.8",
            shouldShowOfferTag = true,
            offerTag = "$12 - New Client 2 week Unlimited"
        ),
        BusinessModel(
            imageUrl = "https://example.com/image2.jpg",
            shouldShowCategoryLabel = true,
            categoryLabel = "Gym",
            name = "FitLife Gym",
            locationLabel = "New York, NY",
            distance = "3 miles away",
            shouldShowRating = true,
            ratingLabel = "4.5",
            shouldShowOfferTag = true,
            offerTag = "$10 - New Client 2 week Unlimited"
        )
    )
}
