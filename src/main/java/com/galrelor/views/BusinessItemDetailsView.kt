/*
 * Shows a business header for a Location: init inflates the layout into this view, and the setup
 * method binds to those children to fill the studio name, intro-offer count and image, passing the
 * location to the nested location and rating rows. Binding is redone on each call, so it relies on
 * init having inflated the layout.
 */
package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewBusinessItemDetailsBinding
import com.galrelor.domain.Location
import com.squareup.picasso.Picasso
import androidx.constraintlayout.widget.ConstraintLayout

class BusinessItemDetailsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        ViewBusinessItemDetailsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setUpBusinessItemDetailsView(businessItem: Location) {
        ViewBusinessItemDetailsBinding.bind(this).run {
            tvStudioName.text = businessItem.studioName?.trim()
            businessLocationDetails.setUpBusinessLocationView(businessItem)
            val totalIntroOffers = businessItem.totalDeals
            // The count label is hidden when totalDeals is zero or less, but its plural text is
            // still set; for example, 3 picks the plural form with 3 filled in.
            val showIntroOffers = totalIntroOffers > 0
            introOfferNumber.setVisible(showIntroOffers)
            introOfferNumber.text = context.resources.getQuantityString(R.plurals.num_intro_offers, totalIntroOffers, totalIntroOffers)
            businessRatingDetails.setUpBusinessRatingView(businessItem)
            // The same logo drawable covers both loading and failure, and fit with centerInside
            // scales the image into ivStudioImage's bounds without cropping.
            Picasso.get()
                    .load(businessItem.studioImageUrl)
                    .placeholder(R.drawable.no_biz_logo)
                    .error(R.drawable.no_biz_logo)
                    .fit()
                    .centerInside()
                    .into(ivStudioImage)
        }
    }
}
