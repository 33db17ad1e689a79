package com.galrelor.connect.quickbook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;
import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.workflow.LiabilityReleaseActivity;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.contracts.ContractsInformationUtilsKt;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.Switches;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Location;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.domain.pos.util.CartItemUtil;
import com.galrelor.framework.abvariant.FeatureFlag;
import com.galrelor.views.dialog.familyaccounts.FamilyAccount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.Unit;

public class QuickBookDialog extends MBDialogFragment implements QuickBookContract.QBPaymentsMessaging,
        QuickBookViewModel.Callback {

    private QuickBookContract.ViewHandler viewHandler;

    private QuickBookViewModel viewModel;

    // Parameters
    private AppointmentType appointmentType;
    private ClassTypeObject classTypeObject;
    private Pair<Calendar, Calendar> timeRange;
    private Location location;

    private TextView tv_paymentButton;
    private TextView tv_paymentType;
    private TextView tv_pricingOptionName;
    private TextView tv_pricingOptionPrice;
    private TextView tv_gcBalance;
    private ImageView image_paymentButton;
    private View btn_useGC;

    // Data
    private CartItem selectedCartItem;
    private PaymentConfiguration paymentConfiguration; // This is a compilation of all payment methods and values that affect payment
    private List<CatalogItem> catalogItems = new ArrayList<>();
    private boolean userSelectApplyGC = true; // This determines if we should attempt to apply gift cards. If GC's are applied this is true, if the user can work around this we use this value.
    private CatalogPackage catalogPackage;

    // Payment
    private PaymentMethod chosenPaymentMethod;

    private boolean ranPurchaseApiCalls = false;
    private AtomicBoolean waitingForPurchaseApiToFinish = new AtomicBoolean();

    private Cart cart;

    private CheckoutMode checkoutMode = CheckoutMode.CLASS;

    private boolean hasScreenViewedSubmitted = false; // Used to keep track of whether we've sent screen viewed event when we receive purchase api results

    private void handleLiabilityWaiverRequired(APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus) {
        AnalyticsUtils.logBusinessEvent("(Quickbook) | tap event", location, "Tap Event",
                "Review Liability Waiver");
        // The release is passed to the next screen through StaticInstance.
        StaticInstance.liabilityRelease = requiredFieldsStatus.liabilityRelease;
        Intent intent;
        // For family accounts and dependent users, the waiver is for the selected account's name.
        // Empty names are sent when no account is selected.
        if (FamilyAccountsUtilsKt.isFamilyAccountType() || FamilyAccountsUtilsKt.getUserIdForDependentUser() != null) {
            FamilyAccount account = viewModel.getSelectedAccount().getValue();
            String firstName = account == null ? "" : account.getFirstName();
            String lastName = account == null ? "" : account.getLastName();
            intent = LiabilityReleaseActivity.newIntent(getActivity(),
                    location,
                    firstName,
                    lastName,
                    OriginView.QUICK_BOOK_DIALOG,
                    OriginComponent.REVIEW_LIABILITY_WAIVER_BUTTON,
                    appointmentType,
                    classTypeObject);
        } else {
            intent = LiabilityReleaseActivity.newIntent(getActivity(),
                    location,
                    OriginView.QUICK_BOOK_DIALOG,
                    OriginComponent.REVIEW_LIABILITY_WAIVER_BUTTON,
                    appointmentType,
                    classTypeObject);
        }
        startActivityForResult(intent, 54545);
        // The flag is set after the waiver screen has been started.
        SharedPreferencesUtils.setIgnoreLiability(true);
    }


    public void runPurchaseApiCalls() {
        // The requests run only once per dialog, and later calls only redraw from the current view
        // state.
        if (ranPurchaseApiCalls) {
            refreshUIBasedOnViewState(); // This is ok as this is our default when this method returns
            return;
        }
        ranPurchaseApiCalls = true;
        waitingForPurchaseApiToFinish.set(true);
        setLoading(true);

        CartAbandonReason cartAbandonReason = new CartAbandonReason().setAsReset("Quickbook checkout initialization");

        // The server cart is reset before payment methods and catalog items are loaded, so this
        // checkout starts from an empty cart.
        viewModel.getRequests().add(MBSalesApi.deleteCart(location.getSiteId(), cartAbandonReason, successResult -> {
            viewModel.getRequests().add(PaymentUtils.getAllPaymentMethodsForSite(location.getSiteId(), paymentConfiguration -> {
                setPayments(paymentConfiguration);
                // Gift cards are applied by default only when the total balance is above zero.
                userSelectApplyGC = paymentConfiguration.getTotalGCBalance().compareTo(BigDecimal.ZERO) > 0;
                // The gift card toggle and balance are not touched while passes are shown or
                // before a view state exists.
                if (viewHandler.getCurrentViewState() != null && !viewHandler.getCurrentViewState().showPasses) {
                    btn_useGC.setActivated(userSelectApplyGC);
                    tv_gcBalance.setText(PaymentUtils.getFormattedCurrency(paymentConfiguration.getTotalGCBalance(), location.getLocale(), true));
                }
                if (checkoutMode == CheckoutMode.CLASS) {
                    int serviceCategoryTypeValue = CServiceCategoryType.Class.ordinal();
                    if (getArguments() != null) {
                        serviceCategoryTypeValue = getArguments().getInt("KEY_VISIT_PROGRAM_TYPE", serviceCategoryTypeValue);
                        // A negative value, or one at or past the enum count, falls back to Class
                        // so the values() lookup below cannot go out of bounds.
                        if (serviceCategoryTypeValue < 0 || serviceCategoryTypeValue >= CServiceCategoryType.values().length)
                            serviceCategoryTypeValue = CServiceCategoryType.Class.ordinal(); // Reset to default option if it was something out of max or lower than min
                    }
                    CServiceCategoryType serviceCategoryType = CServiceCategoryType.values()[serviceCategoryTypeValue];
                    // This is the number of catalog requests still outstanding: 2 when dynamic
                    // pricing adds a second request for Class, otherwise 1. Success and error both
                    // count down, so setCatalogItems runs once, after the last reply, and a failed
                    // request does not block the other's items.
                    AtomicInteger retrievedCatalogGroups = new AtomicInteger(serviceCategoryType == CServiceCategoryType.Class && Switches.ENABLE_DYNAMIC_PRICING ? 2 : 1);
                    viewModel.getRequests().add(MBSalesApi.getScheduleItemCatalogFeed(
                            location.getSiteId(),
                            FamilyAccountsUtilsKt.getUserIdForDependentUser(),
                            classTypeObject.getId(),
                            serviceCategoryType,
                            0,
                            40,
                            response -> {
                                catalogItems.addAll(CartItemUtil.getCatalogItems(response.getItems()));
                                if (retrievedCatalogGroups.decrementAndGet() <= 0) {
                                    setCatalogItems(catalogItems);
                                }
                            },
                            error -> {
                                if (retrievedCatalogGroups.decrementAndGet() <= 0) {
                                    setCatalogItems(catalogItems);
                                }
                            }));
                    if (serviceCategoryType == CServiceCategoryType.Class && Switches.ENABLE_DYNAMIC_PRICING) {
                        viewModel.getRequests().add(ServiceLocator.getConnV3Api().getDynamicServicePricingOptions(location.getSiteId(), classTypeObject.getId(),
                                response -> {
                                    // A reply without data adds nothing but still counts as
                                    // finished.
                                    if (response.getData() != null) {
                                        catalogItems.add(response.getData());
                                    }

                                    if (retrievedCatalogGroups.decrementAndGet() <= 0) {
                                        setCatalogItems(catalogItems);
                                    }
                                    return Unit.INSTANCE;
                                },
                                error -> {
                                    if (retrievedCatalogGroups.decrementAndGet() <= 0) {
                                        setCatalogItems(catalogItems);
                                    }
                                    return Unit.INSTANCE;
                                }));
                    }
                } else if (checkoutMode == CheckoutMode.CONTRACT) {
                    // If the package or its items are null, setCatalogItems is not called in this
                    // mode.
                    if (catalogPackage != null && catalogPackage.getItems() != null) {
                        setCatalogItems(Arrays.asList(catalogPackage.getItems()));
                    }
                } else if (checkoutMode == CheckoutMode.ALACARTE) {
                    setCatalogItems(catalogItems);
                } else if (checkoutMode == CheckoutMode.APPT) {
                    viewModel.getAppointmentPricingOptions(appointmentType, timeRange, location);
                }
                refreshUIBasedOnViewState();
            }, apiCallErrorListener, location.getLocale()));
        }, apiCallErrorListener, FamilyAccountsUtilsKt.getUserIdForDependentUser()));
    }

    /**
     * @return true if user is a flex subscriber and there are zero dollar pass options available
     */
    private boolean checkFlexZeroDollarOptions() {
        return MBAuth.getUser().isFlexSubscriber() && classTypeObject != null
                && classTypeObject.isFlexClass()
                && viewModel.getZeroDollarPassOptions(catalogItems).size() > 0;
    }

    private void setPayments(PaymentConfiguration configuration) {
        paymentConfiguration = configuration;
        boolean paymentAdded = false;
        if (!configuration.getPaymentMethods().isEmpty()) {
            PaymentMethod newestExpiring = null;
            // If we have credit cards to choose from
            for (PaymentMethod card : paymentConfiguration.getCreditCards()) {
                // Cards must be accepted by the configuration and not expired. Exchange cards also
                // need an exchange-approved location and a balance above zero.
                boolean acceptableCard = paymentConfiguration.isCardAccepted(location.isExchangeApproved(), card) &&
                        (!card.isExchangeCard() ||
                                (location.isExchangeApproved() && BigDecimal.ZERO.compareTo(card.getBalance()) < 0)) && !card.isExpired();
                if (acceptableCard) { // If the card/payment is still usable
                    if (card.isExchangeCard()) {
                        chosenPaymentMethod = card;
                        break;
                    } else if (SharedPreferencesUtils.getLastUsedPaymentMethodToken().equals(card.getUniqueIdentifier())) {
                        chosenPaymentMethod = card;
                        newestExpiring = null;
                    } else {
                        newestExpiring = card;
                    }
                } else {
                    newestExpiring = null;
                }

                if (chosenPaymentMethod == null) { // We pick the first usable card unless the last used one comes up
                    chosenPaymentMethod = newestExpiring;
                }
            }
            if (chosenPaymentMethod != null) {
                paymentAdded = true;
            }
        }
        if (!paymentAdded) {
            // The add-payment prompt is shown only when something is left to charge to a card.
            if (getAmountToChargeToCC().signum() > 0) {
                tv_paymentButton.setText(getContext().getString(R.string.please_add_payment_method));
            }
        }
    }

    /**
     * A null method removes every non gift card payment from the cart. A non-null method becomes
     * the chosen one, is saved as last used, and is synced into the cart.
     */
    private void setSingleCCPaymentMethod(PaymentMethod paymentMethod) {
        // Strings and resources are read below, so nothing runs without a context.
        if (getContext() == null) {
            return; // If we don't have a context we probably don't have anywhere to go
        }
        if (paymentMethod == null) { // If we don't have a payment method we gotta delete the existing payment details from the rest api
            // Only keep gc items
            if (cart != null && cart.getPayments().length > 0) {
                List<CartPaymentItem> paymentsToKeep = new ArrayList<>();
                for (CartPaymentItem payment : cart.getPayments()) {
                    // Each removal shows loading and reports to checkRequestsFinished on success.
                    // The local cart keeps only gift card items right away, before the server
                    // confirms.
                    if (!payment.getPaymentMethod().getType().equals("GiftCard")) { // Delete non GC payments
                        setLoading(true);
                        viewModel.getRequests().add(MBSalesApi.removePaymentMethodFromCart(location.getSiteId(), FamilyAccountsUtilsKt.getUserIdForDependentUser(), payment.getId(),
                                successResult -> checkRequestsFinished(), apiCallErrorListener));
                    } else {
                        paymentsToKeep.add(payment);
                    }
                }
                cart.setPayments(paymentsToKeep.toArray(new CartPaymentItem[paymentsToKeep.size()]));
            }

            if (checkoutMode == CheckoutMode.CONTRACT && catalogPackage != null && ContractsInformationUtilsKt.hasRecurringPayment(catalogPackage)) {
                // A contract with a recurring payment gets a contract payment method added again
                // on the main thread after 300 ms, and that path replaces the direct
                // checkRequestsFinished call.
                new Handler(Looper.getMainLooper()).postDelayed(QuickBookDialog.this::addContractPaymentMethod, 300);
            } else {
                checkRequestsFinished();
            }

            // The screen viewed event is sent at most once per dialog.
            if (!hasScreenViewedSubmitted) {
                trackScreenViewedEvent();
                hasScreenViewedSubmitted = true;
            }
            determineViewState();
        } else {
            chosenPaymentMethod = paymentMethod;
            SharedPreferencesUtils.setLastUsedCCToken(chosenPaymentMethod.getUniqueIdentifier());
            setLoading(true);
            // With no cart yet, the method is set and the cart is then refreshed.
            if (cart == null) {
                viewModel.getRequests().add(PaymentUtils.addSetPaymentMethod(location.getSiteId(),
                        location.getId(), chosenPaymentMethod, getAmountToChargeToCC(),
                        cart -> refreshCart(cartUpdate -> checkRequestsFinished()),
                        apiCallErrorListener));
            } else {
                // This is run once the old card payments are gone. Without gift cards in the cart
                // the method is added; with gift cards addSetPaymentMethod is used. It reads the
                // cart field when it runs, not when it is built.
                TaskCallback<Object> refreshCartCallback = ignore -> {
                    setLoading(true);
                    if (!cart.hasGCPaymentItems()) { // If the cart does not have any GCs
                        viewModel.getRequests().add(PaymentUtils.addPaymentMethod(location.getSiteId(),
                                location.getId(), paymentMethod, getAmountToChargeToCC(),
                                cart -> {
                                    // In CONTRACT mode, addContractPaymentMethod follows the add
                                    // instead of a cart refresh.
                                    if (checkoutMode == CheckoutMode.CONTRACT) {
                                        addContractPaymentMethod();
                                    } else {
                                        refreshCart(cartUpdate -> checkRequestsFinished());
                                    }
                                },
                                apiCallErrorListener));
                    } else { // If the cart does have GCs
                        viewModel.getRequests().add(PaymentUtils.addSetPaymentMethod(location.getSiteId(),
                                location.getId(), paymentMethod, getAmountToChargeToCC(),
                                cart -> refreshCart(cartUpdate -> checkRequestsFinished()),
                                apiCallErrorListener));
                    }
                };

                AtomicBoolean waitingForRefreshedCart = new AtomicBoolean(true);
                // The count starts at the number of payments in the cart. Each confirmed removal
                // and each gift card item counts it down, and refreshCartCallback runs when it
                // reaches zero. For example, with a gift card and an old card, the gift card takes
                // it from 2 to 1 at once, and the old card's removal takes it to 0, which adds the
                // new method. The item matching the chosen token is never counted down, so when it
                // exists the counter cannot reach zero and that item is updated instead.
                AtomicInteger removeRequests = new AtomicInteger(cart.getPayments().length);
                // Stays true while no payment has gone through the removal flow
                boolean paymentsUntouched = true;

                CartPaymentItem matchingPaymentItem = null;
                for (CartPaymentItem payment : cart.getPayments()) {
                    // Alternate payment types are checked first, so they are removed even when
                    // their token matches the chosen one.
                    if (isAlternatePaymentMethodType(payment.getPaymentMethod().getType())) {
                        // Delete alternate payment methods
                        viewModel.getRequests().add(MBSalesApi.removePaymentMethodFromCart(
                                location.getSiteId(), FamilyAccountsUtilsKt.getUserIdForDependentUser(), payment.getId(),
                                success -> {
                                    if (removeRequests.decrementAndGet() == 0) {
                                        refreshCartCallback.onTaskComplete();
                                    }
                                }, apiCallErrorListener));
                        paymentsUntouched = false;
                    } else if (!payment.getPaymentMethod().getType().equals("GiftCard") &&
                            payment.getPaymentMethod().getToken().equals(chosenPaymentMethod.getToken())) { // If we are on the same payment method keep it and update it afterwards
                        matchingPaymentItem = payment;
                        waitingForRefreshedCart.set(false);
                    } else if (!payment.getPaymentMethod().getType().equals("GiftCard")) { // delete the payment info if it's not a gift card
                        viewModel.getRequests().add(MBSalesApi.removePaymentMethodFromCart(
                                location.getSiteId(), FamilyAccountsUtilsKt.getUserIdForDependentUser(), payment.getId(),
                                successMessage -> { // If we delete a payment method that is for a credit card call the refresh cart method when all payments have been deleted
                                    if (removeRequests.decrementAndGet() == 0) { // Run after last payment method removal
                                        refreshCartCallback.onTaskComplete();
                                    }
                                },
                                apiCallErrorListener));
                        paymentsUntouched = false;
                    } else if (payment.getPaymentMethod().getType().equals("GiftCard")) { // If we have a gift card payment we need to check if we actually deleted anything
                        if (removeRequests.decrementAndGet() == 0) { // Run after last payment method removal
                            refreshCartCallback.onTaskComplete();
                            paymentsUntouched = false;
                        }
                    }
                }

                // This covers a cart with no payments: nothing is counted down in the loop, so the
                // new method is added here. A cart holding only gift cards already ran the
                // callback inside the loop and cleared paymentsUntouched, so it is not run twice.
                if (waitingForRefreshedCart.get() && paymentsUntouched) {
                    refreshCartCallback.onTaskComplete();
                }

                // When the chosen card is already in the cart, that entry is updated in place
                // instead of being removed and added again.
                if (!waitingForRefreshedCart.get()) {
                    viewModel.getRequests().add(MBSalesApi.updateCartPaymentMethod(location.getSiteId(), FamilyAccountsUtilsKt.getUserIdForDependentUser(), matchingPaymentItem,
                            cart -> refreshCart(cartUpdate -> checkRequestsFinished()), apiCallErrorListener));
                }
            }
        }

        if (chosenPaymentMethod == null) {
            tv_paymentButton.setText(getString(R.string.quickbook_add_payment_button_default_text));
        } else {
            // In CONTRACT mode only the button is updated, for card, iDEAL, Bancontact, Klarna and
            // Google Pay. Other types leave it unchanged.
            if (checkoutMode == CheckoutMode.CONTRACT) {
                if (chosenPaymentMethod.isCreditCard()) {
                    setupPaymentButtonCreditCard();
                } else if (chosenPaymentMethod != null && chosenPaymentMethod.isIdeal()) {
                    setupPaymentButtonAPM(chosenPaymentMethod, R.string.quickbook_add_payment_button_default_text, getIdealPaymentMethodNameResId());
                } else if (chosenPaymentMethod != null && chosenPaymentMethod.isBanContact()) {
                    setupPaymentButtonAPM(chosenPaymentMethod, R.string.quickbook_add_payment_button_default_text, R.string.bancontact);
                } else if (chosenPaymentMethod != null && chosenPaymentMethod.isKlarna()) {
                    setupPaymentButtonAPM(chosenPaymentMethod, R.string.quickbook_add_payment_button_default_text, R.string.klarna);
                } else if (chosenPaymentMethod != null && chosenPaymentMethod.isGooglePay()) {
                    setupPaymentButtonAPM(chosenPaymentMethod, R.string.quickbook_add_payment_button_default_text, R.string.google_pay);
                }
            } else {
                // Outside CONTRACT mode a selected cart item must exist by this point.
                BigDecimal unroundedItemPrice = selectedCartItem.getItem().getSalePrice();
                // For example, a price of 25.00 with 10.00 of gift card balance applied gives
                // 15.00. With 30.00 applied it would give -5.00, which is raised to 0 below.
                BigDecimal itemPrice = unroundedItemPrice.subtract(userSelectApplyGC ? paymentConfiguration.getTotalGCBalance() : BigDecimal.ZERO);

                if (itemPrice.compareTo(BigDecimal.ZERO) < 0) {
                    itemPrice = BigDecimal.ZERO;
                }

                tv_pricingOptionName.setText(selectedCartItem.getItem().getName());
                btn_useGC.setVisibility(unroundedItemPrice.compareTo(BigDecimal.ZERO) != 0 &&
                        paymentConfiguration.getTotalGCBalance().compareTo(BigDecimal.ZERO) > 0 &&
                        checkoutMode == CheckoutMode.ALACARTE ? View.VISIBLE : View.GONE); // set the button visible only for the Ala carte and only when gift card is there to apply

                if (cart != null && cart.hasGCPaymentItems()) { // Shows that price has been rounded and changed because of Gift card payments
                    // A reduced price is marked with a trailing asterisk. When the gift cards
                    // reduce nothing, no asterisk is added.
                    tv_pricingOptionPrice.setText(PaymentUtils.getFormattedCurrency(itemPrice, location.getLocale(), true) + (itemPrice.compareTo(unroundedItemPrice) == 0 ? "" : "*"));
                } else {
                    if (btn_useGC.getVisibility() == View.VISIBLE) {
                        btn_useGC.setActivated(userSelectApplyGC);
                    }
                    // Without gift card items in the cart, the full sale price is shown even when
                    // applying gift cards is selected.
                    tv_pricingOptionPrice.setText(PaymentUtils.getFormattedCurrency(unroundedItemPrice, location.getLocale(), true));
                }

                if (chosenPaymentMethod.isCreditCard()) {
                    setupPaymentButtonCreditCard();
                } else if (chosenPaymentMethod != null && chosenPaymentMethod.isIdeal()) {
                    setupPaymentButtonAPM(chosenPaymentMethod, R.string.quickbook_add_payment_button_default_text, getIdealPaymentMethodNameResId());
                } else if (chosenPaymentMethod != null && chosenPaymentMethod.isBanContact()) {
                    setupPaymentButtonAPM(chosenPaymentMethod, R.string.quickbook_add_payment_button_default_text, R.string.bancontact);
                } else if (chosenPaymentMethod != null && chosenPaymentMethod.isKlarna()) {
                    setupPaymentButtonAPM(chosenPaymentMethod, R.string.quickbook_add_payment_button_default_text, R.string.klarna);
                } else if (chosenPaymentMethod != null && chosenPaymentMethod.isGooglePay()) {
                    setupPaymentButtonAPM(chosenPaymentMethod, R.string.quickbook_add_payment_button_default_text, R.string.google_pay);
                }else if (chosenPaymentMethod != null && chosenPaymentMethod.isTwint()) {
                    setupPaymentButtonAPM(chosenPaymentMethod, R.string.quickbook_add_payment_button_default_text, R.string.twint);
                }
            }
        }
    }

    private void setupPaymentButtonAPM(PaymentMethod paymentMethod, int defaultPaymentTextRes, int paymentTypeTextRes) {
        // A null method clears the icon with resource 0 and the label with null.
        image_paymentButton.setImageResource(paymentMethod == null ? 0 : PaymentUtils.getCCIconResource(paymentMethod.getType(), true));
        tv_paymentType.setText(paymentMethod == null ? null : getString(paymentTypeTextRes));
    }

    private int getIdealPaymentMethodNameResId() {
        // The iDEAL label depends on this feature flag.
        return FeatureFlag.IDEAL_WERO_COBRANDING.isFeatureEnabled() ? R.string.ideal_wero : R.string.ideal;
    }
}
