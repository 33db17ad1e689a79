/*
 * Renders the appointment checkout screen from a CheckoutUIState.Appointment into a
 * LayoutAppointmentBinding and forwards user taps to the callbacks passed to the constructor.
 * inflate must run before render, because every section setter reads the binding. Each render
 * re-applies every section in a fixed order, and the loading flag hides the pricing, fee, gift
 * card, waiver and call-to-action sections while it shows the loader. The BottomCtaUI variant
 * picks the button label, the optional legal text and sub-text, and for some variants an error
 * line and a different click target.
 */
package com.lorrenor.featurecheckout.presentation.view.appointment

import android.annotation.SuppressLint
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
import com.lorrenor.featurecheckout.databinding.LayoutAppointmentBinding
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.setWithVisibility
import com.lorrenor.featurecheckout.presentation.presentation.view.CheckoutView
import com.lorrenor.featurecheckout.presentation.uistate.AppointmentBasicDetailsUI
import com.lorrenor.featurecheckout.presentation.uistate.AppointmentFeeUI
import com.lorrenor.featurecheckout.presentation.uistate.AppointmentPricingOptionUI
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.uistate.CallBusinessErrorType
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.GiftCardGCTotalUI
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.uistate.PaymentUI
import com.galrelor.order.OrderServiceFee
import java.util.Calendar
import java.util.TimeZone
import kotlin.NoWhenBranchMatchedException

/**
 * Suppressed because some labels are built from string templates, such as the fee amounts, rather
 * than from string resources.
 */
@SuppressLint("SetTextI18n")
class AppointmentView(
    private val context: Context,
    private val legacyHandler: LegacyHandler,
    private val onPaymentClick: () -> Unit,
    private val onBookingClick: () -> Unit,
    private val onCrossButtonClick: () -> Unit,
    private val onServiceFeeInfoClick: (OrderServiceFee) -> Unit,
    private val onGiftCardTotalTap: () -> Unit,
    private val onCallBusinessClicked: (String?) -> Unit,
    private val onPricingOptionClick: () -> Unit,
    private val onLiabilityCheckChange: (Boolean) -> Unit,
    private val onLiabilityWaiverClick: () -> Unit
) : CheckoutView<CheckoutUIState.Appointment> {

    /**
     * Stays null until inflate runs, and nothing in the class sets it back to null.
     */
    private var _binding: LayoutAppointmentBinding? = null
    /**
     * Reading this before inflate throws a NullPointerException from the !! operator, so every
     * setter called from render depends on inflate having run first.
     */
    private val binding get() = _binding!!

    /**
     * setLoader runs first so the content group and the loader swap together. setBookingButton
     * runs last because it can show or hide tvTos and tvApmError after the other sections have
     * been set.
     */
    override fun render(state: CheckoutUIState.Appointment) {
        setCrossButton()
        setLoader(state.loading)
        setHeaderDetails(state.basicDetailsUI)
        setPricingOption(state.pricingOptionUI, state.loading)
        setPaymentDetails(state.paymentUI)
        setFeeDetails(state.feeUI, state.loading)
        setServiceFee(state.feeUI, state.loading)
        setGCTotal(state.gcTotalUI, state.loading)
        setLiabilityWaiver(state.liabilityWaiverUI, state.loading)
        setPaymentDivider(state.bottomCtaUI, state.loading)
        setBookingButton(state)
    }

    /**
     * attachToRoot is false, so the caller is responsible for adding the returned root to the
     * container.
     */
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = LayoutAppointmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The listener is set again on every render, and each new call replaces the previous listener
     * instead of adding another one.
     */
    private fun setCrossButton() {
        binding.close.setOnClickListener {
            onCrossButtonClick()
        }
    }

    private fun setHeaderDetails(state: AppointmentBasicDetailsUI) {
        // If headerUI is null, the header views keep whatever text and visibility they already
        // had.
        state.headerUI?.let { headerUI ->
            headerUI.itemName.setWithVisibility(binding.appointmentName) {
                binding.appointmentName.text = it
            }
            headerUI.location.setWithVisibility(binding.appointmentLocation) {
                binding.appointmentLocation.text = it
            }
            // The date row and the time/staff row are both keyed on startTime, so a missing start
            // time hides both, even when an end time or staff name is present.
            headerUI.startTime.setWithVisibility(binding.appointmentDate) {
                binding.appointmentDate.text = legacyHandler.formatBookingDate(context, it.timeInMillis)
            }
            headerUI.startTime.setWithVisibility(binding.appointmentTimeStaff) {
                binding.appointmentTimeStaff.text = setTimeWithStaff(
                    headerUI.startTime,
                    headerUI.endTime,
                    headerUI.staffName,
                    headerUI.timezoneId
                )
            }
        }
    }

    /**
     * For example, with formatted times "9:00" and "10:00", a zone different from the device zone
     * and a staff name "Sam", the result is the class_time_string range, then a space and the
     * zone's short name, all wrapped by time_with_instructor together with "Sam".
     */
    private fun setTimeWithStaff(
        startTime: Calendar?,
        endTime: Calendar?,
        staffName: String?,
        timeZoneId: String?
    ): String {
        // A null start or end becomes an empty string, so the range template still gets two
        // arguments.
        val start = startTime?.let { legacyHandler.formatTime(context, it, false) } ?: ""
        val end = endTime?.let { legacyHandler.formatTime(context, it, true) } ?: ""
        // This is a var because the zone name may be appended below before the staff name is
        // wrapped around it.
        var timeWithInstructor = context.getString(R.string.class_time_string, start, end)

        // Appends the zone name and, when a staff name is known, the staff name
        val timeZone = TimeZone.getTimeZone(timeZoneId)
        // This compares the zone IDs of the target zone and the default zone.
        if (timeZone.id != TimeZone.getDefault().id) {
            // Daylight time is checked against the target zone at the start instant, and that
            // flag picks the short display name of the target zone.
            val isDST = timeZone.inDaylightTime(startTime?.time)
            val tzDisplayName = timeZone.getDisplayName(isDST, TimeZone.SHORT)
            timeWithInstructor += " " + tzDisplayName
        }
        // The staff name is added whenever it is known. Otherwise the time range is
        // returned without it.
        staffName?.let {
            return context.getString(R.string.time_with_instructor, timeWithInstructor, it)
        }
        return timeWithInstructor
    }

    private fun setPricingOption(pricingOptionUI: AppointmentPricingOptionUI?, isLoading: Boolean) {
        // The container is hidden both while loading and when there is no pricing option, so its
        // tap target is never visible in those states.
        val shouldSetVisibility = pricingOptionUI != null && !isLoading
        shouldSetVisibility.setWithVisibility(binding.pricingOptionContainer) {
            pricingOptionUI?.let {
                binding.pricingOptionName.text = pricingOptionUI.name
                binding.pricingOptionPrice.text = pricingOptionUI.price
                binding.pricingOptionContainer.setOnClickListener {
                    onPricingOptionClick()
                }
            }
        }
    }

    private fun setPaymentDetails(paymentsUI: PaymentUI) {
        binding.llPaymentId.apply {
            root.setOnClickListener { onPaymentClick() }
            // The row is made visible first so that it comes back after an earlier
            // PaymentMethodNotRequired render. Only the not-required branch below hides it again.
            root.setVisibility(View.VISIBLE)
            when (paymentsUI) {
                is PaymentUI.PaymentMethodAvailable -> {
                    // The comparison ignores case, so "IDEAL" or "ideal" shows the localized ideal
                    // string, while any other vendor name is shown exactly as received.
                    cardType.text = if (paymentsUI.cardVendor.equals("Ideal", true)) {
                        context.getString(R.string.ideal)
                    } else {
                        paymentsUI.cardVendor
                    }
                    quickbookPaymentSelectorText.text = paymentsUI.cardNumber
                    // A null icon clears the image by setting resource 0.
                    quickbookPaymentSelectorImage.setImageResource(paymentsUI.cardIcon?.toInt() ?: 0)
                }

                is PaymentUI.PaymentMethodNotSelected -> {
                    // The vendor text is cleared so that a card vendor from an earlier render does
                    // not stay on screen next to the add-payment prompt.
                    cardType.text = ""
                    quickbookPaymentSelectorText.text = context.getString(R.string.checkout_add_payment_method)
                    quickbookPaymentSelectorImage.setImageResource(0)
                }

                // The click listener set above is still attached, but the hidden row cannot be
                // tapped.
                PaymentUI.PaymentMethodNotRequired -> binding.llPaymentId.root.setVisibility(View.GONE)
            }
        }
    }

    private fun setGCTotal(gcTotalUI: GiftCardGCTotalUI?, isLoading: Boolean) {
        // When the total is hidden, the tap listener is not attached again in this render.
        val shouldSetVisibility = gcTotalUI != null && !isLoading
        shouldSetVisibility.setWithVisibility(binding.llGcTotal.root) {
            binding.llGcTotal.root.setOnClickListener {
                onGiftCardTotalTap()
            }
            binding.llGcTotal.quickbookOrderTotal.text = gcTotalUI?.total
        }
    }

    private fun setLoader(isLoading: Boolean) {
        (!isLoading).setWithVisibility(binding.groupContentAfterPayment)
        isLoading.setWithVisibility(binding.pbLoader)
    }

    private fun setFeeDetails(feeUI: AppointmentFeeUI?, isLoading: Boolean) {
        val shouldSetVisibility = feeUI != null && !isLoading
        shouldSetVisibility.setWithVisibility(binding.groupPaymentDetail) {
            feeUI?.let {
                // The fee values are converted with string templates, so they appear as their
                // toString output with no extra formatting here.
                binding.orderDetailTotalAmount.text = "${feeUI.total}"
                binding.orderDetailSubtotalAmount.text = "${feeUI.subtotal}"
                binding.orderDetailTaxAmount.text = "${feeUI.tax}"
            }
        }
    }

    private fun setServiceFee(feeUI: AppointmentFeeUI?, isLoading: Boolean) {
        // Both service fee lists are hidden here explicitly, because in the other branch each
        // list's visibility depends only on its own value.
        if (feeUI == null || isLoading) {
            binding.servicefeeWithTax.setVisibility(View.GONE)
            binding.servicefeeWithoutTax.setVisibility(View.GONE)
        } else {
            // Both lists share the same info-click callback and feeUI.locale. They differ only in
            // which fee collection they show.
            feeUI.serviceFeeWithTax.setWithVisibility(binding.servicefeeWithTax) { fees ->
                binding.servicefeeWithTax.setServiceFeeList(
                    fees,
                    onServiceFeeInfoClick,
                    feeUI.locale,
                    legacyHandler
                )
            }
            feeUI.serviceFeeWithoutTax.setWithVisibility(binding.servicefeeWithoutTax) { fees ->
                binding.servicefeeWithoutTax.setServiceFeeList(
                    fees,
                    onServiceFeeInfoClick,
                    feeUI.locale,
                    legacyHandler
                )
            }
        }
    }

    private fun setLiabilityWaiver(state: LiabilityWaiverUI?, isLoading: Boolean) {
        val shouldSetVisibility = state != null && !isLoading
        shouldSetVisibility.setWithVisibility(binding.layoutLiabilityWaiver.root) {
            state?.let {
                val linkText = context.getString(R.string.liability_waiver_link_text)
                val fullText = context.getString(R.string.liability_waiver_text, linkText)
                val spannableString = SpannableStringBuilder(fullText)
                // indexOf returns -1 when a translation of the full text does not contain the link
                // text word for word. In that case no underline is added, since a negative start
                // index would make setSpan throw.
                val linkIndex = fullText.indexOf(linkText)
                // For example, if the full text is "Read the waiver here" and the link text is
                // "waiver", the index is 9 and the underline covers characters 9 to 15.
                if (linkIndex >= 0) {
                    spannableString.setSpan(
                        UnderlineSpan(),
                        linkIndex,
                        linkIndex + linkText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                binding.layoutLiabilityWaiver.tvLiabilityWaiver.text = spannableString
                // The listener is attached before the Content branch calls setChecked, so a change
                // in the checked state there is also reported through onLiabilityCheckChange.
                binding.layoutLiabilityWaiver.cbLiabilityWaiver.setOnCheckedChangeListener { _, isChecked ->
                    onLiabilityCheckChange(isChecked)
                }
                // The whole text view is the tap target, not only the underlined words.
                binding.layoutLiabilityWaiver.tvLiabilityWaiver.setOnClickListener {
                    onLiabilityWaiverClick()
                }

                // The Error branch changes only the background and text color, so the checkbox
                // keeps the checked state from an earlier render.
                when (state) {
                    is LiabilityWaiverUI.Content -> {
                        binding.layoutLiabilityWaiver.root.setBackgroundResource(R.drawable.bg_liability_waiver)
                        binding.layoutLiabilityWaiver.tvLiabilityWaiver.setTextColor(
                            context.getColor(R.color.neutral_black)
                        )
                        binding.layoutLiabilityWaiver.cbLiabilityWaiver.setChecked(state.isSigned)
                    }

                    is LiabilityWaiverUI.Error -> {
                        binding.layoutLiabilityWaiver.root.setBackgroundResource(R.drawable.bg_liability_waiver_error)
                        binding.layoutLiabilityWaiver.tvLiabilityWaiver.setTextColor(
                            context.getColor(R.color.error_red)
                        )
                    }
                }
            }
        }
    }

    private fun setPaymentDivider(bottomCtaUI: BottomCtaUI?, isLoading: Boolean) {
        // The divider appears only for the APM booking call-to-action, and only when the screen is
        // not loading.
        val shouldVisibleViews = !isLoading && bottomCtaUI is BottomCtaUI.Book.APM
        binding.dividerOrderButton.setVisibility(
            if (shouldVisibleViews) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
    }

    internal fun setBookingButton(state: CheckoutUIState.Appointment) {
        val bottomCtaUI = state.bottomCtaUI
        val isLoading = state.loading
        // While loading, the CTA area is hidden and the method returns before any click listener
        // is set. Views hidden here are shown again after loading, below.
        if (isLoading) {
            binding.tvButton.isEnabled = false
            binding.tvTos.setVisibility(View.GONE)
            binding.tvButton.setVisibility(View.GONE)
            binding.tvApmError.setVisibility(View.GONE)
            binding.tvTosSubText.setVisibility(View.GONE)
            return
        }

        // These defaults are applied before the when block so that the error-line branches below
        // can show tvApmError again. Any other variant leaves it hidden.
        binding.tvButton.isEnabled = true
        binding.tvButton.setVisibility(View.VISIBLE)
        binding.tvApmError.setVisibility(View.GONE)
        // This booking listener is the default. The CallBusiness branch replaces it with a call
        // listener.
        binding.tvButton.setOnClickListener {
            onBookingClick()
        }

        val buttonAction = context.getString(R.string.sign_up_buy)
        // newLegalMessagingEnabled chooses between the two legal templates. Both receive the
        // sign_up_buy label as their argument.
        val disclaimerTemplate = if (state.newLegalMessagingEnabled) {
            R.string.updated_order_summary_legal_template
        } else {
            R.string.order_summary_legal_template
        }
        // The disclaimer is built on every non-loading render, but only the Book.Card branch uses
        // it. Because it comes from HTML, it can contain links.
        val disclaimer = Html.fromHtml(context.resources.getString(disclaimerTemplate, buttonAction))

        // Each branch returns the button label, the optional legal text shown in tvTos and the
        // optional sub-text shown in tvTosSubText, in that order.
        val (actionText: String, legal: CharSequence?, subText: String?) = when (bottomCtaUI) {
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
                Triple(
                    context.getString(R.string.sign_up_buy),
                    context.resources.getString(R.string.apm_booking_text),
                    context.resources.getString(
                        R.string.apm_message_for_polling,
                        bottomCtaUI.timeout
                    )
                )
            }

            is BottomCtaUI.Book.Card -> {
                Triple(
                    context.getString(R.string.sign_up_buy),
                    disclaimer,
                    null
                )
            }

            is BottomCtaUI.ApmError.Failed -> {
                binding.tvApmError.setVisibility(View.VISIBLE)
                binding.tvApmError.setTextColor(context.getColor(R.color.error_red))
                binding.tvApmError.setText(
                    context.resources.getString(
                        R.string.apm_checkout_failed,
                        bottomCtaUI.paymentMethodName
                    )
                )
                Triple(
                    context.getString(R.string.sign_up_buy),
                    null,
                    null
                )
            }

            is BottomCtaUI.ApmError.Timeout -> {
                binding.tvApmError.setVisibility(View.VISIBLE)
                binding.tvApmError.setTextColor(context.getColor(R.color.error_red))
                binding.tvApmError.setText(
                    context.resources.getString(
                        R.string.apm_checkout_timed_out,
                        bottomCtaUI.paymentMethodName
                    )
                )
                Triple(
                    context.getString(R.string.sign_up_buy),
                    null,
                    null
                )
            }

            is BottomCtaUI.CallBusiness -> {
                binding.tvApmError.setVisibility(View.VISIBLE)
                binding.tvApmError.setTextColor(context.getColor(R.color.neutral_dark_grey))
                // Any error type other than NoPricingAvailable falls back to the
                // cannot-book-online message.
                binding.tvApmError.text = when (bottomCtaUI.errorType) {
                    CallBusinessErrorType.CannotBookOnline -> context.getString(R.string.error_cannot_book_online)
                    CallBusinessErrorType.NoPricingAvailable -> context.getString(R.string.error_no_pricing_available)
                    else -> context.getString(R.string.error_cannot_book_online)
                }

                // tvTos is hidden here as well, but the null legal text below hides it again
                // anyway.
                binding.tvTos.setVisibility(View.GONE)
                // This listener replaces the booking listener set above, so tapping the button
                // passes the possibly null phone number to onCallBusinessClicked instead of
                // booking.
                binding.tvButton.setOnClickListener {
                    onCallBusinessClicked(bottomCtaUI.phoneNumber)
                }

                Triple(
                    context.getString(R.string.action_call_business),
                    null,
                    null
                )
            }

            else -> {
                // A value that matches none of the branches ends the render with this exception,
                // after the button has already been enabled and shown.
                throw NoWhenBranchMatchedException()
            }
        }

        binding.tvButton.text = actionText
        (!legal.isNullOrEmpty()).setWithVisibility(binding.tvTos) {
            binding.tvTos.text = legal
            binding.tvTos.movementMethod = LinkMovementMethod.getInstance()
        }

        (!subText.isNullOrEmpty()).setWithVisibility(binding.tvTosSubText) {
            binding.tvTosSubText.text = subText
        }
    }
}
