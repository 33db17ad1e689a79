/*
 * Turns each checkout navigation side effect into a dialog, screen or activity launch on the
 * hosting bottom sheet, and reports the user's choices and activity results back to the view model
 * as UI intents. The handle method picks a helper by navigation type. Dialog helpers pass
 * callbacks that call viewmodel.intent directly, while activity launches go through four result
 * launchers whose callbacks turn result codes into intents. Launchers not supplied by the caller
 * are registered on the fragment while the handler's properties initialise, so the handler must be
 * built before the fragment reaches STARTED, since registerForActivityResult throws after that.
 */
package com.lorrenor.featurecheckout.presentation.sideeffecthandler

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenor.featurecheckout.framework.BreadCrumbTracker
import com.lorrenor.featurecheckout.framework.NavigationHandler
import com.lorrenor.featurecheckout.presentation.ActivityResultCode
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.SCAFailureType
import com.galrelor.contract.Contract
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetailsResult

/**
 * Each launcher parameter is optional: a non-null value is used as given, and a null value makes
 * the handler register its own launcher on the fragment.
 */
internal class NavigationSideEffectHandler(
    private val fragment: BottomSheetDialogFragment,
    private val navigationHandler: NavigationHandler,
    private val viewmodel: CheckoutViewModel,
    private val breadCrumbTracker: BreadCrumbTracker,
    prerequisiteActivityLauncher: ActivityResultLauncher<Intent>? = null,
    nativePaymentLauncher: ActivityResultLauncher<Intent>? = null,
    webViewPaymentLauncher: ActivityResultLauncher<Intent>? = null,
    scaAuthorisationLauncher: ActivityResultLauncher<Intent>? = null,
) {
    /**
     * The liability waiver and phone number screens share this one launcher, so both report their
     * outcome through handlePrerequisiteActivityResult.
     */
    private val prerequisiteActivityLauncherInternal = prerequisiteActivityLauncher
        ?: fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handlePrerequisiteActivityResult(result)
        }

    private val nativePaymentLauncherInternal = nativePaymentLauncher
        ?: fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only RESULT_OK and RESULT_CANCELED produce an intent; any other code, or a null
            // result, sends nothing. The failure intent carries the returned data Intent, which
            // may be null.
            when (it?.resultCode) {
                Activity.RESULT_OK -> viewmodel.intent(CheckoutUIIntent.ActionResult.ApmResult.Native.Success)
                Activity.RESULT_CANCELED -> viewmodel.intent(CheckoutUIIntent.ActionResult.ApmResult.Native.Failure(it.data))
            }
        }

    private val webViewPaymentLauncherInternal = webViewPaymentLauncher
        ?: fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Uses the same result-code mapping as the native launcher, but reports through the
            // Webview intents so the view model can tell the two APM flows apart.
            when (it?.resultCode) {
                Activity.RESULT_OK -> viewmodel.intent(CheckoutUIIntent.ActionResult.ApmResult.Webview.Success)
                Activity.RESULT_CANCELED -> viewmodel.intent(CheckoutUIIntent.ActionResult.ApmResult.Webview.Failure(it.data))
            }
        }

    /**
     * Parsing of SCA results is left to handleSCAAuthorisationResult, which may drop a result
     * entirely.
     */
    private val scaAuthorisationLauncherInternal = scaAuthorisationLauncher
        ?: fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleSCAAuthorisationResult(it)
        }

    /**
     * The when is used as an expression, so it must cover every navigation case. isGpayReady
     * matters only for the card selection branch and defaults to false for every other caller.
     */
    fun handle(navigation: CheckoutSideEffect.Navigation, isGpayReady: Boolean = false) = when (navigation) {
        is CheckoutSideEffect.Navigation.ToApmCancelledDialog -> handleApmCancelledDialog()
        is CheckoutSideEffect.Navigation.ToApmPaymentScreenForContract -> handleApmNavigation(
            navigation.contract,
            navigation.getApmPaymentDetailsResult
        )
        is CheckoutSideEffect.Navigation.ToApmPaymentScreen -> handleApmNavigation(
            contract = null,
            navigation.getApmPaymentDetailsResult
        )
        is CheckoutSideEffect.Navigation.ToCCSelectionScreen -> handleCCSelectionScreen(navigation, isGpayReady)
        is CheckoutSideEffect.Navigation.ToLiabilityWaiverScreen -> handleLiabilityWaiverScreen(navigation)
        is CheckoutSideEffect.Navigation.ToPhoneNumberScreen -> handlePhoneNumberScreen(navigation)
        is CheckoutSideEffect.Navigation.ToServiceFeeInfoDialog -> handleServiceFeeInfoDialog(navigation)
        is CheckoutSideEffect.Navigation.CloseCurrentDialog -> fragment.dismiss()
        is CheckoutSideEffect.Navigation.ToPurchaseFailDialog -> handlePurchaseFailDialog()
        is CheckoutSideEffect.Navigation.ToCartLockErrorDialog -> handleCartLockErrorDialog()
        is CheckoutSideEffect.Navigation.ToPurchaseNotCompleteDialog -> handlePurchaseNotCompleteDialog()
        is CheckoutSideEffect.Navigation.ToSCAAuthorisationActivity -> handleSCAAuthorisationActivity(navigation)
        is CheckoutSideEffect.Navigation.ToGiftCardSummaryDialog -> handleToGiftCardSummaryDialog(navigation)
        is CheckoutSideEffect.Navigation.ToFamilyAccountSelectionDialog -> handleFamilyAccountSelectionDialog(navigation)
        is CheckoutSideEffect.Navigation.ToPaymentOptionsDialog -> handlePricingOptionsDialog(navigation)
        // This case is matched by equality rather than by type, so it matches only that single
        // object instance.
        CheckoutSideEffect.Navigation.ToIntroOfferDialog -> handleIntroOfferDialog()
    }

    private fun handleIntroOfferDialog() {
        navigationHandler.showIntroOfferDialog(fragment.childFragmentManager, fragment.requireContext())
    }

    private fun handleFamilyAccountSelectionDialog(navigation: CheckoutSideEffect.Navigation.ToFamilyAccountSelectionDialog) {
        // The dialog's callback gets the chosen member's id and name, and both are passed
        // unchanged to the view model.
        navigationHandler.showFamilyAccountSelectionDialog(
            fragment.childFragmentManager,
            navigation.selectedMemberId
        ) { memberId, memberName ->
            viewmodel.intent(CheckoutUIIntent.ActionResult.FamilyMemberSelected(memberId, memberName))
        }
    }

    private fun handlePricingOptionsDialog(
        navigation: CheckoutSideEffect.Navigation.ToPaymentOptionsDialog
    ) {
        // The callback's isSelected flag is forwarded as well, so the view model learns of
        // deselection as well as selection.
        navigationHandler.showPricingOptionsDialog(
            fragment.childFragmentManager,
            navigation.studioLocation,
            navigation.paymentOptions,
            navigation.selectedPaymentOption,
            navigation.gcDetailForPO
        ) { paymentOption, isSelected ->
            viewmodel.intent(
                CheckoutUIIntent.ActionResult.PaymentOptionSelected(
                    paymentOption,
                    isSelected
                )
            )
        }
    }

    private fun handleToGiftCardSummaryDialog(nav: CheckoutSideEffect.Navigation.ToGiftCardSummaryDialog) {
        // This dialog takes no callback, so nothing from it reaches the view model.
        navigationHandler.navigateToGcTotalSummaryDialog(
            fragment.childFragmentManager,
            nav.order,
            nav.studio,
            nav.config
        )
    }


    private fun handleSCAAuthorisationActivity(navigation: CheckoutSideEffect.Navigation.ToSCAAuthorisationActivity) {
        // The navigation handler decides what the user sees first. Continue records a "started"
        // SCA breadcrumb and then launches the supplied intent, so the breadcrumb is logged before
        // the activity opens. Cancel sends a failure intent with the
        // "authorization_alert_cancelled" key and launches nothing.
        navigationHandler.navigateToSCAAuthorisationActivity(
            navigation.order,
            navigation.siteId,
            navigation.purchaseItemType,
            fragment,
            onContinuePress = { intent ->
                breadCrumbTracker.recordSCAChallenge(
                    studioId = navigation.siteId,
                    cartId = navigation.order.id,
                    purchaseItemType = navigation.purchaseItemType,
                    status = "started"
                )
                scaAuthorisationLauncherInternal.launch(intent)
            },
            onCancelPress = {
                viewmodel.intent(
                    CheckoutUIIntent.ActionResult.SCAAuthorisationResult.Failure(
                        SCAFailureType.Failure,
                        "authorization_alert_cancelled"
                    )
                )
            }
        )
    }

    private fun handleSCAAuthorisationResult(result: ActivityResult?) {
        // A null result passes null code and data to the parser. When the parser returns null, no
        // intent is sent, so unrecognised results are dropped silently.
        SCAAuthorisationResultParser.parse(result?.resultCode, result?.data)?.let {
            viewmodel.intent(it)
        }
    }

    private fun handleCartLockErrorDialog() {
        navigationHandler.showCartLockErrorDialog(fragment.requireContext())
    }

    private fun handlePurchaseNotCompleteDialog() {
        // When the dialog's callback fires, the checkout sheet is closed through the
        // CloseCurrentDialog path, which calls fragment.dismiss.
        navigationHandler.showPurchaseNotCompleteDialog(fragment.requireContext()) {
            handle(CheckoutSideEffect.Navigation.CloseCurrentDialog)
        }
    }

    private fun handlePurchaseFailDialog() {
        navigationHandler.showPurchaseFailedDialog(fragment.childFragmentManager)
    }

    private fun handleServiceFeeInfoDialog(navigation: CheckoutSideEffect.Navigation.ToServiceFeeInfoDialog) {
        // Takes both the child fragment manager and a context, because the navigation handler
        // decides how the fee info is shown.
        navigationHandler.showServiceFeeInfo(
            fragment.childFragmentManager,
            fragment.requireContext(),
            serviceFee = navigation.orderServiceFee
        )
    }

    private fun handleLiabilityWaiverScreen(navigation: CheckoutSideEffect.Navigation.ToLiabilityWaiverScreen) {
        // The waiver screen's outcome comes back through the shared prerequisite launcher rather
        // than a callback here.
        navigationHandler.navigateToLiabilityWaiver(
            fragment.requireActivity(),
            navigation.studioLocation,
            navigation.requirement,
            prerequisiteActivityLauncherInternal
        )
    }

    private fun handlePhoneNumberScreen(navigation: CheckoutSideEffect.Navigation.ToPhoneNumberScreen) {
        // The showLiabilityWaiverAfterPhoneNumber flag is passed on, so one launch can cover both
        // prerequisites, with the outcome still reported once through the prerequisite launcher.
        navigationHandler.navigateToPhoneCollection(
            fragment.requireActivity(),
            navigation.studioLocation,
            navigation.requirement,
            prerequisiteActivityLauncherInternal,
            navigation.showLiabilityWaiverAfterPhoneNumber
        )
    }

    private fun handleApmCancelledDialog() {
        navigationHandler.showApmCancelledDialog(fragment.requireContext())
    }

    private fun handleCCSelectionScreen(
        result: CheckoutSideEffect.Navigation.ToCCSelectionScreen,
        isGpayReady: Boolean
    ) {
        // All three callbacks ignore null input. For a selected method only the first key of the
        // map is used: a map with two entries sends one intent for its first key in iteration
        // order, and an empty map sends nothing. A newly added method is reported with the same
        // NewPaymentMethodSelected intent as a selected one.
        navigationHandler.navigateToSelectPaymentMethodDialogForContract(
            fragment.childFragmentManager,
            result.paymentConfig,
            result.chosenPaymentMethod,
            result.studioLocation,
            onNewPaymentMethodSelected = {
                it?.keys?.firstOrNull()?.let { method ->
                    viewmodel.intent(
                        CheckoutUIIntent.ActionResult.NewPaymentMethodSelected(method)
                    )
                }
            },
            onNewPaymentMethodAdded = {
                it?.let { method ->
                    viewmodel.intent(
                        CheckoutUIIntent.ActionResult.NewPaymentMethodSelected(method)
                    )
                }
            },
            onNewPaymentMethodAvailable = { config ->
                config?.let {
                    // A refreshed payment config is forwarded so the view model can rebuild its
                    // payment options from it.
                    viewmodel.intent(CheckoutUIIntent.ActionResult.NewPaymentConfigAvailable(it))
                }
            },
            hideAllApms = result.hideAllApm,
            isGpayReady = isGpayReady,
            param = result.param,
            eventContext = result.eventContext
        )
    }

    /**
     * A contract is present only for ToApmPaymentScreenForContract and is null for
     * ToApmPaymentScreen. The result type chooses both the intent builder and the launcher, so a
     * native result always comes back through the native callbacks and a webview result through
     * the webview ones.
     */
    private fun handleApmNavigation(
        contract: Contract?,
        result: GetApmPaymentDetailsResult
    ) = when (result) {
        is GetApmPaymentDetailsResult.Native -> nativePaymentLauncherInternal.launch(
            navigationHandler.getIntentForNavigationToNativeApmScreen(
                fragment.requireActivity(),
                result.apmPaymentDetails,
                contract
            )
        )
        is GetApmPaymentDetailsResult.Webview -> webViewPaymentLauncherInternal.launch(
            navigationHandler.getIntentForNavigationToApmWebview(
                fragment.requireActivity(),
                result.apmPaymentDetails,
                contract
            )
        )
    }

    // Result code 22 also counts as a completed prerequisite.
    private fun handlePrerequisiteActivityResult(result: ActivityResult) = when (result.resultCode) {
        // Every other code, including RESULT_CANCELED, is treated as an incomplete prerequisite.
        Activity.RESULT_OK, ActivityResultCode.KEY_PREREQUISIITE_RESULT ->
            viewmodel.intent(CheckoutUIIntent.ActionResult.PrerequisiteAction.PrerequisiteCompleted)
        else -> viewmodel.intent(CheckoutUIIntent.ActionResult.PrerequisiteAction.PrerequisiteIncomplete)
    }
}
