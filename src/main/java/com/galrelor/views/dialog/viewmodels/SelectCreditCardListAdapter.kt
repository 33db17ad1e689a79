/*
 * A RecyclerView adapter that shows saved payment cards as radio rows, where a row is selectable
 * only when its card is accepted and not expired. The selection is a single index,
 * currentSelectedIndex, which binding reads, row clicks and addPaymentMethod change, and
 * selectedPaymentMethod resolves to a card. Each change rebinds the old and new rows and reports
 * the index to the listener. Acceptance is checked again on every bind, from paymentConfiguration
 * and location.
 */
package com.galrelor.views.dialog.viewmodels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewSelectCcRowBinding
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.domain.Location
import com.galrelor.views.dialog.OnCreditCardSelectedListener

class SelectCreditCardListAdapter(private val listener: OnCreditCardSelectedListener) : RecyclerView.Adapter<SelectCreditCardListAdapter.ViewHolder>() {
    /**
     * A null list shows no rows, because getItemCount returns 0.
     */
    var paymentMethods: MutableList<PaymentMethod>? = null

    var paymentConfiguration: PaymentConfiguration? = null
    var location: Location? = null
    var currentSelectedIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_select_cc_row, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        paymentMethods?.let { paymentMethods ->
            paymentMethods[position]?.let { data ->
                val cardAccepted = isCardAccepted(data)
                holder.bind(data, currentSelectedIndex, cardAccepted)
                if (cardAccepted && !data.isExpired) {
                    holder.itemView.setOnClickListener { view ->
                        // Only react when the row is not already selected
                        view.takeUnless { it.isSelected }?.let {
                            // The old index is kept so both rows rebind; moving from 0 to 2
                            // refreshes rows 0 and 2, leaving only row 2 checked.
                            var prevSelectedItem = currentSelectedIndex
                            currentSelectedIndex = holder.adapterPosition
                            notifyItemChanged(prevSelectedItem)
                            notifyItemChanged(currentSelectedIndex)
                            listener.onCreditCardSelected(currentSelectedIndex)
                        }
                    }
                } else {
                    // Holders are reused, so a click listener left from an earlier selectable row
                    // must be removed here.
                    holder.itemView.setOnClickListener(null)
                    holder.itemView.isClickable = false
                }
            }
        }
        // This runs on every bind, so the listener hears the current index even when nothing was
        // clicked.
        listener.onCreditCardSelected(currentSelectedIndex)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: PaymentMethod, currentSelectedIndex: Int, isAccepted: Boolean) {
            with(ViewSelectCcRowBinding.bind(itemView)) {
                ccTypeTextview.text = data.cardType
                ccLastFourTextview.text = data.cardLastFour
                ccIconview.setImageResource(PaymentUtils.getCCIconResource(data.cardType, isAccepted))

                val isExpired = data.isExpired
                val isEnabled = isAccepted && !isExpired
                // A row is checked only when it is selectable and its position matches the
                // selected index.
                ccSelectionRadio.isChecked = isEnabled && adapterPosition == currentSelectedIndex
                ccSelectionRadio.isEnabled = isAccepted
                itemView.isEnabled = isEnabled
                ccTypeTextview.isEnabled = isEnabled
                ccLastFourTextview.isEnabled = isEnabled

                // An accepted card shows the expiry note; an unaccepted card shows the
                // not-accepted note instead.
                ccExpirationText.setVisible(isAccepted && isExpired)
                ccNotAcceptedText.setVisible(!isAccepted)
            }
        }
    }

    override fun getItemCount(): Int {
        return paymentMethods?.size ?: 0
    }

    fun addPaymentMethod(paymentToAdd: PaymentMethod) {
        val selectedIndex = currentSelectedIndex
        // A card already in the list is not added again, but it still becomes the selection below.
        paymentMethods?.takeUnless { it.contains(paymentToAdd) }?.also {
            paymentMethods?.add(paymentToAdd)
            // The list already holds the new card, so size minus one is its position.
            notifyItemInserted(it.size - 1)
        }
        // Falls back to 0 when paymentMethods is null.
        currentSelectedIndex = paymentMethods?.indexOf(paymentToAdd) ?: 0

        notifyItemChanged(selectedIndex)
        notifyItemChanged(currentSelectedIndex)
    }

    val selectedPaymentMethod: PaymentMethod?
        get() = paymentMethods?.takeUnless { it.isEmpty() }?.let { it[currentSelectedIndex] }

    // Without a payment configuration every card counts as accepted
    fun isCardAccepted(paymentMethod: PaymentMethod): Boolean {
        // A null location counts as not exchange approved.
        return !(paymentConfiguration != null && !paymentConfiguration!!.isCardAccepted(location?.isExchangeApproved
                ?: false, paymentMethod))
    }
}
