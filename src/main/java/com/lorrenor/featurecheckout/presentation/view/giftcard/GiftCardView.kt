/*
 * Renders the gift card checkout screen from a CheckoutUIState.GiftCard. inflate must run first to
 * create the view binding; after that, each render call rewrites every section from the given
 * state. render walks a fixed sequence of section setters, and most of them hide their section
 * while loading or when their part of the state is null. User actions leave this class only
 * through the constructor callbacks, which the click and check listeners registered during
 * rendering invoke. The one piece of shared state is the nullable binding, which inflate creates
 * and every setter reads through a non-null accessor.
 */
package com.lorrenor.featurecheckout.presentation.view.giftcard

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenor.featurecheckout.R
import com.lorrenor.featurecheckout.databinding.LayoutGiftCardBinding
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.presentation.view.CheckoutView
import com.lorrenor.featurecheckout.presentation.setWithVisibility
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardBasicDetailsUI
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardGCTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentGiftCardUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.galrelor.order.OrderServiceFee

/**
 * This view is responsible for hosting the specific gift card related logic & UI of making Payment for Checkout Flow.
 */
@Suppress("LongParameterList")
class GiftCardView(
    private val context: Context,
    private val legacyHandler: LegacyHandler,
    private val onPaymentClick: () -> Unit,
    private val onBookingClick: () -> Unit,
    private val onCrossButtonClick: () -> Unit,
    private val onServiceFeeInfoClick: (serviceFee: OrderServiceFee) -> Unit,
    private val onGiftCardTap: (Boolean) -> Unit,
    private val onGiftCardTotalTap: () -> Unit,
    private val onLiabilityCheckChange: (Boolean) -> Unit,
    private val onLiabilityWaiverClick: () -> Unit
) : CheckoutView<CheckoutUIState.GiftCard> {

    /**
     * Holds the inflated layout and stays null until inflate runs.
     */
    private var _binding: LayoutGiftCardBinding? = null
    /**
     * Throws a NullPointerException if read before inflate, so render and every setter depend on
     * inflate having been called first.
     */
    private val binding get() = _binding!!

    /**
     * Each setter reassigns text and listeners on every call. Because setOnClickListener and
     * setOnCheckedChangeListener keep only the latest listener, repeated renders replace listeners
     * instead of stacking them.
     */
    override fun render(state: CheckoutUIState.GiftCard) {
        setCrossButton()
        setLoader(state.loading)
        setHeaderDetails(state.basicDetailsUI)
        setPaymentDetails(state.paymentUI)
        setGiftCardDetail(state.paymentGiftCardUi, state.loading)
        setFeeDetails(state.feeUI, state.loading)
        setServiceFee(state.feeUI, state.loading)
        setGCTotal(state.gcTotalUI, state.loading)
        setLiabilityWaiver(state.liabilityWaiverUI, state.loading)
        setBookingButton(state.bottomCtaUI, state.loading)
    }

    /**
     * The total row is shown only when gcTotalUI is non-null and loading is false; a non-null
     * total still stays hidden while loading is true.
     */
    private fun setGCTotal(gcTotalUI: GiftCardGCTotalUI?, loading: Boolean) {
        val shouldVisible = gcTotalUI != null && !loading
        // The safe call on total is needed because nullness is checked through shouldVisible,
        // which the compiler does not carry into the block.
        shouldVisible.setWithVisibility(binding.llGcTotal.root) {
            binding.llGcTotal.root.setOnClickListener {
                onGiftCardTotalTap()
            }
            binding.llGcTotal.quickbookOrderTotal.text = gcTotalUI?.total
        }
    }

    private fun setCrossButton() {
        binding.close.setOnClickListener {
            onCrossButtonClick()
        }
    }

    /**
     * Passes attachToRoot as false, so the caller attaches the returned root; a second call
     * replaces the earlier binding.
     */
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = LayoutGiftCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * When headerUI is null, no header view is touched, so the views keep whatever a previous
     * render set.
     */
    private fun setHeaderDetails(state: GiftCardBasicDetailsUI) {
        state.headerUI?.apply {
            itemName.setWithVisibility(binding.itemName) {
                binding.itemName.text = it
            }
            location.setWithVisibility(binding.itemLocation) {
                binding.itemLocation.text = it
            }
            // Puts the currency into the value_gc_concat template using the header locale, then
            // uppercases the whole result with that same locale so casing follows that language's
            // rules.
            formattedCurrency.setWithVisibility(binding.itemValue) {
                binding.itemValue.text =
                    String.format(
                        locale,
                        context.getString(R.string.value_gc_concat),
                        formattedCurrency
                    )
                        .uppercase(locale)
            }
            expiration.setWithVisibility(binding.itemExpiration) {
                binding.itemExpiration.text =
                    if (expiration.isNullOrEmpty()) {
                        null
                    } else {
                        String.format(
                            locale,
                            context.getString(R.string.expiration_field),
                            expiration
                        )
                    }
            }
        }
    }

    /**
     * The payment row is made visible on every render so that GONE from an earlier
     * PaymentMethodNotRequired state does not persist; only that state hides it.
     */
    private fun setPaymentDetails(paymentsUI: PaymentUI) {
        binding.llPaymentId.apply {
            root.setOnClickListener {
                onPaymentClick()
            }
            root.visibility = View.VISIBLE
            when (paymentsUI) {
                is PaymentUI.PaymentMethodAvailable -> {
                    // The vendor is compared case-insensitively, so "IDEAL" and "ideal" both show
                    // the localized string, while any other vendor name is shown as given.
                    cardType.text = if (paymentsUI.cardVendor.equals("Ideal", ignoreCase = true)) {
                        context.getString(R.string.ideal)
                    } else {
                        paymentsUI.cardVendor
                    }
                    quickbookPaymentSelectorText.text =
                        paymentsUI.cardNumber
                    // The image is set only when an icon exists; a null icon leaves whatever image
                    // was set before.
                    paymentsUI.cardIcon?.let {
                        quickbookPaymentSelectorImage.setImageResource(it)
                    }
                }
                is PaymentUI.PaymentMethodNotSelected -> {
                    cardType.text = ""
                    quickbookPaymentSelectorText.text =
                        context.getString(R.string.checkout_add_payment_method)
                    // Resource id 0 clears the selector image.
                    quickbookPaymentSelectorImage.setImageResource(0)
                }
                PaymentUI.PaymentMethodNotRequired -> {
                    binding.llPaymentId.root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The tile's activated state mirrors isSelected from the state.
     */
    private fun setGiftCardDetail(paymentGiftCardUi: PaymentGiftCardUI?, loading: Boolean) {
        val shouldVisible = paymentGiftCardUi != null && !loading
        shouldVisible.setWithVisibility(binding.clPaymentGc.root) {
            paymentGiftCardUi?.apply {
                binding.clPaymentGc.clPgcTap.isActivated = isSelected
                binding.clPaymentGc.tvPgcBalance.text = amount
                // A tap reports the inverse of the current activated state, so an activated tile
                // sends onGiftCardTap(false). The view itself is not toggled here and changes only
                // on the next render.
                binding.clPaymentGc.clPgcTap.setOnClickListener {
                    onGiftCardTap(!binding.clPaymentGc.clPgcTap.isActivated)
                }
            }
        }
    }

    /**
     * The content group and the progress loader are always given opposite visibility conditions.
     */
    private fun setLoader(loading: Boolean) {
        (!loading).setWithVisibility(binding.groupContentAfterPayment)
        loading.setWithVisibility(binding.pbLoader)
    }

    /**
     * The total, subtotal and tax are shown through toString, so their formatting comes from those
     * values' own types.
     */
    private fun setFeeDetails(feeUI: GiftCardFeeUI?, loading: Boolean) {
        val shouldVisible = feeUI != null && !loading
        shouldVisible.setWithVisibility(binding.groupPaymentDetail) {
            feeUI?.let {
                binding.orderDetailTotalAmount.text = it.total.toString()
                binding.orderDetailSubtotalAmount.text = it.subtotal.toString()
                binding.orderDetailTaxAmount.text = it.tax.toString()
            }
        }
    }

    /**
     * Both service fee lists are hidden explicitly when loading or when fee data is missing.
     * Otherwise each list's visibility follows its own value, and both share the info-click
     * callback, the fee locale and legacyHandler.
     */
    private fun setServiceFee(feeUI: GiftCardFeeUI?, loading: Boolean) {
        if (loading || feeUI == null) {
            binding.servicefeeWithTax.visibility = View.GONE
            binding.servicefeeWithoutTax.visibility = View.GONE
        } else {
            feeUI.serviceFeeWithTax
                .setWithVisibility(binding.servicefeeWithTax) {
                    binding.servicefeeWithTax.setServiceFeeList(
                        it,
                        onServiceFeeInfoClick,
                        feeUI.locale,
                        legacyHandler
                    )
                }

            feeUI.serviceFeeWithoutTax
                .setWithVisibility(binding.servicefeeWithoutTax) {
                    binding.servicefeeWithoutTax.setServiceFeeList(
                        it,
                        onServiceFeeInfoClick,
                        feeUI.locale,
                        legacyHandler
                    )
                }
        }
    }

    private fun setLiabilityWaiver(state: LiabilityWaiverUI?, loading: Boolean) {
        val shouldVisible = state != null && !loading
        shouldVisible.setWithVisibility(binding.layoutLiabilityWaiver.root) {
            state?.apply {
                val linkText = context.getString(R.string.liability_waiver_link_text)
                // The link text is substituted into the full sentence and then found again with
                // indexOf to be underlined. For example, a 10-character link starting at index 25
                // gets a span from 25 to 35, end exclusive. If a translation does not contain the
                // link text verbatim, startIndex is -1 and the text is shown without an underline.
                val fullText = context.getString(R.string.liability_waiver_text, linkText)
                val spannable = SpannableStringBuilder(fullText)
                val startIndex = fullText.indexOf(linkText)
                if (startIndex >= 0) {
                    spannable.setSpan(
                        UnderlineSpan(),
                        startIndex,
                        startIndex + linkText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.layoutLiabilityWaiver.tvLiabilityWaiver.text = spannable
                binding.layoutLiabilityWaiver.cbLiabilityWaiver.setOnCheckedChangeListener { _, checked ->
                    onLiabilityCheckChange(checked)
                }
                // The click target is the whole text view, not only the underlined part.
                binding.layoutLiabilityWaiver.tvLiabilityWaiver.setOnClickListener {
                    onLiabilityWaiverClick()
                }
                // Content uses the normal background and black text; Error uses the error
                // background and red text. Error does not set isChecked, so the checkbox keeps its
                // earlier state.
                when (this) {
                    is LiabilityWaiverUI.Content -> {
                        binding.layoutLiabilityWaiver.root
                            .setBackgroundResource(R.drawable.bg_liability_waiver)
                        binding.layoutLiabilityWaiver.tvLiabilityWaiver
                            .setTextColor(context.getColor(R.color.neutral_black))
                        // This runs after the listener is registered, so setChecked calls
                        // onLiabilityCheckChange whenever the value actually changes.
                        binding.layoutLiabilityWaiver.cbLiabilityWaiver.isChecked = isSigned
                    }
                    is LiabilityWaiverUI.Error -> {
                        binding.layoutLiabilityWaiver.root
                            .setBackgroundResource(R.drawable.bg_liability_waiver_error)
                        binding.layoutLiabilityWaiver.tvLiabilityWaiver
                            .setTextColor(context.getColor(R.color.error_red))
                    }
                }
            }
        }
    }

    /**
     * While loading, the button is disabled and the button, legal text, sub text and APM error are
     * all hidden.
     */
    internal fun setBookingButton(bottomCtaUI: BottomCtaUI, loading: Boolean) {
        if (loading) {
            binding.tvButton.isEnabled = false
            binding.tvTos.visibility = View.GONE
            binding.tvButton.visibility = View.GONE
            binding.tvApmError.visibility = View.GONE
            binding.tvTosSubText.visibility = View.GONE
        } else {
            binding.tvButton.isEnabled = true
            binding.tvButton.visibility = View.VISIBLE
            // The APM error is reset to GONE first, so only the error branches below can show it.
            binding.tvApmError.visibility = View.GONE
            binding.tvButton.setOnClickListener {
                onBookingClick()
            }
            // Html.fromHtml parses the legal template with the buy label inserted, which keeps its
            // links as spans for tvTos.
            val legalText = Html.fromHtml(
                context.resources.getString(
                    R.string.order_summary_legal_template,
                    context.getString(R.string.buy)
                )
            )
            // Each branch yields the button label, the legal text and the sub text; a null or
            // empty legal or sub text hides its view below.
            val (text, legal, subText) = when (bottomCtaUI) {
                is BottomCtaUI.AddCard -> {
                    Triple(
                        context.getString(R.string.please_add_payment_method),
                        null,
                        null
                    )
                }
                is BottomCtaUI.Prerequisite.LiabilityWaiver -> {
                    Triple(
                        context.getString(R.string.action_review_liability_short),
                        context.getString(R.string.order_summary_liability_legal),
                        null
                    )
                }
                is BottomCtaUI.Prerequisite.PhoneNumber -> {
                    Triple(
                        context.getString(R.string.action_review_required_fields),
                        context.getString(R.string.order_summary_required_fields_legal),
                        null
                    )
                }
                is BottomCtaUI.Book.APM -> {
                    // APM booking adds a sub text that includes the polling timeout from the CTA
                    // state.
                    Triple(
                        context.getString(R.string.buy),
                        context.resources.getString(R.string.apm_booking_text),
                        context.resources.getString(
                            R.string.apm_message_for_polling,
                            bottomCtaUI.timeout
                        )
                    )
                }
                is BottomCtaUI.Book.Card -> {
                    Triple(
                        context.getString(R.string.buy),
                        legalText,
                        null
                    )
                }
                is BottomCtaUI.ApmError.Failed -> {
                    // Both failure and timeout keep the buy label and show a message naming the
                    // payment method.
                    binding.tvApmError.visibility = View.VISIBLE
                    binding.tvApmError.text = context.resources.getString(
                        R.string.apm_checkout_failed,
                        bottomCtaUI.paymentMethodName
                    )
                    Triple(context.getString(R.string.buy), null, null)
                }
                is BottomCtaUI.ApmError.Timeout -> {
                    binding.tvApmError.visibility = View.VISIBLE
                    binding.tvApmError.text = context.resources.getString(
                        R.string.apm_checkout_timed_out,
                        bottomCtaUI.paymentMethodName
                    )
                    Triple(context.getString(R.string.buy), null, null)
                }
                else -> Triple(context.getString(R.string.buy), null, null)
            }
            binding.tvButton.text = text
            (!legal.isNullOrEmpty()).setWithVisibility(binding.tvTos) {
                binding.tvTos.text = legal
                // LinkMovementMethod is what lets the links in the legal text respond to taps.
                binding.tvTos.movementMethod = LinkMovementMethod.getInstance()
            }
            (!subText.isNullOrEmpty()).setWithVisibility(binding.tvTosSubText) {
                binding.tvTosSubText.text = subText
            }
        }
    }
}
