/*
 * Binds one category's display name to an item view and reports taps on that name through
 * onItemClick, together with the holder's current adapter position.
 */
package com.galrelor.connect.explore.home.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ItemExploreCategoryBinding
import com.galrelor.domain.explore.ExploreCategory

internal class ExploreCategoryViewHolder(
    val binding: ItemExploreCategoryBinding,
    private val onItemClick: (ExploreCategory, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until the first bindData, so a tap before binding does nothing.
     */
    private var exploreCategory: ExploreCategory? = null

    init {
        binding.exploreActivityName.setOnClickListener {
            // The position is read when the tap happens, so it reflects where the recycled holder
            // sits now.
            exploreCategory?.let { onItemClick(it, adapterPosition) }
        }
    }

    fun bindData(item: ExploreCategory) {
        exploreCategory = item
        binding.exploreActivityName.setText(item.activityDisplayName)
    }
}
