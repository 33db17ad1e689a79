/*
 * Supplies fixed sample listings to Compose previews: a preview that takes a BusinessListingModel
 * from this provider is drawn once for each value in the sequence, in order. The three samples
 * differ only in a few fields, so their previews can be compared side by side.
 */
package com.galrelor.ui.common.views

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class BusinessDetailsPreviewParameterProvider : PreviewParameterProvider<BusinessListingModel> {
    /**
     * The samples set favorite to false, true and null, and rating to 3.5, 2.1 and 4.87. The last
     * one has a much longer tag text than the other two. None sets logoImageUrl, so it keeps its
     * null default in all three.
     */
    override val values = sequenceOf(
        BusinessListingModel(
            studioName = "Sunrise Stretch Studio",
            type = BusinessListingType.Deal,
            studioType = "Fitness - Yoga",
            galleryImageUrl = "",
            contentDescription = "",
            favorite = false,
            location = "King West, Toronto",
            distance = "1.2 km away",
            rating = 3.5f,
            ratingCount = 123,
            showRating = true,
            tagText = "$35 - New Client Offer",
        ),
        BusinessListingModel(
            studioName = "Studio Name",
            type = BusinessListingType.Deal,
            studioType = "Fitness - Yoga",
            galleryImageUrl = "",
            contentDescription = "",
            favorite = true,
            location = "King West, Toronto",
            distance = "1.2 km away",
            rating = 2.1f,
            ratingCount = 123,
            showRating = true,
            tagText = "$35 - New Client Offer",
        ),
        BusinessListingModel(
            studioName = "Studio Name",
            type = BusinessListingType.Deal,
            studioType = "Fitness - Yoga",
            galleryImageUrl = "",
            contentDescription = "",
            favorite = null,
            location = "King West, Toronto",
            distance = "1.2 km away",
            rating = 4.87f,
            ratingCount = 123,
            showRating = true,
            tagText = "$35 - very long name for a deal. I mean really long",
        )
    )
}
