/*
 * Fills a card view with one intro offer. The binding inflates the layout and attaches it to the
 * card when the card is built, and init then sets elevation and compat padding. setViewModel
 * copies the view model's title, price, category, location and image into the bound views and uses
 * the color theme for the price background. A null view model leaves the card unchanged.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewHomeIntroOfferCardBinding
import com.galrelor.connect.fragments.search.ColorTheme
import com.squareup.picasso.Picasso
import java.util.Locale

class HomeIntroOfferCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IntroOfferCard(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout is already this card's child when the init
     * block runs.
     */
    var binding = ViewHomeIntroOfferCardBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setViewModel(viewModel: IntroOfferCardViewModel?, colorTheme: ColorTheme) {
        viewModel?.also {
            binding.apply {
                homeIntroOfferTitle.text = viewModel.title
                // If the view model has no currency locale, the price is formatted with the
                // device's default locale.
                homeIntroOfferPrice.text = getSuperscriptPriceFormattedText(viewModel.price, viewModel.currencyLocale
                        ?: Locale.getDefault())
                introOfferCategory.text = viewModel.offerCategory
                homeIntroOfferLocation.text = viewModel.location
                // Shown only when the view model has a location.
                homeIntroOfferLocation.setVisible(viewModel.location != null)
                homeIntroOfferPrice.setBackgroundResource(colorTheme.getBackgroundRes())
                // A missing image URL falls back to a fixed default image, and the same drawable
                // is used while loading and on failure.
                Picasso.get()
                        .load(viewModel.offerImageUrl
                                ?: "https://images.example/studios/default-studio-gallery-image-2x.jpg")
                        .placeholder(R.drawable.no_biz_logo)
                        .error(R.drawable.no_biz_logo)
                        .fit()
                        .centerCrop()
                        .into(offerHeroImage)
            }

        }
    }

    init {
        cardElevation = context.resources.getDimension(R.dimen.viewpager_card_elevation)

        // Compat padding leaves room inside the card for the elevation shadow.
        useCompatPadding = true
    }
}
