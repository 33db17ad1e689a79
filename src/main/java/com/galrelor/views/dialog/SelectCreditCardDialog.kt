/*
 * Shows a dialog where the user picks a saved credit card, adds a new card or gift card, or
 * chooses one of several alternative payment methods. The choice is reported through listeners
 * held in the view model's selectCCData. Setup data arrives through passData and is held in ccData
 * until onViewCreated hands it to the view model. onViewCreated then builds the card list adapter,
 * the button handlers and the visibility rules from that data. New cards come back through
 * onActivityResult and gift card numbers through a child NumberEntryDialog; both reach the view
 * model, and its LiveData results return through the observers registered at the end of
 * onViewCreated.
 */
package com.galrelor.views.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.galrelor.analytics.EventType
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.AddPaymentCardActivity
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.checkout.QuickbookEventTracker
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.DialogSelectCreditCardsBinding
import com.galrelor.connect.fragments.custom.MBDialogFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.KeyboardUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastType
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.isDependentUserSelected
import com.galrelor.domain.checkout.CheckoutMode
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.views.dialog.lib.NumberEntryDialog
import com.galrelor.views.dialog.viewmodels.AddGCResponseResult
import com.galrelor.views.dialog.viewmodels.AddPaymentResult
import com.galrelor.views.dialog.viewmodels.SelectCCInitializer
import com.galrelor.views.dialog.viewmodels.SelectCCViewModel
import com.galrelor.views.dialog.viewmodels.SelectCreditCardListAdapter
import java.io.Serializable
import java.math.BigDecimal

/**
 * Implements OnCreditCardSelectedListener so the list adapter, which receives this fragment as its
 * listener, can enable the Done button when a card is picked.
 */
class SelectCreditCardDialog : MBDialogFragment(), OnCreditCardSelectedListener {
    /**
     * Assigned in onViewCreated; the Done button, the list and handleAddPaymentResult all read it,
     * so it must be set before any of them run.
     */
    private lateinit var selectCCListAdapter: SelectCreditCardListAdapter
    /**
     * Holds the most recently opened gift card entry dialog and is replaced on each tap of the
     * gift card button; handleGiftCardResult uses it to clear the loading state and to dismiss it
     * on success.
     */
    var gcNumberDialog: NumberEntryDialog? = null
    /**
     * Scoped to this fragment through viewModels(), so its data outlives view recreation while
     * ccData is only needed once.
     */
    internal val viewModel: SelectCCViewModel by viewModels()
    private var ccData: SelectCCInitializer? = null // Held until onViewCreated hands it to the view model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.dialog_select_credit_cards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When passData was not called before this view was created, ccData is null and the view
        // model keeps whatever data it already had. Clearing ccData after the handoff stops a
        // later view creation from initializing the view model again.
        val transferredData = ccData
        if (transferredData != null) {
            viewModel.initializeData(transferredData)
            ccData = null
        }
        val binding = DialogSelectCreditCardsBinding.bind(view)
        val dialog = this

        binding.dialogSplitCcCancelButton.setOnClickListener { dialog.dismiss() }
        // Stays disabled until onCreditCardSelected receives an index of zero or more.
        binding.dialogSplitCcDoneButton.isEnabled = false
        binding.dialogSplitCcDoneButton.setOnClickListener { v: View? ->
            QuickbookEventTracker.trackCreditCardSelectionInteractedEvent(viewModel.selectCCData?.location, selectCCListAdapter.currentSelectedIndex)
            KeyboardUtils.hideKeyboard(requireActivity(), v)
            // The success listener fires only when the selected card has a last four and that
            // value differs from the initial method's last four, always with an amount of zero.
            // For example, if the initial card ends in 1234 and the user picks that same card, no
            // callback runs and the dialog simply closes.
            viewModel.selectCCData?.successListener?.takeIf { selectCCListAdapter.selectedPaymentMethod?.cardLastFour != null }?.takeIf { viewModel.selectCCData?.initialChosenPaymentMethod?.cardLastFour != selectCCListAdapter.selectedPaymentMethod?.cardLastFour }?.onTaskComplete(
                mapOf(Pair(selectCCListAdapter.selectedPaymentMethod!!, BigDecimal.ZERO))
                )
            dialog.dismiss()
        }
        binding.dialogSelectPaymentAddCcButton.setOnClickListener {
            val location = viewModel.selectCCData?.location
            QuickbookEventTracker.trackAddCreditCardInteractedEvent(location)
            val intent = AddPaymentCardActivity.newIntent(activity, location, OriginView.PAYMENT_METHODS_SCREEN.viewName)
            with(intent) {
                putExtra("is_pos", true)
                putExtra("quickbook checkout", true)
                viewModel.selectCCData?.paymentConfiguration?.let {
                    // The accepted card list is passed as a Serializable and the full method list
                    // as an ArrayList, so both can be read back from the intent's extras.
                    putExtra("accepted_cards", PaymentUtils.getAcceptedCreditCards(it) as Serializable)
                    putExtra("PaymentMethods", ArrayList(it.paymentMethods))
                }
            }
            // Request code checked again in onActivityResult
            startActivityForResult(intent, 4051)
        }

        // The gift card button is hidden when a dependent user is selected or when checkout is in
        // contract mode.
        val shouldShowAddGiftCardButton = !isDependentUserSelected() && viewModel.selectCCData?.checkoutMode != CheckoutMode.CONTRACT
        binding.dialogSelectPaymentAddGcButton.setVisible(shouldShowAddGiftCardButton)
        binding.dialogSelectPaymentAddGcButton.setOnClickListener {
            val entryDialog = NumberEntryDialog()
            gcNumberDialog = entryDialog
            // The entry dialog's setup is deferred until that dialog reaches the resumed state,
            // which happens after the show call below has attached it.
            entryDialog.lifecycleScope.launchWhenResumed {
                // Some GC entry configuration
                gcNumberDialog?.let { numberDialog ->
                    numberDialog.setHeaderText(numberDialog.resources.getString(R.string.gift_card))
                    numberDialog.setSubHeaderText(numberDialog.resources.getString(R.string.gift_card_entry_prompt_message))
                    numberDialog.showHideKey(KeyEvent.KEYCODE_PERIOD, false)
                    numberDialog.showHideKey(KeyEvent.KEYCODE_MINUS, false)

                    // Blank input is ignored. Otherwise the dialog shows loading and the number
                    // goes to the view model, whose answer arrives through addedGCMethod in
                    // handleGiftCardResult, and that method clears the loading state.
                    numberDialog.setSubmitCallback { number: String? ->
                        if (!number.isNullOrBlank()) {
                            numberDialog.setLoading(true)
                            viewModel.trackGiftCardEvent(EventType.ActionStarted)
                            viewModel.giftCardNumberInputted(number)
                        }
                    }
                }
            }

            gcNumberDialog?.show(childFragmentManager, "NumberSelectionDialog")
        }

        binding.recyclerviewSplitCcContainer.addItemDecoration(DividerItemDecoration(activity?.applicationContext, DividerItemDecoration.VERTICAL))
        selectCCListAdapter = SelectCreditCardListAdapter(this)
        selectCCListAdapter.paymentConfiguration = viewModel.selectCCData?.paymentConfiguration
        selectCCListAdapter.location = viewModel.selectCCData?.location

        // Only credit card methods appear in the list; alternative methods get their own buttons
        // below.
        selectCCListAdapter.paymentMethods = viewModel.selectCCData?.paymentConfiguration?.paymentMethods?.filter { it.isCreditCard }?.toMutableList()
        // Preselect the card matching the initially chosen payment method, if it is accepted
        var initialIndex = -1
        // Preselection only applies when the initial method is a credit card. Its last four is
        // matched in the list; a missing last four gives index 0, and no match gives -1, which is
        // coerced to 0. For example, if the last four 4242 sits at index 2 and that card is
        // accepted, initialIndex becomes 2. A match that is not accepted leaves initialIndex at
        // -1, meaning nothing is selected.
        viewModel.selectCCData?.initialChosenPaymentMethod?.takeIf { it.isCreditCard }?.let { initialMethod ->
            val idx = (initialMethod.cardLastFour?.let { lastFour -> selectCCListAdapter.paymentMethods?.indexOfFirst { method -> method.cardLastFour == lastFour } } ?: 0).coerceAtLeast(0)
            selectCCListAdapter.paymentMethods?.getOrNull(idx)?.takeIf { selectCCListAdapter.isCardAccepted(it) }?.let { initialIndex = idx }
        }
        selectCCListAdapter.currentSelectedIndex = initialIndex

        binding.recyclerviewSplitCcContainer.adapter = selectCCListAdapter

        binding.dialogSelectPaymentPayWithIdeal.setVisible(shouldEnablePaymentMethod(viewModel.selectCCData?.paymentConfiguration, "iDeal"))
        binding.dialogSelectPaymentPayWithIdeal.text = if (FeatureFlag.IDEAL_WERO_COBRANDING.isFeatureEnabled()) {
            getString(R.string.pay_with_ideal_wero)
        } else {
            getString(R.string.pay_with_ideal)
        }
        binding.dialogSelectPaymentPayWithIdeal.setOnClickListener { onPaymentMethodClick(it, viewModel, "iDeal", "Pay with Ideal") }
        binding.dialogSelectPaymentPayWithBancontact.setVisible(shouldEnablePaymentMethod(viewModel.selectCCData?.paymentConfiguration,
            "Bancontact"))
        binding.dialogSelectPaymentPayWithBancontact.setOnClickListener { onPaymentMethodClick(it, viewModel, "Bancontact", "Pay with Bancontact") }
        binding.dialogSelectPaymentPayWithKlarna.setVisible(viewModel.selectCCData?.checkoutMode != CheckoutMode.CONTRACT && shouldEnablePaymentMethod(viewModel.selectCCData?.paymentConfiguration,
            "Klarna"))
        binding.dialogSelectPaymentPayWithKlarna.setOnClickListener { onPaymentMethodClick(it, viewModel, "Klarna", "Pay with Klarna") }
        // In contract mode, Google Pay needs both development flags, both feature flags and
        // recurring support for GooglePay. Outside contract mode, the two contract flags are
        // passed as true. Both paths also require isGooglePayReady to be exactly true.
        val isGooglePayFeatureEnabled = if (viewModel.selectCCData?.checkoutMode == CheckoutMode.CONTRACT) {
            shouldEnablePaymentMethod(
                DevelopmentFlag.DEVELOPMENT_GOOGLE_PAY_PAYMENT_FLOW.isFeatureEnabled(),
                DevelopmentFlag.DEVELOPMENT_GOOGLE_PAY_CONTRACT_PAYMENT_FLOW.isFeatureEnabled(),
                FeatureFlag.GOOGLE_PAY_PAYMENT_FLOW.isFeatureEnabled(ABHelperUtils.getAllUserAttributes()),
                FeatureFlag.GOOGLE_PAY_CONTRACT_PAYMENT_FLOW.isFeatureEnabled(ABHelperUtils.getAllUserAttributes()),
                viewModel.selectCCData?.paymentConfiguration,
                "GooglePay"
            ) && viewModel.selectCCData?.isGooglePayReady == true &&
                    viewModel.isRecurringSupportedForPayment(viewModel.selectCCData?.paymentConfiguration, "GooglePay")
        } else {
            shouldEnablePaymentMethod(
                DevelopmentFlag.DEVELOPMENT_GOOGLE_PAY_PAYMENT_FLOW.isFeatureEnabled(),
                true,
                FeatureFlag.GOOGLE_PAY_PAYMENT_FLOW.isFeatureEnabled(ABHelperUtils.getAllUserAttributes()),
                true,
                viewModel.selectCCData?.paymentConfiguration,
                "GooglePay"
            ) && viewModel.selectCCData?.isGooglePayReady == true
        }
        binding.dialogSelectPaymentPayWithGooglePay.setVisible(isGooglePayFeatureEnabled)
        binding.dialogSelectPaymentPayWithGooglePay.setOnClickListener { onPaymentMethodClick(it, viewModel, "GooglePay", "Pay with Google Pay") }

        // The let block returns the same paymentConfiguration, so this has the same effect as
        // passing it directly.
        binding.dialogSelectPaymentPayWithTwint.setVisible(viewModel.selectCCData?.checkoutMode != CheckoutMode.CONTRACT && shouldEnablePaymentMethod(viewModel.selectCCData?.let{viewModel.selectCCData?.paymentConfiguration},"Twint",))
        binding.dialogSelectPaymentPayWithTwint.setOnClickListener { onPaymentMethodClick(it, viewModel, "Twint", "Pay with Twint") }

        binding.dialogSelectPaymentPayWithFpx.setVisible(viewModel.selectCCData?.checkoutMode != CheckoutMode.CONTRACT && shouldEnablePaymentMethod(viewModel.selectCCData?.paymentConfiguration,
            "Fpx"))
        binding.dialogSelectPaymentPayWithFpx.setOnClickListener { onPaymentMethodClick(it, viewModel, "Fpx", "Pay with Fpx") }

        binding.dialogSelectPaymentPayWithAlipay.setVisible(viewModel.selectCCData?.checkoutMode != CheckoutMode.CONTRACT && shouldEnablePaymentMethod(viewModel.selectCCData?.paymentConfiguration,
            "Alipay"))
        binding.dialogSelectPaymentPayWithAlipay.setOnClickListener { onPaymentMethodClick(it, viewModel, "Alipay", "Pay with Alipay") }

        binding.dialogSelectPaymentPayWithPaynow.setVisible(viewModel.selectCCData?.checkoutMode != CheckoutMode.CONTRACT && shouldEnablePaymentMethod(viewModel.selectCCData?.paymentConfiguration,
            "PayNow"))
        binding.dialogSelectPaymentPayWithPaynow.setOnClickListener { onPaymentMethodClick(it, viewModel, "PayNow", "Pay with PayNow") }

        // WeChat is gated only by its feature flag; the development flags and contract flags are
        // passed as true, and contract mode hides the button.
        binding.dialogSelectPaymentPayWithWechat.setVisible(
            viewModel.selectCCData?.checkoutMode != CheckoutMode.CONTRACT && shouldEnablePaymentMethod(true, true,
                FeatureFlag.WECHAT_PAYMENT_FLOW.isFeatureEnabled(), true,
                viewModel.selectCCData?.paymentConfiguration,
                "WeChatPay"))
        binding.dialogSelectPaymentPayWithWechat.setOnClickListener {
            onPaymentMethodClick(it, viewModel, "WeChatPay", "Pay with WeChat")
        }
        initializeObservers()
    }

    /**
     * Requires all four flags to be true and at least one configured method whose type matches
     * paymentType, ignoring case. It also requires hideAllApms to be exactly false, so a null
     * selectCCData or a null hideAllApms hides the method.
     */
    private fun shouldEnablePaymentMethod(developmentFlag: Boolean, developmentContractFlag: Boolean, featureFlag: Boolean, featureContractFlag: Boolean, paymentConfiguration: PaymentConfiguration?, paymentType: String) =
            developmentFlag && featureFlag && developmentContractFlag && featureContractFlag && paymentConfiguration?.paymentMethods?.any { it?.type.equals(paymentType, ignoreCase = true) } == true && viewModel.selectCCData?.hideAllApms == false

    /**
     * Applies the same type match and hideAllApms check as the overload above, without any flags.
     */
    private fun shouldEnablePaymentMethod(paymentConfiguration: PaymentConfiguration?, paymentType: String) = paymentConfiguration?.paymentMethods?.any { it?.type.equals(paymentType, ignoreCase = true) } == true && viewModel.selectCCData?.hideAllApms == false

    /**
     * Builds a PaymentMethod from the first type rule whose type matches, with empty templates,
     * options and rules, and reports it with an amount of zero. If no rule matches, no listener is
     * called, but the dialog is still dismissed.
     */
    private fun onPaymentMethodClick(view: View, viewModel: SelectCCViewModel, paymentType: String, eventLabel: String) {
        KeyboardUtils.hideKeyboard(requireActivity(), view)
        AnalyticsUtils.logBusinessEvent("(Quickbook) | tap event", viewModel.selectCCData?.location, "Tap Event", eventLabel)
        val paymentMethod = viewModel.selectCCData?.paymentConfiguration?.paymentMethodTypeRules
                ?.firstOrNull { it?.type.equals(paymentType, true) }
                ?.let { PaymentMethod().apply {
                    paymentMethodTypeId = it.id
                    name = it.name
                    type= it.type
                    description = null
                    templates = arrayOf()
                    options = arrayOf()
                    rules = arrayOf()
                } }
        paymentMethod?.let {viewModel.selectCCData?.successListener?.onTaskComplete(mapOf(Pair(it, BigDecimal.ZERO)))}
        dismiss()
    }

    /**
     * Bound to viewLifecycleOwner, so results are delivered only while this dialog's view exists.
     */
    private fun initializeObservers() {
        viewModel.addedPaymentMethod.observe(viewLifecycleOwner) { handleAddPaymentResult(it) }
        viewModel.addedGCMethod.observe(viewLifecycleOwner) { handleGiftCardResult(it) }
    }

    private fun handleGiftCardResult(giftCardResponseResult: AddGCResponseResult) {
        // Loading is cleared for every outcome, so on a failure the entry dialog stays open and
        // usable for another try; only the success path closes both dialogs.
        gcNumberDialog?.setLoading(false)
        when (giftCardResponseResult) {
            is AddGCResponseResult.AddGCSuccess -> {
                viewModel.trackGiftCardEvent(EventType.ActionSuccess)
                viewModel.selectCCData?.updatedAvailablePaymentsListener?.onTaskComplete(
                        viewModel.selectCCData?.paymentConfiguration?.apply {
                            addPaymentMethod(giftCardResponseResult.newPaymentMethod)
                        })

                viewModel.selectCCData?.location?.let { PaymentUtils.addGiftCardToCache(giftCardResponseResult.newPaymentMethod, it) }
                //If all else worked, then we know we successfully added, and we can dismiss this fragment.
                viewModel.selectCCData?.addedPaymentListener?.onTaskComplete(giftCardResponseResult.newPaymentMethod)
                gcNumberDialog?.dismiss()
                // Only the success path sets isNotCancelled before dismissing.
                isNotCancelled = true
                dismiss()
            }
            AddGCResponseResult.REDEEM_ON_SITE -> {
                viewModel.trackGiftCardEvent(EventType.ActionFailed, getString(R.string.error_not_consumer_mode_giftcard_message))
                ToastUtils.show(getString(R.string.error_not_consumer_mode_giftcard_message))
            }
            AddGCResponseResult.NO_MONEY_LEFT -> {
                viewModel.trackGiftCardEvent(EventType.ActionFailed, getString(R.string.gift_card_no_money_left_error_message))
                ToastUtils.show(getString(R.string.gift_card_no_money_left_error_message))
            }
            AddGCResponseResult.NOT_RECOGNIZED -> {
                viewModel.trackGiftCardEvent(EventType.ActionFailed, getString(R.string.gift_card_number_not_recognized))
                ToastUtils.show(getString(R.string.gift_card_number_not_recognized))
            }
            is AddGCResponseResult.APIError -> {
                viewModel.trackGiftCardEvent(EventType.ActionFailed, getString(R.string.server_error_dialog_message))
                ToastUtils.showAndTrack(getString(R.string.server_error_dialog_message),
                    ToastType.SERVER, SourceUtils.source(SelectCreditCardDialog::class.java, "handleGiftCardResult"))
            }
        }

    }

    /**
     * A successful add appends the card to the list and keeps the dialog open. An API error shows
     * a server toast and closes the dialog. A card that is not accepted only shows a toast.
     */
    private fun handleAddPaymentResult(addPaymentResult: AddPaymentResult) {
        when (addPaymentResult) {
            is AddPaymentResult.AddPaymentSuccess -> selectCCListAdapter.addPaymentMethod(addPaymentResult.newPaymentMethod)
            is AddPaymentResult.APIError -> {
                ToastUtils.showAndTrack(getString(R.string.server_error_dialog_message),
                    ToastType.SERVER, SourceUtils.source(SelectCreditCardDialog::class.java, "handleAddPaymentResult"))
                dismiss()
            }
            AddPaymentResult.PaymentNotAccepted -> ToastUtils.show(getString(R.string.card_not_accepted_message))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setDialogWidthHeightRatios(-1f, -1f)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the cancel button and the success paths.
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request 4051 is handled; every other result is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == 4051) {
                    // When the card was saved, the view model refreshes methods using the returned
                    // last four. Otherwise the newccinfo JSON is parsed into a PaymentMethod and
                    // processed with false. A missing extra or JSON that does not parse skips both
                    // steps.
                    if (data?.getBooleanExtra("savecard", false) == true) {
                        viewModel.refreshPaymentMethods(data.getStringExtra("selectedPaymentMethodLastFour"))
                    } else data?.getStringExtra("newccinfo")?.let { SafeGson.fromJson(it, PaymentMethod::class.java) }?.let { viewModel.processAddedPaymentMethod(it, false) }
                }
            }
        }
    }

    /**
     * Must be called before the view is created to take effect on first display; data passed later
     * is held until the next onViewCreated.
     */
    fun passData(passedData: SelectCCInitializer) {
        ccData = passedData
    }

    /**
     * Binds the current view again on each call. This only ever enables the Done button; a later
     * negative index does not disable it.
     */
    override fun onCreditCardSelected(selectedIndex: Int) {
        val binding = if (view != null) DialogSelectCreditCardsBinding.bind(view!!) else null
        if (selectedIndex >= 0 && binding != null) {
            binding.dialogSplitCcDoneButton?.isEnabled = true
        }
    }

    companion object {
        /**
         * Fixed tag string, available to callers as SelectCreditCardDialog.TAG.
         */
        const val TAG = "SelectCreditCardDialog"
    }
}
