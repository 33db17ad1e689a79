/*
 * Implements the checkout navigation contract by turning checkout domain objects into the legacy
 * activities, dialogs and view models they drive, mostly through each object's `legacy` property
 * or `toLocation()`. The prerequisite flows (phone, liability waiver, SMS consent) convert the
 * prerequisite status, write it into `StaticInstance`, and then launch an intent through the
 * caller's `ActivityResultLauncher`. The APM flows put the order, contract and location into an
 * activity-scoped `SharedPaymentDataViewModel` and return an intent that carries
 * `StripePaymentData`. Dialog methods build a dialog, wrap its callbacks so that legacy results
 * are converted back into checkout types, and show it on the supplied `FragmentManager`.
 */
package com.galrelor.connect.checkout

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsContext
import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsTracker
import com.lorrenor.featurecheckout.application.analytics.CheckoutSessionProperties
import com.lorrenor.featurecheckout.application.payment.usecase.ApmPaymentDetails
import com.lorrenor.featurecheckout.framework.NavigationHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.analytics.OriginInfo
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.appointment.GiftCardDetailForPO
import com.galrelor.commondomain.StudioLocation
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.LiabilityReleaseActivity
import com.galrelor.connect.activities.workflow.RequiredFieldsActivity
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.checkout.PaymentMethodsScreenViewEvent
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.common.utilities.getFirstAvailableAuthCompletionStrategy
import com.galrelor.connect.common.utilities.getFirstAvailableSCARedirectUrl
import com.galrelor.connect.sca.SCAAuthorizationActivity
import com.galrelor.connect.sca.SCAPaymentData
import com.galrelor.connect.stripe.CustomDialogAlert
import com.galrelor.connect.stripe.SharedPaymentDataViewModel
import com.galrelor.connect.stripe.SharedViewModelFactory
import com.galrelor.connect.stripe.StripePaymentActivity
import com.galrelor.connect.stripe.StripePaymentData
import com.galrelor.connect.stripe.StripeWebViewActivity
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.getUserIdForDependentUser
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.contract.Contract
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.LiabilityRelease
import com.galrelor.domain.PaymentOption
import com.galrelor.domain.checkout.CheckoutMode
import com.galrelor.order.Order
import com.galrelor.order.OrderServiceFee
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import com.galrelor.pricingoption.PaymentOptions
import com.galrelor.pricingoption.PricingOption
import com.galrelor.pricingoption.PricingOptionCashlessPaymentType
import com.galrelor.pricingoption.UserPass
import com.galrelor.views.dialog.GenericCtaDialog
import com.galrelor.views.dialog.MaterialOptionDialog
import com.galrelor.views.dialog.OrderSummaryDialog
import com.galrelor.views.dialog.SelectCreditCardDialog
import com.galrelor.views.dialog.SimpleCatalogItemPickerDialog
import com.galrelor.views.dialog.familyaccounts.FamilyAccount
import com.galrelor.views.dialog.familyaccounts.FamilyAccountSelectionDialogFragment
import com.galrelor.views.dialog.viewmodels.SelectCCInitializer
import java.math.BigDecimal
import javax.inject.Inject

/**
 * Injected implementation. `scaAuthCompletionStrategyEnabled` decides only whether the SCA flow
 * passes an auth completion strategy. `checkoutAnalyticsTracker` is used only for the
 * payment-methods screen-view event.
 */
class NavigationHandlerImpl @Inject constructor(
    private val scaAuthCompletionStrategyEnabled: SCAAuthCompletionStrategyEnabled,
    private val checkoutAnalyticsTracker: CheckoutAnalyticsTracker
) : NavigationHandler {

    /**
     * Returns (firstName, lastName) for the associated user whose id equals
     * `getUserIdForDependentUser()`. If no user matches, or a name is null, that part becomes an
     * empty string. The `!!` means a null stored list throws a NullPointerException instead of
     * falling back to empty names.
     */
    private fun getDependentUserInfo(): Pair<String, String> {
        val userId = getUserIdForDependentUser()
        val associatedUsers = SharedPreferencesUtils.getAssociatedUsersForCurrentUser()!!
        val associatedUser = associatedUsers.firstOrNull { it.id == userId }
        return Pair(associatedUser?.firstName.orEmpty(), associatedUser?.lastName.orEmpty())
    }

    /**
     * Copies the new prerequisite status into the mutable legacy `RequiredFieldsStatus` that both
     * prerequisite navigation methods put into `StaticInstance`. The liability release is copied
     * even when it is not required.
     */
    private fun convertToLegacyRequiredFieldsStatus(prerequisiteStatus: PrerequisiteFieldsStatus): APIWorkflowUtil.RequiredFieldsStatus {
        val requiredFieldsStatus = APIWorkflowUtil.RequiredFieldsStatus()
        requiredFieldsStatus.requiresPhone = prerequisiteStatus.requirePhoneNumber.required
        requiredFieldsStatus.requiresLiability = prerequisiteStatus.requireLiabilityRelease.required
        requiredFieldsStatus.cantSkipPhoneNumber = prerequisiteStatus.requirePhoneNumber.cantSkipPhoneNumber
        val domainLiabilityRls = prerequisiteStatus.requireLiabilityRelease.liabilityRelease
        // Only three values carry over to the legacy release: the consumer-mode flag, the text and
        // the intro paragraph. Any other field of the new liability release is dropped.
        val legacyLiabilityRelease = LiabilityRelease().apply {
            setRequireInConsumerMode(domainLiabilityRls.isRequiredInConsumerMode)
            text = domainLiabilityRls.text
            introParagraph = domainLiabilityRls.introParagraph
        }

        requiredFieldsStatus.liabilityRelease = legacyLiabilityRelease
        return requiredFieldsStatus
    }

    /**
     * Each of the three caller callbacks is wrapped so the dialog's legacy result is converted to
     * a checkout type first. A null result stays null. The checkout mode comes from `param`, so
     * this also handles non-contract checkouts.
     */
    override fun navigateToSelectPaymentMethodDialogForContract(
        fragmentManager: FragmentManager
    ,   paymentConfig: CheckoutPaymentConfig?
    ,   chosenPaymentMethod: CheckoutPaymentMethod?
    ,   studioLocation: StudioLocation?
    ,   onNewPaymentMethodSelected: ((Map<CheckoutPaymentMethod, BigDecimal>?) -> Unit)
    ,   onNewPaymentMethodAdded: ((CheckoutPaymentMethod?) -> Unit)
    ,   onNewPaymentMethodAvailable: ((CheckoutPaymentConfig?) -> Unit)
    ,   hideAllApms: Boolean
    ,   isGpayReady: Boolean
    ,   param: CheckoutParam
    ,   eventContext: CheckoutAnalyticsContext
    ) {
        val dialog = SelectCreditCardDialog()

        dialog.passData(
            SelectCCInitializer(
                paymentConfig?.legacy,
                chosenPaymentMethod?.legacy,
                studioLocation?.toLocation(),
                getCheckoutMode(param),
                { data -> onNewPaymentMethodSelected(data?.toCheckoutPaymentMethodMap()) },
                { data ->
                    onNewPaymentMethodAdded(data?.toCheckoutPaymentMethod())
                },
                { data -> onNewPaymentMethodAvailable(data?.toCheckoutPaymentConfig()) },
                isGpayReady,
                hideAllApms,
                eventContext
            )
        )

        // The screen-view event is tracked once per call, right after the dialog is shown. It does
        // not depend on what the user does in the dialog.
        dialog.show(fragmentManager, "SelectCreditCardDialog")
        trackPaymentMethodsScreenViewed(studioLocation, eventContext, param)
    }

    /**
     * Builds a payments-screen view event whose origin is the quick-book dialog. Null metadata
     * entries are filtered out, so a null location adds no business keys. A null flow type or cart
     * id is sent as an empty string in the session properties.
     */
    private fun trackPaymentMethodsScreenViewed(
        selectedLocation: StudioLocation?,
        analyticsContext: CheckoutAnalyticsContext,
        checkoutParam: CheckoutParam
    ) {
        val domainLocation = selectedLocation?.toLocation()
        val screenViewEvent = PaymentMethodsScreenViewEvent(
            originView = OriginView.QUICK_BOOK_DIALOG,
            business = domainLocation?.toBusiness(),
            businessLocation = domainLocation?.toLocationData(),
        )

        checkoutAnalyticsTracker.trackIfCNPEventsFlagEnabled(
            event = Event(
                name = OriginView.PAYMENT_METHODS_SCREEN.viewName,
                type = EventType.ScreenViewed,
                data = screenViewEvent.metadata.filterNullValues()
            ),
            checkoutType = resolveAnalyticsCheckoutType(analyticsContext, checkoutParam),
            sessionProperties = CheckoutSessionProperties(
                flowType = analyticsContext.flowType.orEmpty(),
                cartId = analyticsContext.cartId.orEmpty(),
                isApm = analyticsContext.isApm,
                hasGiftCard = analyticsContext.hasGiftCard,
            )
        )
    }

    /**
     * An analytics checkout-type name takes precedence, and the param is the fallback. For
     * example, a name that matches no enum entry, used with a `CheckoutParam.Pass`, resolves to
     * PASS.
     */
    private fun resolveAnalyticsCheckoutType(
        analyticsContext: CheckoutAnalyticsContext,
        checkoutParam: CheckoutParam
    ): OriginInfo.CheckoutType {
        return analyticsContext.checkoutType
            ?.let { checkoutTypeFromAnalyticsName(it) }
            ?: checkoutTypeFromParam(checkoutParam)
    }

    /**
     * Matches the name against each entry's `type` string exactly, so case matters. It returns
     * null when no entry matches, which triggers the param fallback.
     */
    private fun checkoutTypeFromAnalyticsName(name: String): OriginInfo.CheckoutType? =
        OriginInfo.CheckoutType.entries.firstOrNull { it.type == name }

    /**
     * This `when` is used as an expression with no `else`, so it must stay exhaustive over
     * `CheckoutParam`. Adding a new subtype stops compilation here and in `getCheckoutMode` until
     * both are updated.
     */
    private fun checkoutTypeFromParam(checkoutParam: CheckoutParam): OriginInfo.CheckoutType {
        return when (checkoutParam) {
            is CheckoutParam.Contract -> OriginInfo.CheckoutType.CONTRACT
            is CheckoutParam.GiftCard -> OriginInfo.CheckoutType.GIFT_CARD
            is CheckoutParam.Pass -> OriginInfo.CheckoutType.PASS
            is CheckoutParam.IntroOffer -> OriginInfo.CheckoutType.INTRO_OFFER
            is CheckoutParam.Appointment -> OriginInfo.CheckoutType.APPOINTMENT
            is CheckoutParam.ClassBooking -> OriginInfo.CheckoutType.CLASS
        }
    }

    /**
     * Chooses which `RequiredFieldsActivity` intent to build: one carrying the dependent's names
     * or the plain one. It then publishes the converted status globally and launches. The `!!`
     * throws if `newIntent` returns null.
     */
    override fun navigateToPhoneCollection(
        activity: Activity
    ,   studioLocation: StudioLocation
    ,   prerequisiteStatus: PrerequisiteFieldsStatus
    ,   activityLauncher: ActivityResultLauncher<Intent>
    ,   showLiabilityWaiverAfterPhoneNumber: Boolean
    ) {
        // A family-type account takes this branch even when no dependent id is set. The lookup
        // then compares ids with null, so the names come back empty unless an associated user has
        // a null id.
        val intent = if (isFamilyAccountType() || getUserIdForDependentUser() != null) {
            val (firstName, lastName) = getDependentUserInfo()
            RequiredFieldsActivity.newIntent(
                activity
            ,   studioLocation.toLocation().toLocationReference()
            ,   firstName
            ,   lastName
            ,   showLiabilityWaiverAfterPhoneNumber
            )!!
        } else {
            RequiredFieldsActivity.newIntent(
                activity
            ,   studioLocation.toLocation().toLocationReference()
            ,   showLiabilityWaiverAfterPhoneNumber
            )!!
        }

        // Written before `launch`, so the status is already in place when the intent is
        // dispatched. Each call overwrites the previous value.
        StaticInstance.requiredFieldsStatus =
            convertToLegacyRequiredFieldsStatus(prerequisiteStatus)

        activityLauncher.launch(intent)
    }

    /**
     * Stores only the liability release part of the converted status. Both intent variants use the
     * fixed origin view QUICK_BOOK_DIALOG and the component REVIEW_LIABILITY_WAIVER_BUTTON,
     * followed by two null arguments.
     */
    override fun navigateToLiabilityWaiver(
        activity: Activity
    ,   studioLocation: StudioLocation
    ,   prerequisiteStatus: PrerequisiteFieldsStatus
    ,   activityLauncher: ActivityResultLauncher<Intent>
    ) {
        // Converted here only to reuse the mapping. The phone fields of `legacyStatus` are
        // discarded.
        val legacyStatus = convertToLegacyRequiredFieldsStatus(prerequisiteStatus)
        StaticInstance.liabilityRelease = legacyStatus.liabilityRelease

        val intent = if (isFamilyAccountType() || getUserIdForDependentUser() != null) {
            val (firstName, lastName) = getDependentUserInfo()
            LiabilityReleaseActivity.newIntent(
                activity
                , studioLocation.toLocation()
                , firstName
                , lastName
                , OriginView.QUICK_BOOK_DIALOG
                , OriginComponent.REVIEW_LIABILITY_WAIVER_BUTTON
                , null
                , null
            )!!
        } else {
            LiabilityReleaseActivity.newIntent(
                activity
                , studioLocation.toLocation()
                , OriginView.QUICK_BOOK_DIALOG
                , OriginComponent.REVIEW_LIABILITY_WAIVER_BUTTON
                , null
                , null
            )!!
        }

        activityLauncher.launch(intent)
        // `launch` returns before any result arrives. The ignore-liability preference is therefore
        // set as soon as the waiver is launched, whatever the user then does in that activity.
        SharedPreferencesUtils.setIgnoreLiability(true)
    }

    override fun navigateToSmsConsent(
        activity: Activity
    ,   studioLocation: StudioLocation
    ,   prerequisiteStatus: PrerequisiteFieldsStatus
    ,   activityLauncher: ActivityResultLauncher<Intent>
    ) {
        // SMS consent reuses the phone collection flow and always passes
        // `showLiabilityWaiverAfterPhoneNumber` as true. A direct call to
        // `navigateToPhoneCollection` leaves that choice to the caller.
        navigateToPhoneCollection(
            activity
        ,   studioLocation
        ,   prerequisiteStatus
        ,   activityLauncher
        ,   showLiabilityWaiverAfterPhoneNumber = true
        )
    }

    /**
     * Builds the intent for the native Stripe screen. The payment data travels as the
     * "extra_payment_data" extra, while the order, contract and location go into the shared view
     * model. `isForContract` is true whenever a contract is passed.
     */
    override fun getIntentForNavigationToNativeApmScreen(
        activity: ComponentActivity
    ,   apmPaymentDetails: ApmPaymentDetails
    ,   contract: Contract?
    ): Intent {
        // `ViewModelProvider` keyed on `activity` returns the existing view model for that owner
        // if one exists. The factory is used only on first creation, so every caller scoped to
        // this activity sees the same instance.
        val sharedPaymentDataViewModel = ViewModelProvider(
            activity, SharedViewModelFactory()
        )[SharedPaymentDataViewModel::class]

        val intent = Intent(activity, StripePaymentActivity::class.java)

        sharedPaymentDataViewModel.setData(
            apmPaymentDetails.order?.legacy
        ,   contract?.legacy
        ,   apmPaymentDetails.studioLocation.toLocation()
        )

        intent.putExtra("extra_payment_data", getStripePaymentData(apmPaymentDetails, isForContract = contract != null))
        return intent
    }

    /**
     * Same shared view model setup as the native APM path. Here the intent comes from
     * `StripeWebViewActivity.createNewIntent` instead of an explicit extra key, using identically
     * built `StripePaymentData`.
     */
    override fun getIntentForNavigationToApmWebview(
        activity: ComponentActivity
    ,   apmPaymentDetails: ApmPaymentDetails
    ,   contract: Contract?
    ): Intent {
        val sharedPaymentDataViewModel = ViewModelProvider(
            activity, SharedViewModelFactory()
        )[SharedPaymentDataViewModel::class]

        // Data is set before the intent is returned. Any later call to this method or the native
        // one on the same activity replaces it.
        sharedPaymentDataViewModel.setData(
            apmPaymentDetails.order?.legacy
        ,   contract?.legacy
        ,   apmPaymentDetails.studioLocation.toLocation()
        )

        return StripeWebViewActivity.createNewIntent(
            activity, getStripePaymentData(apmPaymentDetails, isForContract = contract != null)
        )
    }

    /**
     * Uses the short form of `CustomDialogAlert`. The cart-lock dialog below passes an extra
     * `false`, and the purchase-not-complete dialog also forwards the optional dismiss callback.
     */
    override fun showApmCancelledDialog(context: Context) {
        val title = context.getString(R.string.heads_up)
        val message = context.getString(R.string.you_have_not_been_charged)
        CustomDialogAlert(context, title, message).show()
    }

    override fun showCartLockErrorDialog(context: Context) {
        val title = context.getString(R.string.cart_lock_error_message_title)
        val message = context.getString(R.string.cart_lock_error_message)
        CustomDialogAlert(context, title, message, false).show()
    }

    override fun showPurchaseNotCompleteDialog(context: Context, onDismissCallback: (() -> Unit)?) {
        val title = context.getString(R.string.purchase_not_complete)
        val message = context.getString(R.string.please_review_cc_info)
        CustomDialogAlert(context, title, message, false, onDismissCallback).show()
    }

    /**
     * Title, body and button come from the service fee's description, its extended description and
     * the localized "close" string. The tag "QuickBookOrderSummaryDialog" is also used by
     * `navigateToGcTotalSummaryDialog`, so a tag lookup cannot tell the two apart.
     */
    override fun showServiceFeeInfo(
        fragmentManager: FragmentManager
    ,   context: Context
    ,   serviceFee: OrderServiceFee
    ) {
        GenericCtaDialog.newInstance(
            serviceFee.description
        ,   serviceFee.extendedDescription
        ,   context.getString(R.string.close)
        ).show(fragmentManager, "QuickBookOrderSummaryDialog")
    }

    /**
     * The only callback set is on button 1, and it just dismisses. The dialog is shown under the
     * tag "OrderProcessingFailedDialog".
     */
    override fun showPurchaseFailedDialog(fragmentManager: FragmentManager) {
        val materialOptionDialog = MaterialOptionDialog()
        materialOptionDialog.setText(R.string.checkout_fail_title, R.string.checkout_fail_message, R.string.ok_button_text, -1)
        materialOptionDialog.setButton1Callback { materialOptionDialog.dismiss() }
        materialOptionDialog.show(fragmentManager, "OrderProcessingFailedDialog")
    }

    /**
     * Builds the positional `StripePaymentData` shared by both APM paths. The client secret,
     * publish key and intent id come from the payment config, and the rest comes from the payment
     * details plus the contract flag.
     */
    private fun getStripePaymentData(
        apmPaymentDetails: ApmPaymentDetails
    ,   isForContract: Boolean
    ):StripePaymentData {
        return StripePaymentData(
            apmPaymentDetails.config.clientSecret,
            apmPaymentDetails.config.publishKey,
            apmPaymentDetails.config.intentId,
            apmPaymentDetails.paymentMethodName,
            apmPaymentDetails.userEmail,
            isForContract, apmPaymentDetails.isKlarna,
            apmPaymentDetails.pollingEnabled
        )
    }

    /**
     * If the legacy order has no SCA redirect URL, `onCancelPress(null)` runs at once and no
     * dialog is shown. Otherwise a confirmation dialog appears on the fragment's child fragment
     * manager with no tag.
     */
    override fun navigateToSCAAuthorisationActivity(
        order: Order
    , siteId: Int
    , purchaseItemType: String
    , fragment: Fragment
    , onContinuePress: (Intent) -> Unit
    , onCancelPress: (cancelErrorMessage: String?) -> Unit
    ) {
        val scaAuthUrl = order.legacy.getFirstAvailableSCARedirectUrl()
        if (scaAuthUrl != null) {
            // The completion strategy is read from the order only when the feature check passes.
            // Otherwise null goes into `SCAPaymentData`.
            val authCompletionStrategy = if (scaAuthCompletionStrategyEnabled.isEnabled())
                order.legacy.getFirstAvailableAuthCompletionStrategy() else null

            MaterialOptionDialog().apply {
                setText(
                    R.string.authentication_required_header
                ,   R.string.sca_authentication_required_message
                ,   R.string.continue_dialog_text
                ,   R.string.cancel
                )
                // Runs on Continue. The dependent user id is read at click time, not when the
                // dialog is built. The cart id is the order id, and the checkout type is the
                // caller's `purchaseItemType` string.
                setButton1Callback {
                    val scaPaymentData = SCAPaymentData(
                        siteId
                    ,   scaAuthUrl
                    ,   authCompletionStrategy
                    ,   dependentUserId = getUserIdForDependentUser()
                    ,   cartId = order.id
                    ,   checkoutType = purchaseItemType
                    )

                    // The intent is handed to the caller to launch rather than launched here.
                    // `requireContext()` throws if the fragment is no longer attached when
                    // Continue is pressed.
                    onContinuePress(
                        SCAAuthorizationActivity.createIntent(
                            context = fragment.requireContext()
                        ,   scaPaymentData = scaPaymentData
                        )
                    )

                    // Set before `dismiss()`, so the flag is already true while the dialog closes
                    // after Continue.
                    setNotCancelled(true)
                    dismiss()
                }
                setHorizontalButtonStyle(true)
                // On cancel, the caller gets the localized SCA failure message, read through
                // `requireActivity()`. That call throws IllegalStateException if the fragment is
                // detached at that moment.
                setCancelCallback {
                    onCancelPress(
                        fragment
                            .requireActivity()
                            .getString(R.string.sca_authentication_failed)
                    )
                }
            }.show(fragment.childFragmentManager, null)
        } else onCancelPress(null)
    }

    /**
     * Passes the first legacy order item, or null when the order has no items. The total service
     * fee is computed from the legacy fees. The with-tax and without-tax fee lists are mapped to
     * legacy types and stay null when absent.
     */
    override fun navigateToGcTotalSummaryDialog(
        fragmentManager: FragmentManager
    ,   order: Order
    ,   studioLocation: StudioLocation
    ,   config: CheckoutPaymentConfig
    ) {
        OrderSummaryDialog().apply {
            setData(
                order.legacy.items.firstOrNull()
            ,   config.legacy
            ,   order.legacy
            ,   studioLocation.locale
            ,   PaymentUtils.calculateTotalServiceFees(order.legacy.serviceFees)
            ,   order.total.serviceFeeListWithTax?.map { it.legacy }
            ,   order.total.serviceFeeListWithoutTax?.map { it.legacy }
            )
        }.show(fragmentManager, "QuickBookOrderSummaryDialog")
    }

    /**
     * Preselects the account matching `selectedMemberId`. On selection, the primary user reports
     * an empty linked id, and a dependent reports its id, or an empty string if that id is null.
     * The display name comes from `getFullName`.
     */
    override fun showFamilyAccountSelectionDialog(
        fragmentManager: FragmentManager
    ,   selectedMemberId: String?
    ,   onFamilyMemberSelected: (linkedUserId: String, participantName: String) -> Unit
    ) {
        val selectedFamilyAccount = getSelectedFamilyAccount(selectedMemberId)
        FamilyAccountSelectionDialogFragment.newInstance(selectedFamilyAccount).apply {
            onAccountSelected = { familyAccount ->
                onFamilyMemberSelected(
                    if (!familyAccount.isPrimaryUser) familyAccount.id.orEmpty() else ""
                ,   getFullName(familyAccount.firstName, familyAccount.lastName)
                )
            }
        }.show(fragmentManager, "FamilyAccountSelectionDialogFragment")
    }

    /**
     * A null or empty id selects the primary user. An id with no matching associated user also
     * falls back to the primary user. A null stored associated-user list throws because of `!!`.
     */
    private fun getSelectedFamilyAccount(selectedMemberId: String?): FamilyAccount {
        return if (!selectedMemberId.isNullOrEmpty()) {
            val associatedUsers = SharedPreferencesUtils.getAssociatedUsersForCurrentUser()!!
            val selectedAssociatedUser = associatedUsers.firstOrNull {
                it.id == selectedMemberId
            }

            selectedAssociatedUser?.let {
                FamilyAccount(
                    id = it.id
                ,   firstName = it.firstName
                ,   lastName = it.lastName
                ,   isPrimaryUser = false
                )
            } ?: getPrimaryUserAsFamilyAccount()
        } else getPrimaryUserAsFamilyAccount()
    }

    /**
     * Builds the primary account from the signed-in user. If `MBAuth.getUser()` returns null, id
     * and both names are null, but the account is still marked primary.
     */
    private fun getPrimaryUserAsFamilyAccount(): FamilyAccount {
        val user = MBAuth.getUser()
        return FamilyAccount(
            id = user?.id?.toString()
        ,   firstName = user?.firstName
        ,   lastName = user?.lastName
        ,   isPrimaryUser = true
        )
    }

    /**
     * Drops null and blank parts and joins the rest with a single space. For example, ("Jo", "  ")
     * gives "Jo", and (null, null) gives "".
     */
    private fun getFullName(firstName: String?, lastName: String?): String {
        return listOfNotNull(firstName, lastName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
    }

    /**
     * Splits the mixed options list by runtime type. `PricingOption` entries become legacy catalog
     * items, and `UserPass` entries become legacy payment options wrapped in the domain
     * `PaymentOptions` array. A null list passes null for both, and entries of any other type are
     * ignored.
     */
    override fun showPricingOptionsDialog(
        fragmentManager: FragmentManager
    ,   studioLocation: StudioLocation
    ,   paymentOptions: List<PaymentOptions>?
    ,   currentSelectionItem: PaymentOptions?
    ,   giftCardDetailForPO: GiftCardDetailForPO
    ,   onPricingOptionSelected: (PaymentOptions, isGcEnabled: Boolean) -> Unit)
    {
        SimpleCatalogItemPickerDialog().apply {
            setCatalogItems(
                paymentOptions?.filterIsInstance<PricingOption>()?.map { it.legacy },
                studioLocation.toLocation(),
                paymentOptions?.filterIsInstance<UserPass>()?.map { it.toPaymentOption() }?.toTypedArray()?.let {
                    com.galrelor.domain.PaymentOptions(
                        it
                    )
                },
                // Payment type 1 is a pricing option, 2 is a user pass
                when(currentSelectionItem) {
                    is PricingOption -> CatalogItemOrPassWrapper(currentSelectionItem.legacy, 1)
                    is UserPass -> CatalogItemOrPassWrapper(currentSelectionItem.toPaymentOption(), 2)
                    null -> null
                }
            )

            // Inside `run`, `isGcEnabled` and `giftCardAmount` belong to `giftCardDetailForPO`.
            // When no gift card is available, the gift card option is disabled instead.
            giftCardDetailForPO.takeIf { it.isGiftCardAvailable }?.run {
                setUseGiftCardChecked(isGcEnabled)
                setGiftCardTotal(giftCardAmount, studioLocation.toLocation().locale)
            } ?: disableGiftCard()

            // A null selection is ignored. Type 1 becomes a PACKAGE pricing option and type 2 a
            // user pass. Any other type is treated like 1. Each cast throws ClassCastException if
            // the wrapped object does not match its type.
            setItemSelectedCallback { catalogItemOrPassWrapper ->
                if (catalogItemOrPassWrapper == null) return@setItemSelectedCallback
                // `useGiftCardButtonChecked()` is read when the item is selected, so it reflects
                // the toggle state at that moment.
                onPricingOptionSelected(
                    when(catalogItemOrPassWrapper.paymentType) {
                        1 -> (catalogItemOrPassWrapper.catalogItemOrPass as CatalogItem).toPricingOption(
                            PricingOptionCashlessPaymentType.PACKAGE
                        )
                        2 -> (catalogItemOrPassWrapper.catalogItemOrPass as PaymentOption).toUserPass()
                        else -> (catalogItemOrPassWrapper.catalogItemOrPass as CatalogItem).toPricingOption(
                            PricingOptionCashlessPaymentType.PACKAGE
                        )
                    }, useGiftCardButtonChecked()
                )
            }
        }.show(fragmentManager, "PricingOptionsDialog")
    }

    /**
     * Shows an informational dialog with no callbacks and no tag.
     */
    override fun showIntroOfferDialog(fragmentManager: FragmentManager, context: Context) {
        val introOfferDialog = MaterialOptionDialog().apply {
            setText(R.string.intro_better_price_header, R.string.intro_better_price_message, R.string.ok_button_text, 0)
        }

        introOfferDialog.show(fragmentManager, null)
    }

    /**
     * Used only for the payment-method dialog. Gift card, pass and intro offer checkouts all map
     * to ALACARTE, and appointment and class booking get their own modes.
     */
    private fun getCheckoutMode(checkoutParam: CheckoutParam): CheckoutMode {
        return when(checkoutParam) {
            is CheckoutParam.Contract -> CheckoutMode.CONTRACT
            is CheckoutParam.GiftCard -> CheckoutMode.ALACARTE
            is CheckoutParam.Pass -> CheckoutMode.ALACARTE
            is CheckoutParam.IntroOffer -> CheckoutMode.ALACARTE
            is CheckoutParam.Appointment -> CheckoutMode.APPT
            is CheckoutParam.ClassBooking -> CheckoutMode.CLASS_BOOKING
        }
    }
}
