/*
 * Renders the pass checkout screen from a CheckoutUIState.Pass. The host must call inflate first
 * to create the view binding, then call render once for each new state. render rebuilds every
 * section in a fixed order, and most sections hide themselves while state.loading is true or while
 * their UI model is null. No user action is handled here: each click or check change is forwarded
 * to one of the constructor callbacks, along with any value the action carries, such as a tapped
 * service fee or the new gift card selection.
 */
package com.lorrenor.featurecheckout.presentation.view.pass

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.lorrenor.featurecheckout.R
import com.lorrenor.featurecheckout.databinding.LayoutPassBinding
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.setWithVisibility
import com.lorrenor.featurecheckout.presentation.presentation.view.CheckoutView
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardGCTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PassBasicDetailsUI
import com.lorrenor.featurecheckout.presentation.uistate.PassFamilyAccountUI
import com.lorrenor.featurecheckout.presentation.uistate.PassFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentGiftCardUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.galrelor.order.OrderServiceFee

/**
 * The constructor lambdas are only called from view listeners set during render. legacyHandler and
 * the locale are only passed on to the service fee lists.
 */
@Suppress("TooManyFunctions", "LongParameterList")
class PassView(
    private val context: Context,
    private val legacyHandler: LegacyHandler,
    private val onPaymentClick: () -> Unit,
    private val onBookingClick: () -> Unit,
    private val onCrossButtonClick: () -> Unit,
    private val onServiceFeeInfoClick: (OrderServiceFee) -> Unit,
    private val onBookForClick: () -> Unit,
    private val onGiftCardTap: (isSelected: Boolean) -> Unit,
    private val onGiftCardTotalTap: () -> Unit,
    private val onLiabilityCheckChange: (isSelected: Boolean) -> Unit,
    private val onLiabilityWaiverClick: () -> Unit,
) : CheckoutView<CheckoutUIState.Pass> {
    /**
     * Stays null until inflate runs. The binding getter uses !!, so calling render before inflate
     * throws a NullPointerException. Nothing in this class resets the binding to null.
     */
    private var _binding: LayoutPassBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Every call sets all click listeners again, so each listener replaces the one from the
     * previous state instead of adding a second. setLoader runs first so the spinner and the
     * content group switch before the individual sections are filled.
     */
    override fun render(state: CheckoutUIState.Pass) {
        setCrossButton()
        setLoader(state.loading)
        setHeaderDetails(state.basicDetailsUI)
        setFamilyAccountSection(state.basicDetailsUI.familyAccountUI, state.loading)
        setPaymentDetails(state.paymentUI)
        setGiftCardDetail(state.paymentGiftCardUi, state.loading)
        setFeeDetails(state.feeUI, state.loading)
        setServiceFee(state.feeUI, state.loading)
        setGCTotal(state.gcTotalUI, state.loading)
        setLiabilityWaiver(state.liabilityWaiverUI, state.loading)
        setPaymentDivider(state.feeUI, state.gcTotalUI, state.loading)
        setBookingButton(state.bottomCtaUI, state.loading)
    }

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        // attachToParent is false, so the caller must add the returned root to the container
        // itself.
        _binding = LayoutPassBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setCrossButton() {
        binding.close.setOnClickListener { onCrossButtonClick() }
    }

    private fun setHeaderDetails(state: PassBasicDetailsUI) {
        // When headerUI is null the method returns early, so the header views keep whatever text
        // the previous render gave them.
        val uiDetail = state.headerUI ?: return
        uiDetail.itemName.setWithVisibility(binding.itemName) { binding.itemName.text = it }
        uiDetail.location.setWithVisibility(binding.itemLocation) { binding.itemLocation.text = it }
        getSessionInfoText(uiDetail.sessionCount).setWithVisibility(binding.itemSessionInfo) {
            binding.itemSessionInfo.text = it
        }
        uiDetail.expiration.setWithVisibility(binding.itemExpiration) {
            binding.itemExpiration.text =
                uiDetail
                    .expiration
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        // The expiration is formatted with the header's own locale and not the
                        // device default. An empty expiration is turned into null text by the
                        // takeIf above and never reaches this line.
                        String.format(uiDetail.locale, context.getString(R.string.expiration_field), uiDetail.expiration)
                    }
        }
    }

    /**
     * Counts below 1,000 get a plural string that receives the count and the visit label. For
     * example, 5 gives the quantity-5 form with 5 as its number. A count of 1,000 or more is shown
     * as the unlimited pass text. Counts of zero or below also take the plural branch.
     */
    private fun getSessionInfoText(sessionCount: Int): String =
        if (sessionCount < UNLIMITED_SESSION_THRESHOLD) {
            context
                .resources
                .getQuantityString(
                    R.plurals.numberOfPasses,
                    sessionCount,
                    sessionCount,
                    context.getString(R.string.visit_class_type_string_capitalized),
                )
        } else {
            context.getString(R.string.unlimited_class_pass)
        }

    private fun setFamilyAccountSection(
        familyAccountUI: PassFamilyAccountUI?,
        loading: Boolean,
    ) {
        // The row and its divider show only when there is a family account model and nothing is
        // loading. The null check is repeated below so Kotlin can smart-cast the parameter.
        val visible = familyAccountUI != null && !loading
        visible.setWithVisibility(binding.clBookFor)
        visible.setWithVisibility(binding.dividerBookFor)
        if (visible && familyAccountUI != null) {
            binding.tvBookForName.text = familyAccountUI.memberName.orEmpty()
            binding.clBookFor.isClickable = familyAccountUI.isClickable
            // The isClickable check inside the listener is what stops onBookForClick from running
            // when the account is not clickable.
            binding.clBookFor.setOnClickListener {
                if (familyAccountUI.isClickable) {
                    onBookForClick()
                }
            }
        }
    }

    private fun setPaymentDetails(paymentsUI: PaymentUI) {
        val paymentDetailsBinding = binding.llPaymentId
        paymentDetailsBinding.root.setOnClickListener { onPaymentClick() }
        // The row is made visible before the when. This way a row hidden by an earlier
        // PaymentMethodNotRequired state appears again once a method is required.
        paymentDetailsBinding.root.visibility = View.VISIBLE

        when (paymentsUI) {
            is PaymentUI.PaymentMethodAvailable -> {
                paymentDetailsBinding.cardType.text =
                    if (paymentsUI.cardVendor.equals("Ideal", ignoreCase = true)) {
                        context.getString(R.string.ideal)
                    } else {
                        paymentsUI.cardVendor
                    }
                paymentDetailsBinding.quickbookPaymentSelectorText.text = paymentsUI.cardNumber
                // When cardIcon is null the image is left unchanged, so an icon from the previous
                // state can stay on screen.
                paymentsUI.cardIcon?.let(paymentDetailsBinding.quickbookPaymentSelectorImage::setImageResource)
            }

            is PaymentUI.PaymentMethodNotSelected -> {
                paymentDetailsBinding.cardType.text = ""
                paymentDetailsBinding.quickbookPaymentSelectorText.text =
                    context.getString(R.string.checkout_add_payment_method)
                // Resource id 0 clears the selector image.
                paymentDetailsBinding.quickbookPaymentSelectorImage.setImageResource(0)
            }

            PaymentUI.PaymentMethodNotRequired -> {
                binding.llPaymentId.root.visibility = View.GONE
            }
        }
    }

    private fun setGiftCardDetail(
        paymentGiftCardUi: PaymentGiftCardUI?,
        loading: Boolean,
    ) {
        (paymentGiftCardUi != null && !loading).setWithVisibility(binding.clPaymentGc.root) {
            paymentGiftCardUi?.let { giftCard ->
                binding.clPaymentGc.clPgcTap.isActivated = giftCard.isSelected
                binding.clPaymentGc.tvPgcBalance.text = giftCard.amount

                binding.clPaymentGc.clPgcTap.setOnClickListener {
                    // The tap reports the opposite of the current activated state: if the card is
                    // activated, onGiftCardTap(false) is sent. This view never flips isActivated
                    // by itself. The highlight only changes when a later state arrives with a
                    // different isSelected.
                    onGiftCardTap(!binding.clPaymentGc.clPgcTap.isActivated)
                }
            }
        }
    }

    private fun setGCTotal(
        gcTotalUI: GiftCardGCTotalUI?,
        loading: Boolean,
    ) {
        (gcTotalUI != null && !loading).setWithVisibility(binding.llGcTotal.root) {
            binding.llGcTotal.root.setOnClickListener {
                onGiftCardTotalTap()
            }
            // The total text is only set inside the visibility block, so gcTotalUI is not null at
            // this point in practice. The safe call is there because the lambda cannot smart-cast
            // it.
            binding.llGcTotal.quickbookOrderTotal.text = gcTotalUI?.total
        }
    }

    private fun setLoader(loading: Boolean) {
        (!loading).setWithVisibility(binding.groupContentAfterPayment)
        // The spinner and the post-payment content group always take opposite visibility.
        loading.setWithVisibility(binding.pbLoader)
    }

    private fun setFeeDetails(
        feeUI: PassFeeUI?,
        loading: Boolean,
    ) {
        (feeUI != null && !loading).setWithVisibility(binding.groupPaymentDetail) {
            feeUI?.let { fee ->
                binding.orderDetailTotalAmount.text = fee.total.toString()
                // Total, subtotal and tax are shown using their toString output, with no
                // formatting applied here.
                binding.orderDetailSubtotalAmount.text = fee.subtotal.toString()
                binding.orderDetailTaxAmount.text = fee.tax.toString()

                // The discount row is shown or hidden explicitly on every render, so an earlier
                // discount cannot stay visible.
                if (fee.showDiscount) {
                    binding.orderDetailDiscountGroup.visibility = View.VISIBLE
                    binding.orderDetailDiscountAmount.text = fee.discount.toString()
                } else {
                    binding.orderDetailDiscountGroup.visibility = View.GONE
                }
            }
        }
    }

    private fun setLiabilityWaiver(
        state: LiabilityWaiverUI?,
        loading: Boolean,
    ) {
        (state != null && !loading).setWithVisibility(binding.layoutLiabilityWaiver.root) {
            state?.let { state ->
                val linkText = context.getString(R.string.liability_waiver_link_text)
                val waiverText = context.getString(R.string.liability_waiver_text, linkText)
                val spannable = SpannableStringBuilder(waiverText)
                // The link label is placed into the waiver template, then found again by searching
                // for it so it can be underlined. If a translation does not contain the label as
                // written, the index is -1 and the text is shown without an underline.
                val startIndex = waiverText.indexOf(linkText)
                if (startIndex >= 0) {
                    spannable.setSpan(
                        UnderlineSpan(),
                        startIndex,
                        startIndex + linkText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
                binding.layoutLiabilityWaiver.tvLiabilityWaiver.text = spannable
                // This listener is attached before isChecked is set in the Content branch. As a
                // result, that assignment calls onLiabilityCheckChange whenever it changes the
                // checkbox value.
                binding.layoutLiabilityWaiver.cbLiabilityWaiver.setOnCheckedChangeListener { _, isChecked ->
                    onLiabilityCheckChange(isChecked)
                }
                // A tap anywhere on the text view calls onLiabilityWaiverClick, not only a tap on
                // the underlined part.
                binding.layoutLiabilityWaiver.tvLiabilityWaiver.setOnClickListener {
                    onLiabilityWaiverClick()
                }
                when (state) {
                    is LiabilityWaiverUI.Content -> {
                        binding.layoutLiabilityWaiver.root.setBackgroundResource(R.drawable.bg_liability_waiver)
                        binding.layoutLiabilityWaiver.tvLiabilityWaiver.setTextColor(
                            context.getColor(R.color.neutral_black),
                        )
                        binding.layoutLiabilityWaiver.cbLiabilityWaiver.isChecked = state.isSigned
                    }

                    is LiabilityWaiverUI.Error -> {
                        binding.layoutLiabilityWaiver.root.setBackgroundResource(R.drawable.bg_liability_waiver_error)
                        binding.layoutLiabilityWaiver.tvLiabilityWaiver.setTextColor(
                            context.getColor(R.color.error_red),
                        )
                    }
                }
            }
        }
    }

    private fun setServiceFee(
        feeUI: PassFeeUI?,
        loading: Boolean,
    ) {
        // With no fee model, or while loading, both fee lists are hidden directly and the method
        // returns.
        if (loading || feeUI == null) {
            binding.servicefeeWithTax.isVisible = false
            binding.servicefeeWithoutTax.isVisible = false
            return
        }

        // The fees that include tax and the fees that exclude tax go to separate list views. Both
        // lists share the same info callback, locale and handler.
        feeUI.serviceFeeWithTax.setWithVisibility(binding.servicefeeWithTax) {
            binding.servicefeeWithTax.setServiceFeeList(
                serviceFees = it,
                onInfoClick = onServiceFeeInfoClick,
                locale = feeUI.locale,
                legacyHandler = legacyHandler,
            )
        }

        feeUI.serviceFeeWithoutTax.setWithVisibility(binding.servicefeeWithoutTax) {
            binding.servicefeeWithoutTax.setServiceFeeList(
                serviceFees = it,
                onInfoClick = onServiceFeeInfoClick,
                locale = feeUI.locale,
                legacyHandler = legacyHandler,
            )
        }
    }

    private fun setPaymentDivider(
        feeUI: PassFeeUI?,
        gcTotalUI: GiftCardGCTotalUI?,
        loading: Boolean,
    ) {
        // The divider shows when nothing is loading and at least one of the fee block or the gift
        // card total is present. For example, a fee model without a gift card total still shows
        // the divider.
        binding.dividerOrderButton.isVisible = !loading && (feeUI != null || gcTotalUI != null)
    }

    /**
     * While loading, every call-to-action view is hidden and the button is disabled, and the
     * method returns before anything else is set.
     */
    internal fun setBookingButton(
        bottomCtaUI: BottomCtaUI,
        loading: Boolean,
    ) {
        if (loading) {
            binding.tvButton.isEnabled = false
            binding.tvTos.isVisible = false
            binding.tvButton.isVisible = false
            binding.tvApmError.isVisible = false
            binding.tvTosSubText.isVisible = false
            return
        }

        binding.tvButton.isEnabled = true
        binding.tvButton.isVisible = true
        // The APM error text is hidden on every render. Only the two ApmError branches below make
        // it visible again.
        binding.tvApmError.isVisible = false
        binding.tvButton.setOnClickListener { onBookingClick() }

        // This Spanned summary is built on every call, but only the Book.Card branch uses it. It
        // also shows the Buy label inside the legal template.
        val fallbackBuySummary =
            Html.fromHtml(
                context.resources.getString(R.string.order_summary_legal_template, context.getString(R.string.buy)),
            )

        // Each state maps to three values: the button label, the legal text for tvTos, and a
        // status line for tvTosSubText. For example, Book.APM gives the Buy label, the APM booking
        // text, and the polling message with its timeout. A null value hides its view further
        // down.
        val (buttonText, buyLegal, paymentStatus) =
            when (bottomCtaUI) {
                is BottomCtaUI.AddCard ->
                    Triple(
                        context.getString(R.string.please_add_payment_method),
                        null,
                        null,
                    )

                is BottomCtaUI.Prerequisite.LiabilityWaiver ->
                    Triple(
                        context.getString(R.string.action_review_liability_short),
                        context.getString(R.string.order_summary_liability_legal),
                        null,
                    )

                is BottomCtaUI.Prerequisite.PhoneNumber ->
                    Triple(
                        context.getString(R.string.action_review_required_fields),
                        context.getString(R.string.order_summary_required_fields_legal),
                        null,
                    )

                is BottomCtaUI.Book.APM ->
                    Triple(
                        context.getString(R.string.buy),
                        context.resources.getString(R.string.apm_booking_text),
                        context.resources.getString(R.string.apm_message_for_polling, bottomCtaUI.timeout),
                    )

                is BottomCtaUI.Book.Card ->
                    Triple(
                        context.getString(R.string.buy),
                        fallbackBuySummary,
                        null,
                    )

                is BottomCtaUI.ApmError.Failed -> {
                    // The error branches also write tvApmError as a side effect before they return
                    // their Triple. The text includes the payment method name.
                    binding.tvApmError.visibility = View.VISIBLE
                    binding.tvApmError.text =
                        context.resources.getString(R.string.apm_checkout_failed, bottomCtaUI.paymentMethodName)
                    Triple(context.getString(R.string.buy), null, null)
                }

                is BottomCtaUI.ApmError.Timeout -> {
                    binding.tvApmError.visibility = View.VISIBLE
                    binding.tvApmError.text =
                        context.resources.getString(R.string.apm_checkout_timed_out, bottomCtaUI.paymentMethodName)
                    Triple(context.getString(R.string.buy), null, null)
                }

                else ->
                    Triple(context.getString(R.string.buy), null, null)
            }

        binding.tvButton.text = buttonText
        (!buyLegal.isNullOrEmpty()).setWithVisibility(binding.tvTos) {
            binding.tvTos.text = buyLegal
            binding.tvTos.movementMethod = LinkMovementMethod.getInstance()
        }
        (!paymentStatus.isNullOrEmpty()).setWithVisibility(binding.tvTosSubText) {
            binding.tvTosSubText.text = paymentStatus
        }
    }

    companion object {
        /**
         * Session counts at or above this value are displayed as unlimited.
         */
        private const val UNLIMITED_SESSION_THRESHOLD = 1_000
    }
}
