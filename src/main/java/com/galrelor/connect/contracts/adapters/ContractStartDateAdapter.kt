/*
 * Shows a list of dates as radio-button rows and keeps a single-choice selection as an index into
 * that list. setDates replaces the rows and clears the choice. A click on a row moves the index
 * and redraws only the old and new rows, and getSelectedDate turns the index back into a Calendar.
 */
package com.galrelor.connect.contracts.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ViewContractsDateListrowBinding
import com.galrelor.connect.utils.time.DateFormatUtils
import java.util.Calendar
import java.util.Locale

class ContractStartDateAdapter : RecyclerView.Adapter<ContractStartDateAdapter.ContractsDateSelectionViewHolder>() {
    private val dates = mutableListOf<Calendar>()

    /**
     * This is an index into dates, and null means nothing is chosen. setDates resets it to null.
     */
    var currentSelectedIndex: Int? = null

    fun setDates(dates: List<Calendar>) {
        this.dates.clear()
        // Copies the elements, so later changes to the caller's list don't alter the rows.
        this.dates.addAll(dates)
        currentSelectedIndex = null
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContractsDateSelectionViewHolder =
            ViewContractsDateListrowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .let { ContractsDateSelectionViewHolder(it) }

    /**
     * Returns null until a row has been clicked since the last setDates.
     */
    fun getSelectedDate() : Calendar? =
        currentSelectedIndex?.let{ dates[it] }

    override fun getItemCount(): Int = dates.size

    override fun onBindViewHolder(holder: ContractsDateSelectionViewHolder, position: Int) {
        holder.bind(dates[position])
    }

    inner class ContractsDateSelectionViewHolder(val binding: ViewContractsDateListrowBinding) : RecyclerView.ViewHolder(binding.root) {

        private val dateText = binding.date
        private val dateRadioButton = binding.dateSelectionRadio

        fun bind(date: Calendar) {
            dateText.text = DateFormatUtils.format(date.time, "EEE MM/dd/yyyy", null, Locale.getDefault())
            // Recomputed on each bind, since a recycled holder would otherwise keep the checked
            // state of the row it last showed.
            dateRadioButton.isChecked = currentSelectedIndex?.let { it == adapterPosition } ?: false

            // Reads adapterPosition at click time rather than capturing position, so the index
            // stays right after the row moves; each rebind replaces the listener.
            itemView.setOnClickListener {
                val previousSelection = currentSelectedIndex
                currentSelectedIndex = adapterPosition
                // Redraws the old row to uncheck it and the new one to check it; clicking the
                // chosen row again only redraws that row.
                previousSelection?.let { notifyItemChanged(it) }
                currentSelectedIndex?.let { notifyItemChanged(it) }
            }
        }
    }
}
