/*
 * Declares how checkout navigates. It builds intents for APM screens, shows dialogs through a
 * FragmentManager or Context, and starts prerequisite flows (liability waiver, phone collection,
 * SMS consent) with a caller-supplied ActivityResultLauncher. Apart from the two intent builders,
 * every member returns Unit. Choices made on screen reach the caller through the callbacks it
 * passes in, so the caller decides what happens after each selection.
 */
package com.lorrenor.featurecheckout.framework

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsContext
import com.lorrenor.featurecheckout.application.payment.usecase.ApmPaymentDetails
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.galrelor.appointment.GiftCardDetailForPO
import com.galrelor.commondomain.StudioLocation
import com.galrelor.contract.Contract
import com.galrelor.order.Order
import com.galrelor.order.OrderServiceFee
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import com.galrelor.pricingoption.PaymentOptions

import java.math.BigDecimal

interface NavigationHandler {
    /**
     * Both APM intent builders take a contract that may be null.
     */
    fun getIntentForNavigationToApmWebview(    activity : ComponentActivity,
                                               apmPaymentDetails : ApmPaymentDetails,
                                               contract : Contract?) : Intent
    /**
     * Takes the same arguments as the webview builder, so the caller chooses which of the two
     * screens to open.
     */
    fun getIntentForNavigationToNativeApmScreen(    activity : ComponentActivity,
                                               apmPaymentDetails : ApmPaymentDetails,
                                               contract : Contract?) : Intent
    /**
     * Requires a non-null payment config, while the payment-method picker below accepts a null
     * one.
     */
    fun navigateToGcTotalSummaryDialog(
        fragmentManager: FragmentManager,
        order : Order,
        studioLocation: StudioLocation,
        config: CheckoutPaymentConfig
    )
    fun showApmCancelledDialog(context : Context)
    fun showCartLockErrorDialog(context: Context)
    /**
     * onDismissCallback defaults to null, so callers may show this dialog without reacting to its
     * dismissal.
     */
    fun showPurchaseNotCompleteDialog(context: Context, onDismissCallback: (() -> Unit)? = null)
    fun showPurchaseFailedDialog(fragmentManager: FragmentManager)
    /**
     * selectedMemberId is nullable, like UserRepository.getSelectedFamilyMemberId, and the pick
     * comes back as two strings through onFamilyMemberSelected.
     */
    fun showFamilyAccountSelectionDialog(
        fragmentManager: FragmentManager,
        selectedMemberId: String?,
        onFamilyMemberSelected: (String, String) -> Unit)
    /**
     * Returns nothing. The outcome arrives either through onContinuePress with an Intent or
     * through onCancelPress with a nullable string.
     */
    fun navigateToSCAAuthorisationActivity(
        order: Order,
        siteId: Int,
        purchaseItemType: String,
        fragment: Fragment,
        onContinuePress: (Intent) -> Unit,
        onCancelPress: (String?) -> Unit
    )
    fun showIntroOfferDialog(fragmentManager: FragmentManager,context: Context)
    /**
     * paymentOptions and currentSelectionItem may be null. A choice comes back as the selected
     * PaymentOptions plus a Boolean.
     */
    fun showPricingOptionsDialog(
        fragmentManager: FragmentManager,
        studioLocation: StudioLocation,
        paymentOptions: List<PaymentOptions>?,
        currentSelectionItem: PaymentOptions?,
        giftCardDetailForPO: GiftCardDetailForPO,
        onPricingOptionSelected: (PaymentOptions, Boolean) -> Unit
    )

    /**
     * Reports back through three callbacks: a nullable map from payment method to BigDecimal on
     * selection, a nullable method when one is added, and a nullable config when a new method
     * becomes available. isGpayReady is supplied by the caller, for example from
     * GooglePayHandler.isGpayReady. eventContext defaults to a new CheckoutAnalyticsContext.
     */
    fun navigateToSelectPaymentMethodDialogForContract(
        fragmentManager: FragmentManager,
        paymentConfig: CheckoutPaymentConfig?,
        chosenPaymentMethod : CheckoutPaymentMethod?,
        studioLocation: StudioLocation?,
        onNewPaymentMethodSelected: (Map<CheckoutPaymentMethod, BigDecimal>?) -> Unit,
        onNewPaymentMethodAdded: (CheckoutPaymentMethod?) -> Unit,
        onNewPaymentMethodAvailable:(CheckoutPaymentConfig?) -> Unit,
        hideAllApms: Boolean,
        isGpayReady: Boolean,
        param: CheckoutParam,
        eventContext: CheckoutAnalyticsContext = CheckoutAnalyticsContext()
    )


    /**
     * Returns nothing. The caller's launcher is passed in so that any result reaches the callback
     * the caller registered with it.
     */
    fun navigateToLiabilityWaiver(
        activity: Activity,
        studioLocation: StudioLocation,
        prerequisiteStatus: PrerequisiteFieldsStatus,
        activityLauncher: ActivityResultLauncher<Intent>
    )
    fun showServiceFeeInfo(fragmentManager: FragmentManager,context: Context,serviceFee: OrderServiceFee)

    /**
     * Takes the same arguments as the waiver and SMS consent calls, plus the
     * showLiabilityWaiverAfterPhoneNumber flag.
     */
    fun navigateToPhoneCollection(
        activity: Activity,
        studioLocation: StudioLocation,
        prerequisiteStatus: PrerequisiteFieldsStatus,
        activityLauncher: ActivityResultLauncher<Intent>,
        showLiabilityWaiverAfterPhoneNumber: Boolean
    )

    fun navigateToSmsConsent(
        activity: Activity,
        studioLocation: StudioLocation,
        prerequisiteStatus: PrerequisiteFieldsStatus,
        activityLauncher: ActivityResultLauncher<Intent>
    )

}
