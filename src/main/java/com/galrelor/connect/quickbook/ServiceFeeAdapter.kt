/*
 * Shows a list of ServiceFee entries in a RecyclerView, with one item_service_fee row per fee
 * holding its description, its amount formatted for the given locale, and an info icon. Binding
 * reads the fee at the row's position, and a tap on the icon passes that fee to onTooltipClick.
 * The summary-dialog flag changes row styling at bind time.
 */
package com.galrelor.connect.quickbook

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.api.sales.model.payments.ServiceFee
import com.galrelor.connect.R
import com.galrelor.connect.utils.PaymentUtils
import java.util.Locale

class ServiceFeeAdapter(
    private var serviceFeeList: List<ServiceFee>,
    private val locale: Locale,
    private val isForSummaryDialog: Boolean = false,
    private val onTooltipClick: (ServiceFee) -> Unit
) : RecyclerView.Adapter<ServiceFeeAdapter.ServiceFeeViewHolder>() {
    class ServiceFeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * The !! makes holder creation throw if the inflated layout lacks any of the three ids.
         */
        val tvDescription: TextView = itemView.findViewById<TextView>(R.id.text_fee_label)!!
        val tvAmount: TextView = itemView.findViewById<TextView>(R.id.text_fee_amount)!!
        val ivTooltip: ImageView = itemView.findViewById<ImageView>(R.id.image_fee_info)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceFeeAdapter.ServiceFeeViewHolder {
        // Passing attachToRoot false lets RecyclerView attach the row itself while still applying
        // the parent's layout params.
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.item_service_fee, parent, false)
        return ServiceFeeViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceFeeAdapter.ServiceFeeViewHolder, position: Int) {
        val fee = serviceFeeList[position]
        holder.tvDescription.text = fee.Description ?: ""
        holder.tvAmount.text = PaymentUtils.getFormattedCurrency(fee.Amount, locale, true)
        // Nothing undoes this styling when the flag is false. That stays consistent because the
        // flag is fixed for the adapter's lifetime, so every recycled holder in one adapter gets
        // the same look.
        if(isForSummaryDialog){
            holder.tvDescription.isAllCaps = false
            holder.tvDescription.letterSpacing = 0f
            val color = ContextCompat.getColor(holder.itemView.context, R.color.black_1)
            holder.tvDescription.setTextColor(color)
            holder.tvAmount.setTextColor(color)
            holder.tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            holder.tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        // The listener is replaced on every bind, so a recycled row reports the fee it currently
        // shows.
        holder.ivTooltip.setOnClickListener {
            onTooltipClick(fee)
        }
    }

    override fun getItemCount(): Int {
        return serviceFeeList.size
    }
}
