/*
 * Fills the business share layout with the location's logo, name, address, header, rating and
 * favorite state. It then hands the bound view to onPostViewCreated, which measures it at a fixed
 * width and writes it to an image file on a pool thread. A null logo or rating bitmap hides the
 * matching views.
 */
package com.galrelor.connect.share

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewShareBusinessBinding
import com.galrelor.data.services.MBStaticCache
import com.galrelor.domain.Location
import com.galrelor.domain.User

/**
 * Generate a bitmap to share business details containing a logo, rating, and complete detail.
 */
class ShareBusinessImageGenerator(
    private val business: Location,
    private val user: User?,
    private val studioLogo: Drawable?,
    private val cachedRatingBar: Bitmap?,
    container: ViewGroup,
    filename: String
) : ViewImageGenerator(container, filename, R.layout.view_share_business) {

    override fun onViewCreated(view: View) {
        val binding = ViewShareBusinessBinding.bind(view)

        // With no logo the icon is set to GONE, so it takes no space in the measured image.
        studioLogo?.let { binding.businessIcon.setImageDrawable(studioLogo) } ?: run { binding.businessIcon.visibility = View.GONE }

        var businessNameHeaderText = business.name?.trim() ?: ""
        binding.businessStudioName.text = business.name?.trim()
        binding.businessStreetAddress.text = business.address?.trim()
        // Each present part gets ", " appended, the last one included. City "Austin", state "TX"
        // and postal "78701" give "Austin, TX, 78701, ". All null gives an empty line.
        binding.businessCityZip.text = "${business.city?.trim()?.let {"$it, "} ?: ""}${business.stateProvCode?.trim()?.let {"$it, "} ?: ""}${business.postalCode?.trim()?.let {"$it, "} ?: ""}"
        // The header changes only for an exchange user viewing an exchange-approved business.
        if (user != null && user.isExchangeUser && business.isExchangeApproved) {
            // If there is a business name that differs from the studio name, show it as "Business Name | <card indicator>"
            businessNameHeaderText = if (businessNameHeaderText.isNotBlank() && (businessNameHeaderText != business.studioName)) {
                "$businessNameHeaderText | ${view.resources.getString(R.string.lorrenor_card_indicator)}"
            } else {
                // A blank name, or one equal to studioName, leaves the card indicator alone as the
                // header.
                view.resources.getString(R.string.lorrenor_card_indicator)
            }
        }
        binding.businessNameHeader.text = businessNameHeaderText.trim()

        cachedRatingBar?.let {
            binding.businessDetailsRatingBar.setImageBitmap(cachedRatingBar)
            // Shown only with a rating bitmap; the count comes from totalConnectRatings.
            binding.businessDetailsReviewCount.text = view.resources.getString(R.string.num_total_ratings, business.totalConnectRatings)
        } ?: run {
            binding.businessDetailsRatingBarContainer.setVisible(false)
        }

        binding.businessDetailsFavoriteHeart.isActivated = MBStaticCache.getInstance().isFavoriteBusiness(business)

        // Must come last, because it measures the view from the text and visibility set above.
        onPostViewCreated(view)
    }
}
