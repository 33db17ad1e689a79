package com.galrelor.connect.quickbook;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galrelor.android.api.sales.model.MBApiErrorResponse;
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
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
import com.galrelor.connect.analytics.checkout.BookingEventTracker;
import com.galrelor.connect.analytics.payment.APMEventTracker;
import com.galrelor.connect.checkout.ErrorUtilsKt;
import com.galrelor.connect.common.repository.LocationRepository;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.stripe.PaymentStatus;
import com.galrelor.connect.stripe.SharedPaymentDataViewModel;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.LoginTrackingUtils;
import com.galrelor.connect.utils.PaymentKeyManager;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.AppointmentBookabilityStatus;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.ClassPaymentStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.Location;
import com.galrelor.domain.PaymentOptions;
import com.galrelor.domain.apiModels.AppointmentBookedResponse;
import com.galrelor.domain.apiModels.ErrorCodeResponse;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.domain.dataModels.PricingReference;
import com.galrelor.domain.quickbook.AppointmentQuickBookResponse;
import com.galrelor.domain.quickbook.CTOQuickBookResponse;
import com.galrelor.domain.quickbook.DealQuickBookResponse;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.galrelor.views.dialog.familyaccounts.FamilyAccount;
import com.stripe.android.googlepaylauncher.GooglePayLauncher;
import com.stripe.android.paymentsheet.PaymentSheet;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

public class QuickBookDialog extends MBDialogFragment implements QuickBookContract.QBPaymentsMessaging, QuickBookViewModel.Callback {
    public static final String TAG = "QuickBookDialog";
    public static final String KEY_CLASS_TYPE_OBJECT = "classTypeObject";
    public static final String KEY_SELECTED_USER = "selectedUser";
    public static String SELECTED_USER_TAG;
    public static final long BACKOFF_INITIAL_DELAY = 3000L;
    private static final int NUM_RESULTS_PER_PAGE = 40;
    private static final long POST_DELAY_MS = 300;
    public static LocationRepository locationRepository = ServiceLocator.getLocationRepository();
    private static final int FLEX_LIMIT_ERROR_CODE = 367;
    /**
     * Code used to identify returned activity
     */
    private static final int REQUEST_CODE_SCA_PAYMENT = 722;
    private boolean isLastMinuteOfferWorkflow;
    public APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus;
    private QuickBookContract.ViewHandler viewHandler;
    private TextView tv_paymentType, tv_gcBalance, tv_paymentButton, btn_purchase, btn_no_payButton,
            tv_orderDetailsSubTotal, tv_orderDetailsTax, tv_orderDetailsDiscount, tv_orderDetailsTotal, tv_orderDetailsTotalLabel;
    private ImageView image_paymentButton;
    private RecyclerView recyclerViewServiceFeeWithTax, recyclerViewServiceFeeWithOutTax;
    private View vw_mainPayContainer, vw_no_payContainer,
            vw_pass_name_divider, vwNonContractHeaderGroup, orderPaymentDetailsContainer,
            contractDetailsLayout, gpDetailsDiscount, tv_no_payDivider;
    private View orderTotal, btn_paymentButton, btn_useGC, btn_selectPricingOption, btn_selectPricingOptionIcon;
    private View gpContractDuration, gpContractRenews, gpContractRecurring;
    private View vw_current_pass_label, vw_current_pass_click_area, vw_close;

    private ProgressBar vw_loading;
    private TextView tv_current_pass_name;
    private TextView tvContractDuration,
            tvContractRenews,
            tvContractPaymentAmount,
            tvContractPaymentAmountNote,
            tvContractDueDate,
            tv_pricingOptionPrice, tv_pricingOptionSlashPrice, tv_pricingOptionName,
            tvContractStartDate,
            tv_no_payStatus,
            tv_no_paySubtext,
            scheduleItemTimeText,
            scheduleNameText,
            classLocationText,
            itemExpirationText,
            classTypes,
            tvMember,
            quickBookSubText,
            dayDateText,
            tv_tos,
            apmStatusText;
    private CatalogPackage catalogPackage;
    @Nullable
    private Cart cart;
    @Nullable
    private CatalogItem catalogItem;
    private CartItem selectedCartItem;
    private Location location;
    private ClassTypeObject classTypeObject;
    private List<CatalogItem> catalogItems = new ArrayList<>();
    private ClassPaymentStatus bookablePaymentStatus;
    private QuickBookViewModel viewModel;
    private View clBookForLayout;
    private Pair<Calendar, Calendar> timeRange;
    private PaymentMethod chosenPaymentMethod;
    private boolean userSelectApplyGC = true;
    private boolean ranPurchaseApiCalls = false;
    /**
     * Atomic flags shared between the click listener and the purchase call flow.
     */
    private AtomicBoolean waitingForPurchaseApiToFinish = new AtomicBoolean();
    private AtomicBoolean passPurchaseOptionPickerDialogWaiting = new AtomicBoolean();
    private CheckoutMode checkoutMode = CheckoutMode.CLASS;
    private String staffName;
    private AppointmentType appointmentType;
    private AppointmentBookabilityStatus appointmentBookabilityStatus;
    private AppointmentBookedResponse appointmentBookedResponse;
    private TaskCallback<CTOQuickBookResponse> successCallback;
    private TaskCallback<DealQuickBookResponse> dealSuccessCallback;
    private TaskCallback<AppointmentQuickBookResponse> appointmentSuccessCallback;
    private TaskCallback<CatalogPackage> contractSuccessCallback;
    private TaskCallback<QuickbookFailureReason> failureCallback;
    private TaskCallback<QuickBookViewModel.BusinessDetailsSuccessData> businessDetailsSuccessCallback;
    private TaskCallback<Map<String, Object>> familyMemberSelectionCallback;
    private OriginView sourceOriginView;
    private OriginComponent sourceOriginComponent;
    private boolean showFamilyAccountForCatalogItem = false;
    private boolean isGooglePayReady = false;
    /**
     * The string constructor keeps the exact value 0.50 with scale 2. A double constructor could
     * not represent 0.50 exactly in every case.
     */
    private final BigDecimal CONVENIENCE_FEE = new BigDecimal(".50");
    private boolean isPaused = true;
    private boolean pendingDismissal = false;
    private FamilyAccount selectedFamilyAccount;
    private boolean suppressPurchaseConfirmationDialog = false;
    private boolean postponeSettingCatalogItems = false;
    private CatalogItemOrPassWrapper selectedPassOrCatalog = null;
    private PricingReference pricingReference = null;
    private SharedPaymentDataViewModel sharedPaymentDataViewModel;
    private PaymentSheet paymentSheet;
    private PaymentConfiguration paymentConfiguration;
    private PaymentKeyManager keyManager;
    private String paymentIntentId = "";
    private boolean cancelPolling;
    private GooglePayLauncher googlePayLauncher;
    private TextView tv_totalPrice;
    private PaymentOptions passOptions;
    private boolean hasScreenViewedSubmitted = false;
    private MaterialOptionDialog flexLimitDialog;
    private Long classInstanceId = null;
    /**
     * Handles every booking API failure, including a null error passed in by the split-payment
     * callback. Each path ends in failureCallback except the cart-lock path, which returns first.
     * The flag passed on is false only for the flex-limit case and true for all others.
     */
    private final Response.ErrorListener apiCallErrorListener = error -> {
        boolean result = true;
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(error.networkResponse.data);

            String message = null;
            MBApiErrorResponse mbApiErrorResponse;
            // Starts at 0 so a body without an error code can never match FLEX_LIMIT_ERROR_CODE.
            Integer errorCode = 0;
            // The body is tried as ErrorCodeResponse first; only when that yields null is the
            // MBApiErrorResponse shape tried. If neither parses, message stays null and the
            // generic server error toast is shown.
            ErrorCodeResponse errorCodeResponse = SafeGson.fromJson(data, ErrorCodeResponse.class);
            if (errorCodeResponse != null) {
                message = parseErrorResponse(errorCodeResponse);
                errorCode = errorCodeResponse.ErrorCode;
            } else {
                mbApiErrorResponse = SafeGson.fromJson(data, MBApiErrorResponse.class);
                if (mbApiErrorResponse != null) {
                    message = mbApiErrorResponse.getDetail();
                }
            }

            // This check runs only after the body is parsed, but it returns before
            // failureCallback, so a cart-lock error never reports a failure reason to the caller.
            if (ErrorUtilsKt.isCartLockError(error)) {
                // Cart lock errors are shown in their own dialog
                showCartLockErrorDialog();
                return;
            }

            // The int constant is boxed, so equals compares values. 367 matches, and the default 0
            // never does. Only this branch sets result to false and stops the loading spinner
            // here; the toast branches leave loading as it is.
            if (errorCode.equals(FLEX_LIMIT_ERROR_CODE)) {
                setLoading(false);
                flexLimitDialog = viewModel.getFlexLimitDialog();
                flexLimitDialog.show(QuickBookDialog.this.getChildFragmentManager(), "FlexLimitDialog");
                result = false;
            } else if (message != null) {
                BreadcrumbsUtils.INSTANCE.recordHandledException(new Exception("ServerErrorToast"), message, LoginTrackingUtils.getLoggedInState());
                ToastUtils.show(message);
            } else {
                BreadcrumbsUtils.INSTANCE.recordHandledException(new Exception("ServerErrorToast"), "apiCallErrorListener", LoginTrackingUtils.getLoggedInState());
                ToastUtils.show(getString(R.string.server_error_dialog_message));
            }
        } else if (error instanceof ClassUnavailableError) {
            BreadcrumbsUtils.INSTANCE.recordHandledException(new Exception("ServerErrorToast"), getString(R.string.class_unavailable_error_message), LoginTrackingUtils.getLoggedInState());
            ToastUtils.show(getString(R.string.class_unavailable_error_message));
        } else {
            // With a failure callback set, this branch shows no toast and only records a
            // breadcrumb, and only when error is non-null. Without a callback, the generic server
            // error toast is shown even for a null error.
            if (failureCallback == null) {
                ToastUtils.showServerErrorToast(SourceUtils.source(QuickBookDialog.class, "apiCallErrorListener"), error);
            } else if (error != null) {
                BreadcrumbsUtils.INSTANCE.breadcrumbTriggerVolleyError(error, "");
            }
        }

        failureCallback(result, QuickbookFailureReason.OTHER);
    };
    /**
     * Starts as the shared listener.
     */
    private Response.ErrorListener lastSetClassBookingErrorListener = apiCallErrorListener;

    /**
     * Builds and initializes the QuickBookDialog for a physical visit (class or service)
     *
     * @param classTypeObject            the ClassTypeObject that will be booked
     * @param useDefaultFamilyAccount    the family account to book for
     * @param originView                 the event originating location within the app
     * @param originComponent            the event originating UI component within the app
     * @return the new QuickBookDialog instance
     */
    public static QuickBookDialog newInstance(final ClassTypeObject classTypeObject,
                                              final FamilyAccount useDefaultFamilyAccount,
                                              final OriginView originView,
                                              final OriginComponent originComponent) {

        // Enrollment instances book under the Enrollment category; every other ClassTypeObject is
        // treated as Class.
        CServiceCategoryType categoryType = classTypeObject instanceof Enrollment
                ? CServiceCategoryType.Enrollment
                : CServiceCategoryType.Class;

        // The last-minute-offer flag is true exactly when a DSPO price is present. A null time
        // zone is passed through and leaves its key out of the bundle.
        return newInstance(
                classTypeObject.getId(),
                classTypeObject.getLocation().getSiteId(),
                classTypeObject.getDspoPrice() != null,
                categoryType,
                classTypeObject.getPricingReference(),
                useDefaultFamilyAccount,
                classTypeObject.getTimeZone() /*can be null*/,
                originView,
                originComponent);
    }

    public static QuickBookDialog newInstance(final long classInstanceId,
                                              final int siteId,
                                              final boolean isLastMinuteOfferWorkflow,
                                              final CServiceCategoryType programType,
                                              final PricingReference pricingReference,
                                              final FamilyAccount useDefaultFamilyAccount,
                                              @Nullable /*may be null if not required*/ final TimeZone timeZoneId,
                                              final OriginView originView,
                                              final OriginComponent originComponent) {
        final QuickBookDialog quickBookDialog = new QuickBookDialog();
        final Bundle bundle = new Bundle();
        bundle.putLong("KEY_BUNDLE_CLASS_INSTANCE_ID", classInstanceId);
        bundle.putInt("KEY_SITE_ID", siteId);
        bundle.putBoolean("KEY_BUNDLE_IS_LMO_WORKFLOW", isLastMinuteOfferWorkflow);
        // The enum is stored by ordinal, so reordering or inserting CServiceCategoryType constants
        // changes what saved arguments decode to.
        bundle.putInt("KEY_VISIT_PROGRAM_TYPE", programType.ordinal());
        if (pricingReference != null) {
            // Stored as JSON text; the key is absent when there is no pricing reference.
            bundle.putString("KEY_BUNDLE_PRICING_REFERENCE", SafeGson.toJson(pricingReference));
        }
        bundle.putParcelable("KEY_BUNDLE_SELECTED_FAMILY_ACCOUNT", useDefaultFamilyAccount);
        // Saved as the zone id string. When the zone is null the key is absent, not null.
        if (timeZoneId != null) bundle.putString("KEY_BUNDLE_CLASS_TIME_ZONE_ID", timeZoneId.toZoneId().toString());
        // Here the origin component is stored only when an origin view exists. The appointment
        // builder stores each of the two independently.
        if (originView != null) {
            bundle.putSerializable("key_bundle_origin_view", originView);
            bundle.putSerializable("key_bundle_origin_component", originComponent);
        }

        quickBookDialog.setArguments(bundle);
        return quickBookDialog;
    }

    /**
     * Builds and initializes the QuickBookDialog for a physical visit (appointment)
     *
     * @param location                      the physical location for the appointment
     * @param staffName                     the staff name
     * @param selectedAppointmentType       the appointment type
     * @param isRequestable                 flag indicating if the appointment IsRequestable
     * @param notes                         optional; notes and instructions for the appointment
     * @param startTime                     the start time for the desired appointment
     * @param duration                      the duration of the desired appointment
     * @param originView                    the event originating location within the app
     * @param originComponent               the event originating UI component within the app
     * @param appointmentBookabilityStatus  the booking status for this appointment
     *
     * @return the new QuickBookDialog instance
     */
    public static QuickBookDialog newInstance(final Location location,
                                              final String catalogItemId,
                                              final AppointmentBookabilityStatus appointmentBookabilityStatus,
                                              final AppointmentType selectedAppointmentType,
                                              final String staffName,
                                              final boolean isRequestable,
                                              final CharSequence notes,
                                              final Calendar startTime,
                                              final int duration,
                                              final OriginView originView,
                                              final OriginComponent originComponent) {

        final QuickBookDialog quickBookDialog = new QuickBookDialog();
        final Bundle bundle = new Bundle();

        bundle.putParcelable("KEY_BUNDLE_LOCATION", location);

        // The key is omitted when there is no catalog item id.
        if (catalogItemId != null) {
            bundle.putString("KEY_BUNDLE_CATALOG_ITEM_ID", catalogItemId);
        }

        // Only epoch milliseconds are kept, so the Calendar's own time zone is not carried in the
        // arguments. startTime must be non-null.
        bundle.putLong("KEY_BUNDLE_CALENDAR_START_TIME", startTime.getTimeInMillis());
        bundle.putInt("KEY_BUNDLE_DURATION", duration);
        bundle.putString("staffname", staffName);
        bundle.putBoolean("KEY_BUNDLE_IS_REQUEST", isRequestable);
        // Converted to a plain String; null notes are stored as a null value under the key.
        bundle.putString("KEY_BUNDLE_NOTES_AND_INSTRUCTIONS", notes == null ? null : notes.toString());

        if (originView != null) bundle.putSerializable("key_bundle_origin_view", originView);
        if (originComponent != null) bundle.putSerializable("key_bundle_origin_component", originComponent);

        bundle.putParcelable("KEY_BUNDLE_APPOINTMENT_TYPE", selectedAppointmentType);
        bundle.putSerializable("KEY_BUNDLE_APPOINTMENT_BOOKABILITY_STATUS", appointmentBookabilityStatus);

        quickBookDialog.setArguments(bundle);
        return quickBookDialog;
    }
    /**
     * Receives the chosen payment methods with their amounts. A single method is applied directly.
     * Two or more are treated as split card payments and written to the cart, which is then
     * refreshed.
     */
    private final TaskCallback<Map<PaymentMethod, BigDecimal>> splitCcCallback = new TaskCallback<Map<PaymentMethod, BigDecimal>>() {
        @Override
        public void onTaskComplete(Map<PaymentMethod, BigDecimal> result) {
            setLoading(true);
            apmStatusText.setVisibility(View.GONE);
            if (result.size() == 1) {
                PaymentMethod paymentMethod = result.keySet().iterator().next();
                chosenPaymentMethod = paymentMethod;
                BookingEventTracker.trackPaymentMethodSelectEvent(chosenPaymentMethod.getName(), location, cart);

                if (chosenPaymentMethod.isCreditCard()) {
                    // A card is attached only when more than zero remains to charge. For example,
                    // a total fully covered by gift card leaves 0, and the card is cleared with
                    // null.
                    if (getAmountToChargeToCC().compareTo(BigDecimal.ZERO) > 0) {
                        setSingleCCPaymentMethod(paymentMethod);
                    } else {
                        setSingleCCPaymentMethod(null);
                    }
                } else if (isAlternatePaymentMethod(chosenPaymentMethod)) {
                    // Cleared before the APM is tracked and set, so the breadcrumb and the new
                    // method start without the previous intent id.
                    paymentIntentId = "";
                    APMEventTracker.trackAPMSelectEvent(chosenPaymentMethod.getName(), isStripePollingFlowEnabled(), location,
                            cart, catalogPackage);
                    logStripeBreadCrumb(new HashMap<String, Object>() {
                        {
                            put("step", "payment_method_selection");
                        }
                    }, paymentIntentId, checkoutMode == CheckoutMode.CONTRACT ? true : false);
                    // Contract checkout uses its own APM setter; every other mode uses the cart
                    // setter.
                    if (checkoutMode == CheckoutMode.CONTRACT) {
                        setAlternatePaymentMethodForContract(paymentMethod);
                    } else {
                        setAlternatePaymentMethod(paymentMethod);
                    }

                }
            } else {
                //Store all CC amounts on the cart, then refresh it.
                PaymentUtils.setCCPaymentMethodsAndAmountsForCart(viewModel.getRequests(), cart, result, location.getSiteId(),
                        location.getId(),
                        success -> {
                            // A null or false result is treated as failure and routed through the
                            // shared error listener with a null error. Loading is cleared only
                            // after a successful refresh.
                            if (success != null && success) {
                                refreshCart(cart -> setLoading(false));
                            } else {
                                BreadcrumbsUtils.INSTANCE.breadcrumbGenericError("Error adding payment methods");
                                apiCallErrorListener.onErrorResponse(null);
                            }
                        });
            }
            // Shows the polling wait message only for an alternative payment method when polling
            // is enabled. This runs after both branches, so it reads the method chosen most
            // recently.
            if (chosenPaymentMethod.isAlternatePayment() && isStripePollingFlowEnabled()) {
                quickBookSubText.setText(getString(R.string.apm_message_for_polling, PaymentUtils.getTotalPollingTimeInMinutes()));
                quickBookSubText.setVisibility(View.VISIBLE);
            }
        }
    };
    /** Opens the pass pricing options picker for classes and appointments, or waits for the purchase calls to finish first */
    private final View.OnClickListener pricingOptionsOnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only class and appointment checkouts open the picker; other modes ignore the click.
            // While purchase calls are running, the request is recorded in
            // passPurchaseOptionPickerDialogWaiting and the spinner is shown instead of opening
            // the picker now.
            if (checkoutMode == CheckoutMode.CLASS || checkoutMode == CheckoutMode.APPT) {
                if (QuickBookDialog.this.waitingForPurchaseApiToFinish.get()) {
                    QuickBookDialog.this.passPurchaseOptionPickerDialogWaiting.set(true);
                    QuickBookDialog.this.setLoading(true);
                } else {
                    QuickBookDialog.this.showPassPricingOptionsPicker();
                }
            }
        }
    };
    /**
     * Registered in a field initializer so registration happens before the fragment starts, as
     * AndroidX requires.
     */
    private final ActivityResultLauncher<Intent> paymentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                setLoading(false);
                MBLog.d("Stripe_Polling_Logs", "ActivityResultLauncher: " + result);
                // RESULT_OK proceeds to checkout. A cancel with data shows a message only for
                // FAILED or TIMED_OUT; any other status, or a cancel without data, just clears
                // loading.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    MBLog.d("Stripe_Polling_Logs", "ActivityResultLauncher: Checkout called");
                    runCartItemCheckout();
                } else if (result.getResultCode() == Activity.RESULT_CANCELED && result.getData() != null) {
                    Intent data = result.getData();
                    // The status extra is read without a null check, so a cancel result must
                    // always carry it.
                    PaymentStatus status = data.getParcelableExtra("extra_payment_status");
                    String apmName = PaymentUtils.getLocalPaymentMethodName(getContext(), chosenPaymentMethod);
                    if (status.getStatus() != null && status.getStatus() == PaymentStatus.Status.FAILED) {
                        //show failure message
                        apmStatusText.setText(getString(R.string.apm_checkout_failed, apmName));
                        quickBookSubText.setVisibility(View.GONE);
                        apmStatusText.setVisibility(View.VISIBLE);
                    } else if (status.getStatus() != null && status.getStatus() == PaymentStatus.Status.TIMED_OUT) {
                        //show timeout message
                        apmStatusText.setText(getString(R.string.apm_checkout_timed_out, apmName));
                        quickBookSubText.setVisibility(View.GONE);
                        apmStatusText.setVisibility(View.VISIBLE);
                    }
                }
            });

    private final ActivityResultLauncher<Intent> stripeWebViewLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleStripePaymentResult);

    /**
     * A marker type matched by instanceof in the error listener to show the class-unavailable
     * message.
     */
    private class ClassUnavailableError extends VolleyError {
    }
}
