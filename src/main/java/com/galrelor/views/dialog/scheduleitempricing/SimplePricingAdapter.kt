/*
 * Shows each entry of `data` as a catalog row with a name, a price and an original price. Price
 * views are hidden when their text is null or blank. `itemsEnabled` and `itemClickListener` are
 * applied to a row view when it is created, not when it is bound.
 */
package com.galrelor.views.dialog.scheduleitempricing

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewCatalogItemListrowBinding

class SimplePricingAdapter : RecyclerView.Adapter<SimplePricingAdapter.ViewHolder>() {
    /**
     * Each triple is name, price, original price; a null list shows no rows.
     */
    var data: List<Triple<String, String?, String?>>? = null
    /**
     * Read only in onCreateViewHolder, so changing it later affects only rows created afterwards.
     */
    var itemsEnabled = true
    /**
     * Receives no position, so a tap on any row fires the same callback.
     */
    var itemClickListener: (() -> Unit)? = null

    class ViewHolder(binding: ViewCatalogItemListrowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val itemName: TextView = binding.catalogitemText
        val itemPrice: TextView = binding.catalogPrice
        val itemOriginalPrice: TextView = binding.catalogOldPrice

        fun bind(data: Triple<String, String?, String?>?) {
            itemName.text = data?.first
            itemPrice.text = data?.second
            // Hidden for both null and blank text, such as "" or " ".
            itemPrice.setVisible(!data?.second.isNullOrBlank())
            itemOriginalPrice.text = data?.third
            itemOriginalPrice.setVisible(!data?.third.isNullOrBlank())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ViewCatalogItemListrowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The shared row layout has a radio button, and this list never shows it.
        binding.passPurchaseRadiobutton.setVisible(false)
        binding.root.isEnabled = itemsEnabled
        binding.root.setOnClickListener {
            itemClickListener?.invoke()
        }
        return ViewHolder(binding)
    }

    /**
     * Returns zero when data is null.
     */
    override fun getItemCount(): Int = data?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data?.get(position))
    }
}
