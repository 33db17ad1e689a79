/*
 * Lists the business's gift cards, limited to those sold at its site location, and closes the host
 * activity when none remain. Tapping a row requires a verified user, or else a verification dialog
 * is shown. A fixed-price card goes straight to the contract's `onGiftCardPicked`. A custom card
 * first opens a number-entry dialog whose positive amount is stored on the card before it is
 * passed on. `business` must be assigned before the adapter is built, because the adapter's
 * formatter reads its locale on construction.
 */
package com.galrelor.connect.giftcards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.util.TaskCallback
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.inflate
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.FragmentGiftCardListBinding
import com.galrelor.connect.fragments.ActivityContractFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.Location
import com.galrelor.domain.pos.util.CartItemUtil
import com.galrelor.views.dialog.VerifyAccountDialog
import com.galrelor.views.dialog.lib.NumberEntryDialog
import java.text.NumberFormat
import java.util.Currency

class GiftCardListFragment : ActivityContractFragment<GiftCardSelectionFlowContract>() {

    /**
     * Assigned from the contract in `onViewCreated`, and `contract!!` throws there if no contract
     * is attached. The adapter and `onItemClicked` read it, so they must run after that
     * assignment.
     */
    private lateinit var business: Location
    inner class GiftCardAdapter : RecyclerView.Adapter<GiftCardAdapter.GiftCardViewHolder>() {
        /**
         * One formatter is shared by all rows, so each bind resets its `minimumFractionDigits`
         * before formatting.
         */
        val currencyFormatter = NumberFormat.getCurrencyInstance(business.locale).apply {
            maximumFractionDigits = 2
        }

        override fun getItemCount() = giftCards.size

        override fun onBindViewHolder(holder: GiftCardViewHolder, position: Int) {
            holder.giftCard = giftCards[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                GiftCardViewHolder(parent.inflate(viewType, false))

        /**
         * The view type is the row layout id, which `onCreateViewHolder` inflates directly.
         */
        override fun getItemViewType(position: Int) = R.layout.gift_card_list_row_view

        inner class GiftCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * `!!` throws at holder creation if the row layout lacks these ids.
             */
            val name: TextView = itemView.findViewById<TextView>(R.id.name)!!
            val price: TextView = itemView.findViewById<TextView>(R.id.price)!!
            var giftCard: CatalogItem? = null
                set(gc) {
                    field = gc
                    name.text = gc?.name
                    val itemOnlinePrice = CartItemUtil.getItemOnlinePrice(gc)
                    // A whole amount drops the decimals and any other amount shows two. For
                    // example, 25.0 % 1 == 0.0 gives "$25" in a US locale, while 25.5 gives
                    // "$25.50".
                    currencyFormatter.minimumFractionDigits = if (itemOnlinePrice % 1 == 0.0) 0 else 2
                    price.text = currencyFormatter.format(itemOnlinePrice)
                    // Custom gift cards hide the price because the amount is entered by the user
                    // after tapping.
                    price.setVisible(!CartItemUtil.isCustomGiftCard(gc))
                }

            init {
                view.setOnClickListener {
                    // Clicks landing while the holder has no adapter position, such as during
                    // removal, are ignored instead of indexing the list with -1.
                    adapterPosition
                            .takeIf { it != RecyclerView.NO_POSITION }
                            ?.let { onItemClicked(giftCards[it]) }
                }
            }
        }
    }

    private var giftCardAdapter: GiftCardAdapter? = null
    /**
     * Before the adapter exists `giftCardAdapter` is null, so assigning here only stores the list.
     */
    private var giftCards: List<CatalogItem> = emptyList()
        set(value) {
            field = value
            giftCardAdapter?.notifyDataSetChanged()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_gift_card_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede `GiftCardAdapter()` below, whose formatter reads `business.locale` when
        // constructed.
        business = contract!!.business
        contract?.setTitle(getString(R.string.gift_cards), true)
        with(FragmentGiftCardListBinding.bind(view)) {
            giftCardAdapter = GiftCardAdapter()
            giftCardList.apply {
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                adapter = giftCardAdapter
            }
            // A null gift card list on the business is treated as empty.
            giftCards = business.giftCards?.filter { gc: CatalogItem? ->
                CartItemUtil.isGiftCardSoldAtLocation(gc, business.siteLocationId)
            } ?: emptyList()
            // With no sellable gift cards the whole host activity is closed rather than showing an
            // empty list.
            if (giftCards.isEmpty()) {
                activity?.finish()
            }
        }
    }

    fun onItemClicked(giftCard: CatalogItem) {
        // A missing user, or a null or false `isVerified`, counts as unverified and stops the
        // purchase here.
        if (MBAuth.getUser()?.isVerified != true) {
            fragmentManager?.let {
                VerifyAccountDialog()
                        .show(it, "VerifyAccountDialog")
            }
            return
        }
        val giftCardCartItem = CartItemUtil.createCartItem(giftCard)

        AnalyticsUtils.logEvent("(Giftcards) | Selected giftcard from list")
        if (CartItemUtil.isCustomGiftCard(giftCard)) {
            val dialog = NumberEntryDialog()
            dialog.apply {
                setHeaderText(this@GiftCardListFragment.getString(R.string.enter_gift_card_value_title))
                setSubHeaderText(null)
                setSuccessButtonText(this@GiftCardListFragment.getString(R.string.done))
                showHideKey(0x45, false)
                // Caps the typed amount at 15 characters.
                setMaxChars(MAX_CHARS_GC_AMOUNT)
                // The entry field is prefixed with the currency symbol of the business locale.
                setNumberFieldPrependedText(Currency.getInstance(business?.locale).symbol)
                setSubmitCallback(object : TaskCallback<String> {
                    override fun onTaskComplete(result: String) {
                        val price = CartItemUtil.parseMetadataDouble(result)
                        // Zero and negative amounts are rejected and the dialog is not dismissed
                        // in this branch, so the user can enter another value.
                        if (price <= 0) {
                            ToastUtils.show(this@GiftCardListFragment.getString(R.string.invalid_amount_entered_message))
                            MBLog.e(GiftCardPickerActivity::class.java.canonicalName, this@GiftCardListFragment.getString(R.string.invalid_giftcard_amount_error))
                        } else {
                            // On a positive amount the value is stored on the catalog item, the
                            // number dialog is closed, and the cart item is handed to the
                            // contract.
                            CartItemUtil.setGiftCardCreditAmount(giftCard, price)
                            dismiss()
                            this@GiftCardListFragment.contract?.onGiftCardPicked(giftCardCartItem)
                        }
                    }
                })
            }.also {
                // The dialog is shown only when a fragment manager is available; otherwise the tap
                // has no visible effect.
                fragmentManager?.let { manager -> it.show(manager, "NumberEntryDialog") }
            }
        } else contract?.onGiftCardPicked(giftCardCartItem)
    }

    companion object {
        private const val MAX_CHARS_GC_AMOUNT = 15

        @JvmStatic
        fun newInstance() = GiftCardListFragment()
    }
}
