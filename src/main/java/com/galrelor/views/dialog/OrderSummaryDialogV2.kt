/*
 * Shows a read-only order summary dialog with the order total, tax, pricing option name and price,
 * and an optional gift card reduction row. newInstance packs the view states and locale into the
 * fragment arguments. onViewCreated binds the inflated layout and calls populateData, which reads
 * those arguments back and fills the views. The Close button dismisses the dialog.
 */
package com.galrelor.views.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.DialogOrderSummaryBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.quickbook.QuickBookViewModelV2
import com.galrelor.connect.utils.PaymentUtils
import java.math.BigDecimal
import java.util.Locale
import kotlin.jvm.JvmStatic

class OrderSummaryDialogV2 : MBDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_order_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Width is 0.8 of the available space; WRAP_CONTENT is passed as a float through the same
        // ratio parameter for the height.
        setDialogWidthHeightRatios(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT.toFloat())
        // The binding is kept local to this call, so only populateData and the close listener use
        // it.
        val binding = DialogOrderSummaryBinding.bind(view)
        populateData(binding)

        binding.dialogOrderSummaryCloseButton.setOnClickListener {
            dismiss()
        }
    }

    private fun populateData(binding: DialogOrderSummaryBinding) {
        val orderTotalViewState: QuickBookViewModelV2.OrderTotalViewState? =
            arguments?.getParcelable(KEY_BUNDLE_ORDER_TOTAL)
        val pricingOptionViewState: QuickBookViewModelV2.PricingOptionViewState? =
            arguments?.getParcelable(KEY_BUNDLE_PRICING_OPTION)
        // A missing key or a value that is not a Locale gives null from the safe cast, so
        // formatting falls back to the device default locale.
        val userLocale: Locale = (arguments?.getSerializable(KEY_LOCALE) as? Locale) ?: Locale.getDefault()
        val giftCardViewState: QuickBookViewModelV2.QuickbookGiftCardState? =
            arguments?.getParcelable(KEY_BUNDLE_GIFT_CARD)
        orderTotalViewState?.apply {
            // If priceBreakdown or one of its amounts is null, the row shows a formatted zero
            // instead of keeping the layout's placeholder text.
            binding.dialogOrderSummaryOrderTotalAmount.text = PaymentUtils.getFormattedCurrency(priceBreakdown?.total ?: BigDecimal.ZERO, userLocale, true)
            binding.dialogOrderSummaryTaxAmount.text = PaymentUtils.getFormattedCurrency(priceBreakdown?.tax ?: BigDecimal.ZERO,
                userLocale, true)

        }
        // Without a pricing option state, the name and price views keep whatever text the layout
        // defines.
        pricingOptionViewState?.apply {
            binding.dialogOrderSummaryPoptPrice.text = optionPrice
            binding.dialogOrderSummaryPoptName.text = pricingOptionName
        }

        // The reduction row stays hidden unless an active gift card also has a balance
        giftCardViewState?.takeIf{it.useGiftCardActive}?.let {
            binding.dialogOrderSummaryGcReductionContainer.setVisible(true)
            // When the card is active but giftCardBalance is null, the row is still shown and the
            // amount text is left as set in the layout.
            giftCardViewState.giftCardBalance?.let { gcBalance->
                binding.dialogOrderSummaryReductionAmount.text =  PaymentUtils.getFormattedCurrency(gcBalance.toDouble(),
                    userLocale, true)
            }
        } ?:  binding.dialogOrderSummaryGcReductionContainer.setVisible(false)
    }

    companion object {
        const val KEY_BUNDLE_ORDER_TOTAL = "KEY_BUNDLE_ORDER_TOTAL"
        const val KEY_BUNDLE_PRICING_OPTION = "KEY_BUNDLE_PRICING_OPTION"
        const val KEY_BUNDLE_GIFT_CARD = "KEY_BUNDLE_GIFT_CARD"
        const val KEY_LOCALE = "KEY_LOCALE"

        @JvmStatic
        fun newInstance(
            orderTotal: QuickBookViewModelV2.OrderTotalViewState,
            pricingOption: QuickBookViewModelV2.PricingOptionViewState,
            giftCardState: QuickBookViewModelV2.QuickbookGiftCardState? = null,
            locale: Locale
        ): OrderSummaryDialogV2 {
            return OrderSummaryDialogV2().apply {

                arguments = Bundle().apply {
                    putParcelable(KEY_BUNDLE_ORDER_TOTAL, orderTotal)
                    putParcelable(KEY_BUNDLE_PRICING_OPTION, pricingOption)
                    putSerializable(KEY_LOCALE, locale)
                    // A null gift card state leaves the key out of the bundle, so populateData
                    // reads null and hides the reduction row.
                    giftCardState?.let {
                        putParcelable(KEY_BUNDLE_GIFT_CARD, giftCardState)
                    }
                }
            }
        }
    }
}
