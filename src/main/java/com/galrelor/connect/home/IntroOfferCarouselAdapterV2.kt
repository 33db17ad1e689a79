/*
 * Shows home-screen intro offers as a horizontally paged carousel, optionally ending in a narrow
 * "see all" tile. addSeeAllOptions must run first: it builds introOfferDealsList and seeAllLabel,
 * which the pager callbacks then read. For each offer card, instantiateItem inflates a card, fills
 * in title and price, and resolves the studio Location either from the repository's cached map or
 * by an asynchronous lookup. It then fills in name, thumbnail, distance and ratings, and wires a
 * click that notifies the caller, records tracking events and opens DealDetailsActivity. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged rebuilds all pages from the
 * current list.
 */
package com.galrelor.connect.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter

import com.google.android.gms.maps.model.LatLng
import com.galrelor.android.api.sales.model.pos.deals.DealLocation
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.DealDetailsActivity
import com.galrelor.connect.common.components.IntroOfferCardViewModel
import com.galrelor.connect.common.components.IntroOfferViewPager
import com.galrelor.connect.common.utilities.setBackgroundDrawableColor
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewIntroOfferItemHomeV2Binding
import com.galrelor.connect.databinding.ViewIntroOffersSeeAllV2Binding
import com.galrelor.connect.home.introoffer.IntroOfferDeal
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking.UserFlowEvent
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.HomeSeeAllPlacement
import com.galrelor.domain.HotnessSignalBadge
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.FeatureFlag
import com.squareup.picasso.Picasso

import java.math.BigDecimal
import java.util.Locale

/**
 * introOfferDealsList is replaced wholesale by addSeeAllOptions, onIntroOfferClick defaults to a
 * no-op, and hotnessSignalBadge is read only when the badge copy experiment flag is on.
 */
class IntroOfferCarouselAdapterV2(
    private var introOfferDealsList: List<IntroOfferDeal> = emptyList(),
    private var seeAllClickListener: () -> Unit,
    private var hotnessSignalBadge: HotnessSignalBadge,
    private val onIntroOfferClick: (pos: Int, introOfferCard: IntroOfferCardViewModel, location: Location?) -> Unit = { _, _, _ -> }
) : PagerAdapter() {

    // The view type tells the pager callbacks whether an entry is an offer card or the see-all
    // tile. Because the check uses ">", a see-all tile needs at least 2 offers: 1 offer gives
    // count 1, while 6 offers give 4 cards plus the tile, count 5.
    companion object {
        const val INTRO_OFFER_VIEW_TYPE = 1
        const val SEE_ALL_OFFERS_VIEW_TYPE = 2
        const val MAX_INTRO_OFFERS_ALLOWED = 4
        const val MIN_INTRO_OFFERS_TO_SHOW_SEE_ALL = 1
    }

    // Set only when a see-all tile is appended, so a later call that adds no tile leaves the
    // earlier label in place; the see-all page reads it.
    var seeAllLabel: String? = null

    /**
     * Shows at most [MAX_INTRO_OFFERS_ALLOWED] intro offers and appends a "see all" item
     * when there is more than one offer and the placement puts it inside the carousel.
     */
    fun addSeeAllOptions(
        introOffers: MutableList<IntroOfferCardViewModel>,
        homeSeeAllPlacement: HomeSeeAllPlacement
    ) {

        // A fresh list is built so that only the offers from this call appear; nothing is kept
        // from the previous list.
        val updatedIntroOfferList = mutableListOf<IntroOfferDeal>()
        updatedIntroOfferList.addAll(introOffers.take(MAX_INTRO_OFFERS_ALLOWED).map {
            IntroOfferDeal(INTRO_OFFER_VIEW_TYPE, it)
        })

        // The size test uses the full incoming list, not the truncated one, so 6 offers still get
        // a see-all tile after being cut to 4.
        if (introOffers.size > MIN_INTRO_OFFERS_TO_SHOW_SEE_ALL && homeSeeAllPlacement.isCarouselItem) {
            seeAllLabel = homeSeeAllPlacement.titleLabel
            // The tile is appended after the cards, so it is always the last page; its card view
            // model only carries the view type and supplies no data to the see-all layout.
            updatedIntroOfferList.add(
                updatedIntroOfferList.size, IntroOfferDeal(
                    SEE_ALL_OFFERS_VIEW_TYPE, IntroOfferCardViewModel(
                        "", BigDecimal.ZERO, null, null, null
                    )
                )
            )
        }

        introOfferDealsList = updatedIntroOfferList
        // Together with POSITION_NONE in getItemPosition, this makes the pager drop and re-create
        // every page for the new list.
        notifyDataSetChanged()
    }

    // The thumbnail uses the first gallery image URL when there is one, otherwise studioImageUrl;
    // distance and rating fields are then filled from the same Location.
    private fun populateCardFields(
        itemIntroOfferBinding: ViewIntroOfferItemHomeV2Binding,
        context: Context,
        studioProfile: Location
    ) {
        itemIntroOfferBinding.studioNameTv.text = studioProfile.studioName
        val offerImage = studioProfile.galleryImages.firstOrNull()?.url ?: studioProfile.studioImageUrl
        loadStudioThumbnail(offerImage, itemIntroOfferBinding.studioImage)
        populateLocationDetails(itemIntroOfferBinding, context, studioProfile)
        populateReviewDetails(itemIntroOfferBinding, context, studioProfile)
    }

    // A Location that is already known fills the card at once. Otherwise, if the card has a
    // DealLocation, the repository is queried by masterLocationId: success fills the card, and
    // failure only loads the default thumbnail. With neither, only title and price appear.
    private fun updateUiWithLocation(
        itemIntroOfferBinding: ViewIntroOfferItemHomeV2Binding,
        context: Context,
        dealLocation: DealLocation?,
        location: Location?
    ) {
        location?.let {
            populateCardFields(itemIntroOfferBinding, context, it)
        } ?: run {
            dealLocation?.let {
                ServiceLocator.locationRepository.getLocation(dealLocation.masterLocationId, {
                    populateCardFields(itemIntroOfferBinding, context, it)
                }, {
                    loadStudioThumbnail(null, itemIntroOfferBinding.studioImage)
                })
            }
        }
    }

    // Reads the repository's cached introOfferLocations map by masterLocationId. It returns null
    // when the card has no location or the id is not cached, which sends updateUiWithLocation down
    // the asynchronous path.
    private fun fetchLocation(introOfferCard: IntroOfferCardViewModel): Location? {
        return introOfferCard.location?.let { dealLocation ->
            ServiceLocator.locationRepository.introOfferLocations[dealLocation.masterLocationId]?.toDomainModel()
        }
    }

    // Returns a view for the page
    override fun instantiateItem(viewPager: ViewGroup, position: Int): View {
        // Assigned in both branches below; the second viewType check then adjusts its layout
        // params for offer cards.
        var addedView: View
        if(introOfferDealsList[position].viewType == INTRO_OFFER_VIEW_TYPE) {
            val inflater = LayoutInflater.from(viewPager.context)
            val viewContainer =
                inflater.inflate(R.layout.view_intro_offer_item_home_v2, viewPager, false)
            addedView = viewContainer
            val itemIntroOfferBinding = ViewIntroOfferItemHomeV2Binding.bind(viewContainer)
            val introOfferCard = introOfferDealsList[position].introOfferCardViewModel
            itemIntroOfferBinding.introOfferNameTv.text = introOfferCard.title
            // Falls back to the device's default locale when the offer carries no currency locale.
            itemIntroOfferBinding.priceTv.text = PaymentUtils.getFormattedCurrency(
                introOfferCard.price, introOfferCard.currencyLocale ?: Locale.getDefault()
            )
            // Resolved once here and captured by the click listener, so if this is null and the
            // asynchronous fetch later succeeds, clicks still pass a null location to
            // onIntroOfferClick.
            val location: Location? = fetchLocation(introOfferCard)
            updateUiWithLocation(
                itemIntroOfferBinding,
                viewContainer.context,
                introOfferCard.location,
                location
            )

            // On tap: caller callback first, then the HomeIntroOffers event, then the details
            // screen started with the deal's jsonTag, then the HomeIntroOfferTapped event.
            viewContainer.setOnClickListener {

                onIntroOfferClick.invoke(position, introOfferCard, location)
                UserCheckoutFlowTracking.addUserFlowEvent(UserFlowEvent.HomeIntroOffers)
                val intent = Intent(it.context, DealDetailsActivity::class.java)
                    .putExtra("SHOW_BUSINESS_DETAILS", true)
                    .putExtra("KEY_BUNDLE_DEAL", introOfferCard.jsonTag)
                it.context.startActivity(intent)
                UserCheckoutFlowTracking.addUserFlowEvent(UserFlowEvent.HomeIntroOfferTapped)

            }
            // With the flag off, no badge view is touched and the layout's defaults remain.
            if(FeatureFlag.HOME_SCREEN_BADGE_COPY_EXPERIMENT.isFeatureEnabled()) {
                populateBadgeLabelView(itemIntroOfferBinding)
            }
        } else {
            val inflater = LayoutInflater.from(viewPager.context)
            val viewContainer =
                inflater.inflate(R.layout.view_intro_offers_see_all_v2, viewPager, false)
            addedView = viewContainer
            val itemSeeAllBinding = ViewIntroOffersSeeAllV2Binding.bind(viewContainer)
            itemSeeAllBinding.introOfferSeeAll.text = seeAllLabel
            itemSeeAllBinding.root.setOnClickListener { seeAllClickListener() }
            // The tile takes the pager's measured width, which is 0 if the pager has not been
            // measured yet; getPageWidth separately limits the tile's page to a third.
            val width = viewPager.measuredWidth
            val layoutParams = FrameLayout.LayoutParams(
                width,
                MATCH_PARENT
            )
            addedView.layoutParams = layoutParams
        }

        if(introOfferDealsList[position].viewType == INTRO_OFFER_VIEW_TYPE) {
            // Every page but the last leaves room for the next page to peek in
            val extraPadding = if (position != count - 1) IntroOfferViewPager.PAGER_PADDING else 0
            val width = viewPager.measuredWidth - extraPadding
            val layoutParams = FrameLayout.LayoutParams(
                width,
                WRAP_CONTENT
            )
            addedView.layoutParams = layoutParams
        }

        // The view itself is returned as the page key, which is what isViewFromObject and
        // destroyItem rely on.
        viewPager.addView(addedView)
        return addedView
    }

    // Checks placements in a fixed order (on image, above price, below price, otherwise the intro
    // offer label), so only the first true flag applies. Each branch shows one badge view, sets
    // its label and colors, and sets studio-name lines to 1 beside the price badges or to 2
    // otherwise.
    private fun populateBadgeLabelView(itemIntroOfferBinding: ViewIntroOfferItemHomeV2Binding) {
        when {
            hotnessSignalBadge.isImageAppend -> {
                itemIntroOfferBinding.studioNameTv.maxLines = 2
                itemIntroOfferBinding.badgeOnImage.setVisible(true)
                itemIntroOfferBinding.badgeOnImage.text = hotnessSignalBadge.badgeLabel
                // Color.parseColor throws IllegalArgumentException if badgeTextColor is not a
                // parseable color string.
                itemIntroOfferBinding.badgeOnImage.setTextColor(
                    Color.parseColor(
                        hotnessSignalBadge.badgeTextColor
                    )
                )
                itemIntroOfferBinding.badgeOnImage.setBackgroundDrawableColor(hotnessSignalBadge.badgeBgColor)

            }
            hotnessSignalBadge.isAbovePricing -> {
                itemIntroOfferBinding.studioNameTv.maxLines = 1
                itemIntroOfferBinding.badgeAbovePrice.setVisible(true)
                itemIntroOfferBinding.badgeAbovePrice.text = hotnessSignalBadge.badgeLabel
                itemIntroOfferBinding.badgeAbovePrice.setTextColor(
                    Color.parseColor(
                        hotnessSignalBadge.badgeTextColor
                    )
                )
                itemIntroOfferBinding.badgeAbovePrice.setBackgroundDrawableColor(hotnessSignalBadge.badgeBgColor)
            }
            hotnessSignalBadge.isBelowPricing -> {
                itemIntroOfferBinding.studioNameTv.maxLines = 1
                itemIntroOfferBinding.badgeBelowPrice.setVisible(true)
                itemIntroOfferBinding.badgeBelowPrice.text = hotnessSignalBadge.badgeLabel
                itemIntroOfferBinding.badgeBelowPrice.setTextColor(
                    Color.parseColor(
                        hotnessSignalBadge.badgeTextColor
                    )
                )
                itemIntroOfferBinding.badgeBelowPrice.setBackgroundDrawableColor(hotnessSignalBadge.badgeBgColor)
                // Cloning copies the card's current constraints, so only price_tv's bottom
                // changes: it is re-anchored to the top of badge_below_price, stacking the badge
                // under the price.
                val constraintSet = ConstraintSet()
                constraintSet.clone(itemIntroOfferBinding.introOfferConstraintLayout)
                constraintSet.clear(R.id.price_tv, ConstraintSet.BOTTOM)
                constraintSet.connect(
                    R.id.price_tv,
                    ConstraintSet.BOTTOM,
                    R.id.badge_below_price,
                    ConstraintSet.TOP,
                    0
                )
                constraintSet.applyTo(itemIntroOfferBinding.introOfferConstraintLayout)
            }
            else -> {
                itemIntroOfferBinding.studioNameTv.maxLines = 2
                itemIntroOfferBinding.introOfferTv.setVisible(true)
                itemIntroOfferBinding.introOfferTv.text = hotnessSignalBadge.badgeLabel
                itemIntroOfferBinding.introOfferTv.setTextColor(
                    Color.parseColor(
                        hotnessSignalBadge.badgeTextColor
                    )
                )
                itemIntroOfferBinding.introOfferTv.setBackgroundDrawableColor(hotnessSignalBadge.badgeBgColor)
            }
        }

    }

    override fun getPageWidth(position: Int): Float {
        // The see-all tile occupies a third of the pager width; cards use PagerAdapter's default
        // full-width page.
        return if(introOfferDealsList[position].viewType == SEE_ALL_OFFERS_VIEW_TYPE ) 0.33f else super.getPageWidth(position)
    }

    override fun destroyItem(viewPager: ViewGroup, position: Int, view: Any) {
        // Receives the same View that instantiateItem returned as the key.
        viewPager.removeView(view as View?)
    }

    override fun isViewFromObject(view: View, objectIsView: Any): Boolean {
        // Works because instantiateItem uses the page view itself as its key object.
        return view == objectIsView
    }

    override fun getCount(): Int {
        return introOfferDealsList.size
    }

    override fun getPageTitle(position: Int): String {
        // The see-all entry's title comes from its card view model, like any other entry.
        return introOfferDealsList[position].introOfferCardViewModel.title.toString()
    }

    override fun getItemPosition(`object`: Any): Int {
        // Needed because addSeeAllOptions replaces the whole list; without it, ViewPager would
        // keep stale pages whose positions no longer match.
        return POSITION_NONE
    }

    private fun populateLocationDetails(
        businessVO: ViewIntroOfferItemHomeV2Binding,
        context: Context,
        studioProfile: Location
    ) {
        // The callback may arrive after the card is built. When no device location is available it
        // returns early and leaves distanceTv as the layout set it.
        GeoLocationUtils.getBestLocation(context) { location: android.location.Location? ->
            if (location == null) return@getBestLocation
            val currentLatLng = LatLng(location.latitude, location.longitude)
            val latLngStudio = LatLng(studioProfile.latitude, studioProfile.longitude)
            // Straight-line distance in miles between device and studio, formatted through
            // num_space_mi_short.
            val distance = GeoLocationUtils.distanceBetweenLatLngsInMiles(currentLatLng, latLngStudio)
            val distanceStr = context.resources.getString(R.string.num_space_mi_short, distance)
            businessVO.distanceTv.text = distanceStr
        }
    }

    private fun populateReviewDetails(
        binding: ViewIntroOfferItemHomeV2Binding,
        context: Context,
        location: Location
    ) {
        // Ratings appear only when there is at least one; with zero, the average, star and count
        // views are hidden.
        if(location.totalConnectRatings > 0) {
            binding.averageReviewTv.setVisible(true)
            // The num_ratings resource is used as a format string for the average rating.
            val averageRatings = String.format(context.resources.getString(R.string.num_ratings), location.averageConnectRating)
            binding.averageReviewTv.text = averageRatings
            binding.starIv.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.star_lmo_deal, null))
            binding.reviewCountTv.text = context.resources.getString(R.string.deal_ratings, location.totalConnectRatings.toString())
        } else {
            binding.averageReviewTv.setVisible(false)
            binding.starIv.setVisible(false)
            binding.reviewCountTv.setVisible(false)
        }
    }

    private fun loadStudioThumbnail(offerImageUrl: String?, studioLogoImageview: ImageView) {
        // A null URL falls back to a fixed string, and both placeholder and error show
        // default_business_no_logo, so a missing or failed image ends on the default logo. fit()
        // scales the image to the ImageView's laid-out size.
        Picasso.get().load(offerImageUrl ?: "content:R.drawable.default_business_no_logo")
            .placeholder(R.drawable.default_business_no_logo)
            .error(R.drawable.default_business_no_logo).fit().centerInside()
            .into(studioLogoImageview)
    }

    // Shows introOfferTv and rearranges the card: price_tv is pinned to the top of material_card,
    // intro_offer_name_tv sits under the price, and distance_tv is pinned to the card's bottom.
    // Only the three cleared anchors change; all other constraints are carried over by the clone.
    private fun shuffleDistancePriceViewAsPerVariation(studioProfileView: ViewIntroOfferItemHomeV2Binding) {
        studioProfileView.introOfferTv.setVisible(true)

        val constraintSet = ConstraintSet()
        constraintSet.clone(studioProfileView.introOfferConstraintLayout)
        constraintSet.clear(R.id.distance_tv, ConstraintSet.TOP)
        constraintSet.clear(R.id.price_tv, ConstraintSet.BOTTOM)
        constraintSet.clear(R.id.intro_offer_name_tv, ConstraintSet.TOP)
        constraintSet.connect(
            R.id.distance_tv,
            ConstraintSet.BOTTOM,
            R.id.material_card,
            ConstraintSet.BOTTOM,
            0
        )
        constraintSet.connect(
            R.id.price_tv,
            ConstraintSet.TOP,
            R.id.material_card,
            ConstraintSet.TOP,
            0
        )
        constraintSet.connect(
            R.id.intro_offer_name_tv,
            ConstraintSet.TOP,
            R.id.price_tv,
            ConstraintSet.BOTTOM,
            0
        )
        constraintSet.applyTo(studioProfileView.introOfferConstraintLayout)
    }

}
