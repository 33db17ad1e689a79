/*
 * Binds one suggestion row, showing the string with its search-term match highlighted. Taps report
 * the bound string and its position.
 */
package com.galrelor.connect.explore.search.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ItemSuggestionListBinding
import com.galrelor.connect.utils.highlightMatchedText

class SuggestionListViewHolder constructor(val binding: ItemSuggestionListBinding, onItemClick: (String, Int) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    private var suggestedItem: String? = null
    private var suggestedItemPosition: Int = 0

    /**
     * The listener is set once per holder and reads the fields at tap time, so after a rebind it
     * reports the newest item. A tap before any bind is ignored, because suggestedItem is still
     * null then.
     */
    init {
        binding.root.setOnClickListener {
            suggestedItem?.let { onItemClick.invoke(it, suggestedItemPosition) }
        }
    }

    fun bindData(data: String, currentSearchTerm: String, position: Int) {
        suggestedItem = data
        suggestedItemPosition = position
        binding.suggestedSearchText.text =
            data.highlightMatchedText(currentSearchTerm, binding.root.context)
    }
}
