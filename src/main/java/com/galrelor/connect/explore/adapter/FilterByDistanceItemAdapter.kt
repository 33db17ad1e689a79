/*
 * Feeds a list of distance filter options to FilterByDistanceItemViewHolder, which does the
 * binding. The click callback is handed to each holder and receives the tapped position. This
 * adapter never changes which option is selected, so that state must come in through each option's
 * isSelected flag.
 */
package com.galrelor.connect.explore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.FilterByDistanceListItemBinding
import com.galrelor.domain.explore.FilterByDistanceOption

class FilterByDistanceItemAdapter(
    private val itemList: List<FilterByDistanceOption>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<FilterByDistanceItemViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FilterByDistanceItemViewHolder {

        val itemBinding =
            FilterByDistanceListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return FilterByDistanceItemViewHolder(itemBinding, onItemClick)
    }

    override fun onBindViewHolder(holder: FilterByDistanceItemViewHolder, position: Int) {
        holder.bindData(itemList[position])
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

}
