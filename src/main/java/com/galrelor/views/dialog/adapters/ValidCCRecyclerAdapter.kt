/*
 * Lists saved payment cards as a single-choice list, where the choice lives in each item's
 * isSelected flag. setCCData loads the items and sets currentSelectedIndex and initialSelection
 * from the first flagged item. A row click then moves the flag from the item at
 * currentSelectedIndex to the clicked one and redraws both rows. selectedPayment reads the flag
 * back, so callers see the latest choice.
 */
package com.galrelor.views.dialog.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.databinding.ViewSelectCcRowBinding
import com.galrelor.connect.utils.CreditCardTypes
import com.galrelor.views.dialog.viewmodels.CreditCardSelectionViewModel.PaymentMethodViewState

class ValidCCRecyclerAdapter : RecyclerView.Adapter<ValidCCRecyclerAdapter.ValidCCViewHolder>() {

    /**
     * This must point at the item flagged isSelected, because a click clears that item's flag.
     * It is -1 when no item is flagged.
     */
    var currentSelectedIndex = 0
    /**
     * Index of the first flagged item at load time. It is not moved by clicks, and it keeps its
     * old value when a load has no flagged item.
     */
    var initialSelection = 0
    private val ccData = mutableListOf<PaymentMethodViewState>()

    fun setCCData(newCCData: List<PaymentMethodViewState>?) {
        ccData.clear()
        if (newCCData != null) {
            ccData.addAll(newCCData)
        }
        // set the current selection from the items
        ccData.find { it.isSelected }?.run {
            initialSelection = ccData.indexOf(this)
            currentSelectedIndex = initialSelection
        } ?: run {
            currentSelectedIndex = -1
        }
    }

    /**
     * Null when no item is flagged.
     */
    val selectedPayment get() = ccData.find { it.isSelected }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValidCCViewHolder {
        val binding = ViewSelectCcRowBinding.inflate(
                LayoutInflater.from(parent.context), parent,false)
        return ValidCCViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return ccData.size
    }

    override fun onBindViewHolder(holder: ValidCCViewHolder, position: Int) {
        val card = ccData[position]
        holder.bind(card, currentSelectedIndex)
        // The listener is reattached on each bind and reads holder.adapterPosition at click time
        // rather than the bound position.
        holder.itemView.setOnClickListener() {
            if (!it.isSelected) { // only change selection on clicks to the non selected "views"
                val previousSelectedIndex = currentSelectedIndex
                // update the data
                ccData.getOrNull(previousSelectedIndex)?.isSelected = false
                currentSelectedIndex = holder.adapterPosition
                ccData[currentSelectedIndex].isSelected = true
                // now notify that they have changed and need updated views
                if (previousSelectedIndex >= 0) {
                    notifyItemChanged(previousSelectedIndex)
                }
                notifyItemChanged(currentSelectedIndex)
            }
        }
    }

    inner class ValidCCViewHolder(val binding: ViewSelectCcRowBinding)
        : RecyclerView.ViewHolder(binding.root) {

        private val rowContainer = binding.splitCcRowMainContainer
        private val cardType = binding.ccTypeTextview
        private val lastFour = binding.ccLastFourTextview
        private val selectedRadioButton = binding.ccSelectionRadio
        private val ccIcon = binding.ccIconview

        fun bind(creditCard: PaymentMethodViewState, currentSelectedIndex: Int) {
            // Unknown card type codes show an empty label.
            cardType.text = CreditCardTypes.fromCode(creditCard.cardType)?.name ?: ""
            lastFour.text = creditCard.lastFour
            rowContainer.isActivated = creditCard.isAccepted
            // INVISIBLE keeps the radio's layout space on rows for cards that are not accepted.
            selectedRadioButton.visibility = if(creditCard.isAccepted) View.VISIBLE else View.INVISIBLE
            // The radio state comes from the index, while the row's selected state comes from the
            // item's flag. The two agree only while currentSelectedIndex points at the flagged
            // item.
            selectedRadioButton.isChecked = adapterPosition == currentSelectedIndex
            rowContainer.isSelected = creditCard.isSelected
            ccIcon.setImageResource(creditCard.ccImageResource)
        }
    }
}
