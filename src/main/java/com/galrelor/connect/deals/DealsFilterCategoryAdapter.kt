/*
 * Shows a row of category pills and keeps exactly one visually selected by index. setDealFilters
 * replaces the backing list, onBindViewHolder marks the pill at selectedPosition as selected and
 * hands each holder its category and the adapter's click callback. A tap in a holder fires that
 * callback, then moves selectedPosition and rebinds the old and new rows so their selected state
 * is redrawn.
 */
package com.galrelor.connect.deals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.DealsFilterPillItemBinding
import com.galrelor.connect.explore.filters.CategoriesGroup

class DealsFilterCategoryAdapter : RecyclerView.Adapter<DealsFilterCategoryAdapter.DealsFilterViewHolder>() {
    var onItemClickListener: ((value: CategoriesGroup) -> Unit)? = null
    /**
     * Index into dealFilters of the highlighted pill, starting at the first item; setDealFilters
     * does not reset it, so the same index stays highlighted after a new list arrives.
     */
    private var selectedPosition = 0

    private val dealFilters = mutableListOf<CategoriesGroup>()

    /**
     * Copies the given list into the adapter's own list and rebinds every row, since any item may
     * have changed.
     */
    fun setDealFilters(newDealFilters: List<CategoriesGroup>) {
        dealFilters.clear()
        dealFilters.addAll(newDealFilters)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealsFilterViewHolder {
        val itemBinding = DealsFilterPillItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DealsFilterViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: DealsFilterViewHolder, position: Int) {
        // Set on every bind so a recycled view never keeps the selected look of the row it showed
        // before.
        holder.itemView.isSelected = selectedPosition == position
        holder.bind(dealFilters[position], onItemClickListener)
    }

    override fun getItemCount() = dealFilters.size

    inner class DealsFilterViewHolder(
        binding: DealsFilterPillItemBinding
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        private var value: CategoriesGroup? = null

        private val dealFilterItemTextView = binding.dealPillTextview

        init {
            dealFilterItemTextView.setOnClickListener(this)
        }

        private fun setValue(value: CategoriesGroup?) {
            this.value = value
            // The else branch covers a null value, which gives the pill the empty_string resource
            // as its text.
            dealFilterItemTextView.text = when (value) {
                CategoriesGroup.RELAXATION -> dealFilterItemTextView.context.getString(R.string.relaxation)
                CategoriesGroup.FLEXIBILITY -> dealFilterItemTextView.context.getString(R.string.flexibility)
                CategoriesGroup.CARDIO -> dealFilterItemTextView.context.getString(R.string.cardio)
                CategoriesGroup.STRENGTH -> dealFilterItemTextView.context.getString(R.string.strength)
                CategoriesGroup.OUTDOOR -> dealFilterItemTextView.context.getString(R.string.outdoor)
                CategoriesGroup.COMPETITION -> dealFilterItemTextView.context.getString(R.string.competition)
                CategoriesGroup.ALL -> dealFilterItemTextView.context.getString(R.string.all)
                CategoriesGroup.FOR_YOU -> dealFilterItemTextView.context.getString(R.string.for_you)
                else -> dealFilterItemTextView.context.getString(R.string.empty_string)
            }
        }

        var onItemClickListener: ((value: CategoriesGroup) -> Unit)? = null

        fun bind(value: CategoriesGroup, onItemClickListener: ((value: CategoriesGroup) -> Unit)?) {
            setValue(value)
            this.onItemClickListener = onItemClickListener
        }

        override fun onClick(v: View) {
            // Ignores taps on a row no longer in the adapter and on the pill already selected, so
            // re-tapping the current category does not call the listener again.
            if (adapterPosition == RecyclerView.NO_POSITION || selectedPosition == adapterPosition) return
            value?.let { onItemClickListener?.invoke(it) }

            // The old index is saved before it is overwritten so both rows can be rebound, e.g.
            // with 0 selected and a tap on 2, rows 2 and 0 are refreshed and only 2 is drawn as
            // selected.
            val temporarySelectedPosition = selectedPosition
            selectedPosition = adapterPosition

            notifyItemChanged(selectedPosition)
            notifyItemChanged(temporarySelectedPosition)
        }
    }
}
