/*
 * Provides a fixed list of three ServiceModel entries that previews share, so each preview renders
 * the same cards without building its own data.
 */
package com.galrelor.ui.screen.home.component.service

import com.galrelor.ui.R

/**
 * In every entry, showStrikeThroughPrice and showDiscount are false even though strikeThroughPrice
 * and the negative discount values are filled in. The second entry pairs an empty rating with
 * showRating false, and the third has a null dayStringResourceID, so these samples cover those
 * cases.
 */
object ServiceModelSamples {
    // Hard-coded sample data for reuse across previews
    val sampleServices = listOf(
        ServiceModel(
            imageUrl = "https://example.com/image1.jpg",
            category = "Pilates",
            showCategory = true,
            name = "Pilates Reformer Class",
            rating = "5.0",
            showRating = true,
            dayStringResourceID = R.string.today_sentence_case,
            date = "Jun 18",
            time = "11:00 am",
            price = "US$50",
            strikeThroughPrice = "US$45",
            showStrikeThroughPrice = false,
            discount = -10,
            showDiscount = false
        ),
        ServiceModel(
            imageUrl = "https://example.com/image2.jpg",
            category = "Boxing",
            showCategory = true,
            name = "Kickboxing",
            rating = "",
            showRating = false,
            dayStringResourceID = R.string.tomorrow_sentence_case,
            date = "Jun 19",
            time = "06:00 pm",
            price = "US$100",
            strikeThroughPrice = "US$85",
            showStrikeThroughPrice = false,
            discount = -25,
            showDiscount = false
        ),
        ServiceModel(
            imageUrl = "https://example.com/image3.jpg",
            category = "Yoga",
            showCategory = true,
            name = "Hot Vinyasa Flow",
            rating = "4.2",
            showRating = true,
            dayStringResourceID = null,
            date = "Jun 20",
            time = "11:00 am",
            price = "US$30",
            strikeThroughPrice = "US$15",
            showStrikeThroughPrice = false,
            discount = -50,
            showDiscount = false
        )
    )
}
