/*
 * View holder for one time-period choice. bindData stores the period and fills the row's activated
 * state, label, icon and icon description. A click on the row reports the stored period together
 * with the row's adapter position.
 */
package com.galrelor.connect.explore.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ItemActivityByTimeBinding
import com.galrelor.domain.explore.TimePeriod

class ActivityTimeViewHolder(
    val binding: ItemActivityByTimeBinding,
    val onItemClickListener: (TimePeriod, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until bindData runs; the click handler ignores clicks while it is null.
     */
    var timePeriod: TimePeriod? = null
    init {
        binding.root.setOnClickListener {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) if the row is clicked while its
            // position is pending or removed.
            timePeriod?.let { timePeriod ->
                onItemClickListener.invoke(timePeriod, adapterPosition)
            }
        }
    }

    fun bindData(timePeriod: TimePeriod) {
        this.timePeriod = timePeriod
        binding.root.isActivated = timePeriod.isSelected
        binding.tvTimePeriodText.text =
            binding.root.resources.getString(timePeriod.timeRangeTextResource)
        binding.ivTimePeriodLogo.setImageDrawable(
            ContextCompat.getDrawable(
                binding.root.context,
                timePeriod.imageDrawable
            )
        )
        // Uses the label string so a screen reader announces the icon with the period's text.
        binding.ivTimePeriodLogo.contentDescription =
            binding.root.resources.getString(timePeriod.timeRangeTextResource)
    }
}
