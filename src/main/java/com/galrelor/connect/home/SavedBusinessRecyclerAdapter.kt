/*
 * Shows a carousel of up to six saved businesses on the home screen, optionally ending with a
 * see-all tile. addExploreAndSeeAllOptions builds the backing list, tagging each entry with a view
 * type that later picks the layout in onCreateViewHolder and the binding path in onBindViewHolder.
 * Tapping a business records a flow event, calls onLocationClicked and opens a screen chosen by
 * subscription level and an A/B check. A long press hands the business to longClickListener.
 */
package com.galrelor.connect.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.views.recycler.viewholder.SimpleViewHolder
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.list.services.RoutineServicesActivity
import com.galrelor.connect.activities.schedule.BusinessScheduleActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.databinding.ViewSavedItemHomeV2Binding
import com.galrelor.connect.home.savedbusiness.SavedBusinessLocation
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking
import com.galrelor.domain.HomeSeeAllPlacement
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.SubscriptionLevel
import com.galrelor.framework.abvariant.ABHelperUtils
import com.squareup.picasso.Picasso

/**
 * savedBusinessList is a var, so assigning it directly skips the notifyDataSetChanged call that
 * addExploreAndSeeAllOptions makes.
 */
class SavedBusinessRecyclerAdapter(
    var savedBusinessList: List<SavedBusinessLocation> = emptyList(),
    var longClickListener: (Location) -> Unit,
    var seeAllClickListener: () -> Unit,
    val onLocationClicked: (Int, Location) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val FAVORITE_LOCATION_VIEW_TYPE = 1
        const val SEE_ALL_FAVORITE_VIEW_TYPE = 2
        /**
         * See-all appears only when the full favorites count exceeds this, so three or more.
         */
        const val MIN_BUSINESS_TO_SHOW_SEE_ALL = 2
        const val MAX_SAVED_BUSINESS_ALLOWED = 6
    }

    // Set only when a see-all tile is added, and kept from earlier calls when a later list has
    // none.
    var seeAllLabel: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type other than FAVORITE_LOCATION_VIEW_TYPE gets the see-all layout; its
        // click listener is attached once here because the tile carries no per-item data.
        val viewHolder = if (viewType == FAVORITE_LOCATION_VIEW_TYPE) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.view_saved_item_home_v2, parent, false)
            SavedBusinessViewHolder(view)
        } else {
            val seeExploreView =
                LayoutInflater.from(parent.context).inflate(R.layout.view_saved_business_see_all_v2, parent, false)
            val vh = SimpleViewHolder(seeExploreView)
            vh.itemView.setOnClickListener {
                seeAllClickListener()
            }
            vh
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold only while getItemViewType returns the same type the holder was created
        // for.
        if (getItemViewType(position) == FAVORITE_LOCATION_VIEW_TYPE) {
            (holder as SavedBusinessViewHolder).bind(position, savedBusinessList[position].business)
        } else {
            (holder as SimpleViewHolder).apply {
                // The safe call skips the label if the layout lacks that text view.
                itemView.findViewById<TextView>(R.id.favorite_see_all)?.text = seeAllLabel
            }
        }
    }

    override fun getItemCount() = savedBusinessList.size

    // The type is stored on each entry, so tiles and the see-all slot are told apart by the list
    // contents rather than by position.
    override fun getItemViewType(position: Int) = savedBusinessList[position].viewType

    fun addExploreAndSeeAllOptions(favorites: List<Location>, homeSeeAllPlacement: HomeSeeAllPlacement) {
        val mutableList = mutableListOf<SavedBusinessLocation>()
        // With eight favorites and a carousel placement, six business tiles plus one see-all tile
        // are built; the size check below uses the uncapped count.
        val favoritesList = favorites.take(MAX_SAVED_BUSINESS_ALLOWED).map {
            SavedBusinessLocation(FAVORITE_LOCATION_VIEW_TYPE, it)
        }
        mutableList.addAll(favoritesList)
        if (favorites.size > MIN_BUSINESS_TO_SHOW_SEE_ALL && homeSeeAllPlacement.isCarouselItem) {
            seeAllLabel = homeSeeAllPlacement.titleLabel
            mutableList.add(
                mutableList.size,
                SavedBusinessLocation(SEE_ALL_FAVORITE_VIEW_TYPE, Location())
            )
        }
        savedBusinessList = mutableList
        // The whole list is replaced, so a full refresh is used.
        notifyDataSetChanged()
    }

    // Inner, so the click handlers can reach the adapter's listener properties.
    inner class SavedBusinessViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding: ViewSavedItemHomeV2Binding

        init {
            binding = ViewSavedItemHomeV2Binding.bind(itemView)
        }

        /**
         * Listeners are set again on every bind, replacing those from a recycled view; the
         * position passed to onLocationClicked is the one at bind time.
         */
        fun bind(position: Int, savedBusiness: Location) {
            binding.apply {
                favoriteLocationName.text = savedBusiness.studioName
                favoriteLocationAddress.text = savedBusiness.address
                // The same drawable shows while loading and on failure; fit sizes the image to the
                // view once it is measured.
                Picasso
                    .get()
                    .load(savedBusiness.studioImageUrl)
                    .placeholder(R.drawable.no_biz_logo)
                    .error(R.drawable.no_biz_logo)
                    .centerInside()
                    .fit()
                    .into(binding.favoriteBusinessImage)
            }
            itemView.setOnClickListener {
                UserCheckoutFlowTracking.addUserFlowEvent(UserCheckoutFlowTracking.UserFlowEvent.HomeFavorites)
                onLocationClicked(position, savedBusiness)
                val context = it.context
                // ConnectListing businesses open the details screen; others open the schedule or
                // routine services screen depending on the A/B check.
                val intent = if (savedBusiness.subscriptionLevel == SubscriptionLevel.ConnectListing) {
                    BusinessDetailsActivity.newIntent(context, savedBusiness.toLocationReference())
                } else {
                    if (ABHelperUtils.showClassScheduleNewUI()) {
                        BusinessScheduleActivity.newIntent(
                            context,
                            savedBusiness.toLocationReference(),
                            OriginView.HOME,
                            OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL
                        )
                    } else {
                        RoutineServicesActivity.newIntent(
                            context,
                            savedBusiness.toLocationReference(),
                            OriginView.HOME,
                            OriginComponent.FAVORITE_BUSINESSES_STUDIO_CAROUSEL
                        )
                    }
                }
                context.startActivity(intent)
                AnalyticsUtils.logEvent("(Home Screen) | Favorites Schedule Tapped")
            }
            itemView.setOnLongClickListener {
                longClickListener(savedBusiness)
                AnalyticsUtils.logBusinessEvent(
                    "(Home Screen) | Favorites business tapped",
                    savedBusiness,
                    "Long press",
                    true,
                    "View Schedule",
                    false
                )
                // Returning true consumes the long press, so the click handler does not also run.
                true
            }
        }
    }
}
