/*
 * Shows a list of pricing options mixed with subheader rows, and picks each row's layout by
 * whether its item has an itemId. The caller sends rows through setPricingOptionData and gift-card
 * state through setGiftCardState, and each call redraws every row. While the gift card is marked
 * as included in the order, each option row shows its price reduced by the card balance, with the
 * full price in a second field. Otherwise the row shows only the full price. Clicks on option rows
 * go out through onOptionClicked, and the checked radio comes from each item's isSelected flag.
 */
package com.galrelor.views.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewCatalogItemListrowBinding
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.views.dialog.viewmodels.PassPurchaseOptionSelectionViewModel.ApplyGiftCardViewState
import com.galrelor.views.dialog.viewmodels.PassPurchaseOptionSelectionViewModel.PricingOptionViewState

import java.math.BigDecimal
import java.util.Locale

class PricingOptionsAdapter(
        private val locale: Locale = Locale.getDefault()
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ordinals of these values serve as view type numbers, so getItemViewType and
     * onCreateViewHolder both depend on this order.
     */
    enum class RowType {
        OPTION,
        HEADER
    }

    /**
     * Set only while the adapter is attached to a RecyclerView. bind reads it to format the
     * old-price string and gets null outside that window.
     */
    private var context: Context? = null

    /**
     * Holds the last non-null gift-card state received. It stays null until one arrives, and while
     * it is null bind shows full prices.
     */
    private var giftCardState: ApplyGiftCardViewState? = null
    var onOptionClicked: ((PricingOptionViewState) -> Unit)? = null

    private val optionData = mutableListOf<PricingOptionViewState>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than OPTION gets the subheader layout.
        val viewHolder = if (viewType == RowType.OPTION.ordinal) {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_catalog_item_listrow, parent, false)
            PricingOptionViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_pass_price_picker_subheader, parent, false)
            SubHeaderViewHolder(itemView)
        }
        return viewHolder
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.context = recyclerView.context
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.context = null
    }
    override fun getItemViewType(position: Int): Int {
        // A row without an itemId is a subheader, and its itemName is the title.
        return if (optionData[position].itemId != null) RowType.OPTION.ordinal else RowType.HEADER.ordinal
    }

    /**
     * Passing null empties the list.
     */
    fun setPricingOptionData(newPricingOptions: List<PricingOptionViewState>?) {
        optionData.clear()
        if (newPricingOptions != null) {
            optionData.addAll(newPricingOptions)
        }
        notifyDataSetChanged()
    }

    /**
     * A non-null state replaces the stored one. With null, only includedInOrder on the stored
     * state is set to selectionChanged, so a call like setGiftCardState(selectionChanged = true)
     * does nothing before any state has been stored. Either way every row is rebound.
     */
    fun setGiftCardState(giftCardViewState: ApplyGiftCardViewState? = null, selectionChanged: Boolean = false) {
        if (giftCardViewState != null) {
            this.giftCardState = giftCardViewState
        }
        else {
            this.giftCardState?.includedInOrder = selectionChanged
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = optionData.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (optionData[position].itemId != null) {
            (holder as PricingOptionViewHolder).bind(optionData[position])
        }
        else {
            val headerTitle = optionData[position].itemName
            (holder as SubHeaderViewHolder).subHeaderText.text = headerTitle
            // Header rows are disabled and get no click listener, so only option rows report
            // clicks.
            holder.itemView.isEnabled = false
        }
    }

    inner class PricingOptionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val binding: ViewCatalogItemListrowBinding =
            ViewCatalogItemListrowBinding.bind(itemView)
        private val passPurchaseRadioButton: RadioButton = binding.passPurchaseRadiobutton
        private val optionDescription: TextView = binding.catalogitemText
        private val optionPrice: TextView = binding.catalogPrice
        private val optionOldPrice: TextView = binding.catalogOldPrice

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(pricingOption: PricingOptionViewState) {
            optionDescription.text = pricingOption.itemName
            // A missing price counts as zero.
            val optionPriceAmt = (pricingOption.itemPrice) ?: BigDecimal.ZERO
            if (giftCardState?.includedInOrder == true) {
                // The discounted price never drops below zero: price 30 with balance 50 gives
                // max(-20, 0) = 0, and price 50 with balance 20 gives 30. A null balance leaves
                // the full price.
                var offeringPrice = giftCardState?.gcBalance?.let { gcBalance ->
                    optionPriceAmt.subtract(gcBalance).max(BigDecimal.ZERO)
                } ?: optionPriceAmt
                optionPrice.text = PaymentUtils.getFormattedCurrency(offeringPrice, locale, true)
                optionOldPrice.setVisible(true)
                // Uses the attached context, so this text becomes null if the row is bound while
                // the adapter is detached.
                optionOldPrice.text = context?.getString(R.string.old_price, PaymentUtils.getFormattedCurrency(optionPriceAmt, locale, true))
            } else {
                optionPrice.text = PaymentUtils.getFormattedCurrency(optionPriceAmt, locale, true)
                optionOldPrice.setVisible(false)
            }
            passPurchaseRadioButton.isChecked =
                pricingOption.isSelected
        }

        override fun onClick(v: View?) {
            // Clicks that arrive while the holder has no adapter position are ignored.
            val position = adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
            if (position != null) {
                onOptionClicked?.invoke(optionData[adapterPosition])
            }
        }
    }

    private class SubHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The subheader layout must contain this id, or the lookup throws here.
         */
        val subHeaderText: TextView = itemView.findViewById<TextView>(R.id.pass_price_picker_subheader)!!
    }

}
