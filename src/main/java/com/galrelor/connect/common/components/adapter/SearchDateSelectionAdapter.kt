/*
 * Lists selectable search dates in a RecyclerView; the adapter holds the list and gives the same
 * selection callback to every holder it creates, so a tap reports the holder's adapter position
 * and the tapped item's date back to the caller.
 */
package com.galrelor.connect.common.components.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ItemSearchDateSelectionBinding
import com.galrelor.domain.explore.SearchDateItem
import java.util.Date

class SearchDateSelectionAdapter(
    private val searchDates: List<SearchDateItem>,
    private val onDateSelected: (Int, Date) -> Unit
) :
    RecyclerView.Adapter<SearchDateSelectionViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchDateSelectionViewHolder {
        val binding =
            ItemSearchDateSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The callback is passed once per created holder rather than on each bind, because holders
        // are reused across positions.
        return SearchDateSelectionViewHolder(binding, onDateSelected)
    }

    override fun onBindViewHolder(holder: SearchDateSelectionViewHolder, position: Int) {
        holder.bindData(searchDates[position])
    }

    override fun getItemCount(): Int = searchDates.size
}
