/*
 * Renders the class-booking checkout screen from a CheckoutUIState.ClassBooking into views
 * inflated from LayoutClassBinding, and turns taps into the callbacks passed to the constructor.
 * The host must call inflate before render, because every setter reads the binding, which is only
 * assigned there. render hands each slice of the state to its own private setter in a fixed order,
 * and most setters hide their section while loading is true or their slice is null.
 * setBookingButton runs last and picks the bottom button text and the two legal lines below it
 * from the CTA variant, the legal-messaging flag and the APM error. Listeners and styles are set
 * again on each render, so a later state replaces what an earlier one left on the same views.
 */
package com.lorrenor.featurecheckout.presentation.view.classbooking

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.lorrenor.featurecheckout.R
import com.lorrenor.featurecheckout.databinding.LayoutClassBinding
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.presentation.view.CheckoutView
import com.lorrenor.featurecheckout.presentation.setWithVisibility
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CallBusinessErrorType
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.ClassBasicDetailsUI
import com.lorrenor.featurecheckout.presentation.uistate.ClassBookingBottomCTAPaymentType
import com.lorrenor.featurecheckout.presentation.uistate.ClassBookingBottomCTAUI
import com.lorrenor.featurecheckout.presentation.uistate.ClassFamilyAccountUI
import com.lorrenor.featurecheckout.presentation.uistate.ClassFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.ClassPaymentOptionUI
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardGCTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.galrelor.order.OrderServiceFee
import java.util.TimeZone

/**
 * Each lambda is invoked from a view listener set during render. context supplies strings, colours
 * and dimensions, and legacyHandler supplies the class date, the APM polling timeout and an
 * argument to the service fee lists.
 */
class ClassView(
    private val context: Context,
    private val legacyHandler: LegacyHandler,
    private val onPaymentClick: () -> Unit,
    private val onBookingClick: () -> Unit,
    private val onCrossButtonClick: () -> Unit,
    private val onServiceFeeInfoClick: (OrderServiceFee) -> Unit,
    private val onGiftCardTotalTap: () -> Unit,
    private val onBookForClick: () -> Unit,
    private val onCallBusinessClicked: (String) -> Unit,
    private val onPricingOptionClick: () -> Unit,
    private val onAlreadyBookedAtSameTimeClick: () -> Unit,
    private val onLiabilityCheckChange: (Boolean) -> Unit,
    private val onLiabilityWaiverClick: () -> Unit
) : CheckoutView<CheckoutUIState.ClassBooking> {

    /**
     * Holds the binding created by inflate and stays null until inflate runs.
     */
    private var _binding: LayoutClassBinding? = null
    /**
     * Non-null view of _binding: reading it before inflate throws a NullPointerException, so every
     * setter below depends on inflate having run first.
     */
    private val binding get() = _binding!!

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToParent is false, so the returned root is not added to container here and the
        // caller decides where it goes.
        _binding = LayoutClassBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun render(state: CheckoutUIState.ClassBooking) {
        with(state) {
            setCrossButton()
            // setLoader runs before the section setters and swaps the whole content group for the
            // progress bar. The setters below also hide their own sections during loading, so both
            // levels agree.
            setLoader(loading)
            setHeaderDetails(basicDetailsUI)
            setPaymentDetails(paymentUI)
            setPaymentOption(paymentOptionUI, loading)
            setFeeDetails(feeUI, loading)
            setFamilyAccountDetails(familyAccountUI, loading)
            setServiceFee(feeUI, loading)
            setGCTotal(gcTotalUI, loading)
            setLiabilityWaiver(liabilityWaiverUI, loading)
            setApmError(apmError, loading)
            setPaymentDivider(bottomCtaUI, loading)
            // setBookingButton runs last and reads the whole state, because its text depends on
            // the CTA, the legal-messaging flag and apmError together. While loading it also hides
            // tvApmError after setApmError has handled that view.
            setBookingButton(state)
        }
    }

    /**
     * The "book for" row and its divider are shown only when an account is present and nothing is
     * loading.
     */
    private fun setFamilyAccountDetails(familyAccountUI: ClassFamilyAccountUI?, loading: Boolean) {
        val isVisible = familyAccountUI != null && loading.not()
        isVisible.setWithVisibility(binding.clBookFor)
        isVisible.setWithVisibility(binding.dividerBookFor)
        if (isVisible) {
            // A null member name shows as an empty label instead of keeping the previous account's
            // name.
            binding.tvBookForName.text = familyAccountUI.memberName ?: ""
            binding.clBookFor.isClickable = familyAccountUI.isClickable
            // The listener checks isClickable again on each tap, so a non-clickable account never
            // calls onBookForClick even though a listener is attached.
            binding.clBookFor.setOnClickListener {
                if (familyAccountUI.isClickable) {
                    onBookForClick()
                }
            }
        }
    }

    private fun setApmError(apmError: BottomCtaUI.ApmError?, loading: Boolean) {
        // Error text is shown only for a non-null error outside loading.
        val isVisible = apmError != null && loading.not()
        isVisible.setWithVisibility(binding.tvApmError) {
            apmError?.let {
                // The when covers Failed and Timeout. Each fills its own template with the payment
                // method name, so a timeout for a method named "X" formats apm_checkout_timed_out
                // with "X".
                val stringResource = when (it) {
                    is BottomCtaUI.ApmError.Failed -> context.getString(
                        R.string.apm_checkout_failed,
                        it.paymentMethodName
                    )

                    is BottomCtaUI.ApmError.Timeout -> context.getString(
                        R.string.apm_checkout_timed_out,
                        it.paymentMethodName
                    )
                }

                // The red colour is set on every render together with the text.
                binding.tvApmError.setTextColor(context.getColor(R.color.error_red))
                binding.tvApmError.text = stringResource
            }
        }
    }

    private fun setCrossButton() {
        // setOnClickListener replaces any earlier listener, so calling this on every render does
        // not stack close handlers.
        binding.close.setOnClickListener { onCrossButtonClick.invoke() }
    }

    private fun setHeaderDetails(basicDetailsUI: ClassBasicDetailsUI) {
        // The whole header is left untouched when headerUI is null. Each field's view is toggled
        // by setWithVisibility from its own value, and the block receives that value.
        basicDetailsUI.headerUI?.apply {
            classRowType.setWithVisibility(binding.classRowType) {
                binding.classRowType.text = it
            }
            className.setWithVisibility(binding.className) {
                binding.className.text = it
            }
            location.setWithVisibility(binding.classLocation) {
                binding.classLocation.text = it
            }
            date.setWithVisibility(binding.classDate) {
                binding.classDate.text = date
            }
            // The time line depends on startTime being present, but it also folds in endTime,
            // staffName and the time zone through setTimeWithStaff. A missing date is passed on as
            // an empty string.
            startTime.setWithVisibility(binding.classTimeInstructor) {
                binding.classTimeInstructor.text = setTimeWithStaff(
                    date.orEmpty(),
                    startTime,
                    endTime,
                    staffName,
                    timezoneId
                )
            }
        }
    }

    /**
     * Builds the time line with an optional zone suffix and staff name. legacyHandler turns the
     * class date and start time into a Date that is used for the daylight check.
     */
    private fun setTimeWithStaff(
        date: String,
        startTime: String?,
        endTime: String?,
        staffName: String?,
        timeZoneId: String?
    ): String {
        val timeString =
             if (startTime == endTime) {
                 context.getString(R.string.to_be_determined_short)
             } else {
                 context.getString(R.string.class_time_string, startTime, endTime)
             }
        var timeWithTZ = timeString
        // Java's TimeZone.getTimeZone returns GMT for an id it does not recognise.
        val classTimeZone = TimeZone.getTimeZone(timeZoneId)
        // A zone suffix is added only when the class zone differs from the device default by id.
        // For example, a class in America/New_York viewed on a device set to America/Chicago gets
        // the short New York name appended. A device in the same zone shows the bare time.
        if (classTimeZone.id != TimeZone.getDefault().id) {
            val accessDate = legacyHandler.getDateForClass(date, startTime.orEmpty())
            // The class date, not today's date, decides between the standard and daylight short
            // name. So a summer class gets the daylight form even when the screen is viewed in
            // winter.
            val inDaylightTime = classTimeZone.inDaylightTime(accessDate)
            val timeZoneStr = classTimeZone.getDisplayName(inDaylightTime, TimeZone.SHORT)
            timeWithTZ = "$timeString $timeZoneStr"
        }
        // The staff name is added whenever it is known. Otherwise the result is the time text
        // alone.
        if (staffName != null) {
            return context.getString(R.string.time_with_instructor, timeWithTZ, staffName)
        }
        return timeWithTZ
    }

    private fun setPaymentOption(paymentOptions: ClassPaymentOptionUI?, loading: Boolean) {
        // The pricing section is shown only when an option exists outside loading. Both branches
        // set every property the other one changes, because the same views are reused across
        // renders.
        val isNotEmpty = paymentOptions != null && loading.not()
        isNotEmpty.setWithVisibility(binding.pricingOptionContainer) {
            paymentOptions?.let { paymentOption ->
                when (paymentOption) {
                    is ClassPaymentOptionUI.Pass -> {
                        // A pass shows the pass label and the name wrapped in pass_name. The name
                        // may use up to two lines in normal case, and no price is shown.
                        binding.currentPassLabel.isVisible = true
                        binding.pricingOptionName.maxLines = 2
                        binding.pricingOptionName.isAllCaps = false
                        binding.pricingOptionName.text = context
                            .getString(R.string.pass_name, paymentOption.name)
                        binding.pricingOptionPrice.isVisible = false
                        binding.pricingOptionContainer.setOnClickListener {
                            onPricingOptionClick()
                        }
                    }

                    is ClassPaymentOptionUI.PricingOption -> {
                        // A pricing option hides the pass label and shows the name on a single
                        // all-caps line next to its price.
                        binding.currentPassLabel.isVisible = false
                        binding.pricingOptionName.maxLines = 1
                        binding.pricingOptionName.isAllCaps = true
                        binding.pricingOptionName.text = paymentOption.name
                        binding.pricingOptionPrice.isVisible = true
                        binding.pricingOptionPrice.text = paymentOption.price
                        binding.pricingOptionContainer.setOnClickListener {
                            onPricingOptionClick()
                        }
                    }
                }
            }
        }
    }

    private fun setPaymentDetails(paymentsUI: PaymentUI) {
        // This local binding shadows the class property, so inside this method it refers to the
        // payment row.
        val binding = binding.llPaymentId
        with(binding) {
            root.setOnClickListener { onPaymentClick.invoke() }
            // The row is made visible first on each render so that a state switching back from
            // PaymentMethodNotRequired shows it again. Only that branch hides it.
            root.isVisible = true
            when (paymentsUI) {
                is PaymentUI.PaymentMethodAvailable -> {
                    // The vendor is matched ignoring case, so "IDEAL" or "ideal" shows the
                    // localized R.string.ideal text. Any other vendor is shown as given.
                    cardType.text = if (paymentsUI.cardVendor
                            .equals("Ideal", true)
                    ) {
                        context.getString(R.string.ideal)
                    } else {
                        paymentsUI.cardVendor
                    }
                    quickbookPaymentSelectorText.text = paymentsUI.cardNumber
                    // The icon is replaced only when a resource id is given.
                    paymentsUI.cardIcon?.let {
                        quickbookPaymentSelectorImage
                            .setImageResource(it)
                    }
                }

                is PaymentUI.PaymentMethodNotSelected -> {
                    // With no method selected, the vendor is blanked and the row prompts the user
                    // to add a payment method.
                    cardType.text = ""
                    quickbookPaymentSelectorText
                        .text = context.getString(R.string.checkout_add_payment_method)
                    // Resource id 0 clears the ImageView, which removes a card icon left from an
                    // earlier state.
                    quickbookPaymentSelectorImage.setImageResource(0)
                }

                PaymentUI.PaymentMethodNotRequired -> {
                    root.isVisible = false
                }
            }
        }
    }

    private fun setFeeDetails(feeUI: ClassFeeUI?, loading: Boolean) {
        // Total, subtotal and tax are shown together as one group, only when fee data exists and
        // nothing is loading.
        val isVisible = feeUI != null && loading.not()
        binding.apply {
            isVisible.setWithVisibility(groupPaymentDetail) {
                feeUI?.let {
                    orderDetailTotalAmount.text = it.total
                    orderDetailSubtotalAmount.text = it.subtotal
                    orderDetailTaxAmount.text = it.tax
                }
            }
        }
    }

    private fun setServiceFee(feeUI: ClassFeeUI?, loading: Boolean) {
        // Null fees or loading hide both the taxed and untaxed fee lists, and the method returns
        // before either list is filled.
        if (feeUI == null || loading) {
            binding.servicefeeWithTax.isVisible = false
            binding.servicefeeWithoutTax.isVisible = false
            return
        }
        // Each list is toggled from its own value. setServiceFeeList receives that value, the
        // info-tap callback, the fee locale and legacyHandler.
        feeUI.serviceFeeWithTax.setWithVisibility(binding.servicefeeWithTax) {
            binding.servicefeeWithTax.setServiceFeeList(
                it,
                onServiceFeeInfoClick,
                feeUI.locale,
                legacyHandler
            )
        }
        feeUI.serviceFeeWithoutTax.setWithVisibility(binding.servicefeeWithoutTax) {
            binding.servicefeeWithoutTax.setServiceFeeList(
                it,
                onServiceFeeInfoClick,
                feeUI.locale,
                legacyHandler
            )
        }
    }

    private fun setGCTotal(gcTotalUI: GiftCardGCTotalUI?, loading: Boolean) {
        // This is true only when gcTotalUI is non-null and loading is false.
        val visible = (gcTotalUI == null || loading) != true
        visible.setWithVisibility(binding.llGcTotal.root) {
            // A tap anywhere on the gift card total row calls onGiftCardTotalTap.
            binding.llGcTotal.root.setOnClickListener {
                onGiftCardTotalTap.invoke()
            }
            binding.llGcTotal.quickbookOrderTotal.text = gcTotalUI?.total
        }
    }

    private fun setLiabilityWaiver(state: LiabilityWaiverUI?, loading: Boolean) {
        val isVisible = state != null && loading.not()
        isVisible.setWithVisibility(binding.layoutLiabilityWaiver.root) {
            state?.let {
                // The link text is inserted into the full sentence template and then searched for
                // again so it can be underlined.
                val waiverString = context.getString(R.string.liability_waiver_link_text)
                val wholeText = context.getString(R.string.liability_waiver_text, waiverString)

                val spannable = SpannableStringBuilder(wholeText)
                val start = wholeText.indexOf(waiverString)
                if (start >= 0) {
                    spannable.setSpan(
                        UnderlineSpan(),
                        start,
                        start + waiverString.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                binding.layoutLiabilityWaiver.tvLiabilityWaiver.text = spannable
                // The listener is attached before the Content branch sets isChecked. Restoring
                // isSigned therefore triggers onLiabilityCheckChange whenever it changes the box.
                binding.layoutLiabilityWaiver.cbLiabilityWaiver
                    .setOnCheckedChangeListener { _, isChecked ->
                        onLiabilityCheckChange(isChecked)
                    }

                // Tapping the text opens the waiver, which is separate from ticking the checkbox.
                binding.layoutLiabilityWaiver.tvLiabilityWaiver.setOnClickListener {
                    onLiabilityWaiverClick()
                }

                // Content uses the normal background and black text and syncs the box with
                // isSigned. Error switches to the error background and red text and leaves the
                // checkbox as it was.
                when (it) {
                    is LiabilityWaiverUI.Content -> {
                        binding.layoutLiabilityWaiver.root.setBackgroundResource(
                            R.drawable.bg_liability_waiver
                        )
                        binding.layoutLiabilityWaiver.tvLiabilityWaiver
                            .setTextColor(context.getColor(R.color.neutral_black))
                        binding.layoutLiabilityWaiver.cbLiabilityWaiver.isChecked = it.isSigned
                    }

                    is LiabilityWaiverUI.Error -> {
                        binding.layoutLiabilityWaiver.root.setBackgroundResource(
                            R.drawable.bg_liability_waiver_error
                        )
                        binding.layoutLiabilityWaiver.tvLiabilityWaiver
                            .setTextColor(context.getColor(R.color.error_red))
                    }
                }
            }
        }
    }

    private fun setPaymentDivider(bottomCtaUI: ClassBookingBottomCTAUI, loading: Boolean) {
        // The divider shows only outside loading, for a CTA with a payment type whose type is Apm.
        // as? yields null for every other CTA variant, and null is never an Apm, so those variants
        // hide it.
        binding.dividerOrderButton.isVisible =
            loading.not() && (bottomCtaUI as? ClassBookingBottomCTAUI.WithPaymentType)
                ?.paymentType is ClassBookingBottomCTAPaymentType.Apm
    }

    /**
     * Sets the bottom button (tvButton) and its two legal lines, tvTos and tvTosSubText, from the
     * CTA variant, the legal flag and apmError.
     */
    private fun setBookingButton(state: CheckoutUIState.ClassBooking) {
        val bottomCtaUI = state.bottomCtaUI
        val loading = state.loading
        val apmError = state.apmError
        // While loading, the button is disabled and hidden along with both legal lines and the APM
        // error, and nothing else is updated.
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
        // This default listener is set before the when below, so the CallToBook and
        // BookedAtSameTime branches can replace it with their own.
        binding.tvButton.setOnClickListener { onBookingClick.invoke() }
        val signUpBuyText = context.getString(R.string.sign_up_buy)
        // The legal template wraps the sign_up_buy label and is parsed as HTML so it can carry
        // links. It is built on every render but used only by Book with a credit card.
        val orderSummaryText = context.getString(
            if (state.newLegalMessagingEnabled) {
                R.string.updated_order_summary_legal_template
            } else {
                R.string.order_summary_legal_template
            },
            signUpBuyText
        )
        val buttonTextWithLegal = Html.fromHtml(orderSummaryText, Html.FROM_HTML_MODE_LEGACY)
        // Without a payment method the button gets spacing_lg above it. Otherwise the margin is
        // reset to 0, so an earlier AddCard state does not leave a gap.
        val isPaymentMethodNotAdded = bottomCtaUI is ClassBookingBottomCTAUI.AddCard
        val marginFromButton = if (isPaymentMethodNotAdded) {
            context.resources.getDimensionPixelSize(R.dimen.spacing_lg)
        } else {
            0
        }
        val tvButtonParams = binding.tvButton.layoutParams as ViewGroup.MarginLayoutParams
        tvButtonParams.topMargin = marginFromButton
        // Assigning the params back makes the view apply the new margin.
        binding.tvButton.layoutParams = tvButtonParams

        // Each branch yields a Triple of button text, tvTos text and tvTosSubText text. A null in
        // either legal slot hides that line further down.
        var (mainText, smsLegalText, rwccLegalText) = when (bottomCtaUI) {
            is ClassBookingBottomCTAUI.AddCard -> Triple(
                context.getString(R.string.please_add_payment_method),
                null,
                null
            )

            is ClassBookingBottomCTAUI.WithPaymentType.Book -> {
                // The cancellation subtext exists only when the DSPO option is selected, and only
                // the credit card case puts it in the third slot.
                val confirmationPolicyLegalText =
                    if (bottomCtaUI.isDspoSelected) {
                        context.getString(R.string.pay_booking_cancelation_subtext)
                    } else {
                        null
                    }
                // For Apm, the third slot formats the polling message with the timeout from
                // legacyHandler.getPollingTimeOutForApm().
                when (bottomCtaUI.paymentType) {
                    is ClassBookingBottomCTAPaymentType.CreditCard -> Triple(
                        context.getString(R.string.sign_up_buy),
                        buttonTextWithLegal,
                        confirmationPolicyLegalText
                    )

                    is ClassBookingBottomCTAPaymentType.UserPass -> {
                        // The legal flag changes both the pass button label and the line under it.
                        // The label is passed into the free template so the legal text names the
                        // same button.
                        val buttonText = if (state.newLegalMessagingEnabled) {
                            R.string.book_with_pass
                        } else {
                            R.string.class_book
                        }
                        val bookButtonText = context.getString(buttonText)
                        val subText = if (state.newLegalMessagingEnabled) {
                            Html.fromHtml(
                                context.getString(
                                    R.string.free_order_summary_legal_template,
                                    bookButtonText
                                ),
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        } else {
                            context.getString(R.string.class_pass_available)
                        }
                        Triple(
                            bookButtonText,
                            subText,
                            null
                        )
                    }

                    is ClassBookingBottomCTAPaymentType.Apm ->
                        Triple(
                            context.getString(R.string.sign_up_buy),
                            context.getString(R.string.apm_booking_text),
                            context.getString(
                                R.string.apm_message_for_polling,
                                legacyHandler.getPollingTimeOutForApm()
                            )
                        )

                    is ClassBookingBottomCTAPaymentType.NotRequired -> {
                        // A booking that needs no payment shows legal text only with the flag on.
                        // With the flag off, only the button label is shown.
                        val legalMessage = if (state.newLegalMessagingEnabled) {
                            Html.fromHtml(
                                context.resources.getString(
                                    R.string.free_order_summary_legal_template,
                                    context.getString(R.string.class_book)
                                )
                            )
                        } else {
                            null
                        }

                        Triple(
                            context.getString(R.string.class_book),
                            legalMessage,
                            null
                        )
                    }
                }
            }

            is ClassBookingBottomCTAUI.WithPaymentType.Waitlist -> {
                // Waitlist branches put consent or SMS legal text in tvTos and use the third slot
                // for an extra note or template.
                when (bottomCtaUI.paymentType) {
                    is ClassBookingBottomCTAPaymentType.UserPass -> {
                        // A pass waitlist always fills the third slot with class_pass_available,
                        // which isFreeClass below styles like tvTos.
                        val labelText = context.getString(R.string.class_waitlist_label)
                        val subText = if (state.newLegalMessagingEnabled) {
                            Html.fromHtml(
                                context.getString(
                                    R.string.free_order_summary_with_sms_legal_template,
                                    labelText
                                ),
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        } else {
                            Html.fromHtml(
                                context.getString(
                                    R.string.class_waitlist_consent_subtext,
                                    labelText
                                ),
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        }
                        Triple(
                            labelText,
                            subText,
                            context.getString(R.string.class_pass_available)
                        )
                    }

                    is ClassBookingBottomCTAPaymentType.CreditCard -> {
                        // Example with the flag off: the button reads class_waitlist_and_buy,
                        // tvTos shows the waitlist consent subtext and tvTosSubText shows the
                        // order summary template. With the flag on, tvTos shows the SMS order
                        // summary and tvTosSubText is hidden.
                        val waitlistLabel = context.getString(R.string.class_waitlist_and_buy)
                        // Include the legal template only when new legal messaging is disabled
                        val legalTemplate =
                            if (state.newLegalMessagingEnabled) {
                                null
                            } else {
                                context.getString(R.string.order_summary_legal_template, waitlistLabel)
                            }
                        val subText = if (state.newLegalMessagingEnabled) {
                            Html.fromHtml(
                                context.getString(
                                    R.string.order_summary_with_sms_legal_template,
                                    waitlistLabel
                                )
                            )
                        } else {
                            Html.fromHtml(
                                context.getString(
                                    R.string.class_waitlist_consent_subtext,
                                    waitlistLabel
                                ),
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        }
                        Triple(
                            waitlistLabel,
                            subText,
                            legalTemplate
                        )
                    }
                    is ClassBookingBottomCTAPaymentType.Apm -> {
                        // Apm waitlist uses the same texts as the credit card waitlist branch
                        // above.
                        val waitlistLabel = context.getString(R.string.class_waitlist_and_buy)
                        // Include the legal template only when new legal messaging is disabled
                        val legalTemplate =
                            if (state.newLegalMessagingEnabled) {
                                null
                            } else {
                                context.getString(R.string.order_summary_legal_template, waitlistLabel)
                            }
                        val subText = if (state.newLegalMessagingEnabled) {
                            Html.fromHtml(
                                context.getString(
                                    R.string.order_summary_with_sms_legal_template,
                                    waitlistLabel
                                )
                            )
                        } else {
                            Html.fromHtml(
                                context.getString(
                                    R.string.class_waitlist_consent_subtext,
                                    waitlistLabel
                                ),
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        }
                        Triple(
                            waitlistLabel,
                            subText,
                            legalTemplate
                        )
                    }
                    is ClassBookingBottomCTAPaymentType.NotRequired -> {
                        val waitlistLabel = context.getString(R.string.class_waitlist_label)
                        // The consent line appears only when showConsent is true; otherwise tvTos
                        // stays hidden.
                        val consentSubText: Spanned? = if (bottomCtaUI.showConsent) {
                            if (state.newLegalMessagingEnabled) {
                                Html.fromHtml(
                                    context.getString(
                                        R.string.free_order_summary_with_sms_legal_template,
                                        waitlistLabel
                                    ),
                                    Html.FROM_HTML_MODE_LEGACY
                                )
                            } else {
                                Html.fromHtml(
                                    context.getString(
                                        R.string.class_waitlist_consent_subtext,
                                        waitlistLabel
                                    ),
                                    Html.FROM_HTML_MODE_LEGACY
                                )
                            }
                        } else {
                            null
                        }
                        // The third slot explains the terms. Free picks the event text for
                        // enrollments and the free-class text otherwise, and PayLater gets the
                        // pay-later waitlist text.
                        val mainText = when (bottomCtaUI.paymentType) {
                            is ClassBookingBottomCTAPaymentType.NotRequired.Free -> {
                                if (bottomCtaUI.paymentType.isEnrollment) {
                                    context.getString(
                                        R.string.message_free_event
                                    )
                                } else {
                                    context.getString(
                                        R.string.class_message_free_class
                                    )
                                }
                            }

                            is ClassBookingBottomCTAPaymentType.NotRequired.PayLater ->
                                context.getString(R.string.class_join_waitlist_pay_later)
                        }
                        Triple(
                            waitlistLabel,
                            consentSubText,
                            mainText
                        )
                    }
                }
            }

            is ClassBookingBottomCTAUI.CallToBook -> {
                // The button reads as a call action for every error type; only the message under
                // it differs.
                val callText = context.getString(R.string.action_call_business)
                val messageText = when (bottomCtaUI.error) {
                    CallBusinessErrorType.CannotBookOnline -> context.getString(
                        R.string.error_cannot_book_online
                    )

                    CallBusinessErrorType.NoPricingAvailable -> context.getString(
                        R.string.error_no_pricing_available
                    )

                    CallBusinessErrorType.PleaseCallToBook -> context.getString(
                        R.string.call_to_book_message
                    )

                    is CallBusinessErrorType.AlreadyBooked -> {
                        // AlreadyBooked puts the booked person's name into the header text when it
                        // is known, and uses the generic call message when the name is null.
                        val firstName = bottomCtaUI.error.name
                        if (firstName != null) {
                            var text = context.getString(
                                R.string.user_name_booked_header_text,
                                firstName
                            )
                            text ?: (context.getString(R.string.call_to_book_message))
                        } else {
                            context.getString(R.string.call_to_book_message)
                        }
                    }
                }
                val legalMessage = null
                // Replaces the default booking listener, so a tap passes the business phone number
                // to onCallBusinessClicked instead.
                binding.tvButton.setOnClickListener {
                    onCallBusinessClicked.invoke(bottomCtaUI.phoneNumber)
                }
                Triple(
                    callText,
                    messageText,
                    legalMessage
                )
            }

            is ClassBookingBottomCTAUI.LiabilityWaiver -> Triple(
                context.getString(R.string.action_review_liability_short),
                context.getString(R.string.order_summary_liability_legal),
                null
            )

            is ClassBookingBottomCTAUI.PrerequisitePhoneNumber -> Triple(
                context.getString(R.string.action_review_required_fields),
                context.getString(R.string.order_summary_required_fields_legal),
                null
            )

            is ClassBookingBottomCTAUI.Free -> {
                // With the flag on, the HTML free template wraps the free button label. With it
                // off, enrollments get the event message and other classes get the free-class
                // message.
                val legalMessage = if (state.newLegalMessagingEnabled) {
                    Html.fromHtml(
                        context.resources.getString(
                            R.string.free_order_summary_legal_template,
                            context.getString(R.string.class_book_free_button)
                        )
                    )
                } else if (bottomCtaUI.isEnrollment) {
                    context.getString(R.string.message_free_event)
                } else {
                    context.getString(R.string.class_message_free_class)
                }

                Triple(
                    context.getString(R.string.class_book_free_button),
                    legalMessage,
                    null
                )
            }

            is ClassBookingBottomCTAUI.BookAndPayLater -> {
                // With the flag on, the rwcc template wraps the free button label. With it off,
                // the unpaid message is shown.
                val legalMessage = if (state.newLegalMessagingEnabled) {
                    Html.fromHtml(
                        context.resources.getString(
                            R.string.rwcc_order_summary_legal_template,
                            context.getString(
                                R.string.class_book_free_button
                            )
                        )
                    )
                } else {
                    context.getString(R.string.message_unpaid)
                }
                Triple(
                    context.getString(R.string.class_book_free_button),
                    legalMessage,
                    null
                )
            }

            is ClassBookingBottomCTAUI.BookedAtSameTime -> {
                // Replaces the booking listener, because here the button asks the user to choose a
                // different time or option.
                binding.tvButton.setOnClickListener { onAlreadyBookedAtSameTimeClick.invoke() }
                Triple(
                    context.getString(R.string.class_choose_different_time_or_option),
                    context.getString(R.string.class_session_already_booked_at_this_time),
                    null
                )
            }
        }
        // The button text comes from the first slot on every render outside loading.
        binding.tvButton.text = mainText
        (!smsLegalText.isNullOrEmpty() && apmError == null).setWithVisibility(binding.tvTos) {
            // tvTos is shown only for non-empty text with no APM error, leaving the error text
            // alone under the button. LinkMovementMethod makes links in the parsed HTML clickable.
            binding.tvTos.text = smsLegalText
            binding.tvTos.movementMethod = LinkMovementMethod.getInstance()
        }

        // This is true only for a waitlist with NotRequired or UserPass payment, the two cases
        // whose third slot holds a note meant to look like tvTos.
        val isFreeClass = bottomCtaUI is ClassBookingBottomCTAUI.WithPaymentType.Waitlist &&
            (
                bottomCtaUI.paymentType is ClassBookingBottomCTAPaymentType.NotRequired ||
                    bottomCtaUI.paymentType is ClassBookingBottomCTAPaymentType.UserPass
                )

        (
            rwccLegalText != null && rwccLegalText.isNullOrEmpty()
                .not() && apmError == null
            ).setWithVisibility(binding.tvTosSubText) {
            // Like tvTos, tvTosSubText needs non-empty text and no APM error.
            binding.tvTosSubText.text = rwccLegalText
            // Both branches restyle the view fully because the same TextView is reused. Styling
            // copied from tvTos in one render would otherwise persist into a later state that is
            // not a free waitlist.
            if (isFreeClass) {
                // apply tos* styles for free class waitlist
                binding.tvTosSubText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    binding.tvTos.textSize
                )
                // The colour, typeface and line spacing are copied from tvTos along with its pixel
                // text size, so the two legal lines match.
                binding.tvTosSubText.setTextColor(binding.tvTos.currentTextColor)
                binding.tvTosSubText.typeface = binding.tvTos.typeface
                binding.tvTosSubText.setLineSpacing(
                    binding.tvTos.lineSpacingExtra,
                    binding.tvTos.lineSpacingMultiplier
                )
                // Links in this line use light_blue instead of the colour copied from tvTos.
                binding.tvTosSubText.setLinkTextColor(
                    ContextCompat.getColor(
                        binding.tvTosSubText.context,
                        R.color.light_blue
                    )
                )
            } else {
                // apply default tos-sub styles
                resetTosSubTextDefaultStyle()
            }
        }
    }

    // apply default tos-sub styles
    private fun resetTosSubTextDefaultStyle() {
        // Restores the default tvTosSubText look: text_sm size, black text and links, semibold
        // font, and plain spacing.
        val context = binding.tvTosSubText.context
        // getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        binding.tvTosSubText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.text_sm)
        )
        binding.tvTosSubText.setTextColor(ContextCompat.getColor(context, R.color.neutral_black))
        binding.tvTosSubText.typeface = ResourcesCompat.getFont(context, R.font.semibold)
        // An extra of 0f and a multiplier of 1f mean plain single line spacing.
        binding.tvTosSubText.setLineSpacing(0f, 1f)
        binding.tvTosSubText.setLinkTextColor(ContextCompat.getColor(context, R.color.neutral_black))
    }

    private fun setLoader(loading: Boolean) {
        (!loading).setWithVisibility(binding.groupContentAfterPayment)
        loading.setWithVisibility(binding.pbLoader)
    }
}
