/*
 * Draws one sort option row with a selected or unselected look and a name whose leading part is
 * bold. The click listener is set once and reports the holder's position, so the adapter's
 * callback decides what a tap means.
 */
package com.galrelor.connect.explore.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setSafeOnClickListener
import com.galrelor.connect.databinding.ItemSortingOptionBinding
import com.galrelor.domain.explore.SortOptionItem

class SortingOptionViewHolder(
    private val itemBinding: ItemSortingOptionBinding, private val onItemClick: (Int) -> Unit
) : RecyclerView.ViewHolder(itemBinding.root) {

    init {
        // adapterPosition is read at tap time rather than captured here, so a recycled holder
        // reports the row it currently shows.
        itemBinding.root.setSafeOnClickListener { onItemClick(adapterPosition) }
    }

    fun bindData(item: SortOptionItem) = with(itemBinding) {
        // Both branches set the background, text colour and radio icon, so a recycled view never
        // keeps the previous item's look.
        if (item.isSelected) {
            root.setBackgroundResource(R.drawable.bg_round_border)
            sortOption.setTextColor(ContextCompat.getColor(root.context, R.color.primary_text_color))
            sortSelectionImage.setImageResource(R.drawable.ic_radio_button_selected)
        } else {
            root.setBackgroundResource(R.drawable.bg_white_round_grey_border)
            sortOption.setTextColor(ContextCompat.getColor(root.context, R.color.raven_grey))
            sortSelectionImage.setImageResource(R.drawable.ic_radio_button_unselected)
        }

        // Bold the part of the name before the bracketed detail
        val spannableString = SpannableString(item.displayName)
        // The span ends one character before "(" to leave out the separating space. For "Distance
        // (Nearest)", "(" is at 9 and the span covers 0 to 8, which bolds "Distance". The name
        // must therefore contain "(" at index 1 or later.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD), 0, item.displayName.indexOf("(") - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sortOption.text = spannableString
    }
}
