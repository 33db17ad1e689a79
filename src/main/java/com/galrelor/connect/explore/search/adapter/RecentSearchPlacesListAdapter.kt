/*
 * Shows recent places in a RecyclerView, and the row at position 0 is always a current-location
 * entry instead of a place. submitList copies the given list into the adapter's own list and
 * redraws every row. onCreateViewHolder inflates one of two layouts chosen by view type.
 * onBindViewHolder then calls the matching bind method on the shared holder class and sends clicks
 * to one of the two constructor callbacks.
 */
package com.galrelor.connect.explore.search.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setOptionalPadding
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ItemSuggestionListBinding
import com.galrelor.connect.databinding.LayoutCurrentLocationViewBinding
import com.galrelor.connect.utils.GeoLocationUtils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.data.services.RecentLocation

/**
 * onItemClick receives the tapped place's locationName and its adapter position. onLocationClick
 * takes no arguments and fires only from the row at position 0.
 */
class RecentSearchPlacesListAdapter(
    private val onItemClick: (String, Int) -> Unit,
    private val onLocationClick: () -> Unit,
) : RecyclerView.Adapter<RecentSearchPlacesListAdapter.RecentSearchViewHolder>() {

    /**
     * Only submitList changes this list. addAll copies the elements in, so the adapter keeps no
     * reference to the caller's list.
     */
    private val recentLocationList: ArrayList<RecentLocation> = arrayListOf()

    fun submitList(recentLocationList: List<RecentLocation>) {
        this.recentLocationList.clear()
        this.recentLocationList.addAll(recentLocationList)
        // Redraws all rows, which also rebinds every click listener so that the positions they
        // captured match the new contents.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentSearchViewHolder {

        return if (viewType == VIEW_TYPE_ITEM_CURRENT_LOCATION) {
            val currentLocationBinding = LayoutCurrentLocationViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            RecentSearchViewHolder(currentLocationBinding)
        } else {
            val recentLocationBinding = ItemSuggestionListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            RecentSearchViewHolder(recentLocationBinding)
        }
    }

    override fun onBindViewHolder(holder: RecentSearchViewHolder, position: Int) {
        // Position 0 always gets the current-location row, and every other position shows the list
        // entry at the same index. Because the row count equals the list size, an empty list shows
        // no rows at all, not even the current-location row.
        if (getItemViewType(position) == VIEW_TYPE_ITEM_CURRENT_LOCATION) {
            holder.bindCurrentLocationView()
            holder.itemView.setOnClickListener {
                onLocationClick()
            }
        } else {
            holder.bindData(recentLocationList[position])
            holder.itemView.setOnClickListener {
                // The list is read when the tap happens, using the position captured when the row
                // was bound.
                onItemClick(recentLocationList[position].locationName, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return recentLocationList.size
    }

    override fun getItemViewType(position: Int) = getViewType(position)

    private fun getViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_ITEM_CURRENT_LOCATION else VIEW_TYPE_ITEM_RECENT_SEARCH
    }

    /**
     * Holds either binding type. Each bind method casts binding to the layout it needs, so calling
     * the wrong method for a holder throws ClassCastException.
     */
    class RecentSearchViewHolder(val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindCurrentLocationView() {
            // The cast smart-casts binding for the rest of this method.
            binding as LayoutCurrentLocationViewBinding
            val context = binding.root.context
            binding.tvEnableLocation.setVisible(
                !GeoLocationUtils.locationAccessAvailable(context)
            )
            // Without location access, the enable hint is visible and the row gets 4 dp top and 8
            // dp bottom padding. With access, it gets 12 dp on both sides. ViewUtils.dpToPx
            // converts each value to pixels first.
            with (binding.root) {
                if (!GeoLocationUtils.locationAccessAvailable(context)) {
                    setOptionalPadding(
                        top = ViewUtils.dpToPx(4, context),
                        bottom = ViewUtils.dpToPx(8, context)
                    )
                } else {
                    setOptionalPadding(
                        top = ViewUtils.dpToPx(12, context),
                        bottom = ViewUtils.dpToPx(12, context)
                    )
                }
            }
        }

        fun bindData(recentSearch: RecentLocation) {
            binding as ItemSuggestionListBinding
            // Icon, bold style and black colour are set on every bind. This is the same
            // ItemSuggestionListBinding layout that SuggestionListViewHolder fills with
            // highlighted text instead.
            binding.searchIconImage.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.root.context,
                    R.drawable.ic_location_dark_gray_icon
                )
            )
            binding.suggestedSearchText.setTypeface(
                binding.suggestedSearchText.typeface,
                Typeface.BOLD
            )
            binding.suggestedSearchText.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.black
                )
            )

            binding.suggestedSearchText.text = recentSearch.locationName
        }
    }

    /**
     * Read only through getViewType. Type 2 covers every position after 0.
     */
    companion object {
        const val VIEW_TYPE_ITEM_CURRENT_LOCATION = 1
        const val VIEW_TYPE_ITEM_RECENT_SEARCH = 2
    }
}
