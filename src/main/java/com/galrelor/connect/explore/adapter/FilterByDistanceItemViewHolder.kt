/*
 * Binds one distance filter option: its label, its selected or unselected styling, and a click
 * that reports the holder's position. The label depends on the distance and on the distance unit
 * read from SharedPreferencesUtils on every bind, so rebinding after the unit changes refreshes
 * the text.
 */
package com.galrelor.connect.explore.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.api.sales.model.search.DistanceUnit
import com.galrelor.connect.R
import com.galrelor.connect.databinding.FilterByDistanceListItemBinding
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.domain.explore.FilterByDistanceOption

class FilterByDistanceItemViewHolder(
    private val itemBinding: FilterByDistanceListItemBinding,
    private val onItemClick: (Int) -> Unit
) :
    RecyclerView.ViewHolder(itemBinding.root) {
    fun bindData(filterByDistanceOption: FilterByDistanceOption) {
        itemBinding.tvFilterByDistanceOption.text = getDistanceFilterText(
            itemBinding.root.context,
            filterByDistanceOption.distance,
            SharedPreferencesUtils.getDistanceUnits()
        )
        // Background, text color and radio icon are set in both branches, so a recycled holder
        // never keeps the previous option's look.
        if (filterByDistanceOption.isSelected) {
            itemBinding.root.setBackgroundResource(R.drawable.bg_round_border)
            itemBinding.tvFilterByDistanceOption.setTextColor(
                ContextCompat.getColor(
                    itemBinding.root.context,
                    R.color.primary_text_color
                )
            )
            itemBinding.distanceSelectionImage.setImageResource(R.drawable.ic_radio_button_selected)
        } else {
            itemBinding.root.setBackgroundResource(R.drawable.bg_white_round_grey_border)
            itemBinding.tvFilterByDistanceOption.setTextColor(
                ContextCompat.getColor(
                    itemBinding.root.context,
                    R.color.raven_grey
                )
            )
            itemBinding.distanceSelectionImage.setImageResource(R.drawable.ic_radio_button_unselected)
        }
        itemBinding.root.setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time, so it reflects the
            // holder's current place in the adapter.
            onItemClick(adapterPosition)
        }
    }

    private fun getDistanceFilterText(
        context: Context,
        distance: Int,
        distanceUnit: DistanceUnit
    ): String {
        // Distances 25 and 51 get fixed titles chosen only by unit. Any other value goes to a
        // plural resource, where the distance both picks the plural form and fills the
        // placeholder, so 10 in kilometres formats the km plural with 10.
        return when (distance) {
            25 -> context.getString(
                if (distanceUnit == DistanceUnit.MILES) R.string.distance_filter_auto_mile_title else R.string.distance_filter_auto_km_title
            )
            51 -> context.getString(
                if (distanceUnit == DistanceUnit.MILES) R.string.distance_filter_50_plus_miles_title else R.string.distance_filter_50_plus_kms_title
            )
            else -> context.resources.getQuantityString(
                if (distanceUnit == DistanceUnit.MILES) R.plurals.distance_unit_mile_placeholder else R.plurals.distance_unit_km_placeholder,
                distance,
                distance
            )
        }
    }
}
