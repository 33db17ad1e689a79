/*
 * Shows a bottom-anchored quick checkout for a class or item, with a header, a pricing option or
 * pass, a gift card toggle, a payment method, order totals and a book button. In onCreate the
 * fragment reads its initializer from its arguments, hands it to QuickBookViewModelV2 and
 * registers observers. From then on it only renders the LiveData states the view model publishes,
 * and most taps go back as a ClickActivationType. Required-field and liability screens run as
 * separate activities under request code 54545, and their result makes the view model reload the
 * class order. Success or failure ends in the optional callbacks given to newInstance and a
 * dismiss, and onDismiss records checkout analytics before clearing the order repository cache.
 */
package com.galrelor.connect.quickbook

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.google.android.material.snackbar.Snackbar
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.LiabilityReleaseActivity
import com.galrelor.connect.activities.workflow.RequiredFieldsActivity
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewQuickbook2Binding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.quickbook.QuickBookViewModelV2.ClickActivationType
import com.galrelor.connect.quickbook.QuickBookViewModelV2.OrderTotalViewState
import com.galrelor.connect.quickbook.QuickBookViewModelV2.PricingOptionViewState
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickBookInitializer
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickBookPassViewState
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickBookType
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickbookBookButtonState
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickbookBookingMessageState
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickbookFailureReason
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickbookGiftCardState
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickbookHeaderState
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickbookPaymentSelector
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.connect.utils.api.gateway.model.OrderStatusCode
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.views.dialog.AttributionSurveyDialog
import java.math.BigDecimal
import java.util.Locale

class QuickBookDialogV2 : MBDialogFragment() {

    /**
     * Scoped to this fragment through viewModels(), so one view model instance serves every
     * observer registered in initializeViewStateObservers.
     */
    private val viewModel: QuickBookViewModelV2 by viewModels()
    /**
     * Set only by newInstance as plain fields, not stored in arguments. If the system recreates
     * the fragment through its no-argument constructor, both are null and every `?.invoke()` on
     * them does nothing.
     */
    private var successCallback: (() -> Unit)? = null
    private var failureCallback: ((QuickbookFailureReason) -> Unit)? = null
    /**
     * Assigned in onCreateView. The binding getter's `!!` throws if a handler reads it before the
     * view is inflated.
     */
    private var _binding: ViewQuickbook2Binding? = null

    private val binding: ViewQuickbook2Binding
        get() = _binding!!

    /**
     * Captured in handleLiabilityClick so the error snackbar in onActivityResult can name the
     * studio after the activity returns.
     */
    private var studioName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an initializer there is nothing to load, so the dialog shows a server error
        // toast and dismisses itself without registering any observers.
        val initialerBundle = arguments?.getParcelable<QuickBookInitializer>(KEY_BUNDLE_QB_INITIALIZER)
        if (initialerBundle == null) {
            ToastUtils.showServerErrorToast()
            dismiss()
        } else {
            viewModel.initialize(initialerBundle)
            // Observers are tied to the fragment lifecycle, not the view. LiveData only delivers
            // once the fragment is started, which comes after onCreateView has set _binding.
            initializeViewStateObservers()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = ViewQuickbook2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        ToastUtils.show("QB Dialog V2")
        super.onResume()
    }

    /**
     * A full-width window pinned to the bottom edge. Both back and an outside tap cancel it, and
     * that path still runs onDismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.DialogSlideAnim)

        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.quickbookHeader.close.setOnClickListener {
            dismiss()
        }
        setClickListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The layout is applied again once the content exists, and the window background is made
        // transparent so only the inflated layout is drawn.
        dialog?.apply {
            window?.apply {
                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT
                )
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {

        // Reads the order status from the first element of the repository's cached cart pair. A
        // null anywhere in the chain counts as not completed, so the dismissal is tracked instead.
        val status = (ServiceLocator.orderRepository.cartAndStatus.value
                as Pair<OrderResponse, Boolean>?)?.first?.data?.attributes?.status

        if (status?.code == OrderStatusCode.COMPLETED.code) {
            viewModel.trackCheckoutComplete()
        } else {
            viewModel.trackCheckoutDismissed()
        }

        // Runs after the status check, because clearing first would always make the status read
        // null.
        ServiceLocator.orderRepository.clearCache()
        super.onDismiss(dialog)
    }

    /**
     * Each listener only reports the tap, and the view model decides what follows. The book button
     * listener set here is replaced by handleBookButtonState once a state arrives.
     */
    private fun setClickListeners() {
        binding.quickbookPaymentSelector.quickbookPaymentSelector.setOnClickListener {
            viewModel.selectionClicked(ClickActivationType.PaymentSelection)
        }

        binding.quickbookPoptButton.quickbookPoptButton.setOnClickListener {
            viewModel.selectionClicked(ClickActivationType.PricingOptionSelection)
        }

        binding.quickbookGiftcardButton.quickbookGiftcardButton.setOnClickListener {
            // Passes the toggle's current activated flag, so the view model sees the state before
            // the tap, for example true when the gift card is in use.
            viewModel.selectionClicked(ClickActivationType.UseGiftCardSelection(it.isActivated))
        }

        binding.quickbookBookButton.setOnClickListener {
            viewModel.selectionClicked(ClickActivationType.BookButtonSelection)
        }

        binding.quickbookCurrentPassClickViewArea.quickbookCurrentPassClickViewArea.setOnClickListener {
            viewModel.selectionClicked(ClickActivationType.PassSelection)
        }

        binding.orderServiceFeeRow.setOnClickListener {
            viewModel.selectionClicked(ClickActivationType.ServiceFeeInfoSelection)
        }
    }

    private fun initializeViewStateObservers() {
        viewModel.orderTotalViewState.observe(this) { handleOrderTotalChange(it) }
        viewModel.loadingState.observe(this) { handleLoadingState(it) }
        viewModel.qbHeaderState.observe(this) { handleHeaderStateChange(it) }
        viewModel.qbPaymentSelector.observe(this) { handlePaymentSelectorChange(it) }
        // The view model emits a ready dialog fragment with its tag, shown as a child of this
        // dialog so it lives inside its lifecycle.
        viewModel.dialog.observe(this) { (it.dialog).show(childFragmentManager, it.tag) }
        viewModel.qbPricingOptionViewState.observe(this) { handlePricingOptionChange(it) }
        viewModel.qbGiftCardState.observe(this) { handleGiftCardState(it) }
        viewModel.qbBookButtonState.observe(this) { handleBookButtonState(it) }
        viewModel.qbBookingMessageState.observe(this) { handleBookingMessageState(it) }
        viewModel.qbPassViewState.observe(this) { handlePassViewState(it) }
        // The pair carries the required-fields status and the location, in that order.
        viewModel.liabilityWaiver.observe(this) { handleLiabilityClick(it.first, it.second) }
        viewModel.qbSuccess.observe(this) { handleSuccess(it) }
        viewModel.qbFailure.observe(this) { handleFailure(it) }
    }

    /**
     * The loader and the purchase container are mutually exclusive, so the order details are
     * hidden while loading.
     */
    private fun handleLoadingState(showLoader: Boolean) {
        binding.quickbookLoading.setVisible(showLoader)
        binding.quickbookPurchaseContainer.setVisible(!showLoader)
    }

    /**
     * A pass and a pricing option are never shown together. A non-null pass clears the pricing row
     * by calling handlePricingOptionChange(null), which receives null and so does not call back,
     * so there is no loop.
     */
    private fun handlePassViewState(passViewState: QuickBookPassViewState?) {
        passViewState?.let { handlePricingOptionChange(null) }
        binding.quickbookCurrentPassClickViewArea.quickbookCurrentPassClickViewArea.setVisible(passViewState != null)
        passViewState?.let {
            binding.quickbookCurrentPassClickViewArea.quickbookCurrentPassName.text = it.passName
            binding.quickbookPoptButton.root.visibility = View.GONE
        }
    }

    /**
     * Each message line is hidden when its text is null, and its text is cleared along with it.
     */
    private fun handleBookingMessageState(bookingMessageState: QuickbookBookingMessageState?) {
        binding.qbBookingMessage.setVisible(bookingMessageState?.bookingMessage != null)
        binding.qbBookingMessageSubtext.setVisible(bookingMessageState?.bookingMessageSubtext != null)
        binding.qbBookingMessage.text = bookingMessageState?.bookingMessage
        binding.qbBookingMessageSubtext.text = bookingMessageState?.bookingMessageSubtext
    }

    /**
     * The label only changes when a resource id is present, and a null id hides the button. The
     * listener is set again on every state so that the tap uses the latest isLiabilityRequired.
     * With a null state it falls back to BookButtonSelection.
     */
    private fun handleBookButtonState(bookButtonState: QuickbookBookButtonState?) {
        val bookButtonTextResourceId = bookButtonState?.bookButtonStringResource
        binding.quickbookBookButton.apply {
            if (bookButtonTextResourceId != null) {
                text = getString(bookButtonTextResourceId)
            }
            setVisible(bookButtonTextResourceId != null)

            setOnClickListener {
                val isLiabilityRequired = bookButtonState?.isLiabilityRequired ?: false
                viewModel.selectionClicked(
                    if (isLiabilityRequired) ClickActivationType.ReviewWaiverSelection else ClickActivationType.BookButtonSelection
                )
            }
        }
    }

    /**
     * The phone check comes first. When both requiresPhone and requiresLiability are set, only the
     * required-fields screen opens, and when neither is set nothing happens. The data goes to the
     * activities through StaticInstance, and both share request code 54545, so onActivityResult
     * handles them the same way.
     */
    private fun handleLiabilityClick(requiredFields: APIWorkflowUtil.RequiredFieldsStatus, location: Location) {
        studioName = location.studioName

        if (requiredFields.requiresPhone) {
            AnalyticsUtils.logBusinessEvent("(Quickbook) | tap event", location, "Tap Event", "Review required fields")
            StaticInstance.requiredFieldsStatus = requiredFields
            startActivityForResult(RequiredFieldsActivity.newIntent(requireActivity(), location.toLocationReference()), 54545)
        } else if (requiredFields.requiresLiability) {
            AnalyticsUtils.logBusinessEvent("(Quickbook) | tap event", location, "Tap Event", "Review Liability Waiver")
            StaticInstance.liabilityRelease = requiredFields.liabilityRelease
            startActivityForResult(LiabilityReleaseActivity.newIntent(requireActivity(), location), 54545)
        }
    }

    /**
     * A first-time successful purchase defers the callback and the dismiss to
     * showAttributionSurvey. Otherwise the dialog closes at once, and a false result reports
     * QuickbookFailureReason.OTHER.
     */
    @VisibleForTesting
    internal fun handleSuccess(processingSuccess: Boolean) {
        handleLoadingState(false)
        if (processingSuccess && viewModel.firstTimePurchase) {
            showAttributionSurvey()
        } else {
            if (processingSuccess) successCallback?.invoke() else failureCallback?.invoke(QuickbookFailureReason.OTHER)
            dismiss()
        }
    }

    /**
     * The view model supplies the reason, and the dialog closes even when no failure callback was
     * given.
     */
    private fun handleFailure(reason: QuickbookFailureReason) {
        failureCallback?.invoke(reason)
        dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Show an error snackbar unless the required fields activity returned OK or the code 22
        if (requestCode == 54545 && (resultCode != Activity.RESULT_OK && resultCode != 22)) {
            // The snackbar needs a root view, so nothing is shown if the view has already been
            // destroyed.
            view?.let { rootView ->
                val message = getString(R.string.required_fields_error, studioName)
                Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show()
            }
        }

        // Reinitialize the class order so the view model reloads its data and updates the view state.
        arguments?.getParcelable<QuickBookInitializer>(KEY_BUNDLE_QB_INITIALIZER)?.let { viewModel.initializeClassOrder(it, false) }
    }

    /**
     * A null state hides the button, defaults its activated flag to true and clears the balance
     * text.
     */
    private fun handleGiftCardState(giftCardState: QuickbookGiftCardState?) {
        binding.quickbookGiftcardButton.apply {
            quickbookGiftcardButton.setVisible(giftCardState != null)
            quickbookGiftcardButton.isActivated = giftCardState?.useGiftCardActive ?: true
            quickbookGcBalanceValue.text = giftCardState?.giftCardBalance
        }
    }

    /**
     * Clears any shown pass when an option arrives. The row stays hidden for the Alacarte type
     * even with an option. The price color falls back to R.color.text_black and is resolved
     * through the application instance, so no attached context is needed.
     */
    private fun handlePricingOptionChange(pricingOption: PricingOptionViewState?) {
        pricingOption?.let { handlePassViewState(null) }
        binding.quickbookPoptButton.apply {
            quickbookPoptButton.setVisible(pricingOption != null && viewModel.initializer.quickBookType != QuickBookType.Alacarte)
            quickbookPoptName.text = pricingOption?.pricingOptionName
            quickbookPoptSlashPrice.text = pricingOption?.oldPrice
            quickbookPoptSlashPrice.setVisible(pricingOption?.oldPrice != null)
            quickbookPoptPrice.text = pricingOption?.optionPrice
            quickbookPoptPrice.setTextColor(ContextCompat.getColor(ConnectApp.getInstance(), pricingOption?.optionPriceColorResource ?: R.color.text_black))
        }
    }

    /**
     * A null state hides the selector. addCardNeeded takes precedence over a saved card. If
     * neither applies, which means a blank paymentMethodUuid, the previous card texts and image
     * are left as they were.
     */
    private fun handlePaymentSelectorChange(paymentSelectorViewState: QuickbookPaymentSelector?) {
        binding.quickbookPaymentSelector.apply {
            quickbookPaymentSelector.setVisible(paymentSelectorViewState != null)
            paymentSelectorViewState?.apply {
                if (addCardNeeded) {
                    handleAddCreditCardViewState()
                } else if (paymentMethodUuid.isNotBlank()) {
                    binding.quickbookPaymentSelector.cardType.text = cardType
                    quickbookPaymentSelectorText.text = getString(R.string.truncated_card_number, cardSelectionNumbers)
                    quickbookPaymentSelectorImage.setImageResource(paymentImageResourceId)
                }
            }
        }
    }

    /**
     * Replaces any previous card details with the add-payment prompt. The card type is emptied and
     * the image made transparent so no old brand icon remains.
     */
    private fun handleAddCreditCardViewState() {
        binding.quickbookPaymentSelector.apply {
            cardType.text = ""
            quickbookPaymentSelectorImage.setImageResource(android.R.color.transparent)
            quickbookPaymentSelector.setVisible(true)
            quickbookPaymentSelectorText.text = getString(R.string.quickbook_add_payment_button_default_text)
        }
    }

    /**
     * Each header row shows its text only when the matching field is non-null, so a null state
     * hides the whole header content.
     */
    private fun handleHeaderStateChange(headerState: QuickbookHeaderState?) {
        binding.quickbookHeader.apply {
            classRowType.apply {
                text = headerState?.itemType
                setVisible(headerState?.itemType != null)
            }
            className.apply {
                text = headerState?.itemName
                setVisible(headerState?.itemName != null)
            }
            classLocation.apply {
                text = headerState?.itemLocation
                setVisible(headerState?.itemLocation != null)
            }
            alacarteItemExpiration.apply {
                text = headerState?.itemExpiration
                setVisible(headerState?.itemExpiration != null)
            }
            classDate.apply {
                text = headerState?.itemDate
                setVisible(headerState?.itemDate != null)
            }
            classTime.apply {
                text = headerState?.itemTime
                setVisible(headerState?.itemTime != null)
            }
        }
    }

    /**
     * This handler also sets the payment row's visibility, so whichever of it and
     * handlePaymentSelectorChange runs last decides what is shown.
     */
    private fun handleOrderTotalChange(orderTotalViewState: OrderTotalViewState?) {
        // If the class is free then hide the payment row.
        val total = orderTotalViewState?.priceBreakdown?.total
        // The visibility only changes when a total is known. For example, 0.00 hides the payment
        // selector and 12.50 shows it.
        if (total != null) {
            binding.quickbookPaymentSelector.quickbookPaymentSelector.setVisible(
                total > BigDecimal.ZERO
            )
        }
        val location = viewModel.location
        // Amounts use the location's locale when there is one, otherwise the device default.
        val locale = location?.locale ?: Locale.getDefault()

        // Missing subtotal, total and tax values are shown as zero, so the rows never display
        // blank.
        binding.orderDetailSubtotalAmount.text = PaymentUtils.getFormattedCurrency(
            orderTotalViewState?.priceBreakdown?.subtotal ?: BigDecimal.ZERO, locale,
            true
        )

        binding.orderDetailTotalAmount.text = PaymentUtils.getFormattedCurrency(
            orderTotalViewState?.priceBreakdown?.total ?: BigDecimal.ZERO, locale, true
        )

      val feeBreakDown = orderTotalViewState?.feeBreakDown

        // The service fee row exists only with a fee breakdown, and a breakdown without an amount
        // shows zero.
        if(feeBreakDown == null) {
            binding.orderServiceFeeRow.setVisible(false)
        } else {
            binding.orderServiceFeeRow.setVisible(true)
            binding.orderDetailFeeAmount.text = PaymentUtils.getFormattedCurrency(
                feeBreakDown.amount ?: BigDecimal.ZERO, locale, true
            )
        }

        binding.orderDetailTaxAmount.text = PaymentUtils.getFormattedCurrency(
            orderTotalViewState?.priceBreakdown?.tax ?: BigDecimal.ZERO, locale, true
        )
    }

    companion object {
        const val TAG = "QuickbookDialog"
        /**
         * The argument key under which newInstance stores the initializer and onCreate and
         * onActivityResult read it back.
         */
        const val KEY_BUNDLE_QB_INITIALIZER = "keyBundleQBInitialier"

        /**
         * JvmOverloads gives Java callers versions without either callback. The initializer goes
         * into the arguments bundle so it survives recreation, while the callbacks do not.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            quickBookInitializer: QuickBookInitializer,
            successCallback: (() -> Unit)? = null,
            failureCallback: ((QuickbookFailureReason) -> Unit)? = null
        ): QuickBookDialogV2 {
            val dialog = QuickBookDialogV2()
            val args = Bundle()
            args.putParcelable(KEY_BUNDLE_QB_INITIALIZER, quickBookInitializer)
            dialog.arguments = args
            dialog.successCallback = successCallback
            dialog.failureCallback = failureCallback

            return dialog
        }
    }

    /**
     * The survey only opens when the location has a siteId. Because apply returns the non-null
     * survey dialog, the run fallback fires only when the location or its siteId is null, and then
     * the dialog succeeds and closes at once.
     */
    private fun showAttributionSurvey() {
        viewModel.location?.siteId?.let { siteId ->
            AttributionSurveyDialog.newInstance(siteId.toString()).apply {
                setDismissListener(object : AttributionSurveyDialog.DismissListener {
                    override fun onDismiss() {
                        successCallback?.invoke()
                        // Names this dialog explicitly because, inside apply, the survey dialog is
                        // the nearer receiver. Closing the outer dialog comes after the survey is
                        // dismissed.
                        this@QuickBookDialogV2.dismiss()
                    }
                })
                show(childFragmentManager, "AttributionSurveyDialog")
            }
        } ?: run {
            successCallback?.invoke()
            dismiss()
        }
    }
}
