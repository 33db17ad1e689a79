/*
 * Fills a rating summary layout from an AverageRatingModel: the formatted average, a star bar, the
 * total count, and a progress bar with a label for each star level. A null model hides the binding
 * root. When hideStarRatios is set, all fifteen per-star views are hidden and the method returns
 * before any of them is filled.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getString
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.AverageRatingLayoutBinding

class AverageRatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    /**
     * Inflated and attached to this view at construction, so the binding's views exist before any
     * call.
     */
    private val binding = AverageRatingLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun setAverageRatingData(averageRatingModel: AverageRatingModel?, hideStarRatios: Boolean = false) {
        if(averageRatingModel != null){
            binding.run {
                // The same formatted average is used for the visible text and for the
                // accessibility description below.
                val format = context.resources.getString(R.string.num_ratings)
                val ratingContentDescription = String.format(format, averageRatingModel.avgRating)
                avgRating.text = ratingContentDescription
                ratingBar.rating = averageRatingModel.avgRating
                // Screen readers get the star description and the total-ratings string in one
                // announcement, joined by a comma.
                ratingOverlay.contentDescription = "${getString(R.string.stars_ada_description, ratingContentDescription)}," +
                        getString(R.string.num_total_ratings, averageRatingModel.totalRatings)
                totalReviews.text = getString(R.string.num_total_ratings, averageRatingModel.totalRatings)

                if (hideStarRatios) {
                    fiveStarProgressBar.setVisible(false)
                    fiveStarRatio.setVisible(false)
                    fiveStarText.setVisible(false)
                    fourStarProgressBar.setVisible(false)
                    fourStarRatio.setVisible(false)
                    fourStarText.setVisible(false)
                    threeStarProgressBar.setVisible(false)
                    threeStarRatio.setVisible(false)
                    threeStarText.setVisible(false)
                    twoStarProgressBar.setVisible(false)
                    twoStarRatio.setVisible(false)
                    twoStarText.setVisible(false)
                    oneStarProgressBar.setVisible(false)
                    oneStarRatio.setVisible(false)
                    oneStarText.setVisible(false)
                    // Returning here leaves the per-star bars and labels unset, since they are
                    // hidden.
                    return
                }

                //five star
                fiveStarProgressBar.progress = averageRatingModel.ratingDistribution.avgFiveStar
                // Each level's progress bar and label take the same distribution value, formatted
                // for the label through the total_review string.
                fiveStarRatio.text = getString(R.string.total_review, averageRatingModel.ratingDistribution.avgFiveStar)

                //four star
                fourStarProgressBar.progress = averageRatingModel.ratingDistribution.avgFourStar
                fourStarRatio.text = getString(R.string.total_review, averageRatingModel.ratingDistribution.avgFourStar)

                //three star
                threeStarProgressBar.progress = averageRatingModel.ratingDistribution.avgThreeStar
                threeStarRatio.text = getString(R.string.total_review, averageRatingModel.ratingDistribution.avgThreeStar)

                //two star
                twoStarProgressBar.progress = averageRatingModel.ratingDistribution.avgTwoStar
                twoStarRatio.text = getString(R.string.total_review, averageRatingModel.ratingDistribution.avgTwoStar)

                //one star
                oneStarProgressBar.progress = averageRatingModel.ratingDistribution.avgOneStar
                oneStarRatio.text = getString(R.string.total_review, averageRatingModel.ratingDistribution.avgOneStar)
            }
        } else {
            // Hides the whole inflated layout instead of showing empty rating values.
            binding.root.setVisible(false)
        }
    }
}
