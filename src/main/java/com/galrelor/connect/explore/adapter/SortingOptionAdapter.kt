/*
 * Lists sort options from a fixed list and binds each one into a SortingOptionViewHolder. The
 * click callback goes to every holder when it is created, so a tapped row reports its own adapter
 * position as the Int.
 */
package com.galrelor.connect.explore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.databinding.ItemSortingOptionBinding
import com.galrelor.domain.explore.SortOptionItem

class SortingOptionAdapter(
    private val itemList: List<SortOptionItem>, private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<SortingOptionViewHolder>() {

    /**
     * The callback is handed over once at creation because the holder wires its click listener in
     * init, not on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortingOptionViewHolder =
        SortingOptionViewHolder(
            ItemSortingOptionBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ), onItemClick
        )

    override fun onBindViewHolder(holder: SortingOptionViewHolder, position: Int) {
        val itemData = itemList[position]
        holder.bindData(item = itemData)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
}
