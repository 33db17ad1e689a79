/*
 * Draws one date choice and reports taps: bindData stores the bound item, styles it by its
 * selected flag and sets its accessibility text, while the click listener registered once in init
 * reads that stored item. Nothing here changes isSelected, so the highlight only moves when items
 * are rebound.
 */
package com.galrelor.connect.common.components.adapter

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.getString
import com.galrelor.connect.common.utilities.setSafeOnClickListener
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ItemSearchDateSelectionBinding
import com.galrelor.connect.utils.TimeUtils
import com.galrelor.domain.explore.SearchDateItem
import java.util.Date

class SearchDateSelectionViewHolder(
    private val binding: ItemSearchDateSelectionBinding,
    private val onDateSelected: (Int, Date) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Last item bound; it stays null until the first bindData, so a click before any bind does
     * nothing.
     */
    var selectedItem: SearchDateItem? = null

    init {
        binding.root.setSafeOnClickListener {
            selectedItem?.let {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed, and it is passed on as is.
                onDateSelected(adapterPosition, it.date)
            }
        }
    }

    fun bindData(itemSearch: SearchDateItem) {
        selectedItem = itemSearch
        with(binding) {
            selectedLineView.setVisible(itemSearch.isSelected)
            dateText.text = itemSearch.displayName
            // The row labelled with the localised "today" string gets no description, so screen
            // readers use its text; other rows are read as the full weekday date.
            if (itemSearch.displayName != root.getString(R.string.today_text))
                dateText.contentDescription = TimeUtils.FULL_DAY_OF_WEEK_DATE_FORMAT.format(itemSearch.date)
            else
                dateText.contentDescription = null
            // Style is set on every bind because a recycled holder keeps the previous row's
            // appearance.
            TextViewCompat.setTextAppearance(
                dateText,
                if (itemSearch.isSelected) R.style.SearchDateSelectedTextStyle else R.style.SearchDateNormalTextStyle
            )
        }
    }
}
