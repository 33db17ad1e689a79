/*
 * Fills one studio row in search results from a Location: its logo, its trimmed name, its subtext
 * followed by the distance in miles, its rating, and its intro-offer count. Each view is looked up
 * once in the constructor. setLocation must then set every view again each time it is called,
 * because RecyclerView reuses holders. A null Location returns early and leaves the previous row's
 * content on screen.
 */
package com.galrelor.connect.fragments.search

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.Switches
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.domain.Location
import com.squareup.picasso.Picasso

class BusinessListItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The !! makes the constructor throw as soon as the inflated layout lacks one of these ids,
     * rather than failing later while binding.
     */
    private val studioName: TextView = itemView.findViewById<TextView>(R.id.studio_name)!!
    private val location: TextView = itemView.findViewById<TextView>(R.id.location)!!
    private val introOffers: TextView= itemView.findViewById<TextView>(R.id.intro_offer_number)!!
    private val ratings: TextView = itemView.findViewById<TextView>(R.id.ratings_count)!!
    private val bizIcon: ImageView = itemView.findViewById<ImageView>(R.id.business_image)!!
    private val ratingBar: RatingBar = itemView.findViewById<RatingBar>(R.id.rating_bar)!!

    fun setLocation(business: Location?) {
        if (business == null) {
            return
        }

        val context = itemView.context

        // A null or empty URL is passed as null. Picasso then shows the placeholder without making
        // a request, whereas an empty path string would make Picasso throw.
        Picasso.get().load(if (business.studioImageUrl.isNullOrEmpty()) null else business.studioImageUrl)
                .fit()
                .centerInside()
                .placeholder(R.drawable.no_biz_logo)
                .error(R.drawable.no_biz_logo)
                .tag(context.javaClass)
                .into(bizIcon)
        studioName.text = business.studioName?.trim()
        // A missing subtext becomes an empty string, so the text still contains the separator and
        // starts with " - " followed by the distance.
        var description = (business.locationNameSubtext?.trim() ?: "")
        description += " - " + GeoLocationUtils.getNumDistanceString(
            DistanceUnit.MILES,
            business.distanceInMiles
        )
        location.text = description

        val averageRating = business.averageConnectRating
        val reviewsCount = business.totalConnectRatings
        // The rating views are shown only when the review count is above zero. Both are hidden for
        // zero, for example for a studio with no reviews.
        val shouldShowReviews = reviewsCount > 0
        setVisible(ratings, shouldShowReviews)
        setVisible(ratingBar, shouldShowReviews)
        if (shouldShowReviews) {
            ratings.text = context.getString(R.string.business_detail_listrow_rating, reviewsCount)
            ratingBar.rating = ViewUtils.applyRating(averageRating)
            // The spoken description is the visible review-count text, then a comma, then the star
            // description built from the same average rating.
            ratings.contentDescription =
                (context.getString(R.string.business_detail_listrow_rating, reviewsCount)) +
                        "," + context.getString(
                    R.string.stars_ada_description,
                    ViewUtils.adaRatingDescription(averageRating)
                )
        }

        // Disable element if studio is not connect enabled
        val studioEnabled = business.isOptedIntoConnect != false
        // Because the test is "!= false", a null opt-in flag counts as enabled, and only an
        // explicit false disables these three views.
        studioName.isEnabled = studioEnabled
        location.isEnabled = studioEnabled
        introOffers.isEnabled = studioEnabled


        // totalDeals is used twice: once to pick the plural form and once as the number in the
        // text. The text is set even when the view ends up hidden.
        introOffers.text = context.resources.getQuantityString(R.plurals.num_intro_offers,
            business.totalDeals, business.totalDeals)

        // INVISIBLE, not GONE, keeps the offer line's space in the layout, so rows stay aligned
        // whether or not a count is shown.
        introOffers.visibility = if (Switches.USE_DEALS_V2 && business.totalDeals > 0) View.VISIBLE else View.INVISIBLE
    }
}
