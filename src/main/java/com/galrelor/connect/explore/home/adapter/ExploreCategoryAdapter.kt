/*
 * Shows a fixed list of explore categories in a RecyclerView. It inflates one item binding per
 * holder and gives each holder the click callback, which reports the bound category and its
 * position.
 */
package com.galrelor.connect.explore.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ItemExploreCategoryBinding
import com.galrelor.domain.explore.ExploreCategory

internal class ExploreCategoryAdapter(
    private val exploreCategories: List<ExploreCategory>,
    private val onItemClick: (ExploreCategory, Int) -> Unit
) : RecyclerView.Adapter<ExploreCategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExploreCategoryViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val binding = ItemExploreCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ExploreCategoryViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: ExploreCategoryViewHolder, position: Int) {
        // The position indexes the list directly, so the item count and the list must stay in
        // step.
        holder.bindData(exploreCategories[position])
    }

    override fun getItemCount() = exploreCategories.size
}
