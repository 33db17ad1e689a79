/*
 * Renders the contract checkout screen from a CheckoutUIState.Contract into a view-binding layout
 * and passes user actions back through the callbacks given to the constructor. inflate must run
 * before render, because every setter reads the binding through a non-null assertion. render calls
 * one setter per section in a fixed order, and each setter shows or hides its group and fills its
 * text. The loading flag swaps content for a progress bar, and the fee, service-fee, waiver and
 * booking setters also check it. The private text helpers turn billing frequency, cycle and date
 * fields into due-date, renewal and duration strings.
 */
package com.lorrenor.featurecheckout.presentation.view.contract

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
import com.lorrenor.featurecheckout.databinding.LayoutContractBinding
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.addEnglishOrdinal
import com.lorrenor.featurecheckout.presentation.currentlySetToLastDayOfMonth
import com.lorrenor.featurecheckout.presentation.format
import com.lorrenor.featurecheckout.presentation.formatDate
import com.lorrenor.featurecheckout.presentation.setWithVisibility
import com.lorrenor.featurecheckout.presentation.toCalendar
import com.lorrenor.featurecheckout.presentation.presentation.view.CheckoutView
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.ContractDurationUI
import com.lorrenor.featurecheckout.presentation.uistate.ContractFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.ContractHeaderUI
import com.lorrenor.featurecheckout.presentation.uistate.ContractRecurringUI
import com.lorrenor.featurecheckout.presentation.uistate.ContractRenewalUI
import com.lorrenor.featurecheckout.presentation.uistate.ContractUiPaymentNoteType
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.galrelor.contract.ContractBillingFrequencyType
import com.galrelor.order.OrderServiceFee
import java.util.Calendar
import java.util.Locale

/**
 * Holds no screen state of its own besides the binding, so every render call rebuilds the visible
 * sections from the passed state alone.
 */
class ContractView(private val context: Context,
                   private val legacyHandler: LegacyHandler,
                   private val onPaymentClick: () -> Unit,
                   private val onBookingClick: () -> Unit,
                   private val onCrossButtonClick: () -> Unit,
                   private val onServiceFeeInfoClick: (OrderServiceFee) -> Unit,
                   private val onLiabilityCheckChange: (Boolean) -> Unit,
                   private val onLiabilityWaiverClick: () -> Unit) : CheckoutView<CheckoutUIState.Contract> {


    /**
     * Null until inflate runs; nothing here clears it again.
     */
    private var _binding: LayoutContractBinding? = null
    /**
     * Throws a NullPointerException if render or setBookingButton is called before inflate.
     */
    private val binding get() = _binding!!

    /**
     * setLoader runs first so the content group and progress bar are switched before the sections
     * fill in; several later setters also take the loading flag because they hide or keep their
     * own views while loading.
     */
    override fun render(state: CheckoutUIState.Contract) {
        setCrossButton()
        setLoader(state.loading)
        setHeaderDetails(state.basicDetailsUI.headerUI)
        setRecurringAmountDetails(state.basicDetailsUI.recurringUI)
        setRenewalDateDetails(state.basicDetailsUI.renewalUI)
        setDurationDetails(state.basicDetailsUI.durationUI)
        setPaymentDetails(state.paymentUI)
        setFeeDetails(state.feeUI, state.loading)
        setServiceFee(state.feeUI, state.loading)
        setLiabilityWaiver(state.liabilityWaiverUI, state.loading)
        setBookingButton(state.bottomCtaUI, state.loading)
    }

    /**
     * Runs on every render; setOnClickListener replaces the earlier listener, so only one close
     * handler exists at a time.
     */
    private fun setCrossButton() {
        binding.close.setOnClickListener {
            onCrossButtonClick.invoke()
        }
    }

    /**
     * Passes attachToRoot false, so the caller is responsible for adding the returned root to the
     * container.
     */
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = LayoutContractBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The row is made visible and clickable before the branch runs, so only
     * PaymentMethodNotRequired ends up hiding it again.
     */
    private fun setPaymentDetails(paymentsUI: PaymentUI) {
        val layoutPaymentMethod = binding.llPaymentId
        layoutPaymentMethod.root.visibility = View.VISIBLE
        layoutPaymentMethod.root.setOnClickListener {
            onPaymentClick.invoke()
        }
        paymentsUI.apply {
            when (this) {
                is PaymentUI.PaymentMethodAvailable -> {
                    // A vendor equal to "Ideal" in any letter case is shown as the localized
                    // R.string.ideal text; any other vendor name is shown unchanged.
                    layoutPaymentMethod.cardType.text =
                        if (this.cardVendor.equals("Ideal", ignoreCase = true)) context.getString(
                            R.string.ideal
                        )
                        else this.cardVendor

                    layoutPaymentMethod.quickbookPaymentSelectorText.text = this.cardNumber
                    // With a null icon the image view keeps whatever image an earlier render set.
                    this.cardIcon?.also { drawableId ->
                        layoutPaymentMethod.quickbookPaymentSelectorImage.setImageResource(drawableId)
                    }
                }
                is PaymentUI.PaymentMethodNotSelected -> {
                    layoutPaymentMethod.cardType.text = ""
                    layoutPaymentMethod.quickbookPaymentSelectorText.text = context.getString(R.string.checkout_add_payment_method)
                    // Resource id 0 clears the image, so no earlier card icon remains once the
                    // method is deselected.
                    layoutPaymentMethod.quickbookPaymentSelectorImage.setImageResource(0)
                }

                // Matched without is, so PaymentMethodNotRequired is a single object rather than a
                // class.
                PaymentUI.PaymentMethodNotRequired -> {
                    binding.llPaymentId.root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The two calls use opposite flags, so the content group and the progress bar are never shown
     * together.
     */
    private fun setLoader(loading: Boolean) {
        setWithVisibility(
            !loading,
            binding.groupContentAfterPayment
        )
        setWithVisibility(loading, binding.pbLoader)
    }

    /**
     * A null header leaves the previous header texts untouched instead of clearing them.
     */
    private fun setHeaderDetails(state: ContractHeaderUI?) {
        state?.also {
            binding.className.text = it.header
            binding.classLocation.text = it.location
            // A null start date sets the text to null, which empties the field.
            binding.tvStartDate.text = it.startDate?.let { startDate -> startDate.formatDate() }
        }
    }

    /**
     * The block receives the non-null recurring state as it, so the amount and due-date text are
     * set only when a recurring section exists.
     */
    private fun setRecurringAmountDetails(state: ContractRecurringUI?) {
        setWithVisibility(
            state,
            binding.groupRecurringPayment
        ) {
            binding.tvPaymentAmount.text = it.recurringAmount
            binding.tvDueDate.text = getDueDateText(it)
        }
    }

    /**
     * Exactly one of the two renewal groups can be visible; the FTC flag picks the group, and the
     * other one is forced to GONE. A null state fails the == true check, goes to the else branch
     * and is passed to setWithVisibility as null.
     */
    private fun setRenewalDateDetails(state: ContractRenewalUI?) {
        if (state?.useFtcTerms == true) {
            setWithVisibility(
                state,
                binding.groupRenewsFtc
            ) {
                // Both variants show the same text from getRenewalDateText; only the surrounding
                // group differs.
                binding.tvRenewsDateFtc.text = getRenewalDateText(it)
            }
            binding.groupRenews.visibility = View.GONE
        } else {
            setWithVisibility(
                state,
                binding.groupRenews
            ) {
                binding.tvRenewsDate.text = getRenewalDateText(it)
            }
            binding.groupRenewsFtc.visibility = View.GONE
        }
    }

    /**
     * The duration text can still be null even when the group is shown, for example when cycles
     * times frequency is zero.
     */
    private fun setDurationDetails(state: ContractDurationUI?) {
        setWithVisibility(
            state,
            binding.groupDuration
        ) {
            binding.tvDuration.text = getDurationText(it)
        }
    }

    /**
     * While loading, this returns early and the previous amounts stay in place; they are hidden
     * only if the content group covers them.
     */
    private fun setFeeDetails(feeUI: ContractFeeUI, loading: Boolean) {
        if (loading) {
            return
        }
        binding.apply {
            // Amounts are shown through toString, so their format comes from the fee types rather
            // than from this class.
            orderDetailTotalAmount.text = feeUI.total.toString()
            orderDetailSubtotalAmount.text = feeUI.subtotal.toString()
            orderDetailTaxAmount.text = feeUI.tax.toString()
            // The discount row is driven by the discount value itself, and its amount is written
            // only inside the block.
            setWithVisibility(
                feeUI.discount,
                groupDiscount
            ) {
                orderDetailDiscountAmount.text = feeUI.discount.toString()
            }
        }
    }

    /**
     * While loading, both service-fee lists and the payment note are hidden outright, because they
     * are not covered by any early return like the fee rows.
     */
    private fun setServiceFee(feeUI: ContractFeeUI, loading: Boolean) {
        if (loading) {
            binding.servicefeeWithTax.visibility = View.GONE
            binding.servicefeeWithoutTax.visibility = View.GONE
            binding.tvPaymentAmountNote.visibility = View.GONE
            return
        }
        // The with-tax and without-tax lists are handled independently, so both, one or neither
        // can show, each with the same info-click callback, locale and legacy handler.
        feeUI.serviceFeeWithTax.apply {
            setWithVisibility(
                this,
                binding.servicefeeWithTax,
            ) {
                binding.servicefeeWithTax.setServiceFeeList(
                    it,
                    onServiceFeeInfoClick,
                    feeUI.locale,
                    legacyHandler
                )
            }
        }
        feeUI.serviceFeeWithoutTax.apply {
            setWithVisibility(
                this,
                binding.servicefeeWithoutTax,
            ) {
                binding.servicefeeWithoutTax.setServiceFeeList(
                    it,
                    onServiceFeeInfoClick,
                    feeUI.locale, legacyHandler
                )
            }
        }
        // The when yields a nullable string: None gives null, which hides the note; a single fee
        // is put into the format string, and multiple fees use a generic wording.
        when (feeUI.paymentNote) {
            ContractUiPaymentNoteType.None -> null
            is ContractUiPaymentNoteType.SingleServiceFee -> {
                context.getString(
                    R.string.contract_recurring_amount_tax_and,
                    feeUI.paymentNote.serviceFee
                )
            }
            is ContractUiPaymentNoteType.MultipleServiceFee -> {
                context.getString(R.string.contract_recurring_amount_tax_fees)
            }
        }.apply {
            setWithVisibility(
                this,
                binding.tvPaymentAmountNote,
            ) {
                // The whole note is lowercased with the device's default locale, including the
                // inserted fee text.
                binding.tvPaymentAmountNote.text = it.lowercase(Locale.getDefault())
            }
        }
    }

    /**
     * A null state or a loading screen hides the waiver layout; the state?.let below is needed
     * because the lambda does not narrow state to non-null.
     */
    private fun setLiabilityWaiver(state: LiabilityWaiverUI?, loading: Boolean) {
        val show = state != null && !loading
        setWithVisibility(show, binding.layoutLiabilityWaiver.root) {
            state?.let {
                val linkText = context.getString(R.string.liability_waiver_link_text)
                val fullText = context.getString(R.string.liability_waiver_text, linkText)

                // Underline the link part inside the waiver sentence
                val spannableText = SpannableStringBuilder(fullText)
                // indexOf returns -1 when the formatted sentence does not contain the link text,
                // for example in a translation that rewords it; the span is then skipped and the
                // sentence is shown plain.
                val linkStartIndex = fullText.indexOf(linkText)

                if (linkStartIndex >= 0) {
                    spannableText.setSpan(
                        UnderlineSpan(),
                        linkStartIndex,
                        linkStartIndex + linkText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                binding.layoutLiabilityWaiver.tvLiabilityWaiver.text = spannableText
                // The listener is attached before the Content branch sets isChecked, so a
                // programmatic change of the checked state also calls onLiabilityCheckChange.
                binding.layoutLiabilityWaiver.cbLiabilityWaiver.setOnCheckedChangeListener { _, isChecked ->
                    onLiabilityCheckChange(isChecked)
                }
                // The whole sentence is clickable, not only the underlined part.
                binding.layoutLiabilityWaiver.tvLiabilityWaiver.setOnClickListener {
                    onLiabilityWaiverClick()
                }

                when (state) {
                    is LiabilityWaiverUI.Content -> {
                        binding.layoutLiabilityWaiver.root.setBackgroundResource(R.drawable.bg_liability_waiver)
                        binding.layoutLiabilityWaiver.tvLiabilityWaiver.setTextColor(context.getColor(R.color.neutral_black))
                        binding.layoutLiabilityWaiver.cbLiabilityWaiver.isChecked = state.isSigned
                    }

                    is LiabilityWaiverUI.Error -> {
                        // The Error branch leaves the checkbox state as an earlier render set it
                        // and only changes the background and text colour.
                        binding.layoutLiabilityWaiver.root.setBackgroundResource(R.drawable.bg_liability_waiver_error)
                        binding.layoutLiabilityWaiver.tvLiabilityWaiver.setTextColor(context.getColor(R.color.error_red))
                    }
                }
            }
        }
    }

    /**
     * The suppression covers the single-argument Html.fromHtml calls below. The method is internal
     * rather than private, so it can be called outside render too.
     */
    @Suppress("DEPRECATION")
    internal fun setBookingButton(bottomCtaUI: BottomCtaUI, loading: Boolean) {
        // While loading, the button and all three message views are hidden, and the button is also
        // disabled.
        if (loading) {
            binding.tvButton.isEnabled = false
            binding.tvTos.visibility = View.GONE
            binding.tvButton.visibility = View.GONE
            binding.tvApmError.visibility = View.GONE
            binding.tvTosSubText.visibility = View.GONE
            return
        }

        // The APM error text is reset to GONE on each render; only the two ApmError branches below
        // make it visible again.
        binding.tvButton.isEnabled = true
        binding.tvButton.visibility = View.VISIBLE
        binding.tvApmError.visibility = View.GONE
        binding.tvButton.setOnClickListener { onBookingClick.invoke() }

        // The buy label is inserted into the disclaimer so the legal text names the same action as
        // the button; the FTC flag picks which message template is used.
        val buy = context.getString(R.string.buy)
        val disclaimer =
            if (bottomCtaUI.useFTCTerms) {
                Html.fromHtml(
                    context.resources.getString(
                        R.string.order_summary_contract_message_ftc,
                        buy
                    )
                )
            } else {
                Html.fromHtml(
                    context.resources.getString(
                        R.string.order_summary_contract_message,
                        buy
                    )
                )
            }

        // Each case yields button text, disclaimer and sub-text; for example, Book.APM with a
        // timeout gives the buy label, the disclaimer and a polling message formatted with that
        // timeout.
        val (buttonText, disclaimText, disclaimerSubText) = when (bottomCtaUI) {
            is BottomCtaUI.AddCard -> Triple(
                context.getString(R.string.please_add_payment_method),
                null, null
            )

            is BottomCtaUI.Book.Card -> Triple(
                context.getString(R.string.buy),
                disclaimer, null
            )

            is BottomCtaUI.Book.APM -> Triple(
                context.getString(R.string.buy),
                disclaimer,
                context.resources.getString(
                    R.string.apm_message_for_polling,
                    bottomCtaUI.timeout
                )
            )

            is BottomCtaUI.Prerequisite.PhoneNumber -> Triple(
                context.getString(R.string.action_review_required_fields),
                context.getString(R.string.order_summary_required_fields_legal),
                null
            )

            is BottomCtaUI.Prerequisite.LiabilityWaiver -> Triple(
                context.getString(R.string.action_review_liability_short),
                context.getString(R.string.order_summary_liability_legal),
                null
            )

            is BottomCtaUI.ApmError.Failed -> {
                // The error branches show the error line as a side effect while the when builds
                // its result, and then fall back to a plain buy button without any disclaimer.
                binding.tvApmError.visibility = View.VISIBLE
                binding.tvApmError.text = context.resources.getString(
                    R.string.apm_checkout_failed,
                    bottomCtaUI.paymentMethodName
                )
                Triple(
                    context.getString(R.string.buy),
                    null, null
                )
            }
            is BottomCtaUI.ApmError.Timeout -> {
                binding.tvApmError.visibility = View.VISIBLE
                binding.tvApmError.text = context.resources.getString(
                    R.string.apm_checkout_timed_out,
                    bottomCtaUI.paymentMethodName
                )
                Triple(
                    context.getString(R.string.buy),
                    null, null
                )
            }

            else -> Triple(
                context.getString(R.string.buy),
                null, null
            )
        }

        binding.tvButton.text = buttonText

        // isNullOrEmpty covers both the null cases and an empty string resolved from resources.
        val showDisclaimText = !disclaimText.isNullOrEmpty()
        setWithVisibility(showDisclaimText, binding.tvTos) {
            binding.tvTos.text = disclaimText
            // LinkMovementMethod makes links inside the HTML disclaimer clickable.
            binding.tvTos.movementMethod = LinkMovementMethod.getInstance()
        }

        val showDisclaimerSubText = !disclaimerSubText.isNullOrEmpty()
        setWithVisibility(showDisclaimerSubText, binding.tvTosSubText) {
            binding.tvTosSubText.text = disclaimerSubText
        }
    }


    /**
     * Builds the recurring due-date text; for example, MONTH with frequency 1 and a start on day
     * 15 gives the every-month text with 15 passed through addEnglishOrdinal, and MONTH with
     * frequency 3 gives the every-x-months text with "3".
     */
    private fun getDueDateText(recurring: ContractRecurringUI): String? {
        return when (recurring.billingFrequencyType) {
            ContractBillingFrequencyType.MONTH -> {
                // A null billing frequency gives null for MONTH, WEEK and YEAR.
                recurring.billingFrequency?.let {
                    when (it) {
                        1 -> {
                            // A monthly contract without a start date gives null, because the day
                            // of the month cannot be derived.
                            recurring.startDate?.let { startDate ->
                                if (startDate.toCalendar().currentlySetToLastDayOfMonth()) {
                                    // A start on the last day of its month gets the end-of-month
                                    // text, so a short month does not end up with a day that does
                                    // not exist in it.
                                    context.resources.getString(R.string.contracts_end_of_month)
                                } else {
                                    context.resources.getString(
                                        R.string.contracts_of_every_month,
                                        Calendar.getInstance().also {
                                            // The day of the month is read in the device's default
                                            // time zone.
                                            it.time = startDate
                                        }.get(Calendar.DAY_OF_MONTH).addEnglishOrdinal()
                                    )
                                }

                            }
                        }
                        else -> {
                            context.resources.getString(
                                R.string.contracts_every_x_months,
                                it.toString()
                            )
                        }
                    }
                }
            }
            ContractBillingFrequencyType.WEEK -> {
                recurring.billingFrequency?.let {
                    when (it) {
                        1 -> {
                            context.resources.getString(R.string.contracts_every_week)
                        }
                        else -> {
                            context.resources.getString(
                                R.string.contracts_every_x_weeks,
                                it.toString()
                            )
                        }
                    }
                }
            }
            ContractBillingFrequencyType.YEAR -> {
                recurring.billingFrequency?.let {
                    when (it) {
                        1 -> {
                            context.resources.getString(R.string.contracts_every_year)
                        }
                        else -> {
                            context.resources.getString(
                                R.string.contracts_every_x_years,
                                it.toString()
                            )
                        }
                    }
                }
            }
            // This is the only frequency type whose text does not depend on billingFrequency.
            ContractBillingFrequencyType.OPTION_RUNS_OUT -> {
                context.getString(R.string.contracts_until_pricing_options_run_out)
            }
            else -> {
                null
            }
        }
    }

    /**
     * Missing duration or start date gives null; a positive duration gives a formatted date, and
     * zero or a negative value gives text based on the number of billing cycles.
     */
    private fun getRenewalDateText(renewal: ContractRenewalUI): String? {
        return when {
            renewal.duration == null || renewal.startDate == null -> {
                null
            }
            renewal.duration!! > 0 -> {
                val calendar = Calendar.getInstance()
                calendar.time = renewal.startDate!!
                // Month-to-month renewals move the date forward one calendar month and ignore the
                // duration; otherwise duration is added as days, so a duration of 30 gives the
                // start date plus 30 days.
                if (renewal.isMonthToMonth) {
                    calendar.add(Calendar.MONTH, 1)
                } else {
                    calendar.add(Calendar.DATE, renewal.duration!!)
                }
                // The renewal date is formatted with the fixed month/day/two-digit-year pattern,
                // whatever the locale.
                calendar.time.format("MM/dd/yy")
            }
            else -> {
                // A null cycle count counts as 0 and, like a count of 1, falls through to the
                // single fixed string.
                val billingCycles = renewal.totalNumberOfBillingCycles ?: 0
                if (billingCycles > 1) {
                    // The count is passed twice: once to choose the plural form and once as the
                    // format argument.
                    context.resources.getQuantityString(
                        R.plurals.contracts_num_renews_when_pricing_option_runs_out,
                        billingCycles,
                        billingCycles
                    )
                } else {
                    context.getString(R.string.contracts_renews_until_pricing_options_run_out_one_zero)
                }
            }
        }
    }

    /**
     * Returns null when any billing input is missing or when cycles times frequency is zero;
     * otherwise it picks the plural resource for the frequency type.
     */
    private fun getDurationText(duration: ContractDurationUI): String? {
        var text: String? = null
        if (duration.billingFrequency == null || duration.billingCycles == null || duration.billingFrequencyType == null){
            return null
        }
        // For example, 6 cycles with a frequency of 2 gives 12, shown through the months plural
        // for MONTH, the weeks plural for WEEK or the years plural for YEAR.
        val number: Int =
            duration.billingCycles!! * duration.billingFrequency!!
        if (number == 0) {
            return null
        }
        when (duration.billingFrequencyType) {
            ContractBillingFrequencyType.MONTH -> {
                val resNumber: Int
                // Month-to-month always reads as one month, whatever the cycle count and
                // frequency.
                if (duration.isMonthToMonth) {
                    resNumber = 1
                } else {
                    resNumber = number
                }
                text = context.resources
                    .getQuantityString(R.plurals.num_months, resNumber, resNumber)
            }
            ContractBillingFrequencyType.WEEK -> text =
                context.resources.getQuantityString(R.plurals.num_weeks, number, number)
            ContractBillingFrequencyType.YEAR -> text =
                context.resources.getQuantityString(R.plurals.num_years, number, number)
            ContractBillingFrequencyType.OPTION_RUNS_OUT -> text = context.resources
                .getQuantityString(R.plurals.num_years, duration.billingCycles!!, duration.billingCycles!!)
            else -> {
            }
        }
        // Frequency types that no branch handles leave text null.
        return text
    }
}
