/*
 * Adapter that shows search filter entries from a mutable list of FilterModel. It binds each row's
 * selected state and text, and reports taps by filter type to onItemClicked. Callers fill it with
 * submitList and then change it in two ways. updateItemState rewrites one entry and reorders the
 * list. updateTimeFilterVisibility removes or restores the time filter and remembers the slot it
 * came from.
 */
package com.galrelor.connect.fragments.search

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.databinding.ItemNewFiltersViewBinding

class NewFiltersAdapter(
    val onItemClicked: (filterType: NewFilterType) -> Unit
) : RecyclerView.Adapter<NewFiltersAdapter.FilterViewHolder>() {

    /**
     * Time filter model saved when it is hidden, so the same object can be put back later.
     */
    var previousTimeFilterData: FilterModel? = null
    /**
     * Index the time filter held when it was hidden; -1 until it has been hidden once.
     */
    var timeFilterInitialPosition: Int = -1
    var filterList: MutableList<FilterModel> = mutableListOf()

    /**
     * Appends to whatever filterList already holds rather than replacing it.
     */
    fun submitList(list: List<FilterModel>) {
        filterList.addAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val binding =
            ItemNewFiltersViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.setData(filterList[position])
        holder.itemView.setOnClickListener {
            // The position is read at click time, not captured at bind time, because entries can
            // move after a removal, insertion or reorder. NO_POSITION means the row is no longer
            // in the adapter.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                onItemClicked(filterList[currentPosition].newFilterType)
            }
        }
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    inner class FilterViewHolder(val binding: ItemNewFiltersViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setData(filterItem: FilterModel) {
            binding.filterItemView.isFilterSelected = filterItem.isSelected
            binding.filterItemView.filterText = filterItem.filterString
        }
    }

    /**
     * Updates the first entry of the given type, if there is one, then reorders. Example: [A, B
     * unselected, C selected] becomes [A, C, B]; the first entry never moves.
     */
    fun updateItemState(itemType: NewFilterType, title: String, isActive: Boolean) {
        val index = filterList.indexOfFirst { it.newFilterType == itemType }
        if (index != -1) {
            filterList[index].isSelected = isActive
            filterList[index].filterString = title
        }

        // The first item stays pinned; the rest are ordered with selected filters first
        val mutableList: MutableList<FilterModel> =
            filterList.takeLast(filterList.size - 1).toMutableList()

        if (mutableList.size > 1) {
            // sortBy is stable and false sorts before true, so selected entries move ahead while
            // keeping their relative order.
            mutableList.sortBy { !it.isSelected }
        }
        mutableList.add(0, filterList.first())

        filterList.clear()
        filterList.addAll(mutableList)

        // Refreshes the whole list, since the reorder may have moved any entry.
        notifyDataSetChanged()
    }

    /**
     * Hiding removes the time filter and records its index. Showing reinserts the saved model at
     * that index, but only when the filter is absent and was hidden before. Example: hidden from
     * index 3, it comes back at index 3.
     */
    fun updateTimeFilterVisibility(item: NewFilterType, isVisible: Boolean) {
        val timeFilterIndex = filterList.indexOfFirst { it.newFilterType == NewFilterType.FILTER_TIME }

        if (timeFilterIndex != -1) {
            if (!isVisible) {
                timeFilterInitialPosition = timeFilterIndex
                previousTimeFilterData = filterList[timeFilterIndex]
                filterList.removeAt(timeFilterIndex)
                notifyItemRemoved(timeFilterIndex)
            }
        } else {
            if (isVisible && previousTimeFilterData != null) {
                filterList.add(timeFilterInitialPosition, previousTimeFilterData!!)
                notifyItemInserted(timeFilterInitialPosition)
            }
        }
    }
}
