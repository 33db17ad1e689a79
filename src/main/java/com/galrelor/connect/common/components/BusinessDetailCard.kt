/*
 * Shows a business's logo, name, address, phone and rating from a BusinessDetailCardViewModel. The
 * layout is inflated at construction. setViewModel then fills each view, hides those without data,
 * loads the logo asynchronously through Picasso and turns the phone into a tap-to-call link. The
 * two callbacks are read only when their events fire, so they may be set after setViewModel.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galrelor.connect.R
import com.galrelor.connect.databinding.BusinessDetailCardViewBinding
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.ViewUtils
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class BusinessDetailCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    lateinit var binding: BusinessDetailCardViewBinding
    /**
     * Invoked once the logo request finishes, whether the image loaded or failed.
     */
    var onStudioImageLoaded: (() -> Unit)? = null
    var onStudioPhoneClicked: (() -> Unit)? = null

    init {
        // Inflates the card layout with this view as its parent, so the binding's views live
        // inside this card.
        binding = BusinessDetailCardViewBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setViewModel(viewModel: BusinessDetailCardViewModel) {
        // If the layout has no logo view, nothing is bound, including the name, address, phone and
        // rating.
        if (binding.studioLogo == null) {
            return
        }

        Picasso.get()
            .load(viewModel.businessImageUrl)
            .placeholder(R.drawable.no_biz_logo)
            .error(R.drawable.no_biz_logo)
            .centerInside()
            .fit()
            .noFade()
            .into(binding.studioLogo, object : Callback {
                override fun onSuccess() {
                    onStudioImageLoaded?.invoke()
                }

                // A failed load also reports completion, with no_biz_logo shown as the error
                // image.
                override fun onError(e: Exception) {
                    onStudioImageLoaded?.invoke()
                }
            })
        binding.studioName.text = viewModel.studioName

        // Null and blank lines are dropped, so ["1 Main St", null, "", "Springfield"] becomes two
        // lines joined by a newline.
        binding.address.text = viewModel.address.filter { !it.isNullOrBlank() }.joinToString("\n")
        if (binding.address.text.isBlank()) {
            binding.address.visibility = View.GONE
        }

        if (viewModel.formattedPhoneNumber != null) {
            binding.studioPhone.text = SpannableString(viewModel.formattedPhoneNumber).apply {
                // Underlines the whole number so it reads as a link.
                setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } else {
            binding.studioPhone.visibility = View.GONE
        }

        // Hide the rating bar and count if there are no reviews
        if (viewModel.numRatings != null && viewModel.numRatings > 0 && viewModel.averageRating != null) {
            binding.ratingBar.visibility = View.VISIBLE
            binding.ratingsCount.visibility = View.VISIBLE
            binding.ratingBar.rating = ViewUtils.applyRating(viewModel.averageRating)
            val numTotalReviews = context.getString(R.string.num_total_reviews_plain, viewModel.numRatings)
            // Screen readers hear the review count followed by the star description, not only the
            // visible count.
            binding.ratingsCount.contentDescription = "$numTotalReviews , ${context.getString(R.string.stars_ada_description, ViewUtils.adaRatingDescription(viewModel.averageRating))}"
            binding.ratingsCount.text = numTotalReviews
        } else {
            binding.ratingBar.visibility = View.GONE
            binding.ratingsCount.visibility = View.GONE
        }

        // With no intent returned, the phone gets no click listener. A tap notifies
        // onStudioPhoneClicked first and then starts the call activity.
        val callIntent = IntentUtils.getCallIntent(context, viewModel.formattedPhoneNumber)
        callIntent?.let { intent ->
            binding.studioPhone.setOnClickListener {
                onStudioPhoneClicked?.invoke()
                context.startActivity(intent)
            }
        }
    }
}
