/*
 * A vertical LinearLayout that rebuilds one row per service fee on each setServiceFeeList call.
 * Each row shows the fee description and its amount, formatted as currency by legacyHandler for
 * the given locale. Tapping a row's info icon passes that fee to onInfoClick.
 */
package com.lorrenor.featurecheckout.presentation.view.custom.servicefee

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenor.featurecheckout.R
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.galrelor.order.OrderServiceFee
import java.util.Locale

class ServiceFeeListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    fun setServiceFeeList(
        serviceFees: List<OrderServiceFee>,
        onInfoClick: (OrderServiceFee) -> Unit,
        locale: Locale,
        legacyHandler: LegacyHandler,
    ) {
        // Clearing first means each call replaces the rows instead of appending, so an empty list
        // leaves the view empty.
        removeAllViews()
        serviceFees.forEach { fee ->
            val view = LayoutInflater.from(context).inflate(
                R.layout.layout_item_service_fee,
                this,
                false
            )
            view.findViewById<TextView>(R.id.text_fee_label)!!.text = fee.description
            // A null amount is shown as a formatted 0.0 rather than skipped.
            view.findViewById<TextView>(R.id.text_fee_amount)!!.text = legacyHandler.getFormattedCurrency(fee.amount?.toDouble() ?: 0.0, locale, true)
            view.findViewById<ImageView>(R.id.image_fee_info).apply {
                setOnClickListener {
                    onInfoClick(fee)
                }
            }
            // The row is attached only here, because inflation used attachToRoot false and took
            // its layout params from this view.
            addView(view)
        }
    }
}
