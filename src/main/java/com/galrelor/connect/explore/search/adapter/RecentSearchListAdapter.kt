/*
 * Lists recent searches, showing at most MAX_INITIAL_ITEM_COUNT_TO_DISPLAY rows until the full
 * list is requested. submitList replaces the stored items and shouldShowFullList(Boolean) toggles
 * the cap, and both redraw every row. getItemCount defers to getListCount for the cap. Each bound
 * row gets the history icon, black text and a click handler that passes its searchText and
 * position to onItemClick.
 */
package com.galrelor.connect.explore.search.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ItemSuggestionListBinding
import com.galrelor.data.services.RecentSearch

class RecentSearchListAdapter(val onItemClick: (String, Int) -> Unit) :
    RecyclerView.Adapter<RecentSearchListAdapter.RecentSearchViewHolder>() {

    /**
     * Assigning this property directly changes the count without a redraw;
     * shouldShowFullList(Boolean) sets it and also notifies.
     */
    var shouldShowFullList = false

    private val recentSearchList = ArrayList<RecentSearch>()

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(recentSearchList: List<RecentSearch>) {
        this.recentSearchList.clear()
        this.recentSearchList.addAll(recentSearchList)
        notifyDataSetChanged()
    }

    fun shouldShowFullList(value: Boolean) {
        shouldShowFullList = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentSearchViewHolder {
        val binding =
            ItemSuggestionListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecentSearchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecentSearchViewHolder, position: Int) {
        val item = recentSearchList[position]
        holder.bindData(item)
        // Set again on each bind, so the handler uses the position this row was last bound at.
        holder.itemView.setOnClickListener {
            onItemClick(recentSearchList[position].searchText, position)
        }
    }

    override fun getItemCount(): Int = getListCount()

    fun getListCount(): Int {
        // Example with the cap of 3: 5 items show 3 rows, or 5 once the full list is requested; 2
        // items show 2 rows either way.
        return if (shouldShowFullList || recentSearchList.size < MAX_INITIAL_ITEM_COUNT_TO_DISPLAY) {
            recentSearchList.size
        } else {
            MAX_INITIAL_ITEM_COUNT_TO_DISPLAY
        }
    }

    class RecentSearchViewHolder(val binding: ItemSuggestionListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(recentSearch: RecentSearch) {
            binding.apply {
                // Icon and colour are reapplied on every bind, so a recycled view always gets the
                // recent-search look.
                searchIconImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.ic_recent_history_icon
                    )
                )
                suggestedSearchText.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.black
                    )
                )
                suggestedSearchText.text = recentSearch.searchText
            }
        }
    }

    companion object {
        const val MAX_INITIAL_ITEM_COUNT_TO_DISPLAY = 3
    }
}
