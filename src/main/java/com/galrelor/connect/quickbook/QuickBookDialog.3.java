package com.galrelor.connect.quickbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.payments.ServiceFee;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.common.repository.LocationRepository;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.stripe.PaymentStatus;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.AndroidUtils;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.DomainObjectUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.MBPhoneUtils;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.AppointmentBookabilityStatus;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.ClassPaymentStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Location;
import com.galrelor.domain.PaymentOption;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.domain.quickbook.CTOQuickBookResponse;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.views.dialog.OrderSummaryDialog;
import com.galrelor.views.dialog.familyaccounts.FamilyAccount;
import com.galrelor.views.dialog.familyaccounts.FamilyAccountSelectionDialogFragment;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Dialog that books a class, appointment, à la carte item or contract in one step. The checkout
 * kind is held in checkoutMode, which defaults to CLASS. It gets payment messages and view-model
 * results only between onResume and onPause.
 */
public class QuickBookDialog extends MBDialogFragment implements QuickBookContract.QBPaymentsMessaging, QuickBookViewModel.Callback {

    public static LocationRepository locationRepository = ServiceLocator.getLocationRepository();

    private QuickBookViewModel viewModel;
    private QuickBookContract.ViewHandler viewHandler;

    private View vw_close;

    private View orderTotal;

    private View btn_selectPricingOption;
    private View btn_useGC;

    private View vw_current_pass_click_area;
    private View clBookForLayout;
    private TextView tv_current_pass_name;
    private TextView btn_purchase;
    private TextView btn_no_payButton;
    private View btn_paymentButton;
    private TextView apmStatusText;
    private TextView quickBookSubText;

    private TaskCallback<CTOQuickBookResponse> successCallback;

    private ClassTypeObject classTypeObject;
    private Location location;
    private CatalogItem catalogItem;
    private CatalogPackage catalogPackage;
    private AppointmentType appointmentType;
    private AppointmentBookabilityStatus appointmentBookabilityStatus;

    private TaskCallback<Map<String, Object>> familyMemberSelectionCallback;

    private OriginComponent sourceOriginComponent;
    private OriginView sourceOriginView;

    private FamilyAccount selectedFamilyAccount;

    private Cart cart;
    private CartItem selectedCartItem;
    private PaymentConfiguration paymentConfiguration;
    private ClassPaymentStatus bookablePaymentStatus;

    private Pair<Calendar, Calendar> timeRange; // for appointment only

    /**
     * Starts as paused until the first onResume.
     */
    private boolean isPaused = true;
    // indicates dialog was dismissed while it was paused
    private boolean pendingDismissal = false;
    // whether the user chose to apply a gift card
    private boolean userSelectApplyGC = true;

    // the kind of item being checked out
    private CheckoutMode checkoutMode = CheckoutMode.CLASS;
    // indicates if booking for layout should be shown for catalog item
    private boolean showFamilyAccountForCatalogItem = false;
    private CatalogItemOrPassWrapper selectedPassOrCatalog = null;
    private String staffName;
    private Long classInstanceId = null;
    private boolean isLastMinuteOfferWorkflow;

    public APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus;
    private PaymentMethod chosenPaymentMethod;

    /**
     * Reads the launch arguments. With no arguments, setup finishes using the default CLASS mode.
     * Appointment arguments switch to APPT and finish at once. Otherwise, a class is fetched only
     * if no class or catalog item is already set; if one is set, nothing here finishes setup.
     */
    private void checkForValidInitialDataAndContinue() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            finishActivityCreatedInitialization();
        } else {
            sourceOriginView = AndroidUtils.extractSerializableFromArguments(bundle, "key_bundle_origin_view", OriginView.class);
            sourceOriginComponent = AndroidUtils.extractSerializableFromArguments(bundle, "key_bundle_origin_component", OriginComponent.class);
            appointmentType = AndroidUtils.extractParcelableFromArguments(bundle, "KEY_BUNDLE_APPOINTMENT_TYPE", AppointmentType.class);
            appointmentBookabilityStatus = AndroidUtils.extractSerializableFromArguments(bundle, "KEY_BUNDLE_APPOINTMENT_BOOKABILITY_STATUS", AppointmentBookabilityStatus.class);

            if (appointmentType != null) {
                location = bundle.getParcelable("KEY_BUNDLE_LOCATION");
                staffName = bundle.getString("staffname");
                catalogItem = SafeGson.fromJson(bundle.getString("KEY_BUNDLE_CATALOG_ITEM_ID"), CatalogItem.class);
                checkoutMode = CheckoutMode.APPT;
                long timeStart = bundle.getLong("KEY_BUNDLE_CALENDAR_START_TIME", 0);
                int duration = bundle.getInt("KEY_BUNDLE_DURATION", 0);
                // A zero start time or zero duration means "no range", and timeRange stays null.
                // For example, start 1,000,000 ms with a duration of 30 gives an end of 2,800,000
                // ms.
                if ((timeStart != 0) && (duration != 0)) {
                    timeRange = new Pair<>(Calendar.getInstance(), Calendar.getInstance());
                    timeRange.getFirst().setTimeInMillis(timeStart);
                    timeRange.getSecond().setTimeInMillis(timeStart);
                    timeRange.getSecond().add(Calendar.MINUTE, duration);
                }
                viewModel.retrieveUserPurchaseInformation(location);
                finishActivityCreatedInitialization();
            } else {
                if (classTypeObject == null && catalogItem == null) {
                    // starting booking a class
                    final long classInstanceId = bundle.getLong("KEY_BUNDLE_CLASS_INSTANCE_ID", 0);
                    final int siteId = bundle.getInt("KEY_SITE_ID", 0);
                    isLastMinuteOfferWorkflow = bundle.getBoolean("KEY_BUNDLE_IS_LMO_WORKFLOW");
                    // A zero class or site id counts as missing. The error listener is called with
                    // a null error.
                    if (classInstanceId == 0 || siteId == 0) {
                        BreadcrumbsUtils.INSTANCE.breadcrumbGenericError("Could not init QuickBookDialog, invalid cto or site id");
                        apiCallErrorListener.onErrorResponse(null);
                    } else {
                        this.classInstanceId = classInstanceId;
                        viewModel.fetchClassDetails(siteId, classInstanceId, true);
                    }
                }
            }
        }
    }

    /**
     * Handles two kinds of class-detail response. The first (initial) one stores the class and
     * starts loading the location. Later ones follow a booking. A missing response or missing
     * class is reported as ClassUnavailableError.
     */
    private void handleClassTypeObject(QuickBookViewModel.ClassTypeObjectResponse ctoResponse) {
        if (ctoResponse == null || ctoResponse.getClassTypeObject() == null) {
            apiCallErrorListener.onErrorResponse(new ClassUnavailableError());
            setLoading(false);
            return;
        }
        if (ctoResponse.getInitialCall()) {
            classTypeObject = ctoResponse.getClassTypeObject();

            viewModel.retrieveUserPurchaseInformation(classTypeObject.getLocation());
            int siteId = classTypeObject.getLocation().getId();
            locationRepository.getLocation(siteId,
                    location -> {
                        this.location = location;
                        // The repository success callback may arrive on a worker thread. View
                        // setup must run on the main thread, so it is posted there.
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            // switch to main thread
                            new Handler(Looper.getMainLooper()).post(this::finishActivityCreatedInitialization);
                        } else {
                            finishActivityCreatedInitialization();
                        }
                        return Unit.INSTANCE;
                    },
                    error -> {
                        // If the location lookup fails, the class's own embedded location is used,
                        // so the dialog still finishes setting up.
                        this.location = classTypeObject.getLocation();
                        finishActivityCreatedInitialization();
                        return Unit.INSTANCE;
                    }, false, false);
        } else {
            // Order matters here. The new visits are copied onto the old object and analytics are
            // logged against it. Only after that is the field replaced with the fresh class
            // object.
            classTypeObject.setVisits(ctoResponse.getClassTypeObject().getVisits());
            AnalyticsUtils.logClassTypeBooking(classTypeObject, bookablePaymentStatus, false);
            // if we can wait list or book either we have a valid visit
            classTypeObject = ctoResponse.getClassTypeObject();
            // Calendar sync only happens for a booked or wait-listed class that has not yet
            // passed, and only when the user has enabled sync.
            if ((classTypeObject.hasVisits() || classTypeObject.onTheWaitlist()) && !classTypeObject.hasClassPassed() && SharedPreferencesUtils.isCalendarSyncEnabled()) {
                CalendarUtils.addUpdateClassVisit(getContext(), DomainObjectUtils.convertToClassTypeVisit(classTypeObject), classTypeObject.getLocation());
            }
            intermediateSuccessCallback(classTypeObject);
        }

        // For the initial response, this runs straight after the location lookup starts. The
        // spinner can therefore clear before finishActivityCreatedInitialization has run.
        setLoading(false);
    }

    /**
     * Views are bound according to checkoutMode. A null mode dismisses the dialog. Click listeners
     * are reassigned on every call.
     */
    private void finishActivityCreatedInitialization() {

        assignClickListeners();
        if (checkoutMode != null) {
            switch (checkoutMode) {
                case CLASS:
                    setClassTypeObject(classTypeObject);
                    break;
                case APPT:
                    setAppointmentType(appointmentType);
                    break;
                case ALACARTE:
                    setCatalogItem(location, catalogItem);
                    // The "book for" row only appears for family accounts, and only when the
                    // catalog-item flag is set.
                    if (FamilyAccountsUtilsKt.isFamilyAccountType() && showFamilyAccountForCatalogItem) {
                        setFamilyMember(selectedFamilyAccount);
                        displayBookForLayoutForCatalogItems(showFamilyAccountForCatalogItem);
                    }
                    break;
                case CONTRACT:
                    setCatalogPackage(location, catalogPackage);
                    break;
                default:
                    break;
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onActivityResult runs before onResume, and onPause cleared the messaging link. It is
        // reattached here so results can update the view.
        viewHandler.setQbPaymentsMessaging(this);

        switch (requestCode) {
            // A successful card authorization resumes the cart checkout that was waiting on it.
            case 722: // SCA authorization workflow
                if (resultCode == Activity.RESULT_OK) {
                    MBLog.d("SCAAuthLog", "QBD - SCA Authorization succeeded with " + data.getExtras());
                    runCartItemCheckout(false);
                } else {
                    MBLog.d("SCAAuthLog", "QBD - SCA Authorization failed with " + data.getExtras());
                    PaymentStatus paymentStatus = data.getParcelableExtra("extra_payment_status");
                    // A timeout gets an inline message naming the local payment method. Any other
                    // failure shows the purchase-not-complete dialog.
                    if ((paymentStatus != null) && (paymentStatus.getStatus() == PaymentStatus.Status.TIMED_OUT)) {
                        apmStatusText.setText(getString(R.string.apm_checkout_timed_out,
                                PaymentUtils.getLocalPaymentMethodName(getContext(), chosenPaymentMethod)));
                        quickBookSubText.setVisibility(View.GONE);
                        apmStatusText.setVisibility(View.VISIBLE);
                    } else {
                        showPurchaseNotCompleteDialog();
                    }
                    setLoading(false);
                }
                break;
            case 54545: // required fields workflow
                if (requiredFieldsStatus == null) {
                    AnalyticsUtils.reportOrThrowException(new RuntimeException("Completed required fields workflow without required fields"));
                    determineViewState();
                    return;
                }
                // The ignore-liability preference is cleared whenever liability was required,
                // whether or not the workflow succeeded.
                if (requiredFieldsStatus.requiresLiability) {
                    SharedPreferencesUtils.setIgnoreLiability(false);
                }
                // Result code 22 is treated the same as RESULT_OK. The status is replaced with a
                // fresh one before the view state is recomputed.
                if (resultCode == Activity.RESULT_OK || resultCode == 22) {
                    requiredFieldsStatus = new APIWorkflowUtil.RequiredFieldsStatus();
                    determineViewState();
                } else {
                    if (getView() != null) {
                        SharedPreferencesUtils.setIgnoreLiability(false);
                        // Refreshed in the background. The snackbar and loading reset only happen
                        // while the fragment has a view.
                        APIWorkflowUtil.getRequiredFieldsStatus(location.getSiteId(), status -> requiredFieldsStatus = status);
                        Snackbar.make(getView(), getString(R.string.required_fields_error, location.getStudioName()), Snackbar.LENGTH_LONG).show();
                        setLoading(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        viewHandler.setQbPaymentsMessaging(this);
        viewModel.setCallback(this);
        // A dismissal requested while paused is carried out on the next resume. State loss is
        // allowed because saved state may already have been written.
        if (pendingDismissal) {
            pendingDismissal = false;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        // Callbacks are detached and requests cancelled before super.onPause. This stops results
        // from reaching a paused dialog.
        isPaused = true;
        viewHandler.setQbPaymentsMessaging(null);
        viewModel.setCallback(null);
        cancelRequests();
        super.onPause();
    }

    private void assignClickListeners() {
        btn_selectPricingOption.setOnClickListener(pricingOptionsOnListener);

        // Flips the gift-card choice and re-prices the current cart item. selectedCartItem must
        // already be set.
        btn_useGC.setOnClickListener((v) -> {
            userSelectApplyGC = !userSelectApplyGC;
            btn_useGC.setActivated(userSelectApplyGC);
            refreshOrSetSelectedCatalogItem(selectedCartItem.getItem());
        });

        btn_paymentButton.setOnClickListener((v) -> showSelectPaymentMethodDialog());

        clBookForLayout.setOnClickListener((v) -> showFamilyMembersDialog());

        orderTotal.setOnClickListener((v) -> {
            // show order summary pop-up dialog
            OrderSummaryDialog dialog = new OrderSummaryDialog();
            // The cart's service fees are split into two lists for the summary. Their combined
            // total is passed separately.
            Pair<List<ServiceFee>, List<ServiceFee>> partitionedFees =
                    viewModel.splitServiceFeeList(List.of(cart.getServiceFees()));
            dialog.setData(selectedCartItem, paymentConfiguration, cart,
                    this.location.getLocale(), PaymentUtils.calculateTotalServiceFees(cart.getServiceFees()),
                    partitionedFees.getFirst(), partitionedFees.getSecond());
            dialog.show(getChildFragmentManager(), "QuickBookOrderSummaryDialog");
        });
        btn_purchase.setOnClickListener((v) -> executeNewCheckoutFlow());
        // Handles the no-payment button. Required fields come first. An existing booking at the
        // same time just dismisses. A free add is allowed for classes but reported as an error for
        // appointments. Any other state offers a call to the studio.
        btn_no_payButton.setOnClickListener((v) -> {

            viewModel.trackQuickBookCTAClick(checkoutMode, viewHandler.getCurrentViewState(), location,
                    classTypeObject, catalogItem, catalogPackage, appointmentType, timeRange,
                    appointmentBookabilityStatus, cart);

            if (requiredFieldsStatus != null && requiredFieldsStatus.requiresSomething()) {
                getRequiredField(requiredFieldsStatus);
            } else {
                // if we are already booked at same time, just dismiss
                if (viewHandler.getCurrentViewState() == QuickBookContract.ViewState.ALREADY_BOOKED_AT_SAME_TIME) {
                    dismiss();
                } else if (!viewHandler.getCurrentViewState().showPaymentMethods && viewHandler.getCurrentViewState().canAddUserToSchedule) {
                    // no payment is shown, but the user can be added to the schedule
                    if (checkoutMode == CheckoutMode.APPT) {
                        AnalyticsUtils.reportOrThrowException(new IllegalStateException("No pay with appointment quickbook"));
                        ToastUtils.showServerErrorToast(SourceUtils.source(QuickBookDialog.class, "assignClickListeners"));
                        dismiss();
                    } else {
                        // lock the dialog to disable cancellation during the booking processing.
                        getDialog().setCanceledOnTouchOutside(false);
                        vw_close.setEnabled(false);
                        addClientToClass();
                        AnalyticsUtils.logTimingStartEvent("Class booking confirmation");
                        viewModel.sendPerformanceBookCTASelected();
                    }
                } else {
                    // otherwise offer to call the studio
                    getContext().startActivity(MBPhoneUtils.getInternationalCallIntent(location, ServiceLocator.getDeviceRepository().getNetworkCountryCode(false)));
                }
            }
        });

        vw_current_pass_click_area.setOnClickListener(pricingOptionsOnListener);
    }

    /**
     * Decides the checkout path from the charge amount's sign. Positive needs a payment method.
     * Zero needs one only for contracts. Zero with an alternate method and gift-card split enabled
     * goes through without a method. A negative amount follows whichever method state exists.
     * Required fields always come first.
     */
    private void executeNewCheckoutFlow() {
        trackQuickBookCTAClick();

        boolean hasSelectedPaymentMethod = chosenPaymentMethod != null;
        int amountSign = getAmountToChargeToCC().signum();
        boolean paymentMethodRequired = amountSign > 0;
        boolean nothingToCharge = amountSign == 0;
        boolean isAlternativePaymentMethod = hasSelectedPaymentMethod && isAlternatePaymentMethod(chosenPaymentMethod);

        if (requiredFieldsStatus != null && requiredFieldsStatus.requiresSomething()) {
            getRequiredField(requiredFieldsStatus);
        } else if ((chosenPaymentMethod == null) && (paymentMethodRequired || checkoutMode == CheckoutMode.CONTRACT && nothingToCharge)) {
            showSelectPaymentMethodDialog();
        } else if (hasSelectedPaymentMethod && paymentMethodRequired) {
            checkoutWithPaymentMethod();
        } else if (hasSelectedPaymentMethod && nothingToCharge &&
                isAlternativePaymentMethod && isApmGiftCardSplitPaymentEnabled()) {
            checkoutWithNoPaymentMethod();
        } else if (hasSelectedPaymentMethod) {
            checkoutWithPaymentMethod();
        } else if (checkoutMode != null) {
            checkoutWithNoPaymentMethod();
        }
        // The alternate-payment status text is hidden on every path, including when a dialog is
        // only being opened.
        apmStatusText.setVisibility(View.GONE);
    }

    /**
     * Contract checkouts at audited US studios capture a screenshot before paying. Each alternate
     * method opens the payment sheet under its own name. Only a credit card locks the dialog and
     * checks out here. A method matching none of these does nothing.
     */
    private void checkoutWithPaymentMethod() {

        if (this.checkoutMode == CheckoutMode.CONTRACT && ABHelperUtils.INSTANCE.shouldLogFTCAuditForUSStudio(this.location.getCountryCode())) {
            MBLog.i("FTCAuditLog", "captureScreenshotAndUpload called in QuickBookDialog");
            captureScreenshotAndUpload();
        }

        boolean isContract = this.checkoutMode == CheckoutMode.CONTRACT;
        if (chosenPaymentMethod.isIdeal()) {
            getPaymentSheetAppearance(isContract, "Ideal");
        } else if (chosenPaymentMethod.isBanContact()) {
            getPaymentSheetAppearance(isContract, "Bancontact");
        } else if (chosenPaymentMethod.isKlarna()) {
            getPaymentSheetAppearance(isContract, "Klarna");
        } else if (chosenPaymentMethod.isGooglePay()) {
            getPaymentSheetAppearance(isContract, "GooglePay");
        } else if (chosenPaymentMethod.isTwint()) {
            getPaymentSheetAppearance(isContract, "Twint");
        } else if (chosenPaymentMethod.isFpx()) {
            getPaymentSheetAppearance(isContract, "Fpx");
        } else if (chosenPaymentMethod.isAlipay()) {
            getPaymentSheetAppearance(isContract, "Alipay");
        } else if (chosenPaymentMethod.isPayNow()) {
            getPaymentSheetAppearance(isContract, "PayNow");
        } else if (chosenPaymentMethod.isWeChatPAY()) {
            getPaymentSheetAppearance(isContract, "WeChatPay");
        } else if (chosenPaymentMethod.isCreditCard()) {
            boolean isCurrentCheckoutClass = (checkoutMode == CheckoutMode.CLASS);
            boolean isCurrentCheckoutCart = ((checkoutMode == CheckoutMode.ALACARTE) ||
                    (checkoutMode == CheckoutMode.APPT) ||
                    (checkoutMode == CheckoutMode.CONTRACT));
            // lock the dialog to disable cancellation during the booking processing.
            getDialog().setCanceledOnTouchOutside(false);
            vw_close.setEnabled(false);
            viewModel.sendPerformanceBookCTASelected();
            // Classes go through a bookability check first. Appointments, à la carte items and
            // contracts go straight to cart checkout.
            if (isCurrentCheckoutClass) {
                checkClassBookabilityAndPurchase();
                AnalyticsUtils.logTimingStartEvent("Class booking confirmation");
            } else if (isCurrentCheckoutCart) {
                runCartItemCheckout();
            }
        }
    }

    /**
     * Always uses cart checkout, whatever the checkout mode. The dialog is locked first so it
     * cannot be closed mid-booking.
     */
    private void checkoutWithNoPaymentMethod() {

        if (this.checkoutMode == CheckoutMode.CONTRACT && ABHelperUtils.INSTANCE.shouldLogFTCAuditForUSStudio(this.location.getCountryCode())) {
            MBLog.i("FTCAuditLog", "captureScreenshotAndUpload called in QuickBookDialog");
            captureScreenshotAndUpload();
        }
        // lock the dialog to disable cancellation during the booking processing.
        getDialog().setCanceledOnTouchOutside(false);
        vw_close.setEnabled(false);
        runCartItemCheckout();
        viewModel.sendPerformanceBookCTASelected();
    }

    private void trackQuickBookCTAClick() {
        viewModel.trackQuickBookCTAClick(checkoutMode, viewHandler.getCurrentViewState(), location,
                classTypeObject, catalogItem, catalogPackage, appointmentType, timeRange,
                appointmentBookabilityStatus, cart);
    }

    /**
     * Opens only when a family account is already selected. The pick is passed on with the current
     * class under the keys "selectedUser" and "classTypeObject". It is dropped if no selection
     * callback is set.
     */
    private void showFamilyMembersDialog() {
        FamilyAccount selectedAccount = viewModel.getSelectedAccount().getValue();
        if (selectedAccount != null) {
            FamilyAccountSelectionDialogFragment familyAccountSelectionDialogFragment =
                    FamilyAccountSelectionDialogFragment
                            .newInstance(selectedAccount);
            familyAccountSelectionDialogFragment.show(getChildFragmentManager(),
                    "FamilyAccountSelectionDialogFragment");
            familyAccountSelectionDialogFragment.onAccountSelected = (account) -> {
                if (familyMemberSelectionCallback != null) {
                    AnalyticsUtils.logEvent("(Quickbook) | Book For Switched User");
                    Map<String, Object> familyAccountTaskData = new HashMap<>();
                    familyAccountTaskData.put("selectedUser", account);
                    familyAccountTaskData.put("classTypeObject", classTypeObject);
                    familyMemberSelectionCallback.onTaskComplete(familyAccountTaskData);
                }
                return Unit.INSTANCE;
            };
        }
    }

    /**
     * Marks the case where no class was returned, as distinct from a network error.
     */
    private class ClassUnavailableError extends VolleyError {
    }

    private void refreshPassOption(){
        // The pass name is refreshed only while it is shown. The wrapped item must be a
        // PaymentOption for this cast to succeed.
        if (tv_current_pass_name.getVisibility() == View.VISIBLE && selectedPassOrCatalog != null)
            tv_current_pass_name.setText(getString(R.string.quickbook_dialog_pass_name, ((PaymentOption) selectedPassOrCatalog.getCatalogItemOrPass()).getName()));
    }

    /**
     * Returns this so the call can be chained with other setup.
     */
    public QuickBookDialog setSuccessCallback(TaskCallback<CTOQuickBookResponse> successCallback) {
        this.successCallback = successCallback;
        return this;
    }
}
