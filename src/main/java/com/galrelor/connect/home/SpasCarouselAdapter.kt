/*
 * Feeds a ViewPager carousel with up to three spa location cards, plus an optional trailing "see
 * all" page. addSeeAllOptions builds the item list and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, every page is then rebuilt through instantiateItem. Each
 * card is filled by populateCardFields, which loads the thumbnail, looks up the distance
 * asynchronously, sets rating visibility and adds tag chips. Tapping a card opens the business
 * details screen, records a flow event and reports position and location to onLocationClicked;
 * tapping the see-all page calls seeAllClickListener.
 */
package com.galrelor.connect.home

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginTop
import androidx.viewpager.widget.PagerAdapter
import com.google.android.gms.maps.model.LatLng
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.common.components.IntroOfferViewPager
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewSpaCarouselSeeAllBinding
import com.galrelor.connect.databinding.ViewSpasHomeItemBinding
import com.galrelor.connect.home.spas.SpasItem
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.getSpasTagList
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.dynamicpricing.StudioGalleryImage
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.domain.HomeSeeAllPlacement
import com.galrelor.domain.Location
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * spasList starts empty, so the pager shows no pages until addSeeAllOptions replaces it;
 * onLocationClicked defaults to a no-op.
 */
class SpasCarouselAdapter(
    private var spasList: List<SpasItem> = listOf(),
    private var seeAllClickListener : () -> Unit,
    private val onLocationClicked: (Int, Location) -> Unit = { _, _ -> }
): PagerAdapter() {
    // Read when the see-all page is inflated; it is assigned only when addSeeAllOptions appends
    // that page, otherwise it keeps its earlier value.
    var seeAllLabel: String? = null

    companion object {
        const val SPAS_VIEW_TYPE = 1
        const val SEE_ALL_VIEW_TYPE = 2
        /**
         * See-all is appended only when more than this many locations are passed, so 1 location
         * gives one card and 2 give two cards plus see-all.
         */
        const val MIN_SPAS_CATEGORY_TO_SHOW_SEE_ALL = 1
        /**
         * Caps the cards, e.g. 5 locations give the first 3 cards, then see-all.
         */
        const val MAX_SPAS_CATEGORY_ALLOWED = 3
    }

    override fun instantiateItem(viewPager: ViewGroup, position: Int): View {
        // Any viewType other than SPAS_VIEW_TYPE falls through to the see-all layout.
        val view = when(spasList[position].viewType) {
            SPAS_VIEW_TYPE -> {
                val view = LayoutInflater.from(viewPager.context).inflate(R.layout.view_spas_home_item, viewPager, false).apply {
                    populateCardFields(ViewSpasHomeItemBinding.bind(this), this.context, spasList[position])
                    // The listener indexes spasList when tapped, not when bound, so it reads
                    // whatever list the field holds at that moment.
                    setOnClickListener {
                        val intent = BusinessDetailsActivity.newIntent(it.context, spasList[position].location.toLocationReference(), OriginView.HOME, OriginComponent.SPAS)
                        UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeSpa)
                        it.context.startActivity(intent)
                        val location = spasList[position].location
                        // Runs after the details activity has been started and the flow event
                        // recorded.
                        onLocationClicked(position, location)

                    }

                    // Every card except the last page is narrowed by PAGER_PADDING so the next
                    // page peeks in; the last page gets the pager's full measured width.
                    val widthPadding = if (position == count.minus(1)) 0 else 1 * IntroOfferViewPager.PAGER_PADDING
                    layoutParams = FrameLayout.LayoutParams(viewPager.measuredWidth - widthPadding, ViewGroup.LayoutParams.WRAP_CONTENT)

                }
                // A PagerAdapter must attach the page itself; the returned view is also the key
                // object that isViewFromObject compares.
                viewPager.addView(view)
                view
            }
            else -> {
                val view =  LayoutInflater.from(viewPager.context).inflate(R.layout.view_spa_carousel_see_all, viewPager, false).apply {
                    ViewSpaCarouselSeeAllBinding.bind(this).apply {
                        spasSeeAll.text = seeAllLabel
                        root.setOnClickListener {
                            seeAllClickListener()
                        }
                    }
                }
                viewPager.addView(view)
                 view
            }
        }
        return view
    }

    // The see-all page takes 35% of the pager width, and cards use the default width from the
    // superclass.
    override fun getPageWidth(position: Int): Float {
        val viewType = spasList[position].viewType
        return if (viewType == SEE_ALL_VIEW_TYPE) .35f
        else super.getPageWidth(position)
    }

    override fun destroyItem(viewPager: ViewGroup, position: Int, view: Any) {
        viewPager.removeView(view as View)
    }

    override fun isViewFromObject(view: View, objectIsView: Any): Boolean = view == objectIsView

    override fun getCount(): Int = spasList.size

    // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, which is
    // needed because spasList is replaced wholesale rather than edited.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    // For the see-all item this reads the placeholder Location() built in addSeeAllOptions.
    override fun getPageTitle(position: Int): String {
        return spasList[position].location.name.toString()
    }

    fun addSeeAllOptions(spas: List<Location>, homeSeeAllPlacement: HomeSeeAllPlacement) {
        val spasListUpdated = mutableListOf<SpasItem>()
        spasListUpdated.addAll(spas.take(MAX_SPAS_CATEGORY_ALLOWED).map { SpasItem(SPAS_VIEW_TYPE, it) })
        // Both conditions must hold: more locations than the minimum and a placement flagged as a
        // carousel item.
        if (spas.size > MIN_SPAS_CATEGORY_TO_SHOW_SEE_ALL &&  homeSeeAllPlacement.isCarouselItem) {
            seeAllLabel = homeSeeAllPlacement.titleLabel
            // Inserting at index size appends, so see-all is always the last page.
            spasListUpdated.add(spasListUpdated.size, SpasItem(SEE_ALL_VIEW_TYPE, Location()))
        }
        // The label is assigned before the list swap and notify, so the rebuilt see-all page reads
        // the new text.
        this.spasList = spasListUpdated
        notifyDataSetChanged()
    }

    private fun populateCardFields(viewSpasHomeBinding: ViewSpasHomeItemBinding, context: Context, spasItem: SpasItem) {
        viewSpasHomeBinding.spasNameTv.text = spasItem.location.studioName
        // Only the first gallery image is used; a null or empty gallery gives null and the
        // fallback path in loadStudioThumbnail.
        val studioThumbnailImage: StudioGalleryImage? = spasItem.location.galleryImages?.firstOrNull()
        loadStudioThumbnail(studioThumbnailImage, viewSpasHomeBinding.studioImage)
        populateLocationDetails(viewSpasHomeBinding, context, spasItem.location)
        populateReviewDetails(viewSpasHomeBinding, context, spasItem.location)
        populateTags(viewSpasHomeBinding, context, spasItem.location)
    }

    private fun populateLocationDetails(viewSpasHomeBinding: ViewSpasHomeItemBinding, context: Context, location: Location) {
        // The distance text is set in the callback once a location is available, so it stays as
        // the layout default until then.
        GeoLocationUtils.getBestLocation(context) { currentLocation ->
            val miles = GeoLocationUtils.distanceBetweenLatLngsInMiles(
                LatLng(currentLocation.latitude, currentLocation.longitude),
                LatLng(location.latitude, location.longitude)
            )
            viewSpasHomeBinding.distanceTv.text = context.resources.getString(R.string.num_space_mi_short, miles)
        }
    }

    private fun populateReviewDetails(viewSpasHomeBinding: ViewSpasHomeItemBinding, context: Context, location: Location) {
        // Rating, star and count are shown together only when there is at least one rating;
        // otherwise all three are hidden.
        if (location.totalConnectRatings > 0) {
            viewSpasHomeBinding.averageReviewTv.setVisible(true)
            viewSpasHomeBinding.starIv.setVisible(true)
            viewSpasHomeBinding.reviewCountTv.setVisible(true)
            viewSpasHomeBinding.averageReviewTv.text =
                String.format(context.resources.getString(R.string.num_ratings), location.averageConnectRating)
            viewSpasHomeBinding.reviewCountTv.text = context.resources.getString(R.string.deal_ratings, location.totalConnectRatings.toString())
        } else {
            viewSpasHomeBinding.averageReviewTv.setVisible(false)
            viewSpasHomeBinding.starIv.setVisible(false)
            viewSpasHomeBinding.reviewCountTv.setVisible(false)
        }
    }

    private fun populateTags(viewSpasHomeBinding: ViewSpasHomeItemBinding, context: Context, location: Location) {
        // Clears earlier chips so the intro-offer chip and the category chip are not added twice.
        viewSpasHomeBinding.tagsLayout.removeAllViews()
        if (location.totalDeals > 0) {
            // The plural form is picked by totalDeals, and the same number is passed as the format
            // argument, e.g. 1 and 3 choose different strings.
            val dealsAvailableText = context.resources.getQuantityString(R.plurals.intro_offer_plural, location.totalDeals, location.totalDeals)
            addTagToLayout(context, dealsAvailableText, viewSpasHomeBinding, isIntroOffer = true)
        }
       // toMutableList gives a new list, so the in-place retainAll in getRandomElement leaves
       // location.categories untouched.
       location.categories?.toMutableList()?.let {
           val singleCategoryName =
               getRandomElement(it, isDealsAvailable = location.totalDeals > 0)
           singleCategoryName?.let {
               addTagToLayout(context, singleCategoryName, viewSpasHomeBinding, isIntroOffer = false)
           }
       }
    }

    private fun addTagToLayout(
        context: Context,
        tag: String,
        viewSpasHomeBinding: ViewSpasHomeItemBinding,
        isIntroOffer: Boolean
    ) {
        val textView = TextView(context)
        // The resource must be a GradientDrawable or this cast throws.
        val drawable = ContextCompat.getDrawable(context, R.drawable.rounded_border_tags) as GradientDrawable
        // Despite the names, textBackgroundColor becomes the text colour through setTextColor, and
        // tagColor fills the chip background.
        var textBackgroundColor =  ContextCompat.getColor(context, R.color.raven_grey)
        var tagColor = ContextCompat.getColor(context, R.color.lighter_grey)

        if (isIntroOffer) {
            tagColor = ContextCompat.getColor(context, R.color.secondary_button_background_color)
            textBackgroundColor = ContextCompat.getColor(context, R.color.brand_text_color)
        }


        drawable.apply { setColor(tagColor) }
        textView.apply {
            text = tag.lowercase(Locale.ROOT)
            background = drawable
            setTextColor(textBackgroundColor)
        }

        // Layout params exist only after addView, so the right margin of 10 pixels is set
        // afterwards.
        viewSpasHomeBinding.tagsLayout.addView(textView)
        (textView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(textView.marginLeft, textView.marginTop, 10, textView.marginBottom)
    }

    private fun loadStudioThumbnail(studioGalleryImage: StudioGalleryImage?, studioLogoImageview: ImageView)  {
        // When there is no gallery URL a fallback path is passed; placeholder and error both show
        // default_business_no_logo.
        val thumbnailPath : String = studioGalleryImage?.url ?: "content:R.drawable.default_business_no_logo"
        Picasso.get()
            .load(thumbnailPath)
            .placeholder(R.drawable.default_business_no_logo)
            .error(R.drawable.default_business_no_logo)
            .fit()
            .centerCrop()
            .into(studioLogoImageview)
    }

    // Filters the list in place to the allowed spa tags. With deals it returns the shortest name,
    // and ties keep list order because sortedBy is stable. Without deals it returns a random one,
    // and null if nothing survives the filter. Example: allowed ["Massage", "Spa", "Facial"] with
    // deals returns "Spa".
    private fun getRandomElement(categoryList: MutableList<String>, isDealsAvailable: Boolean): String? {
        categoryList.retainAll(getSpasTagList())
        if (isDealsAvailable) {
            // If deals available then show shortest Category name
            val sortedCategoryList = categoryList.sortedBy { category ->  category.length  }
            return if (sortedCategoryList.isNotEmpty()) sortedCategoryList.first() else null
        } else {
            // If no deal available then show random category
            val randomCategoryList = categoryList.shuffled()
            return if (randomCategoryList.isNotEmpty()) randomCategoryList.first() else null
        }

    }
}
