/*
 * Builds the pages of the home screen's favorite-businesses carousel, one card per location, for a
 * ViewPager. instantiateItem inflates a card, fills in its name, address and image, and adds it to
 * the pager. Taps open business details or routine services depending on subscription level, then
 * log analytics, record an A/B-test event and call onFavoriteClicked. Long presses go to
 * longClickListener. getCount caps pages at ten, and getItemPosition makes the pager rebuild every
 * page after the locations list is replaced and the adapter is notified.
 */
package com.galrelor.connect.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.list.services.RoutineServicesActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.common.components.IntroOfferViewPager
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.HomeFavoriteCardBinding
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.SubscriptionLevel
import com.galrelor.framework.abvariant.ABHelperUtils
import com.squareup.picasso.Picasso

class FavoritesPagerAdapter(
  var locations: List<Location> = emptyList(),
  var longClickListener: (Location) -> Unit,
  val onFavoriteClicked: (Int, Location) -> Unit = { _, _ -> }
) : PagerAdapter() {
    override fun instantiateItem(viewPager: ViewGroup, position: Int): View {
        val inflater = LayoutInflater.from(viewPager.context)
        val view = inflater.inflate(R.layout.home_favorite_card, viewPager, false)
        val binding = HomeFavoriteCardBinding.bind(view)
        val location = locations[position]

        binding.favoriteLocationName.text = location.studioName
        // Since address is read through a safe call, the comparison is true only when address is
        // non-null and non-empty; otherwise the address view keeps the visibility it was inflated
        // with.
        if (location.address?.isNullOrEmpty() == false) {
            binding.favoriteLocationAddress.text = location.address
            binding.favoriteLocationAddress.setVisible(true)
        }

        // ConnectListing locations open the business details screen with a "view business" label.
        // Every other level opens the routine services screen, tagged with the favorites carousel
        // as its origin.
        if (location.subscriptionLevel == SubscriptionLevel.ConnectListing) {
            binding.viewScheduleButtonText.setText(R.string.view_business)
            view.setOnClickListener {
                viewPager.context.startActivity(
                  BusinessDetailsActivity.newIntent(
                    it.context,
                    location.toLocationReference())
                )
                val params = mutableMapOf<String, Any>(
                  "Home Card Index" to position
                )

                AnalyticsUtils.logEvent("(Home Screen) | Favorites Schedule Tapped")

                AnalyticsUtils.logEvent("(Home Screen) | Favorites Tile Tapped", params)
                trackFavoritesCardTappedInOptimizely()
                onFavoriteClicked(position, location)
            }
        } else {
            view.setOnClickListener {
                viewPager.context.startActivity(
                  RoutineServicesActivity.newIntent(
                    it.context
                      , location.toLocationReference(),
                    OriginView.FAVORITE_BUSINESSES,
                    OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL)
                )
                val params = mutableMapOf<String, Any>(
                  "Home Card Index" to position
                )

                AnalyticsUtils.logEvent("(Home Screen) | Favorites Schedule Tapped")
                AnalyticsUtils.logEvent("(Home Screen) | Favorites Tile Tapped", params)
                trackFavoritesCardTappedInOptimizely()
                onFavoriteClicked(position, location)
            }
        }

        // Returning true consumes the long press, so the tap listener does not also fire.
        view.setOnLongClickListener {
            longClickListener.invoke(location)

            AnalyticsUtils.logBusinessEvent(
              "(Home Screen) | Favorites business tapped",
              location,
              "Gesture type", "Long press",
              "Is favorite", true,
              "CTA presented", "View Schedule",
              "Did tap CTA", false,
            )
            true
        }

        Picasso.get().load(location.studioImageUrl).placeholder(R.drawable.no_biz_logo).error(R.drawable.no_biz_logo).centerInside().fit().into(binding.favoriteBusinessCardImage)
        binding.viewScheduleButtonText.setVisible(true)

        // Every page except the last is narrowed by PAGER_PADDING so the next card peeks in. For
        // example, with a measured width of 1000, a padding constant of 40 and count 3, pages 0
        // and 1 are 960 wide and page 2 is 1000. The measuredWidth value is only meaningful once
        // the pager has been measured.
        val padding = if (position != count - 1) 1 else 0
        val width = viewPager.measuredWidth - (padding * IntroOfferViewPager.PAGER_PADDING)
        view.layoutParams = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The pager needs the view added here, and the same view is returned as the page key that
        // isViewFromObject and destroyItem rely on.
        viewPager.addView(view)
        return view
    }

    private fun trackFavoritesCardTappedInOptimizely() {
        ServiceLocator.abTestFramework.track(
          "Home Screen - Favorites Card Tapped",
          ABHelperUtils.getUserAttributes()
        )
    }

    override fun destroyItem(viewPager: ViewGroup, position: Int, view: Any) {
        val objView = view as View
        viewPager.removeView(objView)
    }

    // The key returned by instantiateItem is the view itself, so identity of the objects is
    // enough.
    override fun isViewFromObject(view: View, objectIsView: Any): Boolean {
        return view == objectIsView
    }

    override fun getCount(): Int {
        // Shows at most ten cards: 15 locations give 10 pages, and 3 locations give 3. The
        // last-page check in instantiateItem uses this capped value.
        return 10.coerceAtMost(locations.size)
    }

    override fun getPageTitle(position: Int): String {
        // Uses name rather than the studioName shown on the card, and falls back to an empty title
        // when it is null.
        return locations[position].name ?: ""
    }

    // POSITION_NONE tells the pager that no existing page is still valid, so notifyDataSetChanged
    // destroys and re-instantiates every card from the current list.
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
