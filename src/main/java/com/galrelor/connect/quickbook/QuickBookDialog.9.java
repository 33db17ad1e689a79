package com.galrelor.connect.quickbook;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.api.request.MBRequest;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.checkout.BookingEventTracker;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.domain.AppointmentBookabilityStatus;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.BookabilityStatus;
import com.galrelor.domain.ClassPaymentStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.Location;
import com.galrelor.domain.PaymentOption;
import com.galrelor.domain.PaymentOptions;
import com.galrelor.domain.apiModels.ErrorCodeResponse;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.domain.connv1.extensions.PassOptionsExtensionKt;
import com.galrelor.domain.pos.util.CartItemUtil;
import com.galrelor.framework.abvariant.FeatureFlag;
import com.galrelor.views.dialog.GenericErrorDialog;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.galrelor.views.dialog.familyaccounts.FamilyAccount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public class QuickBookDialog extends MBDialogFragment implements QuickBookContract.QBPaymentsMessaging, QuickBookViewModel.Callback {

    private TextView tv_totalPrice;
    private QuickBookContract.ViewHandler viewHandler;
    private CheckoutMode checkoutMode = CheckoutMode.CLASS;
    private CatalogItemOrPassWrapper selectedPassOrCatalog = null;
    private TaskCallback<QuickbookFailureReason> failureCallback;
    private boolean cancelPolling;
    private AppointmentType appointmentType;
    private CatalogItem catalogItem;
    private CatalogPackage catalogPackage;
    private Location location;
    private QuickBookViewModel viewModel;
    private Pair<Calendar, Calendar> timeRange;
    private ClassPaymentStatus bookablePaymentStatus;
    private PaymentOptions passOptions;
    private View gpDetailsDiscount;
    private TextView tv_orderDetailsSubTotal;
    private TextView tv_orderDetailsTax;
    private TextView tv_orderDetailsTotal;
    private TextView tv_orderDetailsDiscount;
    private TextView tv_orderDetailsTotalLabel;
    private RecyclerView recyclerViewServiceFeeWithOutTax;
    private RecyclerView recyclerViewServiceFeeWithTax;
    public APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus;
    private AppointmentBookabilityStatus appointmentBookabilityStatus;
    private CartItem selectedCartItem;
    private OriginView sourceOriginView;
    private OriginComponent sourceOriginComponent;
    private Cart cart;
    private ClassTypeObject classTypeObject;
    private boolean isLastMinuteOfferWorkflow;
    private boolean hasScreenViewedSubmitted = false;
    private TextView btn_no_payButton;
    private TextView btn_purchase;
    private TextView quickBookSubText;
    private TextView tv_current_pass_name;
    private View tv_no_payDivider;
    private TextView tv_no_payStatus;
    private TextView tv_no_paySubtext;
    private TextView tv_tos;
    private View vw_close;
    private View vw_current_pass_label;
    private ProgressBar vw_loading;
    private View vw_mainPayContainer;
    private View vw_no_payContainer;
    private View vw_pass_name_divider;

    @Override
    public void setPaymentStatus(ClassPaymentStatus status) {
        bookablePaymentStatus = status;
    }

    private void refreshClassAndTriggerSuccess() {
        viewModel.fetchClassDetails(location.getSiteId(), classTypeObject.getId(), false);
    }

    // Handle unexpected error case from terminal checkout api.
    // If passed in errorMessage is not null then show it to the user and report the failure.
    private void terminalCheckoutFailure(String errorMessage) {
        // With a message, the user sees it and the failure is reported as OTHER. Without one,
        // handling is passed to apiCallErrorListener with a null error. In both cases loading
        // ends.
        if (errorMessage != null) {
            ToastUtils.show(errorMessage);
            BreadcrumbsUtils.INSTANCE.breadcrumbGenericError("Checkout failure " + errorMessage);
            failureCallback(true, QuickbookFailureReason.OTHER);
        } else {
            BreadcrumbsUtils.INSTANCE.breadcrumbGenericError("Checkout failure");
            apiCallErrorListener.onErrorResponse(null);
        }
        setLoading(false);
    }

    /**
     * The spinner stops only once every request in the shared list is done. Clearing the list
     * means a later cancelRequests will not touch requests that already finished.
     */
    private void checkRequestsFinished() {
        // loop over all the requests. If any of them are not yet done, return. Otherwise, scrap the list and stop the progress spinner
        for (MBRequest request : viewModel.getRequests()) {
            if (!request.isDone()) {
                return;
            }
        }

        viewModel.getRequests().clear();
        setLoading(false);
    }

    public void setLoading(boolean loading) {
        setLoading(loading, viewHandler.getCurrentViewState());
    }

    /**
     * A null state means the dialog is not set up yet, so no views are touched. While loading,
     * both containers are hidden. Afterwards exactly one of them shows, chosen by
     * showPaymentMethods. Ending a load re-enables the close view and outside-touch cancel;
     * starting one does not disable them here.
     */
    private void setLoading(boolean loading, QuickBookContract.ViewState currentState) {
        // If this method call occurs before the dialog is properly initialized, then do not update the views.
        if (currentState == null) return;

        viewModel.loaderTriggered(loading);

        vw_loading.setVisibility(loading ? View.VISIBLE : View.GONE);
        vw_mainPayContainer.setVisibility(!loading && currentState.showPaymentMethods ? View.VISIBLE : View.GONE);
        vw_no_payContainer.setVisibility(loading || currentState.showPaymentMethods ? View.GONE : View.VISIBLE);

        if (!loading && getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            vw_close.setEnabled(true);
        }
    }

    public ClassPaymentStatus getBookablePaymentStatus() {
        return bookablePaymentStatus;
    }

    public void runBookableApiCalls(TaskCallback<ClassPaymentStatus> callback) {
        setLoading(true);
        viewModel.getRequests().add(
                MbDataService.getServiceInstance().loadClassService().getPaymentStatus(
                        classTypeObject.getId(),
                        classTypeObject.getLocation().getSiteId(),
                        classStatus -> {
                            // The status is stored before the callback runs, so code reached from
                            // the callback sees it through getBookablePaymentStatus. Errors go to
                            // apiCallErrorListener and skip checkRequestsFinished.
                            bookablePaymentStatus = classStatus;
                            callback.onTaskComplete(classStatus);
                            checkRequestsFinished();
                        },
                        apiCallErrorListener
                )
        );
    }

    /**
     * Passes are fetched once per dialog. With cached passOptions this goes straight to the IAP
     * check. Otherwise up to two requests run at once and are merged in checkPassesCompleted.
     */
    private void runPassOptionsApiCall(int siteId, TaskCallback<PaymentOptions> completionCallback) {
        if (passOptions == null) {
            // Null in these holders means that source has not answered yet. That is why empty
            // lists, not null, are stored when a source has nothing.
            AtomicReference<List<PaymentOption>> swamisPasses = new AtomicReference<>();
            AtomicReference<List<PaymentOption>> connPasses = new AtomicReference<>();
            if (classTypeObject.getInventoryRefJson() != null) {
                viewModel.getRequests().add(
                        SwamisAPI.getInstance().getClassPasses(
                                new LocationReference(
                                        "MB",
                                        classTypeObject.getLocation().getInventoryReference()),
                                classTypeObject.getInventoryRefJson(),
                                paymentOptions -> {
                                    swamisPasses.set(ModelTranslationKt.toDomainModel(paymentOptions, true));
                                    checkPassesCompleted(swamisPasses, connPasses, completionCallback);
                                    return Unit.INSTANCE;
                                },
                                apiCallErrorListener
                        )
                );
            } else {
                // Without an inventory reference this source counts as answered with no passes, so
                // the merge waits only for the other request.
                swamisPasses.set(new ArrayList<>());
            }
            viewModel.getRequests().add(
                    MbDataService.getServiceInstance().loadClassService().getClassPassOptions(
                            classTypeObject.getId(),
                            siteId,
                            paymentOptions -> {
                                if (paymentOptions != null && paymentOptions.getPassOptions() != null) {
                                    connPasses.set(CollectionsKt.arrayListOf(paymentOptions.getPassOptions()));
                                } else {
                                    // An empty list marks this source as finished, so
                                    // checkPassesCompleted can still merge when no pass options
                                    // come back.
                                    connPasses.set(Collections.emptyList());
                                }
                                checkPassesCompleted(swamisPasses, connPasses, completionCallback);
                            },
                            apiCallErrorListener
                    )
            );
        } else {
            checkIAPBlock(completionCallback);
        }
    }

    /**
     * Called after each pass response and does nothing until both lists are set, so whichever
     * request finishes second does the merge. The merged result is kept in passOptions, so later
     * calls to runPassOptionsApiCall skip the network.
     */
    private void checkPassesCompleted(
            AtomicReference<List<PaymentOption>> swamisPasses,
            AtomicReference<List<PaymentOption>> connPasses,
            TaskCallback<PaymentOptions> callback
    ) {
        if (swamisPasses.get() != null && connPasses.get() != null) {
            passOptions = PassOptionsExtensionKt.combineToDomainModel(swamisPasses.get(), connPasses.get());
            // With a usable pass, the completion callback is not called here. The bookability
            // status is overridden and the view state is recomputed instead. Setting a non-null
            // payment status makes getPaymentStatus return it without fetching.
            if (PassOptionsExtensionKt.hasUsablePassOption(passOptions)) {
                // For IAP classes, override this status so that the correct ViewState is used (show passes only)
                classTypeObject.setStatus(classTypeObject.isWaitlistable() ?
                        new BookabilityStatus(6, "") :
                        new BookabilityStatus(1, ""));
                bookablePaymentStatus = new ClassPaymentStatus(0, "");
                determineViewState();
            } else {
                checkIAPBlock(callback);
            }
        }
    }

    /**
     * The IAP check applies only to virtual classes that are not free to enroll and whose drop-in
     * price is not exactly zero. A null drop-in price counts as not zero. compareTo is used so
     * that 0.00 matches zero, while BigDecimal.equals would not. On the IAP failure the callback
     * is never called.
     */
    private void checkIAPBlock(TaskCallback<PaymentOptions> callback) {
        if (classTypeObject.isVirtual() && !classTypeObject.isFreeToEnroll()
                && !(classTypeObject.getDropInPrice() != null && classTypeObject.getDropInPrice().compareTo(BigDecimal.ZERO) == 0)) {
            // If there are no viable passes, trigger the IAP failure scenario
            if (passOptions == null || passOptions.getPassOptions() == null || passOptions.getPassOptions().length == 0) {
                // A null options object, a null array and an empty array all count as no passes.
                failureCallback(true, QuickbookFailureReason.IAP);
            } else {
                callback.onTaskComplete(passOptions);
            }
        } else {
            callback.onTaskComplete(passOptions);
        }
    }

    public void cancelRequests() {
        // The flag is set before the requests are cancelled, and the list is cleared so
        // checkRequestsFinished starts fresh.
        cancelPolling = true;
        for (Request request : viewModel.getRequests()) {
            request.cancel();
        }
        viewModel.getRequests().clear();
    }

    /**
     * Returns null when there is no response or its message is empty. Otherwise the localized
     * failure text is prefixed to the server message.
     */
    private String parseErrorResponse(ErrorCodeResponse errorCodeResponse) {
        if (errorCodeResponse != null && !TextUtils.isEmpty(errorCodeResponse.Message)) {
            String message = getContext().getString(R.string.failed_message);
            switch (errorCodeResponse.ErrorCode) {
                case 367:
                    // For this code the server message replaces the localized prefix instead of
                    // being appended to it.
                    message = errorCodeResponse.Message;
                    break;
                case 614:
                    // For enrollments, the localized class word in the server message is swapped
                    // for the event word before appending.
                    if (classTypeObject instanceof Enrollment) {
                        String classText = getContext().getString(R.string.class_text);
                        String eventText = getContext().getString(R.string.event);
                        message += errorCodeResponse.Message.replace(classText, eventText);
                    } else {
                        message += errorCodeResponse.Message;
                    }
                    break;
                default:
                    message += errorCodeResponse.Message;
            }
            return message;
        }
        return null;
    }

    /**
     * Without a class object the status id passed on is 0. location must be set here. If the
     * handler rejects the combination, the dialog reports an OTHER failure.
     */
    private void determineViewState() {
        final int bookabilityStatusId = (classTypeObject != null
                ? classTypeObject.getStatus().getId() : 0);
        final boolean isDependentUserSelectedWaitlist = classTypeObject != null
                && classTypeObject.isWaitlistable()
                && FamilyAccountsUtilsKt.isDependentUserSelected();
        if (!viewHandler.determineViewState(checkoutMode, bookabilityStatusId,
                location.getSiteId(), isLastMinuteOfferWorkflow,
                isDependentUserSelectedWaitlist)) {
            failureCallback(true, QuickbookFailureReason.OTHER);
        }
    }

    @Override
    public void getRequiredFields(int siteId, TaskCallback<APIWorkflowUtil.RequiredFieldsStatus> completionCallback) {
        // Once cached, the stored status is returned for any siteId.
        if (requiredFieldsStatus != null) {
            completionCallback.onTaskComplete(requiredFieldsStatus);
        } else {
            APIWorkflowUtil.getRequiredFieldsStatus(siteId, status -> {
                requiredFieldsStatus = status;
                completionCallback.onTaskComplete(status);
            });
        }
    }

    @Override
    public void getPaymentStatus(TaskCallback<ClassPaymentStatus> completionCallback) {
        // If the payment status hasn't been retrieved yet, it will be null. Retrieve it.
        if (bookablePaymentStatus == null) {
            runBookableApiCalls(completionCallback);
        } else {
            completionCallback.onTaskComplete(bookablePaymentStatus);
        }
    }

    @Override
    public void getPassesAvailable(TaskCallback<PaymentOptions> completionCallback) {
        runPassOptionsApiCall(location.getSiteId(), completionCallback);
    }

    // UI related methods
    @Override
    public void setViewState(QuickBookContract.ViewState currentState) {
        if (currentState.showPaymentMethods) {
            // We will load and display the final cost
            runPurchaseApiCalls();
        } else {
            // Auto-selects the first usable pass with payment type 2, so isPassCurrentlySelected
            // becomes true and the pass name can be shown.
            PaymentOption firstUsablePaymentOption = PassOptionsExtensionKt.getFirstUsablePass(passOptions);
            if (currentState.showPasses && firstUsablePaymentOption != null) {
                selectedPassOrCatalog = new CatalogItemOrPassWrapper(firstUsablePaymentOption, 2);
                runPurchaseApiCalls();
            } else {
                refreshUIBasedOnViewState(currentState);
            }
        }
    }

    @Override
    public boolean selectedPricingOptionsIncludeDspo() {
        return selectedCartItem != null
                && selectedCartItem.getItem() != null
                && CartItemUtil.isDspo(selectedCartItem.getItem());
    }

    private void refreshUIBasedOnViewState() {
        if (!isAdded()) {
            return;
        }

        QuickBookContract.ViewState currentState = viewHandler.getCurrentViewState();
        refreshUIBasedOnViewState(currentState);
    }

    private void refreshUIBasedOnViewState(QuickBookContract.ViewState currentState) {
        // This should not happen, especially in product.
        if (currentState == null) return;

        // Screen view - only trigger on the initial purchase screen
        if (!hasScreenViewedSubmitted && currentState.canAddUserToSchedule) {
            trackScreenViewedEvent();
            hasScreenViewedSubmitted = true;
        }

        String primaryText = getString(currentState.actionText);
        // A resource id of 0 means no text. The descriptor and extra strings take the action text
        // as their format argument.
        CharSequence secondaryText = currentState.descriptorText == 0 ?
                null : Html.fromHtml(getString(currentState.descriptorText, primaryText));
        Spanned extraText = currentState.extraText == 0 ?
                null : Html.fromHtml(getString(currentState.extraText, primaryText));

        if (currentState.showPaymentMethods) {
            // Shows the final price and the payment methods container (cc#, etc)
            btn_purchase.setText(primaryText);
            tv_tos.setText(secondaryText);
            tv_tos.setVisibility(secondaryText == null ? View.GONE : View.VISIBLE);
            quickBookSubText.setText(extraText);
            quickBookSubText.setVisibility(extraText == null ? View.GONE : View.VISIBLE);
            tv_current_pass_name.setVisibility(View.GONE);
            vw_pass_name_divider.setVisibility(View.GONE);
        } else {
            if (currentState.showPasses && isPassCurrentlySelected()) {
                // We know we have a pass already selected and we want to display it
                tv_current_pass_name.setVisibility(View.VISIBLE);
                vw_pass_name_divider.setVisibility(View.VISIBLE);
                final PaymentOption paymentOption = (PaymentOption) selectedPassOrCatalog.getCatalogItemOrPass();
                tv_current_pass_name.setText(getString(R.string.quickbook_dialog_pass_name, paymentOption.getName()));
                vw_current_pass_label.setVisibility(View.VISIBLE);
            } else {
                // If Family Account, show the selected user's name in the text
                if (FamilyAccountsUtilsKt.isFamilyAccountType() &&
                        (currentState == QuickBookContract.ViewState.ALREADY_BOOKED_FOR_USER ||
                                currentState == QuickBookContract.ViewState.ALREADY_BOOKED_AT_SAME_TIME)) {
                    final FamilyAccount selectedAccount = viewModel.getSelectedAccount().getValue();
                    secondaryText = getString(currentState.descriptorText, selectedAccount.getFirstName());
                }

                // For all non-payment options, this is the "quickbook-action-container" that shows the primary/secondary texts
                tv_current_pass_name.setVisibility(View.GONE);
                vw_pass_name_divider.setVisibility(View.GONE);
                vw_current_pass_label.setVisibility(View.GONE);
            }

            btn_no_payButton.setText(primaryText);
            tv_no_payStatus.setText(secondaryText);
            // The subtext row shows only when extra text exists and the rebrand flag is on.
            if (extraText != null && FeatureFlag.WAITLIST_CONFIRMATION_REBRAND.isFeatureEnabled()) {
                tv_no_payDivider.setVisibility(View.VISIBLE);
                tv_no_paySubtext.setVisibility(View.VISIBLE);
                tv_no_paySubtext.setText(extraText);
            } else {
                tv_no_payDivider.setVisibility(View.GONE);
                tv_no_paySubtext.setVisibility(View.GONE);
            }
            tv_tos.setVisibility(secondaryText == null ? View.GONE : View.VISIBLE);

            // Only the no-payment branch ends loading here; the payment branch leaves the spinner
            // as it is.
            setLoading(false, currentState);
        }
    }

    private void trackScreenViewedEvent() {
        switch (checkoutMode) {
            case CLASS:
                BookingEventTracker.trackClassQuickBookDialogViewedEvent(
                        sourceOriginView, sourceOriginComponent,
                        location, classTypeObject, cart
                );
                break;
            case APPT:
                BookingEventTracker.trackAppointmentQuickBookDialogViewedEvent(
                        sourceOriginView, sourceOriginComponent,
                        location, appointmentType, timeRange, appointmentBookabilityStatus,
                        cart
                );
                break;
            case ALACARTE:
                BookingEventTracker.trackAlaCarteQuickBookDialogViewedEvent(
                        sourceOriginView, sourceOriginComponent,
                        location, catalogItem, cart
                );
                break;
            case CONTRACT:
                BookingEventTracker.trackContractQuickBookDialogViewedEvent(
                        sourceOriginView, sourceOriginComponent,
                        location, catalogPackage, cart
                );
                break;
        }
    }

    private int getColor(int idColor) {
        return ContextCompat.getColor(getContext(), idColor);
    }

    public QuickBookDialog setFailureCallback(TaskCallback<QuickbookFailureReason> callback) {
        failureCallback = callback;
        return this;
    }

    // Payment type 2 is a pass
    private boolean isPassCurrentlySelected() {
        // Payment type 2 here matches the value used when a pass is auto-selected in setViewState.
        return selectedPassOrCatalog != null && selectedPassOrCatalog.getPaymentType() == 2;
    }

    // Payment type 1 is a catalog item
    private boolean isPaymentCurrentlySelected() {
        return selectedPassOrCatalog != null && selectedPassOrCatalog.getPaymentType() == 1;
    }

    /**
     * Service fee rows are hidden first and shown again only on the cart path, which uses the
     * cart's own totals. Tax is rounded to two decimals.
     */
    private void setPriceTexts(Locale locale) {
        setServiceFeeVisibility(false);
        if (checkoutMode == CheckoutMode.CONTRACT) {
            tv_orderDetailsTotalLabel.setText(R.string.qb_order_details_total_label);
        }
        if (cart != null && !cart.hasGCPaymentItems()) {
            BigDecimal total = cart.getTotals().getTotal();
            double tax = PaymentUtils.round(Utils.safeDouble(cart.getTotals().getTax()), 2);
            BigDecimal subtotal = cart.getTotals().getNet();
            setServiceFeeVisibility(true);
            displayPricesWithServiceFee(total, subtotal, locale, tax, cart.getTotals().getDiscount());
            tv_totalPrice.setText(PaymentUtils.getFormattedCurrency(total, locale, true));
        } else {
            // For non-cart flows we do not need service fee
            BigDecimal price = getAmountToChargeToCC();
            if (viewModel.isServiceFeeEnabled()) {
                tv_totalPrice.setText(PaymentUtils.getFormattedCurrency(price, locale, true));
            } else {
                price = getAmountToChargeToCC();
                //FIXME - Make a isPricingOptionSelected() method
                // Remove the tax included in the top level price text
                if (checkoutMode != CheckoutMode.CONTRACT) {
                    // Without service fees and outside contracts, the item's tax is taken out of
                    // the top price. For example, 21.50 with 1.50 tax shows 20.00.
                    // selectedCartItem must be set on this path.
                    Double taxPrice = PaymentUtils.round(Utils.safeDouble(selectedCartItem.getTax()), 2);
                    price = price.subtract(BigDecimal.valueOf(taxPrice));
                }
                tv_totalPrice.setText(PaymentUtils.getFormattedCurrency(price, locale, true));
            }
        }
    }

    private void displayPricesWithServiceFee(BigDecimal total, BigDecimal subTotal, Locale locale, double tax, BigDecimal discount) {
        if (cart == null) {
            return;
        }
        setServiceFeeVisibility(true);
        tv_orderDetailsSubTotal.setText(PaymentUtils.getFormattedCurrency(subTotal, locale, true));
        // The discount row is shown only for contracts with a discount above zero.
        if (checkoutMode == CheckoutMode.CONTRACT && discount.compareTo(BigDecimal.ZERO) > 0) {
            gpDetailsDiscount.setVisibility(View.VISIBLE);
            tv_orderDetailsDiscount.setText(PaymentUtils.getFormattedCurrency(discount, locale, true));
        }
        // Fee lists appear only when service fees are enabled and the cart has at least one fee.
        // Otherwise both lists are hidden.
        if (viewModel.isServiceFeeEnabled() && cart.getServiceFees() != null && cart.getServiceFees().length > 0) {
            showServiceFeeRecyclerViews(cart.getServiceFees(), locale);
        } else {
            recyclerViewServiceFeeWithTax.setVisibility(View.GONE);
            recyclerViewServiceFeeWithOutTax.setVisibility(View.GONE);
        }
        tv_orderDetailsTax.setText(PaymentUtils.getFormattedCurrency(tax, locale, true));
        tv_orderDetailsTotal.setText(PaymentUtils.getFormattedCurrency(cart.getTotals().getTotal(), locale, true));
    }

    @Override
    public void onAppointmentBookingError(VolleyError error) {
        MaterialOptionDialog optionDialog = new MaterialOptionDialog();
        optionDialog.setText(0, R.string.appointment_not_booked, R.string.ok_button_text, 0);
        // The OK button only dismisses the dialog. The error reaches apiCallErrorListener only
        // when the dialog is cancelled.
        optionDialog.setButton1Callback(dialogFragment -> {
            dialogFragment.dismiss();
        });
        optionDialog.setCancelCallback(dialogFragment -> {
            optionDialog.dismiss();
            apiCallErrorListener.onErrorResponse(error);
        });
        optionDialog.show(getFragmentManager(), GenericErrorDialog.class.getName());
    }
}
