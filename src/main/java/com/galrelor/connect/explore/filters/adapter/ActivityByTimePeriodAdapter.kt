/*
 * Shows a fixed list of time periods in a RecyclerView, one row per period, and passes the same
 * click callback to every view holder it creates.
 */
package com.galrelor.connect.explore.filters.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.databinding.ItemActivityByTimeBinding
import com.galrelor.connect.explore.adapter.ActivityTimeViewHolder
import com.galrelor.domain.explore.TimePeriod

class ActivityByTimePeriodAdapter(
        private val timePeriodList: List<TimePeriod>,
        val onItemClickListener: (TimePeriod, Int) -> Unit
) : RecyclerView.Adapter<ActivityTimeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityTimeViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val binding = ItemActivityByTimeBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
        return ActivityTimeViewHolder(binding, onItemClickListener)
    }

    override fun onBindViewHolder(holder: ActivityTimeViewHolder, position: Int) {
        // Rows are bound by index straight from the constructor list.
        holder.bindData(timePeriodList[position])
    }

    override fun getItemCount(): Int {
        return timePeriodList.size
    }

}
