package com.galrelor.connect.quickbook;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.VolleyError;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.payments.ServiceFee;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.Metadata;
import com.galrelor.android.api.sales.model.pos.cart.Templates;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper;
import com.galrelor.connect.analytics.payment.APMEventTracker;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.stripe.CustomDialogAlert;
import com.galrelor.connect.stripe.PaymentStatus;
import com.galrelor.connect.stripe.SharedPaymentDataViewModel;
import com.galrelor.connect.stripe.StripePaymentActivity;
import com.galrelor.connect.stripe.StripePaymentData;
import com.galrelor.connect.stripe.StripeWebViewActivity;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.Constants;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.domain.Location;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.framework.abvariant.FeatureFlag;
import com.galrelor.views.dialog.GenericCtaDialog;
import com.stripe.android.googlepaylauncher.GooglePayLauncher;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Dialog that books and pays in one step through Stripe. PayNow and WeChat Pay open a web-view
 * activity. Google Pay uses GooglePayLauncher. Other methods use PaymentSheet, or
 * StripePaymentActivity when the polling flag is on.
 */
public class QuickBookDialog extends MBDialogFragment implements QuickBookContract.QBPaymentsMessaging, QuickBookViewModel.Callback {

    private QuickBookViewModel viewModel;
    private SharedPaymentDataViewModel sharedPaymentDataViewModel;

    private CatalogPackage catalogPackage;
    private Cart cart;
    private Location location;
    private CheckoutMode checkoutMode = CheckoutMode.CLASS;

    private PaymentMethod chosenPaymentMethod;
    private CatalogItemOrPassWrapper selectedPassOrCatalog = null;

    private PaymentSheet paymentSheet;
    private GooglePayLauncher googlePayLauncher;

    private boolean isGooglePayReady = false;

    private String paymentIntentId = "";

    private View orderPaymentDetailsContainer;
    private View orderTotal;
    private TextView apmStatusText;
    private TextView quickBookSubText;
    private RecyclerView recyclerViewServiceFeeWithTax;
    private RecyclerView recyclerViewServiceFeeWithOutTax;

    /**
     * Registered as a field initialiser so registration happens while the fragment is being
     * constructed, which AndroidX requires before the fragment starts. Results arrive in
     * handleStripePaymentResult.
     */
    private final ActivityResultLauncher<Intent> stripeWebViewLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::handleStripePaymentResult
            );

    /**
     * Exactly one of the two views is visible: either the itemised fee breakdown or the single
     * order total.
     */
    private void setServiceFeeVisibility(boolean show) {
        if (show) {
            orderPaymentDetailsContainer.setVisibility(View.VISIBLE);
            orderTotal.setVisibility(View.GONE);
        } else {
            orderPaymentDetailsContainer.setVisibility(View.GONE);
            orderTotal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first list of the split fills the with-tax view and the second fills the without-tax
     * view. An empty list hides its view and leaves its previous adapter in place. List.of rejects
     * a null array or null elements.
     */
    private void showServiceFeeRecyclerViews(ServiceFee[] serviceFees, Locale locale) {

        Pair<List<ServiceFee>, List<ServiceFee>> splitServiceFeeList = viewModel.splitServiceFeeList(List.of(serviceFees));
        boolean hasFeesWithTax = !splitServiceFeeList.getFirst().isEmpty();
        recyclerViewServiceFeeWithTax.setVisibility(
                hasFeesWithTax ? View.VISIBLE : View.GONE
        );
        if (hasFeesWithTax) {
            recyclerViewServiceFeeWithTax.setAdapter(new ServiceFeeAdapter(splitServiceFeeList.getFirst(), locale, false, serviceFee -> {
                showServiceFeePopup(serviceFee);
                return Unit.INSTANCE;
            }));
        }
        boolean hasFeesWithoutTax = !splitServiceFeeList.getSecond().isEmpty();
        recyclerViewServiceFeeWithOutTax.setVisibility(
                hasFeesWithoutTax ? View.VISIBLE : View.GONE
        );
        if (hasFeesWithoutTax) {
            recyclerViewServiceFeeWithOutTax.setAdapter(new ServiceFeeAdapter(splitServiceFeeList.getSecond(), locale, false, serviceFee -> {
                showServiceFeePopup(serviceFee);
                return Unit.INSTANCE;
            }));
        }
    }

    private void showServiceFeePopup(ServiceFee serviceFee) {
        GenericCtaDialog dialog = GenericCtaDialog.newInstance(
            serviceFee.getDescription(),
            serviceFee.getExtendedDescription(),
            getString(R.string.close)
        );
        dialog.show(getChildFragmentManager(), "QuickBookOrderSummaryDialog");
    }

    /**
     * The intent id, client secret and publishable key come back as key/value metadata spread over
     * templates. Keys are matched case-insensitively, and if a key repeats, the last one wins.
     */
    private void getPaymentSheetAppearance(Boolean saveCardForFuture, String clientCheckoutReference) {
        viewModel.getRequests().add(MBSalesApi.getStripeUIPayment(location.getSiteId(), FamilyAccountsUtilsKt.getUserIdForDependentUser(),
                saveCardForFuture, clientCheckoutReference, response -> {
            // A missing secret or key stays as the empty string rather than null.
            String paymentIntentClientSecret = "";
            String stripePublishableKey = "";
            for (Templates localTemplate : response.getTemplates()) {
                for (Metadata localMetadata : localTemplate.getMetadata()) {
                    String key = localMetadata.getKey();
                    String value = localMetadata.getValue();
                    switch (key.toLowerCase(Locale.getDefault())) {
                        case "paymentclientsecret":
                            paymentIntentClientSecret = value;
                            break;
                        case "publishablekey":
                            stripePublishableKey = value;
                            break;
                        case "paymentintentid":
                            // Written to the field, not a local, so later result callbacks can log
                            // the same intent id. If the response has no id, the previous value is
                            // kept.
                            paymentIntentId = value;
                            break;
                    }
                }
            }
            // The polling flag is never used for Google Pay; see isStripePollingFlowEnabled.
            if (isStripePollingFlowEnabled()) {
                initStripePaymentWithPolling(
                        paymentIntentId,
                        paymentIntentClientSecret,
                        stripePublishableKey,
                        saveCardForFuture);
            } else {
                initStripePayment(
                        paymentIntentId,
                        paymentIntentClientSecret,
                        stripePublishableKey,
                        saveCardForFuture);
            }
        }, apiCallErrorListener));
    }

    private void initStripePayment(
          String paymentIntentId,
          String paymentIntentClientSecret,
          String stripePublishableKey,
          boolean saveCardForFuture
    ) {
        // Branch order matters. PayNow and WeChat Pay are checked first and go to the web view,
        // Google Pay goes to its launcher, and every other method goes to PaymentSheet.
        if (paymentIntentClientSecret != null && (chosenPaymentMethod.isPayNow() || chosenPaymentMethod.isWeChatPAY())) {
            startWebViewPayment(
                    paymentIntentId,
                    paymentIntentClientSecret,
                    stripePublishableKey,
                    saveCardForFuture,
                    false);
        } else if (paymentIntentClientSecret != null && chosenPaymentMethod.isGooglePay()) {
            // The Stripe SDK reads the publishable key from PaymentConfiguration, so init must run
            // before the launcher is presented.
            com.stripe.android.PaymentConfiguration.init(getContext(), stripePublishableKey);
            APMEventTracker.trackAPMPaymentStartEvent(paymentIntentId, chosenPaymentMethod.getName(), location, cart, catalogPackage, false);
            logStripeBreadCrumb(new HashMap<>() {{
                put("step", "PaymentSheet.open");
            }},
                paymentIntentId,
                checkoutMode == CheckoutMode.CONTRACT);
            googlePayLauncher.presentForPaymentIntent(paymentIntentClientSecret);
        } else if(paymentIntentClientSecret!=null && stripePublishableKey!=null) {
            com.stripe.android.PaymentConfiguration.init(getContext(), stripePublishableKey);
            PaymentSheet.BillingDetails billingDetails = null;
            PaymentSheet.BillingDetailsCollectionConfiguration billingDetailsCollectionConfiguration = new PaymentSheet.BillingDetailsCollectionConfiguration();
            // When saving a card or paying with Klarna, the user's email is prefilled. Email
            // collection is turned off when saving a card, so only the prefilled email is used.
            // For Klarna alone it stays automatic.
            if (saveCardForFuture || chosenPaymentMethod.isKlarna()) {
                billingDetails = new PaymentSheet.BillingDetails(null, viewModel.getCurrentUserEmail(), "", "");
                PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode collectionModeEmail;
                if (saveCardForFuture) {
                    collectionModeEmail = PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Never;
                } else {
                    collectionModeEmail = PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Automatic;
                }
                // The final true attaches the prefilled defaults to the created payment method.
                billingDetailsCollectionConfiguration = new PaymentSheet.BillingDetailsCollectionConfiguration(
                        PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Automatic,
                        PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Automatic,
                        collectionModeEmail,
                        PaymentSheet.BillingDetailsCollectionConfiguration.AddressCollectionMode.Automatic,
                        true
                );
            }
            // The false marks this start event as not coming from the polling flow.
            APMEventTracker.trackAPMPaymentStartEvent(paymentIntentId, chosenPaymentMethod.getName(), location, cart, catalogPackage, false);
            PaymentSheet.Configuration configuration = new PaymentSheet.Configuration(
                    "Lorrenor, Inc.",
                    null,
                    null,
                    billingDetails,
                    null,
                    saveCardForFuture,
                    false,
                    customStripeUI(),
                    null,
                    billingDetailsCollectionConfiguration
            );
            // The result is delivered to onPaymentSheetResult. The breadcrumb below is logged
            // after presenting, not before.
            paymentSheet.presentWithPaymentIntent(
                    paymentIntentClientSecret,
                    configuration
            );
            logStripeBreadCrumb(new HashMap<>() {{
                put("step", "PaymentSheet.open");
            }},
                paymentIntentId,
                checkoutMode == CheckoutMode.CONTRACT);
        }
    }

    /**
     * The start event is tracked before branching and flagged as polling for every method. PayNow
     * and WeChat Pay still use the web view, flagged as polling.
     */
    private void initStripePaymentWithPolling(
            String paymentIntentId,
            String paymentIntentClientSecret,
            String stripePublishableKey,
            boolean saveCardForFuture
    ) {
        APMEventTracker.trackAPMPaymentStartEvent(paymentIntentId, chosenPaymentMethod.getName(), location, cart, catalogPackage, true);
        if (chosenPaymentMethod.isPayNow() || chosenPaymentMethod.isWeChatPAY()) {
            startWebViewPayment(
                    paymentIntentId,
                    paymentIntentClientSecret,
                    stripePublishableKey,
                    saveCardForFuture,
                    true
            );
        } else {
            // Loading stays on while StripePaymentActivity runs; the result returns through
            // paymentLauncher.
            setLoading(true);
            startStripePaymentActivity(
                    paymentIntentId,
                    paymentIntentClientSecret,
                    stripePublishableKey,
                    saveCardForFuture
            );
        }
    }


    private void startStripePaymentActivity(
            String paymentIntentId,
            String paymentIntentClientSecret,
            String stripePublishableKey,
            boolean saveCardForFuture
    ) {
        Intent intent = new Intent(getContext(), StripePaymentActivity.class);
        // Cart, package and location go through the shared view model rather than the intent, so
        // they must be set before launching.
        sharedPaymentDataViewModel.setData(cart, catalogPackage, location);
        intent.putExtra("extra_payment_data", new StripePaymentData(
                paymentIntentClientSecret,
                stripePublishableKey,
                paymentIntentId,
                chosenPaymentMethod.getName(),
                viewModel.getCurrentUserEmail(),
                saveCardForFuture,
                chosenPaymentMethod.isKlarna(),
                true
        ));
        paymentLauncher.launch(intent);
    }

    private void onPaymentSheetResult(PaymentSheetResult paymentSheetResult) {
        // The isContract value for breadcrumbs is derived from the checkout mode, not from the
        // save-card choice made when the sheet opened.
        boolean saveCardForFuture = checkoutMode == CheckoutMode.CONTRACT;

        if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
            // Checkout runs only on completion, before tracking. Canceled and failed results leave
            // the dialog open with no checkout.
            runCartItemCheckout();
            // Customer completed the payment
            APMEventTracker.trackAPMPaymentSuccessEvent(paymentIntentId, chosenPaymentMethod.getName(), false, location, cart, catalogPackage);
            logStripeBreadCrumb(new HashMap<>() {{
                    put("step", "PaymentSheet.Completion");
                    put("result", "completed");
                }},
                paymentIntentId,
                saveCardForFuture);
        } else if (paymentSheetResult instanceof PaymentSheetResult.Canceled) {
            // Customer canceled the payment
            APMEventTracker.trackAPMPaymentCancelledEvent(paymentIntentId, chosenPaymentMethod.getName(), false, location, cart, catalogPackage);
            logStripeBreadCrumb(new HashMap<>() {{
                    put("step", "PaymentSheet.Completion");
                    put("result", "canceled");
                }},
                paymentIntentId,
                saveCardForFuture);
        } else if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
            // PaymentSheet encountered an unrecoverable error
            APMEventTracker.trackAPMPaymentFailEvent(paymentIntentId, chosenPaymentMethod.getName(), false, location, cart, catalogPackage);
            PaymentSheetResult.Failed paymentSheetFailed = (PaymentSheetResult.Failed) paymentSheetResult;
            logStripeBreadCrumb(new HashMap<>() {{
                    put("step", "PaymentSheet.Completion");
                    put("error", paymentSheetFailed.getError().getMessage());
                    put("result", "failed");
                }},
                paymentIntentId,
                saveCardForFuture);
        }
    }

    /**
     * Google Pay results are logged under the same PaymentSheet.Completion step names as the
     * sheet. They can only be told apart by the paymentMethod field.
     */
    private void onGooglePayResult(GooglePayLauncher.Result paymentResult) {
        boolean saveCardForFuture = checkoutMode == CheckoutMode.CONTRACT;

        if (paymentResult instanceof GooglePayLauncher.Result.Completed) {
            runCartItemCheckout();
            // Customer completed the payment
            APMEventTracker.trackAPMPaymentSuccessEvent(paymentIntentId, chosenPaymentMethod.getName(), false, location, cart, catalogPackage);
            logStripeBreadCrumb(new HashMap<>() {{
                    put("step", "PaymentSheet.Completion");
                    put("result", "completed");
                }},
                paymentIntentId,
                saveCardForFuture);
        } else if (paymentResult instanceof GooglePayLauncher.Result.Canceled) {
            // Customer canceled the payment
            APMEventTracker.trackAPMPaymentCancelledEvent(paymentIntentId, chosenPaymentMethod.getName(), false, location, cart, catalogPackage);
            logStripeBreadCrumb(new HashMap<>() {{
                    put("step", "PaymentSheet.Completion");
                    put("result", "canceled");
                }},
                paymentIntentId,
                saveCardForFuture);
        } else if (paymentResult instanceof GooglePayLauncher.Result.Failed) {
            // Google Pay encountered an unrecoverable error
            APMEventTracker.trackAPMPaymentFailEvent(paymentIntentId, chosenPaymentMethod.getName(), false, location, cart, catalogPackage);
            GooglePayLauncher.Result.Failed failedResult = (GooglePayLauncher.Result.Failed) paymentResult;
            logStripeBreadCrumb(new HashMap<>() {{
                    put("step", "PaymentSheet.Completion");
                    put("error", failedResult.getError().getMessage());
                    put("result", "failed");
                }},
                paymentIntentId,
                saveCardForFuture);
        }
    }

    private void startWebViewPayment(String paymentIntentId,
                                     String paymentIntentClientSecret,
                                     String stripePublishableKey,
                                     boolean saveCardForFuture,
                                     boolean isFromPollingFlow) {
        // Does nothing if the fragment is detached, so no payment screen opens and no result comes
        // back.
        if (getContext() != null) {
            sharedPaymentDataViewModel.setData(cart, catalogPackage, location);
            StripePaymentData paymentData = new StripePaymentData(
                    paymentIntentClientSecret,
                    stripePublishableKey,
                    paymentIntentId,
                    chosenPaymentMethod.getName(),
                    viewModel.getCurrentUserEmail(),
                    saveCardForFuture,
                    chosenPaymentMethod.isKlarna(),
                    isFromPollingFlow
            );
            Intent intent = StripeWebViewActivity.Companion.createNewIntent(
                    getContext(),
                    paymentData
            );
            stripeWebViewLauncher.launch(intent);
        }
    }

    /**
     * Adds the shared fields to the caller's map in place. Every breadcrumb sent through here is
     * tagged as not coming from the polling flow.
     */
    private void logStripeBreadCrumb(HashMap<String, Object> breadCrumbData, String paymentIntentId, boolean isContract) {
        breadCrumbData.put("paymentMethod", chosenPaymentMethod.getName());
        breadCrumbData.put("paymentIntentId", paymentIntentId);
        breadCrumbData.put("isFromPollingPaymentFlow", false);
        breadCrumbData.put("isContract", isContract);
        BreadcrumbsUtils.INSTANCE.recordStripeUPEBreadCrumb(breadCrumbData);
    }

    private void onGooglePayReady(boolean isGooglePayReady) {
        this.isGooglePayReady = isGooglePayReady;
    }

    private boolean isStripePollingFlowEnabled() {
        // Reads the flag with the user's attributes, so it can differ per user. Google Pay always
        // takes the non-polling path.
        return FeatureFlag.STRIPE_PAYMENT_INTENT_STATUS_POLLING.isFeatureEnabled(ABHelperUtils.getAllUserAttributes())
                && !chosenPaymentMethod.isGooglePay();
    }

    /**
     * Result of the web-view payment. Any result code other than OK or CANCELED is ignored.
     */
    private void handleStripePaymentResult(ActivityResult result) {
        Intent intent = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Payment Process is successful
            MBLog.d("Stripe_WebPayment_Logs", "Payment is successful. Proceeding with checkout.");
            runCartItemCheckout();
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            // Payment process Cancelled or Failed
            MBLog.d("Stripe_WebPayment_Logs", "Payment Process Cancelled or Failed.");
            // The payment intent is cancelled before the status is checked, so it is cancelled
            // even when no status is returned.
            cancelPaymentIntentIfPresent(intent);
            PaymentStatus paymentStatus = result.getData() != null
                    ? (PaymentStatus) result.getData().getParcelableExtra("extra_payment_status")
                    : null;
            // With no status, only the cancellation above happens and nothing is shown.
            if (paymentStatus == null) return;
            String apmName = PaymentUtils.getLocalPaymentMethodName(getContext(), chosenPaymentMethod);
            PaymentStatus.Status status = paymentStatus.getStatus();
            // FAILED and TIMED_OUT replace the subtitle with inline text naming the payment
            // method. A user CANCELED status shows a dialog instead.
            if (status == PaymentStatus.Status.FAILED) {
                apmStatusText.setText(getString(R.string.apm_checkout_failed, apmName));
                quickBookSubText.setVisibility(View.GONE);
                apmStatusText.setVisibility(View.VISIBLE);
            } else if (status == PaymentStatus.Status.TIMED_OUT) {
                apmStatusText.setText(getString(R.string.apm_checkout_timed_out, apmName));
                quickBookSubText.setVisibility(View.GONE);
                apmStatusText.setVisibility(View.VISIBLE);
            } else if (status == PaymentStatus.Status.CANCELED) {
                showStripePaymentFailureDialog();
            }
        }
    }

    private void cancelPaymentIntentIfPresent(Intent data) {
        // Both the extra and a non-null value are required before the intent is cancelled.
        if (data != null && data.hasExtra("payment_intent_id")) {
            String intentId = data.getStringExtra("payment_intent_id");
            if (intentId != null) {
                viewModel.cancelPaymentIntent(location, intentId);
                MBLog.d("Stripe_WebPayment_Logs", "Payment intent cancelled: " + intentId);
            }
        }
    }

    private void showStripePaymentFailureDialog() {
        // Skipped when the fragment is detached.
        if (getContext() != null) {
            CustomDialogAlert dialog = new CustomDialogAlert(
                    getContext(),
                    getString(R.string.heads_up),
                    getString(R.string.you_have_not_been_charged),
                    true,
                    null
            );
            dialog.show();
        }
    }

    private void showCartLockErrorDialog() {
        if (getContext() != null) {
            CustomDialogAlert dialog = new CustomDialogAlert(
                    getContext(),
                    getString(R.string.cart_lock_error_message_title),
                    getString(R.string.cart_lock_error_message),
                    false,
                    null
            );
            dialog.show();
        }
    }

    /**
     * Dismissing this error dialog also dismisses the quick-book dialog.
     */
    private void showPurchaseNotCompleteDialog() {
        if (getContext() != null) {
            CustomDialogAlert purchaseErrorDialog = new CustomDialogAlert(
                    getContext(),
                    getString(R.string.purchase_not_complete),
                    getString(R.string.please_review_cc_info),
                    false,
                    () -> {
                        dismiss();
                        return Unit.INSTANCE;
                    }
            );
            purchaseErrorDialog.show();
        }
    }

    /**
     * Stripe Appearance built from app resources, with the same palette applied to both light and
     * dark themes.
     */
    private PaymentSheet.Appearance customStripeUI() {
        // Define Colors
        PaymentSheet.Colors colorsLight = new PaymentSheet.Colors(
                getColor(R.color.primary_button_color),
                getColor(R.color.white),
                getColor(R.color.white),
                getColor(R.color.black),
                getColor(R.color.black),
                getColor(R.color.black),
                getColor(R.color.black),
                Color.rgb(115, 117, 123),
                getColor(R.color.light_gray),
                getColor(R.color.black),
                getColor(R.color.red)
        );

        PaymentSheet.Colors colorsDark = new PaymentSheet.Colors(
                getColor(R.color.primary_button_color),
                getColor(R.color.white),
                getColor(R.color.white),
                getColor(R.color.black),
                getColor(R.color.black),
                getColor(R.color.black),
                getColor(R.color.black),
                Color.rgb(115, 117, 123),
                getColor(R.color.light_gray),
                getColor(R.color.black),
                getColor(R.color.red)
        );

        // Define Shapes
        PaymentSheet.Shapes shapes = new PaymentSheet.Shapes(
                4f,
                0.5f
        );

        // Define Typography
        PaymentSheet.Typography typography = new PaymentSheet.Typography(
                1.0f, // sizeScaleFactor
                R.font.regular // fontResId
        );

        // Construct Appearance
        PaymentSheet.Appearance appearance = new PaymentSheet.Appearance.Builder()
                .colorsLight(colorsLight)
                .colorsDark(colorsDark)
                .shapes(shapes)
                .typography(typography)
                .primaryButton(new PaymentSheet.PrimaryButton())
                .build();

        return appearance;
    }

    /**
     * Keep this list in step with isAlternatePaymentMethodType; one checks a PaymentMethod and the
     * other checks its name.
     */
    boolean isAlternatePaymentMethod(PaymentMethod paymentMethod) {
        return paymentMethod.isIdeal() ||
                paymentMethod.isBanContact() ||
                paymentMethod.isKlarna() ||
                paymentMethod.isGooglePay()  ||
                paymentMethod.isTwint() ||
                paymentMethod.isFpx() ||
                paymentMethod.isAlipay() ||
                paymentMethod.isPayNow() ||
                paymentMethod.isWeChatPAY();
    }

    /**
     * Case-insensitive match on the method name, so "googlepay" and "GooglePay" both match. A null
     * name throws.
     */
    boolean isAlternatePaymentMethodType(String paymentMethod) {
        return paymentMethod.equalsIgnoreCase("iDeal") ||
                paymentMethod.equalsIgnoreCase("Bancontact") ||
                paymentMethod.equalsIgnoreCase("Klarna") ||
                paymentMethod.equalsIgnoreCase("GooglePay") ||
                paymentMethod.equalsIgnoreCase("Twint") ||
                paymentMethod.equalsIgnoreCase("Fpx") ||
                paymentMethod.equalsIgnoreCase("Alipay") ||
                paymentMethod.equalsIgnoreCase("PayNow") ||
                paymentMethod.equalsIgnoreCase("WeChatPay");
    }

    private boolean isApmGiftCardSplitPaymentEnabled() {
        // Unlike the polling flag, this check passes no user attributes.
        return FeatureFlag.APM_GIFT_CARD_SPLIT_PAYMENT_SUPPORT.isFeatureEnabled();
    }

    /**
     * A separate flag query rather than the negation of isApmGiftCardSplitPaymentEnabled.
     */
    private boolean isApmGiftCardSplitPaymentDisabled() {
        return FeatureFlag.APM_GIFT_CARD_SPLIT_PAYMENT_SUPPORT.isFeatureDisabled();
    }

    private Constants.CashlessPaymentType getCashlessPaymentType() {
        // Returns null when nothing is selected.
        if (selectedPassOrCatalog == null) return null;
        // Payment type 1 is a package, 2 is a pass
        switch (selectedPassOrCatalog.getPaymentType()) {
            case 1:
                return Constants.CashlessPaymentType.PACKAGE;
            case 2:
                return Constants.CashlessPaymentType.PASS;
            // Any other payment type is treated as RWCC.
            default:
                return Constants.CashlessPaymentType.RWCC;
        }
    }

    private class ClassUnavailableError extends VolleyError{}
}
