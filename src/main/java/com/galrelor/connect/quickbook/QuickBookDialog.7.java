package com.galrelor.connect.quickbook;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.android.volley.Response;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.HttpResponseMessage;
import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.AddPackageToCartRequest;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper;
import com.galrelor.connect.contracts.ContractTrackingEvent;
import com.galrelor.connect.contracts.ContractsInformationUtilsKt;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.data.StaticInstance;
import com.galrelor.domain.BookabilityStatus;
import com.galrelor.domain.ClassPaymentStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Location;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.domain.dataModels.PricingReference;
import com.galrelor.views.dialog.MaterialOptionDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;

public class QuickBookDialog extends MBDialogFragment implements QuickBookContract.QBPaymentsMessaging, QuickBookViewModel.Callback {

    private PaymentConfiguration paymentConfiguration;
    private List<CatalogItem> catalogItems = new ArrayList<>();
    private CatalogItemOrPassWrapper selectedPassOrCatalog = null;
    private CartItem selectedCartItem;
    private Cart cart;
    private PaymentMethod chosenPaymentMethod;
    private boolean userSelectApplyGC = true;
    private AtomicBoolean waitingForPurchaseApiToFinish = new AtomicBoolean();
    private AtomicBoolean passPurchaseOptionPickerDialogWaiting = new AtomicBoolean();
    private PricingReference pricingReference = null;
    private ClassPaymentStatus bookablePaymentStatus;
    private TextView tv_paymentButton;
    private TextView tv_paymentType;
    private ImageView image_paymentButton;
    private Location location;
    private QuickBookViewModel viewModel;
    private TaskCallback<QuickbookFailureReason> failureCallback;
    private boolean postponeSettingCatalogItems = false;
    private TextView tv_pricingOptionName;
    private TextView tv_pricingOptionPrice;
    private View btn_paymentButton;
    private View btn_useGC;
    private CheckoutMode checkoutMode = CheckoutMode.CLASS;
    private CatalogPackage catalogPackage;
    private boolean hasScreenViewedSubmitted = false;
    private ClassTypeObject classTypeObject;
    public APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus;
    private boolean isLastMinuteOfferWorkflow;

    private void setupPaymentButtonCreditCard() {
        tv_paymentButton.setVisibility(View.VISIBLE);
        tv_paymentButton.setText(chosenPaymentMethod == null ? getString(R.string.quickbook_add_payment_button_default_text) : getString(R.string.truncated_card_number, chosenPaymentMethod.getCardLastFour()));
        image_paymentButton.setImageResource(chosenPaymentMethod == null ? 0 : PaymentUtils.getCCIconResource(chosenPaymentMethod.getCardType(), true));
        tv_paymentType.setText(chosenPaymentMethod == null ? null : chosenPaymentMethod.getCardType());
    }

    private void setAlternatePaymentMethod(PaymentMethod paymentMethod) {
        setLoading(true);

        TaskCallback<Void> addSetPaymentMethodCallback = voidParam -> {
            setLoading(true);
            addSetPaymentMethod(paymentMethod);
        };

        if (cart != null && cart.getPayments().length > 0) {
            setLoading(true);
            // Each cart payment must be handled before the new method is added, so the count
            // starts at the number of payments and the add runs only when it reaches zero.
            final AtomicInteger counter = new AtomicInteger(cart.getPayments().length);
            CartPaymentItem[] payments = cart.getPayments();
            for (CartPaymentItem payment : payments) {
                // With gift card split payment on, gift card payments stay on the cart but still
                // count down. If every payment is a gift card, the add runs before the loop ends.
                if (payment.getPaymentMethod().getType().equalsIgnoreCase("GiftCard") && isApmGiftCardSplitPaymentEnabled()) {
                    if (counter.decrementAndGet() == 0) {
                        addSetPaymentMethodCallback.onTaskComplete();
                    }
                    continue;
                }
                MBSalesApi.removePaymentMethodFromCart(location.getSiteId(), FamilyAccountsUtilsKt.getUserIdForDependentUser(), payment.getId(), response -> {
                    if (counter.decrementAndGet() == 0) {
                        addSetPaymentMethodCallback.onTaskComplete();
                    }
                }, apiCallErrorListener);
            }
        } else {
            // With no cart or no existing payments, the new method is added at once.
            addSetPaymentMethodCallback.onTaskComplete();
        }

        // This runs right after the removal requests are sent, not after they finish, so the view
        // state reflects the cart before the new method is added.
        determineViewState();
        refreshUIBasedOnViewState();
        BigDecimal itemTotal = selectedCartItem.getItem().getSalePrice();
        BigDecimal itemTotalAfterGiftCardsApplied = itemTotal;

        if (isApmGiftCardSplitPaymentEnabled()) {
            BigDecimal availableGiftCards = userSelectApplyGC? paymentConfiguration.getTotalGCBalance() : BigDecimal.ZERO;
            // The gift card balance only counts when the user has chosen to apply it.
            itemTotalAfterGiftCardsApplied = itemTotal.subtract(availableGiftCards);
        }
        // Clamp at zero when the balance exceeds the price. For example, a 20 sale price with a 25
        // balance gives -5, shown as 0.
        if (itemTotalAfterGiftCardsApplied.compareTo(BigDecimal.ZERO) < 0) {
            itemTotalAfterGiftCardsApplied = BigDecimal.ZERO;
        }

        tv_pricingOptionName.setText(selectedCartItem.getItem().getName());
        // The gift card toggle is offered only for a la carte checkout, a non-zero price, a
        // positive balance and split payment enabled.
        btn_useGC.setVisibility(itemTotal.compareTo(BigDecimal.ZERO) == 0
                || paymentConfiguration.getTotalGCBalance().compareTo(BigDecimal.ZERO) <= 0
                || !isApmGiftCardSplitPaymentEnabled() || checkoutMode != CheckoutMode.ALACARTE ? View.GONE : View.VISIBLE);
        tv_paymentButton.setVisibility(View.GONE);
        if (cart != null && cart.hasGCPaymentItems() && isApmGiftCardSplitPaymentEnabled()) {
            // The asterisk marks a shown price that differs from the item's sale price because of
            // gift cards.
            tv_pricingOptionPrice.setText(PaymentUtils.getFormattedCurrency(itemTotalAfterGiftCardsApplied, location.getLocale(), true) + (itemTotalAfterGiftCardsApplied.compareTo(itemTotal) != 0 ? "*" : ""));
        } else {
            if (btn_useGC.getVisibility() == View.VISIBLE) {
                btn_useGC.setActivated(userSelectApplyGC);
            }
            // Without gift card payments on the cart, the full sale price is shown. It still gets
            // the asterisk if a selected balance would lower it.
            tv_pricingOptionPrice.setText(PaymentUtils.getFormattedCurrency(selectedCartItem.getItem().getSalePrice(), location.getLocale(), true) + (itemTotalAfterGiftCardsApplied.compareTo(itemTotal) != 0 ? "*" : ""));
        }
        image_paymentButton.setImageResource(chosenPaymentMethod == null ? 0 : PaymentUtils.getCCIconResource(chosenPaymentMethod.getType(), true));
        if (paymentMethod.isIdeal()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(getIdealPaymentMethodNameResId()));
        } else if (paymentMethod.isBanContact()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(R.string.bancontact));
        } else if (paymentMethod.isKlarna()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(R.string.klarna));
        } else if (paymentMethod.isGooglePay()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(R.string.google_pay));
        } else if (paymentMethod.isTwint()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(R.string.twint));
        } else if (paymentMethod.isFpx()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(R.string.fpx));
        } else if (paymentMethod.isAlipay()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(R.string.alipay));
        } else if (paymentMethod.isPayNow()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(R.string.text_paynow));
        } else if (paymentMethod.isWeChatPAY()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(R.string.text_wechat));
        }

    }

    /**
     * Queues the add request on the view model. On success it refreshes the cart and then checks
     * whether all queued requests are done. The return value is always null.
     */
    Response.Listener<HttpResponseMessage> addSetPaymentMethod(PaymentMethod paymentMethod) {
        viewModel.getRequests().add(PaymentUtils.addPaymentMethod(location.getSiteId(), location.getId(), paymentMethod
                , getAmountToChargeToCC(), response -> refreshCart(task -> checkRequestsFinished()), apiCallErrorListener));
        return null;
    }

    /**
     * Contract checkout never applies gift cards. The flag is cleared, and every existing payment,
     * gift cards included, is removed before the new method is added.
     */
    private void setAlternatePaymentMethodForContract(PaymentMethod paymentMethod) {
        setLoading(true);
        userSelectApplyGC = false;

        TaskCallback<Void> addSetPaymentMethodCallback = voidParam -> {
            setLoading(true);
            // After the method is added, it is also attached to the contract package in the cart.
            viewModel.getRequests().add(PaymentUtils.addPaymentMethod(location.getSiteId(), location.getId(), paymentMethod,
                    getAmountToChargeToCC(), response -> addContractPaymentMethod(), apiCallErrorListener));
        };

        if (cart != null && cart.getPayments().length > 0) {
            setLoading(true);
            final AtomicInteger counter = new AtomicInteger(cart.getPayments().length);
            CartPaymentItem[] payments = cart.getPayments();
            for (CartPaymentItem payment : payments) {
                MBSalesApi.removePaymentMethodFromCart(location.getSiteId(), FamilyAccountsUtilsKt.getUserIdForDependentUser(), payment.getId(), response -> {
                    if (counter.decrementAndGet() == 0) {
                        addSetPaymentMethodCallback.onTaskComplete();
                    }
                }, apiCallErrorListener);
            }
        } else {
            addSetPaymentMethodCallback.onTaskComplete();
        }


        determineViewState();
        refreshUIBasedOnViewState();
        btn_useGC.setVisibility(View.GONE);
        tv_paymentButton.setVisibility(View.GONE);
        image_paymentButton.setImageResource(chosenPaymentMethod == null ? 0 : PaymentUtils.getCCIconResource(chosenPaymentMethod.getType(), true));
        if (chosenPaymentMethod.isIdeal()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(getIdealPaymentMethodNameResId()));
        } else if (chosenPaymentMethod.isGooglePay()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(R.string.google_pay));
        } else if (chosenPaymentMethod.isBanContact()) {
            tv_paymentType.setText(chosenPaymentMethod == null ? null : getString(R.string.bancontact));
        }
    }

    /**
     * The payment method is set on the package only for recurring contracts. The package is still
     * updated in every case where it exists, and the update then refreshes the cart. With no
     * contract package in the cart, no update and no refresh is sent.
     */
    private void addContractPaymentMethod() {
        CartPackage cartPackage = ContractsInformationUtilsKt.retrieveContractCartPackage(cart);
        if(cartPackage != null && ContractsInformationUtilsKt.hasRecurringPayment(catalogPackage)) {
            cartPackage.setContractPaymentMethod(chosenPaymentMethod);
        }
        if (cartPackage != null) {
            viewModel.getRequests().add(MBSalesApi.updatePackageInCart(location.getSiteId(), cartPackage, FamilyAccountsUtilsKt.getUserIdForDependentUser(), res -> refreshCart(task -> checkRequestsFinished()), apiCallErrorListener));
        }
    }

    private void addPackageToCart() {
        AddPackageToCartRequest addPackageToCartRequest = new AddPackageToCartRequest();
        addPackageToCartRequest.setCatalogPackage(catalogPackage);
        // On success, the contract is tracked and payment is reapplied to the new cart item. Any
        // error is reported as a generic failure.
        viewModel.getRequests().add(MBSalesApi.addPackageToCart(location.getSiteId(), FamilyAccountsUtilsKt.getUserIdForDependentUser(), addPackageToCartRequest,
                cartPackage -> {
                    viewModel.trackContractEvent(ContractTrackingEvent.CONTRACT_CARTED, location, catalogPackage, null);
                    reapplyPaymentToCartItem();
                },
                error -> failureCallback.onTaskComplete(QuickbookFailureReason.OTHER)
        ));
    }

    private void refreshCart(TaskCallback<Cart> callback) {
        viewModel.getRequests().add(MBSalesApi.getCart(location.getSiteId(), cart -> {
            // Cart errors are logged even when the dialog is no longer attached.
            viewModel.checkAndLogCartErrors(cart, location);

            // Without a context the view calls would fail, so the result is dropped and the
            // callback is never called.
            if (getContext() == null) {
                return;
            }

            this.cart = cart;
            setPriceTexts(location.getLocale());
            btn_paymentButton.setVisibility(checkPayButtonVisibility());
            if (viewModel.isServiceFeeEnabled()) {
                setContractRecurringSubText(this.cart.getServiceFees());
            }
            // With more than one card payment, the button shows a split label with the count
            // instead of one card.
            if (this.cart.getNumberOfCCPaymentItems() > 1) {
                tv_paymentButton.setText(getString(R.string.split_label, this.cart.getNumberOfCCPaymentItems()));
                image_paymentButton.setImageDrawable(null);
                tv_paymentType.setText(null);

            } else if (this.cart.getNumberOfCCPaymentItems() == 1) {
                // With exactly one card payment, the first credit card payment becomes the chosen
                // method. With none, the payment texts are left as they were.
                for (CartPaymentItem payment : this.cart.getPayments()) {
                    if (payment.getPaymentMethod().isCreditCard()) {
                        chosenPaymentMethod = payment.getPaymentMethod();
                        break;
                    }
                }
                // The screen-viewed event is sent at most once per dialog, the first time a card
                // is found.
                if(chosenPaymentMethod!=null && !hasScreenViewedSubmitted){
                    trackScreenViewedEvent();
                    hasScreenViewedSubmitted = true;
                }

                tv_paymentButton.setText(chosenPaymentMethod == null ? getString(R.string.quickbook_add_payment_button_default_text) : getString(R.string.truncated_card_number, chosenPaymentMethod.getCardLastFour()));
                image_paymentButton.setImageResource(chosenPaymentMethod == null ? 0 : PaymentUtils.getCCIconResource(chosenPaymentMethod.getCardType(), true));
                tv_paymentType.setText(chosenPaymentMethod == null ? null : chosenPaymentMethod.getCardType());

                determineViewState();
            }

            callback.onTaskComplete(cart);

        }, apiCallErrorListener, FamilyAccountsUtilsKt.getUserIdForDependentUser()));
    }

    /**
     * The pay button shows whenever money is due. For a contract with recurring payments it also
     * shows when nothing is due now.
     */
    private int checkPayButtonVisibility() {
        boolean canShowPayButton = getAmountToChargeToCC().compareTo(BigDecimal.ZERO) > 0;
        return !canShowPayButton && checkoutMode == CheckoutMode.CONTRACT && catalogPackage != null
                && ContractsInformationUtilsKt.hasRecurringPayment(catalogPackage) ? View.VISIBLE : canShowPayButton ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean hasAtLeastOnePaymentMethod() {
        return this.chosenPaymentMethod != null;
    }

    @Override
    public boolean hasStripeUIPaymentsMethod() {
        // True only for a method that counts as an alternate payment method.
        return this.chosenPaymentMethod != null && isAlternatePaymentMethod(this.chosenPaymentMethod);
    }

    @Override
    public BigDecimal getAmountToChargeToCC() {
        // With service fees, the cart total is preferred because it includes the fees. Otherwise
        // the selected item's total is preferred. Either way, applied gift cards are subtracted.
        BigDecimal totalOwed = BigDecimal.ZERO;
        BigDecimal totalAppliedGC = cart == null ? BigDecimal.ZERO : cart.getTotalAppliedGiftCardBalance();

        if(viewModel.isServiceFeeEnabled()) {
            if(cart != null) {
                 // A null cart total counts as zero, which gives the negated gift card amount and
                 // so clamps to zero below.
                 totalOwed = cart.getTotals().getTotal() != null ? cart.getTotals().getTotal().subtract(totalAppliedGC) :  totalAppliedGC.negate();
            } else  if (selectedCartItem != null) {
                totalOwed = selectedCartItem.getTotal().subtract(totalAppliedGC);
            }
        } else {
            if (selectedCartItem != null) {
                totalOwed = selectedCartItem.getTotal().subtract(totalAppliedGC);
            } else if (cart != null) {
                totalOwed = cart.getTotals().getTotal() != null ? cart.getTotals().getTotal().subtract(totalAppliedGC) : totalAppliedGC.negate();
            }
        }

        // For example, a total of 50 with 30 in gift cards gives 20, while 60 in gift cards gives
        // -10, returned as 0.
        if (totalOwed.compareTo(BigDecimal.ZERO) < 0) {
            totalOwed = BigDecimal.ZERO;
        }

        return totalOwed;
    }

    @Override
    public boolean hasRecurringPayment() {
        return checkoutMode == CheckoutMode.CONTRACT && catalogPackage != null
                && ContractsInformationUtilsKt.hasRecurringPayment(catalogPackage);
    }

    @Override
    public void fetchedPricingOptions(List<? extends CatalogItem> catalogItems) {
        setCatalogItems((List<CatalogItem>) catalogItems);
    }

    public void setCatalogItems(List<CatalogItem> items) {
        // Any pending purchase wait ends here. If the pass picker was waiting for these items, it
        // opens now.
        waitingForPurchaseApiToFinish.set(false);
        this.catalogItems = items;
        if (passPurchaseOptionPickerDialogWaiting.get()) {
            setLoading(false);
            showPassPricingOptionsPicker();
        }

        // Without an attached fragment the views can't be set, so the selection is deferred
        // through the flag.
        if (!isAdded()) {
            postponeSettingCatalogItems = true;
        } else {
            // A catalog item from the static holder wins and is cleared so it is used only once.
            if (StaticInstance.selectedCatalogItem != null) {
                refreshOrSetSelectedCatalogItem(StaticInstance.selectedCatalogItem);
                StaticInstance.selectedCatalogItem = null;
            } else if (checkFlexZeroDollarOptions()) {
                // a zero-dollar flex option is selected automatically
                List<CatalogItem> zeroDollarItems = viewModel.getZeroDollarPassOptions(this.catalogItems);
                // The first zero-dollar option is taken, with quantity 1.
                selectedPassOrCatalog = new CatalogItemOrPassWrapper(zeroDollarItems.get(0), 1);

                if (bookablePaymentStatus != null) {
                    bookablePaymentStatus.setCode(3);
                }

                determineViewState();
                refreshOrSetSelectedCatalogItem((CatalogItem) selectedPassOrCatalog.getCatalogItemOrPass());
            } else {
                if (items == null || items.isEmpty()) {
                    // Outside appointments, having no options and no selection also marks the
                    // class bookability status before showing the no-options state.
                    if (checkoutMode != CheckoutMode.APPT && selectedPassOrCatalog == null) {
                        classTypeObject.setStatus(new BookabilityStatus(9, null));
                        requiredFieldsStatus = new APIWorkflowUtil.RequiredFieldsStatus();
                        setViewState(QuickBookContract.ViewState.NO_PRICING_OPTIONS);
                    } else if (selectedPassOrCatalog == null) {
                        requiredFieldsStatus = new APIWorkflowUtil.RequiredFieldsStatus();
                        setViewState(QuickBookContract.ViewState.NO_PRICING_OPTIONS);
                    } else {
                        // Already holding a selection, an empty list just stops the loading state.
                        setLoading(false);
                    }
                } else {
                    Pair<CatalogItem, Boolean> defaultOptionPair = viewModel.getDefaultCatalogItem(items);
                    CatalogItem catalogItem = defaultOptionPair.getFirst();

                    // An existing selection is kept; the default only fills an empty one.
                    if (selectedPassOrCatalog == null) {
                        selectedPassOrCatalog = new CatalogItemOrPassWrapper(catalogItem, 1);
                    }
                    refreshOrSetSelectedCatalogItem(catalogItem);

                    // Outside the last-minute-offer flow, or when a pass is selected, the intro
                    // dialog shows only if the default item is an intro offer and the pricing
                    // reference is not. In the last-minute flow without a pass, it depends on the
                    // second value of the default pair.
                    if (!(isLastMinuteOfferWorkflow && !isPassCurrentlySelected())) {
                        if (!isPassCurrentlySelected() && catalogItem.isIntroOffer() && pricingReference != null && !pricingReference.isIntroOffer()) {
                            showIntroPricingDialog();
                        }
                    } else if (defaultOptionPair.getSecond() && catalogItem.isIntroOffer()) {
                        showIntroPricingDialog();
                    }
                }
            }
        }
    }

    private void showIntroPricingDialog() {
        AnalyticsUtils.logEvent("(Quickbook - Checkout) | Intro offer dialog shown");
        MaterialOptionDialog materialDialog = new MaterialOptionDialog();
        materialDialog.setText(R.string.intro_better_price_header, R.string.intro_better_price_message, R.string.ok_button_text, 0);
        materialDialog.show(getChildFragmentManager(), null);
    }

}
