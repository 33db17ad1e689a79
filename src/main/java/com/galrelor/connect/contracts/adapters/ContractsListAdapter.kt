/*
 * Lists contract packages by name and discounted price and reports clicks with the position and
 * the package. setContracts replaces the list and updateContractsAfterPurchase prunes it. location
 * only chooses the currency locale, falling back to the device default.
 */
package com.galrelor.connect.contracts.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.R
import com.galrelor.connect.contracts.isIntroOffer
import com.galrelor.connect.contracts.isIntroOfferNewConsumer
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.domain.Location
import java.math.BigDecimal
import java.util.Locale

class ContractsListAdapter : RecyclerView.Adapter<ContractsListViewHolder>() {

    var location: Location? = null
    private var contracts: MutableList<CatalogPackage> = mutableListOf()
    var onItemClickListener: ((position: Int, contract: CatalogPackage) -> Unit)? = null

    fun setContracts(contracts: List<CatalogPackage>) {
        this.contracts.clear()
        this.contracts.addAll(contracts)
        notifyDataSetChanged()
    }

    fun updateContractsAfterPurchase(purchasedContract: CatalogPackage) {
        if (purchasedContract.isIntroOffer()) {
            // remove deletes the first element equal to the purchase.
            contracts.remove(purchasedContract)
        }

        // filter builds a separate list first, so removing from contracts while looping doesn't
        // throw ConcurrentModificationException. Every package marked as a new-consumer intro
        // offer is removed, whatever was bought. Example: buying a plain package from [plain,
        // newConsumerIntro] leaves [plain].
        contracts.filter { it.isIntroOfferNewConsumer() }
            .forEach { contracts.remove(it) }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContractsListViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.view_contracts_listrow, parent, false)
            .let(::ContractsListViewHolder)
            .apply {
                itemView.setOnClickListener {
                    // NO_POSITION appears for a row that is being removed or not yet laid out, and
                    // such clicks are skipped.
                    adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                        ?.let { onItemClickListener?.invoke(it, contracts[it]) }
                }
            }

    override fun getItemCount(): Int = contracts.size

    override fun onBindViewHolder(holder: ContractsListViewHolder, position: Int) {
        holder.contractName.text = contracts[position].name
        // A missing pricing or discount price shows as zero.
        holder.contractPrice.text = PaymentUtils.getFormattedCurrency(contracts[position].pricing?.discountPrice
                ?: BigDecimal.ZERO, location?.locale
                ?: Locale.getDefault(), false)
    }
}
