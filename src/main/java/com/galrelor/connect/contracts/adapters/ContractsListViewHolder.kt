/*
 * Holds a row's view binding, created once per row, so the adapter sets name and price text
 * without repeated view lookups.
 */
package com.galrelor.connect.contracts.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ViewContractsListrowBinding

class ContractsListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding = ViewContractsListrowBinding.bind(itemView)

    val contractName = binding.contractName
    val contractPrice = binding.contractPrice
}
