/*
 * Shows search results in a RecyclerView that starts with a single deals header row when deals are
 * present, followed by one row per location. The two nullable arrays are read directly when
 * counting, typing and binding rows. Because the header occupies position 0, its presence shifts
 * every location index by one.
 */
package com.galrelor.connect.fragments.search

import com.galrelor.android.util.TaskCallback
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.views.recycler.viewholder.SimpleViewHolder
import com.galrelor.connect.R
import com.galrelor.connect.common.components.IntroOfferCardViewModel
import com.galrelor.connect.common.components.IntroOfferViewPager
import com.galrelor.connect.utils.Utils
import com.galrelor.domain.Location

class LocationResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_DEAL_HEADER = 0
        const val TYPE_LOCATION = 1
    }

    var locationItems: Array<Location>? = null
    var dealsHeaderItems: Array<IntroOfferCardViewModel>? = null

    var onLocationItemClickListener: ((Location?, Int) -> Unit)? = null
    var onDealItemClickListener: ((IntroOfferCardViewModel) -> Unit)? = null
    var onSeeAllDealsClickListener: (() -> Unit)? = null

    /**
     * Only position 0 can be the header, and only when Utils.isEmpty reports dealsHeaderItems as
     * non-empty. Every other position is a location.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!Utils.isEmpty(dealsHeaderItems) && position == 0) {
            TYPE_DEAL_HEADER
        } else {
            TYPE_LOCATION
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_DEAL_HEADER -> {
                val view = IntroOfferViewPager(parent.context).apply {
                    // These callbacks read the listener fields at click time, so listeners
                    // assigned after the view is created still fire.
                    onItemClickListener = TaskCallback { onDealItemClickListener?.invoke(it) }
                    setOnSeeAllClick { onSeeAllDealsClickListener?.invoke() }
                    layoutParams =
                        RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }
                // This return leaves onCreateViewHolder directly with the header holder, while the
                // else branch yields its holder as the value of the when expression.
                return SimpleViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.business_details_list_item,
                    parent,
                    false
                )
                BusinessListItemViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: 2 deals and 3 locations give 1 + 3 = 4 rows. With no deals, the header row is
        // dropped and the count is 3.
        val headerCount = if (!Utils.isEmpty(dealsHeaderItems)) 1 else 0
        return headerCount + (locationItems?.size ?: 0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_DEAL_HEADER -> {
                (holder as SimpleViewHolder).itemView.apply {
                    this as IntroOfferViewPager
                    viewModels = dealsHeaderItems ?: emptyArray()
                }
            }
            TYPE_LOCATION -> {
                // Subtracts the header row when it is shown. With deals present, position 2 maps
                // to locationItems[1].
                val item =
                    locationItems?.get(position - if (!Utils.isEmpty(dealsHeaderItems)) 1 else 0)
                (holder as BusinessListItemViewHolder).apply {
                    // The listener receives the adapter position, which includes the header
                    // offset, not the index into locationItems.
                    itemView.setOnClickListener { onLocationItemClickListener?.invoke(item, position) }
                    setLocation(item)
                }
            }
        }
    }

    /**
     * True only when Utils.isEmpty reports both the deals and the location arrays as empty.
     */
    fun isEmpty(): Boolean {
        return Utils.isEmpty(dealsHeaderItems) && Utils.isEmpty(locationItems)
    }
}
