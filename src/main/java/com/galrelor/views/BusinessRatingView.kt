/*
 * Shows a business's star rating and review count, and when there are reviews makes the whole view
 * open the review list on tap. The layout is inflated in init and rebound on each setup call.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.ReviewListActivity
import com.galrelor.connect.common.utilities.getString
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewBusinessRatingBinding
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.domain.Location

class BusinessRatingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        ViewBusinessRatingBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setUpBusinessRatingView(businessItem: Location) {
        ViewBusinessRatingBinding.bind(this).run {
            val rating = businessItem.averageConnectRating
            val numReviews = businessItem.totalConnectRatings
            // With zero or fewer reviews both views are hidden, and this call sets no values and
            // no click listener.
            val hasReviews = numReviews > 0
            ratingBar.setVisible(hasReviews)
            ratingsCount.setVisible(hasReviews)
            if(hasReviews) {
                ratingBar.rating = ViewUtils.applyRating(rating)
                ratingsCount.text = root.getString(R.string.business_detail_listrow_rating, numReviews)
                // The spoken description joins the count text and the star description with a
                // comma, so screen readers hear both.
                ratingsCount.contentDescription = "${context.getString(R.string.business_detail_listrow_rating, numReviews)},${context.getString(R.string.stars_ada_description, ViewUtils.adaRatingDescription(rating))}"
                root.setOnClickListener {
                    // The tap is logged with the rating and review count before the review list is
                    // started with the business id and review total.
                    AnalyticsUtils.logBusinessEvent("(Business Search) | Review tapped", businessItem, "Average rating", rating,
                            "Total number of reviews", numReviews)
                    context?.let {
                        val intent = ReviewListActivity.newIntent(it, businessItem.id, null, businessItem.totalConnectRatings)
                        it.startActivity(intent)
                    }
                }
            }
        }
    }
}
