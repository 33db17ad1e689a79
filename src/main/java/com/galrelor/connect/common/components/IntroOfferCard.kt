/*
 * A card that shows an intro offer with its title, formatted price, studio logo, distance and
 * rating. setViewModel inflates and attaches the layout, then fills in the title, the price and a
 * default logo. It looks for the deal's master location in the repository's cached intro offer
 * locations and fetches it from the repository when it is not cached. Once a Location is known,
 * populateCardFields loads its logo, computes the distance in miles from the device's best
 * location, and fills in the review row.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.model.LatLng
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getLocationDistanceString
import com.galrelor.connect.databinding.ViewIntroOfferCardBinding
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.squareup.picasso.Picasso
import java.util.Locale

open class IntroOfferCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {

    init {
        // Zero elevation with compat padding keeps the card's inner spacing while removing the
        // shadow.
        cardElevation = 0f
        useCompatPadding = true
    }


    open fun setViewModel(viewModel: IntroOfferCardViewModel?) {
        // A null view model returns before inflating, so the card stays empty.
        viewModel?: return

        val binding = ViewIntroOfferCardBinding.inflate(LayoutInflater.from(context), this, true)
        binding.dealnameTextview.text = viewModel.title
        // A null currencyLocale falls back to the device's default locale.
        binding.priceTextView.text = PaymentUtils.getFormattedCurrency(viewModel.price, viewModel.currencyLocale ?: Locale.getDefault())
        val studioLogoImageview = binding.studioLogoImageview
        // The default logo stays in place until a location resolves.
        loadStudioThumbnail(null, studioLogoImageview)

        // Without a deal location, the card shows only the title, the price and the default logo.
        val location = viewModel.location ?: return
        var masterLoc: Location? = ServiceLocator.locationRepository.introOfferLocations[location.masterLocationId]?.toDomainModel()
        if (masterLoc == null) {
            // This fetch reports its result through callbacks; on error only the default logo is
            // reloaded, and the distance and review rows stay unfilled.
            ServiceLocator.locationRepository.getLocation(location.masterLocationId, {
                populateCardFields(binding, it)
            }, onError = {
                loadStudioThumbnail(null, binding.studioLogoImageview)
            })
        } else {
            populateCardFields(binding, masterLoc)
        }
    }

    private fun populateCardFields(binding: ViewIntroOfferCardBinding, location: Location) {
        loadStudioThumbnail(location.studioImageUrl, binding.studioLogoImageview)
        populateTitleLocationRow(binding, location)
        populateReviewRow(binding, location)
    }

    private fun populateTitleLocationRow(binding: ViewIntroOfferCardBinding, checkedLocation: Location) {
        val locationName = checkedLocation.name
        // The distance text is set only when this callback delivers a fix; a null location name
        // throws at the !! below.
        GeoLocationUtils.getBestLocation(context) { last ->
            val currentLatLng = LatLng(last.latitude, last.longitude)
            val locationLatLng = LatLng(checkedLocation.latitude, checkedLocation.longitude)
            val distanceInMiles = GeoLocationUtils.distanceBetweenLatLngsInMiles(currentLatLng, locationLatLng)
            binding.locationDistanceTextview.text = getLocationDistanceString(distanceInMiles, locationName!!)
        }
    }

    private fun populateReviewRow(binding: ViewIntroOfferCardBinding, checkedLocation: Location) {
        if (checkedLocation.totalConnectRatings > 0) {
            binding.averageReviewTextview.visibility = View.VISIBLE
            // For example, an average of 4.46 formats as "4.5", using the default locale's decimal
            // separator.
            binding.averageReviewTextview.text = String.format("%.1f", checkedLocation.averageConnectRating)
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.star_lmo_deal, null)
            binding.starImageView.setImageDrawable(drawable)
            binding.reviewCountTextview.text = resources.getString(R.string.deal_ratings, checkedLocation.totalConnectRatings.toString())
        } else {
            // The average text view's visibility is not changed on this path.
            binding.starImageView.visibility = View.GONE
            binding.reviewCountTextview.visibility = View.GONE
        }
    }


    private fun loadStudioThumbnail(offerImageUrl: String?, studioLogoImageview: ImageView) {
        // A null URL is replaced with a fixed content string; the placeholder and error image are
        // the default logo, and fit() defers loading until the view has been measured.
        Picasso.get()
            .load(offerImageUrl ?: "content:R.drawable.default_business_no_logo")
            .placeholder(R.drawable.default_business_no_logo)
            .error(R.drawable.default_business_no_logo)
            .fit()
            .centerInside()
            .into(studioLogoImageview)
    }


}
