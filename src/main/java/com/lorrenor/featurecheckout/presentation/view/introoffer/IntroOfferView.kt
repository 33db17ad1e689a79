/*
 * Renders the intro-offer checkout screen from a CheckoutUIState.IntroOffer by pushing each part
 * of the state into view-binding fields and forwarding taps to the constructor callbacks. inflate
 * must run before render, because every setter reads binding, which dereferences _binding with !!.
 * render calls a fixed chain of setters on every state change, and each setter also re-attaches
 * its click listeners. Most setters take the loading flag and hide their section while it is true,
 * so that only the progress loader remains visible. The view keeps no state of its own beyond the
 * binding; any selection change is sent out through a callback and only shows up after the next
 * render.
 */
package com.lorrenor.featurecheckout.presentation.view.introoffer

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
import com.lorrenor.featurecheckout.databinding.LayoutIntroOfferBinding
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.presentation.view.CheckoutView
import com.lorrenor.featurecheckout.presentation.setWithVisibility
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardGCTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.IntroOfferBasicDetailsUI
import com.lorrenor.featurecheckout.presentation.uistate.IntroOfferFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentGiftCardUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.galrelor.order.OrderServiceFee

/**
 * Each callback is invoked directly from a view listener; the only data passed back is a fee, a
 * requested gift-card selection or a checkbox state.
 */
class IntroOfferView(
    private val context: Context,
    private val legacyHandler: LegacyHandler,
    private val onPaymentClick: () -> Unit,
    private val onBookingClick: () -> Unit,
    private val onCrossButtonClick: () -> Unit,
    private val onServiceFeeInfoClick: (OrderServiceFee) -> Unit,
    private val onGiftCardTap: (Boolean) -> Unit,
    private val onGiftCardTotalTap: () -> Unit,
    private val onLiabilityCheckChange: (Boolean) -> Unit,
    private val onLiabilityWaiverClick: () -> Unit
) : CheckoutView<CheckoutUIState.IntroOffer> {

    /**
     * Stays null until inflate assigns it.
     */
    private var _binding: LayoutIntroOfferBinding? = null
    /**
     * Throws NullPointerException if a render or setter runs before inflate.
     */
    private val binding get() = _binding!!

    /**
     * setLoader runs first so that content and loader visibility are settled before each section
     * decides on its own visibility; setServiceFee and setFeeDetails both read feeUI.
     */
    override fun render(state: CheckoutUIState.IntroOffer) {
        setCrossButton()
        setLoader(state.loading)
        setHeaderDetails(state.basicDetailsUI)
        setPaymentDetails(state.paymentUI)
        setGiftCardDetail(state.paymentGiftCardUi, state.loading)
        setFeeDetails(state.feeUI, state.loading)
        setServiceFee(state.feeUI, state.loading)
        setGCTotal(state.gcTotalUI, state.loading)
        setLiabilityWaiver(state.liabilityWaiverUI, state.loading)
        setPaymentDivider(state.bottomCtaUI, state.loading)
        setBookingButton(state.bottomCtaUI, state.loading)
    }

    /**
     * attachToParent is false, so container is only used for layout parameters and the caller is
     * responsible for adding the returned root.
     */
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = LayoutIntroOfferBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setCrossButton() {
        binding.close.setOnClickListener { onCrossButtonClick() }
    }

    /**
     * When headerUI is null, nothing here runs and the header views keep whatever they showed
     * before.
     */
    private fun setHeaderDetails(state: IntroOfferBasicDetailsUI) {
        state.headerUI?.let { ui ->
            setWithVisibility(ui.itemName, binding.itemName) { name ->
                binding.itemName.text = name
            }
            setWithVisibility(ui.location, binding.itemLocation) { location ->
                binding.itemLocation.text = location
            }
            // sessionCount is always turned into text, so this row gets a value even when the
            // other header fields are absent.
            setWithVisibility(getSessionInfoText(ui.sessionCount), binding.itemSessionInfo) { sessionInfo ->
                binding.itemSessionInfo.text = sessionInfo
            }
            setWithVisibility(ui.expiration, binding.itemExpiration) {
                // An empty or null expiration sets the text to null; otherwise the
                // expiration_field template is formatted with the state's locale and the
                // expiration value.
                binding.itemExpiration.text =
                    if (ui.expiration.isNullOrEmpty()) null else context.getString(R.string.expiration_field)
                        .format(ui.locale, ui.expiration)
            }
        }
    }

    /**
     * Returns wording for session count and handles unlimited
     */
    private fun getSessionInfoText(sessionCount: Int): String = if (sessionCount < UNLIMITED_SESSION_THRESHOLD) {
        // For example, sessionCount 5 selects the plural form for 5 and fills it with 5 and the
        // capitalized visit-type word; a count of 1000 or more goes to the else branch.
        context.resources.getQuantityString(
            R.plurals.numberOfPasses,
            sessionCount,
            sessionCount,
            context.getString(R.string.visit_class_type_string_capitalized)
        )
    } else {
        // Counts at or above UNLIMITED_SESSION_THRESHOLD are treated as unlimited and get a fixed
        // string with no number.
        context.getString(R.string.unlimited_class_pass)
    }

    private fun setPaymentDetails(paymentsUI: PaymentUI) {
        with(binding) {
            llPaymentId.root.setOnClickListener { onPaymentClick() }
            // Visibility is reset here on every render, so a row hidden by an earlier
            // PaymentMethodNotRequired state reappears when the state changes.
            llPaymentId.root.visibility = View.VISIBLE
            when (paymentsUI) {
                is PaymentUI.PaymentMethodAvailable -> {
                    with(llPaymentId) {
                        cardType.text =
                            if (paymentsUI.cardVendor.equals("Ideal", true))
                                context.getString(R.string.ideal) else paymentsUI.cardVendor
                        quickbookPaymentSelectorText.text = paymentsUI.cardNumber
                        // A null icon leaves the previous image in place rather than clearing it.
                        paymentsUI.cardIcon?.let { quickbookPaymentSelectorImage.setImageResource(it) }
                    }
                }

                is PaymentUI.PaymentMethodNotSelected -> {
                    binding.llPaymentId.cardType.text = ""
                    binding.llPaymentId.quickbookPaymentSelectorText.text =
                        context.getString(R.string.checkout_add_payment_method)
                    // Resource id 0 clears the selector image.
                    binding.llPaymentId.quickbookPaymentSelectorImage.setImageResource(0)
                }

                PaymentUI.PaymentMethodNotRequired -> {
                    binding.llPaymentId.root.visibility = View.GONE
                }
            }
        }
    }

    private fun setGiftCardDetail(paymentGiftCardUi: PaymentGiftCardUI?, loading: Boolean) {
        // The gift-card row is hidden while loading or when there is no gift card to show.
        setWithVisibility(paymentGiftCardUi != null && !loading, binding.clPaymentGc.root) {
            paymentGiftCardUi?.let { paymentGiftCardUI ->
                with(binding) {
                    // isActivated holds the selected look and is read back by the tap listener
                    // below.
                    clPaymentGc.clPgcTap.isActivated = paymentGiftCardUI.isSelected
                    clPaymentGc.tvPgcBalance.text = paymentGiftCardUI.amount
                    clPaymentGc.clPgcTap.setOnClickListener {
                        // Sends the requested new state, which is the opposite of the current one;
                        // the row does not toggle itself, so the change only appears once a new
                        // state is rendered.
                        onGiftCardTap.invoke(!clPaymentGc.clPgcTap.isActivated)
                    }
                }
            }
        }
    }

    private fun setGCTotal(gcTotalUI: GiftCardGCTotalUI?, loading: Boolean) {
        // Hidden while loading or when there is no total; otherwise the click listener and total
        // text are refreshed.
        setWithVisibility(gcTotalUI != null && !loading, binding.llGcTotal.root) {
            binding.llGcTotal.root.setOnClickListener {
                onGiftCardTotalTap()
            }
            binding.llGcTotal.quickbookOrderTotal.text = gcTotalUI?.total
        }
    }

    private fun setLoader(loading: Boolean) = with(binding) {
        // Content and loader are set to opposite visibility, so exactly one of them is shown.
        setWithVisibility(!loading, groupContentAfterPayment)
        setWithVisibility(loading, pbLoader)
    }

    private fun setFeeDetails(feeUI: IntroOfferFeeUI?, loading: Boolean) {
        // The breakdown group is hidden while loading or when there is no fee data.
        setWithVisibility(feeUI != null && !loading, binding.groupPaymentDetail) {
            feeUI?.let {
                binding.orderDetailTotalAmount.text = feeUI.total.toString()
                binding.orderDetailSubtotalAmount.text = feeUI.subtotal.toString()
                binding.orderDetailTaxAmount.text = feeUI.tax.toString()
                // The discount row is shown or hidden explicitly on every render, so a discount
                // from an earlier state does not linger.
                if (feeUI.showDiscount) {
                    binding.orderDetailDiscountGroup.visibility = View.VISIBLE
                    binding.orderDetailDiscountAmount.text = feeUI.discount.toString()
                } else {
                    binding.orderDetailDiscountGroup.visibility = View.GONE
                }

            }
        }
    }

    private fun setServiceFee(feeUI: IntroOfferFeeUI?, loading: Boolean) {
        // Both service-fee lists are hidden explicitly here, because the branch below passes only
        // each list's own value to setWithVisibility and never looks at loading.
        if (loading || feeUI == null) {
            binding.servicefeeWithTax.visibility = View.GONE
            binding.servicefeeWithoutTax.visibility = View.GONE
        } else {
            // The lambda receives serviceFeeWithTax as it and gives it to the list along with the
            // info-click callback, locale and legacyHandler.
            setWithVisibility(feeUI.serviceFeeWithTax, binding.servicefeeWithTax) {
                binding.servicefeeWithTax.setServiceFeeList(
                    it,
                    onServiceFeeInfoClick,
                    feeUI.locale,
                    legacyHandler
                )
            }
            setWithVisibility(feeUI.serviceFeeWithoutTax, binding.servicefeeWithoutTax) {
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
        // The waiver block is hidden while loading or when there is no waiver state.
        setWithVisibility(state != null && !loading, binding.layoutLiabilityWaiver.root) {
            if (state != null) {
                with(context) {
                    val linkText = getString(R.string.liability_waiver_link_text)
                    val formatedText = SpannableStringBuilder(
                        getString(R.string.liability_waiver_text, linkText)
                    )

                    // Finds the first occurrence of the link phrase inside the formatted sentence;
                    // if a translation leaves it out, indexOf returns -1 and no underline is
                    // added.
                    val startIndex = formatedText.indexOf(linkText)
                    if (startIndex >= 0) {
                        // The underline covers exactly the link phrase: for example, a phrase
                        // starting at index 20 with 12 characters is underlined over indices 20 to
                        // 32, end exclusive.
                        formatedText.setSpan(
                            UnderlineSpan(),
                            startIndex,
                            startIndex + linkText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    binding.layoutLiabilityWaiver.tvLiabilityWaiver.text = formatedText

                    // The listener is attached before isChecked is set below, so a programmatic
                    // change of the checked state also reaches onLiabilityCheckChange.
                    binding.layoutLiabilityWaiver.cbLiabilityWaiver.setOnCheckedChangeListener { _, checked -> onLiabilityCheckChange(checked) }

                    // A tap anywhere on the sentence opens the waiver; the underline is styling
                    // only and has no click span.
                    binding.layoutLiabilityWaiver.tvLiabilityWaiver.setOnClickListener { onLiabilityWaiverClick() }

                    when (state) {
                        is LiabilityWaiverUI.Content -> {
                            binding.layoutLiabilityWaiver.root.setBackgroundResource(R.drawable.bg_liability_waiver)

                            binding.layoutLiabilityWaiver.tvLiabilityWaiver.setTextColor(getColor(R.color.neutral_black))
                            // Only the Content state syncs the checkbox; in the Error state the
                            // checkbox keeps its last value.
                            binding.layoutLiabilityWaiver.cbLiabilityWaiver.isChecked =
                                state.isSigned
                        }

                        is LiabilityWaiverUI.Error -> {
                            // In the Error state only the background and text color change,
                            // marking the waiver as needing attention.
                            binding.layoutLiabilityWaiver.root.setBackgroundResource(R.drawable.bg_liability_waiver_error)
                            binding.layoutLiabilityWaiver.tvLiabilityWaiver.setTextColor(
                                getColor(R.color.error_red)
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setPaymentDivider(bottomCtaUI: BottomCtaUI, loading: Boolean) {
        // The divider is shown only for an APM booking CTA, and never while loading.
        binding.dividerOrderButton.visibility =
            if (!loading && bottomCtaUI is BottomCtaUI.Book.APM) View.VISIBLE else View.GONE
    }

    internal fun setBookingButton(bottomCtaUI: BottomCtaUI, loading: Boolean) {
        // While loading, the button, terms, subtext and APM error are all hidden, and the method
        // returns before any text is set.
        if (loading) {
            binding.tvButton.isEnabled = false
            binding.tvTos.visibility = View.GONE
            binding.tvButton.visibility = View.GONE
            binding.tvApmError.visibility = View.GONE
            binding.tvTosSubText.visibility = View.GONE
            return
        }
        binding.tvButton.isEnabled = true
        binding.tvButton.visibility = View.VISIBLE
        // The APM error is cleared on every render; only the two ApmError branches below make it
        // visible again.
        binding.tvApmError.visibility = View.GONE
        binding.tvButton.setOnClickListener { onBookingClick.invoke() }
        val buyText = context.getString(R.string.buy)
        // The legal template is filled with the buy label and parsed as HTML, so it can carry
        // links; it is used only for a card booking.
        val tosText = Html.fromHtml(
            context.resources.getString(R.string.order_summary_legal_template, buyText)
        )

        // Each CTA type gives the button label, an optional terms text and an optional subtext;
        // the APM subtext is filled with the CTA's timeout.
        val (btnText, crTermsText, crTermsSubtext) = when (bottomCtaUI) {
            is BottomCtaUI.AddCard -> Triple(
                context.getString(R.string.please_add_payment_method),
                null,
                null
            )

            is BottomCtaUI.Prerequisite.LiabilityWaiver -> Triple(
                context.getString(R.string.action_review_liability_short),
                context.getString(R.string.order_summary_liability_legal),
                null
            )

            is BottomCtaUI.Prerequisite.PhoneNumber -> Triple(
                context.getString(R.string.action_review_required_fields),
                context.getString(R.string.order_summary_required_fields_legal),
                null
            )

            is BottomCtaUI.Book.APM -> Triple(
                context.getString(R.string.buy),
                context.resources.getString(R.string.apm_booking_text),
                context.resources.getString(R.string.apm_message_for_polling, bottomCtaUI.timeout)
            )

            is BottomCtaUI.Book.Card -> Triple(
                context.getString(R.string.buy),
                tosText,
                null
            )

            is BottomCtaUI.ApmError.Failed -> Triple(context.getString(R.string.buy), null, null)
                .also {
                    // The failure message names the payment method; the button label falls back to
                    // buy.
                    binding.tvApmError.visibility = View.VISIBLE
                    binding.tvApmError.text = context.resources.getString(
                        R.string.apm_checkout_failed,
                        bottomCtaUI.paymentMethodName
                    )
                }

            is BottomCtaUI.ApmError.Timeout -> Triple(context.getString(R.string.buy), null, null)
                .also {
                    // Same as the failure branch, but with the timed-out message.
                    binding.tvApmError.visibility = View.VISIBLE
                    binding.tvApmError.text = context.resources.getString(
                        R.string.apm_checkout_timed_out,
                        bottomCtaUI.paymentMethodName
                    )
                }

            else -> Triple(context.getString(R.string.buy), null, null)
        }

        // The button label is always set, even when both terms texts are null.
        binding.tvButton.text = btnText

        // Terms are shown only when non-empty; LinkMovementMethod lets links inside the parsed
        // HTML respond to taps.
        setWithVisibility(!crTermsText.isNullOrEmpty(), binding.tvTos) {
            binding.tvTos.text = crTermsText
            binding.tvTos.movementMethod = LinkMovementMethod.getInstance()
        }
        // Only the APM booking branch gives a subtext, so every other CTA hides this view.
        setWithVisibility(!crTermsSubtext.isNullOrEmpty(), binding.tvTosSubText) {
            binding.tvTosSubText.text = crTermsSubtext
        }
    }

    companion object {
        /**
         * Session counts at or above this value are shown as an unlimited pass.
         */
        private const val UNLIMITED_SESSION_THRESHOLD = 1000
    }
}
