/*
 * Holds one popular-search row. Its click listener is attached once and reads popularSearchItem,
 * which bindData overwrites, so a recycled holder reports its current text with the position at
 * click time; an unbound holder reports nothing.
 */
package com.galrelor.connect.explore.search.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ItemPopularSearchBinding

class PopularSearchListViewHolder(
    val binding: ItemPopularSearchBinding,
    val onItemClick: (popularSearchName: String, pos: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    var popularSearchItem: String? = null
    init {
        binding.root.setOnClickListener {
            popularSearchItem?.let { onItemClick.invoke(it, adapterPosition) }
        }
    }

    fun bindData(item: String) {
        popularSearchItem = item
        binding.popularSearchText.text = item
    }
}
