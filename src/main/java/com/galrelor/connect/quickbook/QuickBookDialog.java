package com.galrelor.connect.quickbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.HttpResponseMessage;
import com.galrelor.android.api.sales.model.MBApiErrorResponse;
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;
import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.payments.ServiceFee;
import com.galrelor.android.api.sales.model.pos.AddPackageToCartRequest;
import com.galrelor.android.api.sales.model.pos.ConsumerCheckoutRequest;
import com.galrelor.android.api.sales.model.pos.DspoRequest;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.cart.Metadata;
import com.galrelor.android.api.sales.model.pos.cart.Templates;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.android.api.sales.model.search.DistanceUnit;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.api.request.MBRequest;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.workflow.LiabilityReleaseActivity;
import com.galrelor.connect.activities.workflow.RequiredFieldsActivity;
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.checkout.BookingEventTracker;
import com.galrelor.connect.analytics.checkout.CheckoutEventTracker;
import com.galrelor.connect.analytics.checkout.CheckoutKey;
import com.galrelor.connect.analytics.checkout.QuickbookEventTracker;
import com.galrelor.connect.analytics.checkout.ServiceType;
import com.galrelor.connect.analytics.payment.APMEventTracker;
import com.galrelor.connect.checkout.ErrorUtilsKt;
import com.galrelor.connect.common.repository.LocationRepository;
import com.galrelor.connect.contracts.ContractTrackingEvent;
import com.galrelor.connect.contracts.ContractsInformationUtilsKt;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.ftc.FTCContractScreenshotManager;
import com.galrelor.connect.ftc.data.FTCScreenShotSource;
import com.galrelor.connect.ftc.logs.FTCBreadCrumbStatus;
import com.galrelor.connect.sca.SCAAuthorizationActivity;
import com.galrelor.connect.sca.SCAPaymentData;
import com.galrelor.connect.stripe.CustomDialogAlert;
import com.galrelor.connect.stripe.PaymentStatus;
import com.galrelor.connect.stripe.SharedPaymentDataViewModel;
import com.galrelor.connect.stripe.SharedViewModelFactory;
import com.galrelor.connect.stripe.StripePaymentActivity;
import com.galrelor.connect.stripe.StripePaymentData;
import com.galrelor.connect.stripe.StripeWebViewActivity;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.AnalyticsUtilsKt;
import com.galrelor.connect.utils.AndroidUtils;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.Constants;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.DomainObjectUtils;
import com.galrelor.connect.utils.ExtensionFunctionsKt;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.GeoLocationUtils;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.LoginTrackingUtils;
import com.galrelor.connect.utils.MBPhoneUtils;
import com.galrelor.connect.utils.PaymentKeyManager;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.ScreenshotUtil;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.Switches;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingApi;
import com.galrelor.connect.utils.api.dynamicpricing.UserDspoIdentifier;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.connect.utils.time.DateFormatUtils;
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking.UserFlowEvent;
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.AppointmentBookabilityStatus;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.BookabilityStatus;
import com.galrelor.domain.ClassPaymentStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.Location;
import com.galrelor.domain.PaymentOption;
import com.galrelor.domain.PaymentOptions;
import com.galrelor.domain.StaffReference;
import com.galrelor.domain.TimeRange;
import com.galrelor.domain.apiModels.AppointmentBookedResponse;
import com.galrelor.domain.apiModels.BookAppointmentModel;
import com.galrelor.domain.apiModels.ErrorCodeResponse;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.domain.connv1.extensions.PassOptionsExtensionKt;
import com.galrelor.domain.dataModels.PricingReference;
import com.galrelor.domain.pos.util.CartItemUtil;
import com.galrelor.domain.quickbook.AppointmentQuickBookResponse;
import com.galrelor.domain.quickbook.CTOQuickBookResponse;
import com.galrelor.domain.quickbook.DealQuickBookResponse;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.framework.abvariant.FeatureFlag;
import com.galrelor.views.dialog.GenericCtaDialog;
import com.galrelor.views.dialog.GenericErrorDialog;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.galrelor.views.dialog.OrderSummaryDialog;
import com.galrelor.views.dialog.SelectCreditCardDialog;
import com.galrelor.views.dialog.SimpleCatalogItemPickerDialog;
import com.galrelor.views.dialog.SplitCreditCardsDialog;
import com.galrelor.views.dialog.familyaccounts.FamilyAccount;
import com.galrelor.views.dialog.familyaccounts.FamilyAccountSelectionDialogFragment;
import com.galrelor.views.dialog.viewmodels.SelectCCInitializer;
import com.google.android.material.snackbar.Snackbar;
import com.stripe.android.googlepaylauncher.GooglePayEnvironment;
import com.stripe.android.googlepaylauncher.GooglePayLauncher;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import static com.galrelor.connect.common.utilities.OrderUtilKt.getFirstAvailableSCARedirectUrl;
import static com.galrelor.connect.utils.FamilyAccountsUtilsKt.getUserIdForDependentUser;
import static com.galrelor.framework.abvariant.DevelopmentFlag.DEVELOPMENT_EVENT_INTRO_OFFER_PASS_FIX;

/**
 * Dialog that books a class, appointment, à la carte item or contract in one step. The checkout
 * kind is held in checkoutMode, which defaults to CLASS. It gets payment messages and view-model
 * results only between onResume and onPause.
 *
 * Checkout dialog for classes, à la carte catalog items, appointments and contracts. Every
 * completion path calls setNotCancelled(true) so that onDismiss does not log the checkout as
 * abandoned. Dismissal goes through checkDismissalState, so it waits while the fragment is paused.
 *
 * Dialog for booking and paying for a class, an a la carte catalog item or a contract package. The
 * setters choose checkoutMode, which decides pricing, gift card and payment method options.
 *
 * Quick booking dialog. Covers the cart, checkout and booking flow: adding items, applying gift
 * cards, polling the cart state, launching SCA authentication, and booking classes or appointments.
 *
 * Dialog that books and pays in one step through Stripe. PayNow and WeChat Pay open a web-view
 * activity. Google Pay uses GooglePayLauncher. Other methods use PaymentSheet, or
 * StripePaymentActivity when the polling flag is on.
 */
public class QuickBookDialog extends MBDialogFragment implements QuickBookContract.QBPaymentsMessaging, QuickBookViewModel.Callback {
    public static final String TAG = "QuickBookDialog";
    public static final String KEY_CLASS_TYPE_OBJECT = "classTypeObject";
    public static final String KEY_SELECTED_USER = "selectedUser";
    /**
     * Static and mutable, so its value is shared by every dialog instance; onDismiss resets it to
     * null for family-account users, so whatever was stored lives only until a dialog of that kind
     * closes.
     */
    public static String SELECTED_USER_TAG;
    public static final long BACKOFF_INITIAL_DELAY = 3000L;
    /**
     * Page size for the single page-0 request to the schedule item catalog feed in
     * runPurchaseApiCalls; the request asks for at most 40 pricing options for the class.
     */
    private static final int NUM_RESULTS_PER_PAGE = 40;
    /**
     * Delay in milliseconds before setSingleCCPaymentMethod(null) posts addContractPaymentMethod
     * for a contract with a recurring payment, after the non-gift-card payment removals have been
     * queued.
     */
    private static final long POST_DELAY_MS = 300;
    /**
     * Shared static repository; handleClassTypeObject asks it for the full Location of the class's
     * site and falls back to the location embedded in the class when the lookup fails.
     */
    public static LocationRepository locationRepository = ServiceLocator.getLocationRepository();
    /**
     * Server ErrorCode that apiCallErrorListener turns into the flex limit dialog instead of a
     * toast, and that parseErrorResponse passes through as the bare server message without the
     * failed-message prefix.
     */
    private static final int FLEX_LIMIT_ERROR_CODE = 367;
    /**
     * Code used to identify returned activity
     */
    private static final int REQUEST_CODE_SCA_PAYMENT = 722;
    /**
     * Read from KEY_BUNDLE_IS_LMO_WORKFLOW, which the class factory fills with whether the class
     * has a DSPO price. determineViewState passes it to the view handler, and setCatalogItems uses
     * it to choose between the two intro-offer dialog rules.
     */
    private boolean isLastMinuteOfferWorkflow;
    /**
     * Cached required fields status: null means not fetched yet. getRequiredFields fills it once
     * and reuses it. onActivityResult replaces it with an empty RequiredFieldsStatus after the
     * required fields or liability activity returns OK, so the next purchase tap skips those
     * screens.
     */
    public APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus;
    /**
     * Created in onCreateView and given this dialog as its payments messaging only while resumed;
     * setLoading, refreshUIBasedOnViewState, the click handlers and trackQuickBookCTAClick all
     * read its current ViewState.
     */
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
    /**
     * Latest server cart, replaced by every refreshCart and pollStateOfCart response. It is null
     * until the first refresh, and the price and payment helpers treat null as a cart with no
     * payments and no totals.
     */
    @Nullable
    private Cart cart;
    @Nullable
    private CatalogItem catalogItem;
    // CartItem added to the cart for the item being booked
    private CartItem selectedCartItem;
    private Location location;
    private ClassTypeObject classTypeObject;
    /**
     * Pricing options offered in the picker. In runPurchaseApiCalls both catalog sources append to
     * this same list before setCatalogItems stores it again; initializeCatalogItem replaces it
     * with a one-item list and contracts replace it with the package items.
     */
    private List<CatalogItem> catalogItems = new ArrayList<>();
    /**
     * Payment status for the class booking. getPaymentStatus fetches it lazily, the pass picker
     * and flex auto-selection overwrite its code, checkPassesCompleted replaces it for usable
     * passes, and booking analytics receive it.
     */
    private ClassPaymentStatus bookablePaymentStatus;
    /**
     * Fragment-scoped view model that also holds the request list; every request added through
     * getRequests is cancelled by cancelRequests on pause and counted by checkRequestsFinished.
     */
    private QuickBookViewModel viewModel;
    private View clBookForLayout;
    // for appointment only
    private Pair<Calendar, Calendar> timeRange;
    /**
     * Method the checkout will use. setPayments preselects it, the picker callbacks and
     * refreshCart overwrite it, and executeNewCheckoutFlow and checkoutWithPaymentMethod branch on
     * it; many label and Stripe helpers dereference it without a null check, so they run only
     * after a method exists.
     */
    private PaymentMethod chosenPaymentMethod;
    /**
     * Starts true, but is overwritten from the cart each time the picker opens with gift cards
     * allowed.
     *
     * Gift cards are applied by default until the user opts out.
     */
    // whether the user chose to apply a gift card
    // This determines if we should attempt to apply gift cards. If GC's are applied this is true, if the user can work around this we use this value.
    private boolean userSelectApplyGC = true;
    /**
     * Makes runPurchaseApiCalls load data once per dialog instance; later calls only refresh the
     * UI from the current ViewState.
     */
    private boolean ranPurchaseApiCalls = false;
    /**
     * True from the start of runPurchaseApiCalls until setCatalogItems receives the pricing
     * options; while it is set, a tap on the pricing row is deferred instead of opening an empty
     * picker.
     */
    private AtomicBoolean waitingForPurchaseApiToFinish = new AtomicBoolean();
    /**
     * Set when the pricing row is tapped before the options have loaded; setCatalogItems then
     * stops the spinner and opens the picker itself, and showPassPricingOptionsPicker clears the
     * flag.
     */
    private AtomicBoolean passPurchaseOptionPickerDialogWaiting = new AtomicBoolean();
    // the kind of item being checked out
    private CheckoutMode checkoutMode = CheckoutMode.CLASS;
    private String staffName;
    private AppointmentType appointmentType;
    private AppointmentBookabilityStatus appointmentBookabilityStatus;
    private AppointmentBookedResponse appointmentBookedResponse;
    /**
     * Completion callbacks supplied by the caller through the chained setters; any of them may be
     * null, and every success or failure path checks for null before calling.
     */
    private TaskCallback<CTOQuickBookResponse> successCallback;
    private TaskCallback<DealQuickBookResponse> dealSuccessCallback;
    private TaskCallback<AppointmentQuickBookResponse> appointmentSuccessCallback;
    private TaskCallback<CatalogPackage> contractSuccessCallback;
    private TaskCallback<QuickbookFailureReason> failureCallback;
    private TaskCallback<QuickBookViewModel.BusinessDetailsSuccessData> businessDetailsSuccessCallback;
    private TaskCallback<Map<String, Object>> familyMemberSelectionCallback;
    /**
     * Origin view and component used only by the screen-viewed analytics; they come from the
     * arguments or from setCatalogItemTrackingData and setCatalogPackageTrackingData.
     */
    private OriginView sourceOriginView;
    private OriginComponent sourceOriginComponent;
    // indicates if booking for layout should be shown for catalog item
    private boolean showFamilyAccountForCatalogItem = false;
    /**
     * Updated by the GooglePayLauncher readiness callback registered in createGooglePayLauncher
     * and passed to SelectCCInitializer each time the payment picker opens.
     */
    private boolean isGooglePayReady = false;
    private final BigDecimal CONVENIENCE_FEE = new BigDecimal(".50");
    /**
     * Starts as paused until the first onResume.
     *
     * Starts true, so a dismissal requested before the first resume is only recorded in
     * pendingDismissal.
     */
    private boolean isPaused = true;
    // indicates dialog was dismissed while it was paused
    private boolean pendingDismissal = false;
    /**
     * Account given through setSelectedFamilyAccount for à la carte purchases;
     * finishActivityCreatedInitialization applies it only for family-account users when
     * showFamilyAccountForCatalogItem is true.
     */
    private FamilyAccount selectedFamilyAccount;
    /**
     * When true, an à la carte purchase completes without DialogUtils' item-purchased confirmation
     * dialog; the success callbacks and dismissal still run.
     */
    private boolean suppressPurchaseConfirmationDialog = false;
    /**
     * Set when setCatalogItems runs before the fragment is added; onAttach clears it and calls
     * setCatalogItems again with the stored list.
     */
    private boolean postponeSettingCatalogItems = false;
    /**
     * Current pricing choice, wrapping either a CatalogItem (payment type 1) or a pass
     * PaymentOption (payment type 2). It is null until a default item, a flex option or a pass is
     * chosen, and booking, pricing text and success responses all read it.
     */
    private CatalogItemOrPassWrapper selectedPassOrCatalog = null;
    /**
     * Caller's pricing reference, parsed from JSON in onCreateDialog on first creation;
     * setCatalogItems uses it for the intro-offer dialog, and class analytics and
     * CTOQuickBookResponse carry it.
     */
    private PricingReference pricingReference = null;
    /**
     * Obtained with the host activity as owner through SharedViewModelFactory;
     * startStripePaymentActivity and startWebViewPayment store the cart, package and location in
     * it right before launching their activities.
     */
    private SharedPaymentDataViewModel sharedPaymentDataViewModel;
    private PaymentSheet paymentSheet;
    // This is a compilation of all payment methods and values that affect payment
    private PaymentConfiguration paymentConfiguration;
    /**
     * Supplies the Stripe key that onCreate uses for the first PaymentConfiguration.init; a
     * publishable key from the server replaces it before each Google Pay or PaymentSheet session.
     */
    private PaymentKeyManager keyManager;
    /**
     * Id of the last Stripe payment intent, read from the server metadata in
     * getPaymentSheetAppearance. It is reset to empty when an alternate method is picked, and
     * analytics and breadcrumbs read it.
     */
    private String paymentIntentId = "";
    /**
     * Set by cancelRequests on pause so the pollStateOfCart loop stops at its next step;
     * runCartItemCheckout clears it before starting a new loop.
     */
    private boolean cancelPolling;
    /**
     * Built in onCreate; presentForPaymentIntent starts a Google Pay session and its outcome
     * arrives in onGooglePayResult.
     */
    private GooglePayLauncher googlePayLauncher;
    private TextView tv_totalPrice;
    /**
     * Combined pass options from both pass sources. Once set, runPassOptionsApiCall skips the
     * network and goes straight to checkIAPBlock, and setViewState reads the first usable pass
     * from it.
     */
    private PaymentOptions passOptions;
    // Used to keep track of whether we've sent screen viewed event when we receive purchase api results
    private boolean hasScreenViewedSubmitted = false;
    /**
     * Dialog shown for FLEX_LIMIT_ERROR_CODE, kept so the pricing picker can dismiss it when an
     * option is chosen or the picker closes; while it exists, a pass choice is applied even if it
     * equals the current one.
     */
    private MaterialOptionDialog flexLimitDialog;
    /**
     * Class instance id from the arguments, stored only when both it and the site id are non-zero.
     */
    private Long classInstanceId = null;
    /**
     * Shared error handler for Volley requests and for internal failures that pass null. It ends
     * by calling failureCallback, which closes the dialog unless the flex limit dialog was shown;
     * cart lock errors return before that, so the dialog stays open behind the lock message.
     */
    private final Response.ErrorListener apiCallErrorListener = error -> {
        // Whether failureCallback should dismiss this dialog; only the flex limit branch sets it
        // to false, so that dialog can stay on top.
        boolean result = true;
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            // Only HTTP 400 bodies are parsed. The body is read first as ErrorCodeResponse for a
            // code and message, then as MBApiErrorResponse for its detail text.
            String data = new String(error.networkResponse.data);

            String message = null;
            MBApiErrorResponse mbApiErrorResponse;
            // Stays 0 when the body is not an ErrorCodeResponse, so the flex limit check below
            // cannot match a detail-only error.
            Integer errorCode = 0;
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

            if (ErrorUtilsKt.isCartLockError(error)) {
                // Cart lock errors are shown in their own dialog
                showCartLockErrorDialog();
                return;
            }

            // The flex limit dialog replaces the toast and this dialog stays open; its buttons
            // come back through the view model observers set in instantiateObservers.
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
            if (failureCallback == null) {
                ToastUtils.showServerErrorToast(SourceUtils.source(QuickBookDialog.class, "apiCallErrorListener"), error);
            } else if (error != null) {
                BreadcrumbsUtils.INSTANCE.breadcrumbTriggerVolleyError(error, "");
            }
        }

        // Reached for every case except cart lock; the reason passed on is always OTHER.
        failureCallback(result, QuickbookFailureReason.OTHER);
    };
    /**
     * Starts as the shared listener.
     *
     * Starts as apiCallErrorListener and is called when adding the client to the class fails.
     * Anything that replaces it must handle a VolleyError.
     *
     * This starts as the generic listener and is replaced on every addClientToClass call.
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

        // Enrollments are stored with the Enrollment category, which runPurchaseApiCalls uses for
        // the catalog feed and addClientToClass uses for the pass check; every other class uses
        // Class.
        CServiceCategoryType categoryType = classTypeObject instanceof Enrollment
                ? CServiceCategoryType.Enrollment
                : CServiceCategoryType.Class;

        // A non-null DSPO price is stored as the last-minute-offer flag.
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
        // Stored as an ordinal; runPurchaseApiCalls and addClientToClass read it back and fall
        // back to Class when it is missing or out of range.
        bundle.putInt("KEY_VISIT_PROGRAM_TYPE", programType.ordinal());
        if (pricingReference != null) {
            // Stored as JSON because the bundle holds it as a string; onCreateDialog parses it
            // back with SafeGson.
            bundle.putString("KEY_BUNDLE_PRICING_REFERENCE", SafeGson.toJson(pricingReference));
        }
        bundle.putParcelable("KEY_BUNDLE_SELECTED_FAMILY_ACCOUNT", useDefaultFamilyAccount);
        if (timeZoneId != null) bundle.putString("KEY_BUNDLE_CLASS_TIME_ZONE_ID", timeZoneId.toZoneId().toString());
        // The origin component is stored only together with an origin view.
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

        // The appointment type key is what marks this path: checkForValidInitialDataAndContinue
        // switches to APPT only when KEY_BUNDLE_APPOINTMENT_TYPE can be read back.
        final QuickBookDialog quickBookDialog = new QuickBookDialog();
        final Bundle bundle = new Bundle();

        bundle.putParcelable("KEY_BUNDLE_LOCATION", location);

        if (catalogItemId != null) {
            // Read back with SafeGson.fromJson as a CatalogItem in
            // checkForValidInitialDataAndContinue.
            bundle.putString("KEY_BUNDLE_CATALOG_ITEM_ID", catalogItemId);
        }

        // Start time as epoch milliseconds plus the duration in minutes; when either reads back as
        // zero, timeRange stays unset.
        bundle.putLong("KEY_BUNDLE_CALENDAR_START_TIME", startTime.getTimeInMillis());
        bundle.putInt("KEY_BUNDLE_DURATION", duration);
        bundle.putString("staffname", staffName);
        bundle.putBoolean("KEY_BUNDLE_IS_REQUEST", isRequestable);
        // addClientToAppointment reads the notes back with an empty-string default.
        bundle.putString("KEY_BUNDLE_NOTES_AND_INSTRUCTIONS", notes == null ? null : notes.toString());

        if (originView != null) bundle.putSerializable("key_bundle_origin_view", originView);
        if (originComponent != null) bundle.putSerializable("key_bundle_origin_component", originComponent);

        bundle.putParcelable("KEY_BUNDLE_APPOINTMENT_TYPE", selectedAppointmentType);
        bundle.putSerializable("KEY_BUNDLE_APPOINTMENT_BOOKABILITY_STATUS", appointmentBookabilityStatus);

        quickBookDialog.setArguments(bundle);
        return quickBookDialog;
    }
    /**
     * Result of the payment picker or of the split card dialog. One entry means a single method
     * was chosen; several entries mean the charge is split across cards with the amounts given as
     * values.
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

                // A card is applied only while something is owed; with 0.00 left,
                // setSingleCCPaymentMethod(null) removes the card payments and keeps the gift
                // cards.
                if (chosenPaymentMethod.isCreditCard()) {
                    if (getAmountToChargeToCC().compareTo(BigDecimal.ZERO) > 0) {
                        setSingleCCPaymentMethod(paymentMethod);
                    } else {
                        setSingleCCPaymentMethod(null);
                    }
                } else if (isAlternatePaymentMethod(chosenPaymentMethod)) {
                    // A newly chosen alternate method starts without a payment intent;
                    // getPaymentSheetAppearance fills the id when checkout starts.
                    paymentIntentId = "";
                    APMEventTracker.trackAPMSelectEvent(chosenPaymentMethod.getName(), isStripePollingFlowEnabled(), location,
                            cart, catalogPackage);
                    logStripeBreadCrumb(new HashMap<String, Object>() {
                        {
                            put("step", "payment_method_selection");
                        }
                    }, paymentIntentId, checkoutMode == CheckoutMode.CONTRACT ? true : false);
                    // Contracts use their own variant, which removes every payment (gift cards
                    // included) and attaches the method to the contract package.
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
                            // A failed split save goes to the shared listener with null, which
                            // shows the generic server error and closes the dialog.
                            if (success != null && success) {
                                refreshCart(cart -> setLoading(false));
                            } else {
                                BreadcrumbsUtils.INSTANCE.breadcrumbGenericError("Error adding payment methods");
                                apiCallErrorListener.onErrorResponse(null);
                            }
                        });
            }
            // Under the polling flow the sub text states how long the payment may be polled, using
            // the total from PaymentUtils in minutes.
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
     * Registered in a field initialiser so it exists before the fragment is created, as
     * registerForActivityResult requires. It receives StripePaymentActivity results from the
     * polling flow: OK runs the cart checkout, and a cancel with data shows a failed or timed-out
     * message in apmStatusText.
     */
    private final ActivityResultLauncher<Intent> paymentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                setLoading(false);
                MBLog.d("Stripe_Polling_Logs", "ActivityResultLauncher: " + result);
                if (result.getResultCode() == Activity.RESULT_OK) {
                    MBLog.d("Stripe_Polling_Logs", "ActivityResultLauncher: Checkout called");
                    runCartItemCheckout();
                } else if (result.getResultCode() == Activity.RESULT_CANCELED && result.getData() != null) {
                    Intent data = result.getData();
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

    /**
     * Receives the PayNow and WeChat Pay web view activity results; handleStripePaymentResult
     * decides between checkout and a message.
     */
    private final ActivityResultLauncher<Intent> stripeWebViewLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleStripePaymentResult);

    /**
     * A marker type matched by instanceof in the error listener to show the class-unavailable
     * message.
     *
     * Marks the case where no class was returned, as distinct from a network error.
     */
    private class ClassUnavailableError extends VolleyError {
    }

    /**
     * Opens SimpleCatalogItemPickerDialog on the current options and applies the user's choice. A
     * catalog item (type 1) re-prices and re-carts through refreshOrSetSelectedCatalogItem. A pass
     * (type 2) switches the state to USE_AVAILABLE_PASSES_BOOK without touching the cart.
     */
    private void showPassPricingOptionsPicker() {
        passPurchaseOptionPickerDialogWaiting.set(false);
        SimpleCatalogItemPickerDialog simpleCatalogItemPickerDialog = new SimpleCatalogItemPickerDialog();
        // Virtual classes offer only the zero-dollar options the view model filters out of
        // catalogItems.
        if (classTypeObject != null && classTypeObject.isVirtual()) {
            List<CatalogItem> zeroDollarPassOptions = viewModel.getZeroDollarPassOptions(catalogItems);
            simpleCatalogItemPickerDialog.setCatalogItems(zeroDollarPassOptions, location, passOptions, selectedPassOrCatalog);
        } else {
            simpleCatalogItemPickerDialog.setCatalogItems(catalogItems, location, passOptions, selectedPassOrCatalog);
        }
        // Gift cards are hidden for contracts, and for an alternate method while gift card split
        // payment is off. Otherwise the toggle reflects whether the cart already holds gift card
        // payments and is unchecked when a dependent user is selected.
        if (checkoutMode == CheckoutMode.CONTRACT) {
            simpleCatalogItemPickerDialog.disableGiftCard();
        } else if (chosenPaymentMethod != null && isAlternatePaymentMethod(chosenPaymentMethod) && isApmGiftCardSplitPaymentDisabled()) {
            simpleCatalogItemPickerDialog.disableGiftCard();
        } else {
            simpleCatalogItemPickerDialog.setGiftCardTotal(paymentConfiguration.getTotalGCBalance(), location.getLocale());
            userSelectApplyGC = (cart != null && cart.hasGCPaymentItems());
            simpleCatalogItemPickerDialog.setUseGiftCardChecked(!FamilyAccountsUtilsKt.isDependentUserSelected() && userSelectApplyGC);
        }
        if (flexLimitDialog != null) {
            simpleCatalogItemPickerDialog.setOnDismissListener(dialog -> flexLimitDialog.dismiss());
        }
        simpleCatalogItemPickerDialog.setItemSelectedCallback(selectedPassOrCatalog -> {
            if (flexLimitDialog != null) {
                flexLimitDialog.dismiss();
            }

            switch (selectedPassOrCatalog != null ? selectedPassOrCatalog.getPaymentType() : 0) {
                case 1:
                    // Only a different item or a changed gift card toggle re-carts; picking the
                    // same item with the same toggle does nothing.
                    if (!selectedPassOrCatalog.equals(this.selectedPassOrCatalog) || userSelectApplyGC != simpleCatalogItemPickerDialog.useGiftCardButtonChecked()) {
                        userSelectApplyGC = simpleCatalogItemPickerDialog.useGiftCardButtonChecked();
                        btn_useGC.setActivated(userSelectApplyGC);
                        this.selectedPassOrCatalog = selectedPassOrCatalog;
                        // The payment status code is overwritten before determineViewState so the
                        // new state follows the item choice.
                        if (bookablePaymentStatus != null) {
                            bookablePaymentStatus.setCode(3);
                        }
                        determineViewState();
                        CatalogItem catalogItem = (CatalogItem) selectedPassOrCatalog.getCatalogItemOrPass();
                        refreshOrSetSelectedCatalogItem(catalogItem);
                    }
                    break;
                case 2:
                    // A pass is applied if it differs from the current choice, or always once the
                    // flex limit dialog has been created.
                    if (!selectedPassOrCatalog.equals(this.selectedPassOrCatalog) || flexLimitDialog != null) {
                        this.selectedPassOrCatalog = selectedPassOrCatalog;
                        if (bookablePaymentStatus != null) {
                            bookablePaymentStatus.setCode(0);
                        }
                        if (viewHandler != null) {
                            viewHandler.setViewState(QuickBookContract.ViewState.USE_AVAILABLE_PASSES_BOOK);
                        }
                        refreshUIBasedOnViewState();
                    }
                    break;
                // Null or any other payment type is only logged and changes nothing.
                default:
                    MBLog.e("QuickBookDialog", "Catalog/Pass Item picker returned back a data type of unknown");
            }
        });
        simpleCatalogItemPickerDialog.show(getChildFragmentManager(), "QuickBookCatalogItemSelectionDialog");
    }

    public void setSuppressPurchaseConfirmationDialog(boolean suppressPurchaseConfirmationDialog) {
        this.suppressPurchaseConfirmationDialog = suppressPurchaseConfirmationDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A SplitCreditCardsDialog restored after recreation no longer has its callbacks;
        // attachSplitListeners connects them to this new instance.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("SplitCreditCardsDialog");
        viewModel = new ViewModelProvider(this).get(QuickBookViewModel.class);
        // get the selected family account from the arguments and set it to the viewmodel
        getSelectedFamilyAccount();
        viewModel.fetchUserEmail();
        instantiateObservers();
        if (fragment instanceof SplitCreditCardsDialog) {
            attachSplitListeners((SplitCreditCardsDialog) fragment);
        }
        // Stripe is first initialised with the US production key; each payment session
        // re-initialises it with the publishable key returned by the server.
        keyManager = new PaymentKeyManager(getContext());
        com.stripe.android.PaymentConfiguration.init(getContext(), keyManager.getKeyForCountryAndEnvironment("US", "production"));
        // PaymentSheet and GooglePayLauncher register activity-result handling on this fragment,
        // so they are built here in onCreate and not when a payment starts.
        paymentSheet = new PaymentSheet(this, this::onPaymentSheetResult);
        googlePayLauncher = createGooglePayLauncher();
        sharedPaymentDataViewModel = new ViewModelProvider(requireActivity(), new SharedViewModelFactory()).get(SharedPaymentDataViewModel.class);
    }

    private GooglePayLauncher createGooglePayLauncher() {
        GooglePayEnvironment environment = GooglePayEnvironment.Production;
        GooglePayLauncher.Config config = new GooglePayLauncher.Config(environment, "US", "Example Merchant, Inc.", false, new GooglePayLauncher.BillingAddressConfig(), false, true);
        return new GooglePayLauncher(this, config, this::onGooglePayReady, this::onGooglePayResult);
    }

    /**
     * Only family-account users get a selected account: the one passed in the arguments, or else
     * the current user loaded by the view model.
     */
    private void getSelectedFamilyAccount() {
        if (FamilyAccountsUtilsKt.isFamilyAccountType()) {
            if (getArguments() != null && getArguments().getParcelable("KEY_BUNDLE_SELECTED_FAMILY_ACCOUNT") != null) {
                viewModel.setSelectedAccount((FamilyAccount) getArguments().getParcelable("KEY_BUNDLE_SELECTED_FAMILY_ACCOUNT"));
            } else {
                viewModel.getUser();
            }

        }
    }

    /**
     * Observers use the fragment as lifecycle owner, so they are registered once in onCreate and
     * deliver only while the fragment is at least started.
     */
    private void instantiateObservers() {
        viewModel.getClassTypeObject().observe(this, this::handleClassTypeObject);

        // A null error means the client was added; the class is fetched again with initialCall
        // false to run the success path. An error goes to whichever listener the last
        // addClientToClass call stored.
        viewModel.getAddClientToClassResult().observe(this, error -> {
            if (error == null) {
                refreshClassAndTriggerSuccess();
            } else {
                AnalyticsUtils.logClassTypeBooking(classTypeObject, bookablePaymentStatus, true);
                lastSetClassBookingErrorListener.onErrorResponse(error);
            }
        });

        // Show the pass options picker if the user selects the pass options option, else close
        viewModel.getFlexDialogShowPassOptionsClicked().observe(this, showPassOptions -> {
            if (showPassOptions) {
                showPassPricingOptionsPicker();
            } else {
                dismiss();
            }
        });

        viewModel.getFlexDialogLearnMoreClicked().observe(this, learnMore -> {
            if (learnMore) {
                String targetUrl = getActivity().getResources().getString(R.string.flex_limit_learn_more_address);

                IntentUtils.launchWebsite(getActivity(), targetUrl);
                dismiss();
            }
        });
        // Fills the Book For row with the account's first and last name.
        viewModel.getSelectedAccount().observe(this, selectedAccount -> {
            if (selectedAccount != null) {
                tvMember.setText(String.format(getContext().getString(R.string.concatenate_string),
                        selectedAccount.getFirstName(), selectedAccount.getLastName()));
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bottom-anchored dialog that fills the width; the width is set again from the display
        // size below.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        // The pricing reference is parsed only on first creation, not when restoring from saved
        // state.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                pricingReference = SafeGson.fromJson(arguments.getString("KEY_BUNDLE_PRICING_REFERENCE"), PricingReference.class);
            }
        }

        // Display.getSize gives the display width in pixels, copied into the window attributes so
        // the sheet spans it.
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // set values
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.width = width;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(wmlp);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_quickbook, container, false);

        classTypes = view.findViewById(R.id.class_row_type);
        scheduleNameText = view.findViewById(R.id.class_name);
        classLocationText = view.findViewById(R.id.class_location);
        dayDateText = view.findViewById(R.id.class_date);
        scheduleItemTimeText = view.findViewById(R.id.class_time);
        itemExpirationText = view.findViewById(R.id.alacarte_item_expiration);

        vw_close = view.findViewById(R.id.close);
        vw_mainPayContainer = view.findViewById(R.id.quickbook_main_container);

        btn_selectPricingOption = view.findViewById(R.id.quickbook_popt_button);
        btn_selectPricingOptionIcon = view.findViewById(R.id.edit_pricing_option_icon);
        tv_pricingOptionName = view.findViewById(R.id.quickbook_popt_name);
        tv_pricingOptionPrice = view.findViewById(R.id.quickbook_popt_price);
        tv_pricingOptionSlashPrice = view.findViewById(R.id.quickbook_popt_slash_price);

        tv_totalPrice = view.findViewById(R.id.quickbook_order_total);

        btn_paymentButton = view.findViewById(R.id.quickbook_payment_selector);
        tv_paymentButton = view.findViewById(R.id.quickbook_payment_selector_text);
        image_paymentButton = view.findViewById(R.id.quickbook_payment_selector_image);
        tv_paymentType = view.findViewById(R.id.card_type);

        btn_purchase = view.findViewById(R.id.quickbook_book_button);

        vw_loading = view.findViewById(R.id.quickbook_loading);
        tv_tos = view.findViewById(R.id.quickbook_tos);
        tv_tos.setMovementMethod(LinkMovementMethod.getInstance());
        quickBookSubText = view.findViewById(R.id.quickbook_tos_sub_text);
        quickBookSubText.setMovementMethod(LinkMovementMethod.getInstance());
        apmStatusText = view.findViewById(R.id.text_apm_status);
        orderPaymentDetailsContainer = view.findViewById(R.id.quickbook_order_total_details_container);

        orderTotal = view.findViewById(R.id.quickbook_order_total_row);
        tv_orderDetailsSubTotal = view.findViewById(R.id.order_detail_subtotal_amount);
        tv_orderDetailsDiscount = view.findViewById(R.id.order_detail_discount_amount);
        tv_orderDetailsTotal = view.findViewById(R.id.order_detail_total_amount);
        tv_orderDetailsTotalLabel = view.findViewById(R.id.order_detail_total_label);
        tv_orderDetailsTax = view.findViewById(R.id.order_detail_tax_amount);

        vw_no_payContainer = view.findViewById(R.id.quickbook_main_nopay_container);
        tv_no_payStatus = view.findViewById(R.id.quickbook_nopay_bookability_status);
        tv_no_payStatus.setMovementMethod(LinkMovementMethod.getInstance());
        tv_no_paySubtext = view.findViewById(R.id.quickbook_nopay_bookability_sub_text);
        tv_no_payDivider = view.findViewById(R.id.quickbook_nopay_bookability_divider);
        btn_no_payButton = view.findViewById(R.id.quickbook_book_nopay_button);

        tv_current_pass_name = view.findViewById(R.id.quickbook_current_pass_name);
        vw_current_pass_click_area = view.findViewById(R.id.quickbook_current_pass_click_view_area);
        vw_pass_name_divider = view.findViewById(R.id.quickbook_current_pass_divider);

        btn_useGC = view.findViewById(R.id.quickbook_giftcard_button);
        tv_gcBalance = view.findViewById(R.id.quickbook_gc_balance_value);
        vw_current_pass_label = view.findViewById(R.id.quickbook_current_pass_label);

        tvMember = view.findViewById(R.id.tv_member_name);
        clBookForLayout = view.findViewById(R.id.cl_book_for_layout);

        contractDetailsLayout = view.findViewById(R.id.contract_details_layout);
        vwNonContractHeaderGroup = view.findViewById(R.id.non_contract_header_items_group);
        tvContractStartDate = view.findViewById(R.id.contract_details_start_date);
        tvContractPaymentAmount = view.findViewById(R.id.contract_details_payment_amount);
        tvContractPaymentAmountNote = view.findViewById(R.id.contract_details_payment_amount_note);
        tvContractDueDate = view.findViewById(R.id.contract_details_due_date);
        tvContractDuration = view.findViewById(R.id.contract_details_duration);
        // The FTC terms flag picks which renewal row and group are used, so the layout holds both
        // versions.
        tvContractRenews = view.findViewById(FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled() ?
                (R.id.contract_details_renews_date_ftc) : R.id.contract_details_renews_date);
        gpContractRenews = view.findViewById(FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled() ?
                (R.id.contracts_renews_group_ftc) : R.id.contracts_renews_group);
        gpContractRecurring = view.findViewById(R.id.contracts_recurring_payment_group);
        gpDetailsDiscount = view.findViewById(R.id.order_detail_discount_group);
        gpContractDuration = view.findViewById(R.id.contracts_duration_group);
        recyclerViewServiceFeeWithTax = view.findViewById(R.id.rv_service_fee_with_tax);
        recyclerViewServiceFeeWithOutTax = view.findViewById(R.id.rv_service_fee_without_tax);
        vw_loading.getIndeterminateDrawable().setColorFilter(getColor(R.color.progress_bar_color), PorterDuff.Mode.SRC_IN);

        // The view handler and the restored view model state are set up here, before
        // onActivityCreated starts loading data.
        viewHandler = new QuickBookViewHandler(this);

        viewModel.restoreState(savedInstanceState);
        viewModel.setCallback(this);

        // The slash price is drawn struck through by adding the strike-through paint flag.
        tv_pricingOptionSlashPrice.setPaintFlags(tv_pricingOptionSlashPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        vw_close.setOnClickListener(v -> {
            dismiss();
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Replays a setCatalogItems call that arrived before the fragment was attached.
        if (postponeSettingCatalogItems) {
            postponeSettingCatalogItems = false;
            setCatalogItems(catalogItems);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only once the view exists; after that the window is resized again and its
        // background made transparent.
        checkForValidInitialDataAndContinue();

        Window window = getDialog() != null ? getDialog().getWindow() : null;

        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewModel.saveState(outState);
    }

    /**
     * Chooses the starting path. No arguments means the caller used the setters; an appointment
     * type means an appointment booking; otherwise a class is fetched by id, unless a class or
     * catalog item was already set.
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
                // Example: a 45-minute duration moves the second calendar 45 minutes past the
                // first; a zero start or duration leaves timeRange null.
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
                    // Missing ids cannot be fetched; the shared listener receives null, shows the
                    // generic error and closes the dialog.
                    if (classInstanceId == 0 || siteId == 0) {
                        BreadcrumbsUtils.INSTANCE.breadcrumbGenericError("Could not init QuickBookDialog, invalid cto or site id");
                        apiCallErrorListener.onErrorResponse(null);
                    } else {
                        this.classInstanceId = classInstanceId;
                        // true marks the initial call, which handleClassTypeObject treats as setup
                        // rather than as a finished booking.
                        viewModel.fetchClassDetails(siteId, classInstanceId, true);
                    }
                }
            }
        }
    }

    private void handleClassTypeObject(QuickBookViewModel.ClassTypeObjectResponse ctoResponse) {
        // A null response or class is reported as ClassUnavailableError, which shows the
        // class-unavailable toast and closes the dialog.
        if (ctoResponse == null || ctoResponse.getClassTypeObject() == null) {
            apiCallErrorListener.onErrorResponse(new ClassUnavailableError());
            setLoading(false);
            return;
        }
        if (ctoResponse.getInitialCall()) {
            classTypeObject = ctoResponse.getClassTypeObject();

            viewModel.retrieveUserPurchaseInformation(classTypeObject.getLocation());
            int siteId = classTypeObject.getLocation().getId();
            // The repository's full Location replaces the class's embedded one. Its success
            // callback may arrive off the main thread, so initialisation is posted to the main
            // looper; on error the class's own location is used.
            locationRepository.getLocation(siteId,
                    location -> {
                        this.location = location;
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            // switch to main thread
                            new Handler(Looper.getMainLooper()).post(this::finishActivityCreatedInitialization);
                        } else {
                            finishActivityCreatedInitialization();
                        }
                        return Unit.INSTANCE;
                    },
                    error -> {
                        this.location = classTypeObject.getLocation();
                        finishActivityCreatedInitialization();
                        return Unit.INSTANCE;
                    }, false, false);
        } else {
            // The old object receives the fresh visits first so the booking log below sees them,
            // then the field is replaced with the newly fetched object.
            classTypeObject.setVisits(ctoResponse.getClassTypeObject().getVisits());
            AnalyticsUtils.logClassTypeBooking(classTypeObject, bookablePaymentStatus, false);
            // if we can wait list or book either we have a valid visit
            classTypeObject = ctoResponse.getClassTypeObject();
            // Calendar sync happens only for a class that has not passed, with a visit or a
            // waitlist spot, and with sync turned on.
            if ((classTypeObject.hasVisits() || classTypeObject.onTheWaitlist()) && !classTypeObject.hasClassPassed() && SharedPreferencesUtils.isCalendarSyncEnabled()) {
                CalendarUtils.addUpdateClassVisit(getContext(), DomainObjectUtils.convertToClassTypeVisit(classTypeObject), classTypeObject.getLocation());
            }
            intermediateSuccessCallback(classTypeObject);
        }

        setLoading(false);
    }

    private void finishActivityCreatedInitialization() {

        // Click listeners are set first, then the setter for the current mode fills the header and
        // calls determineViewState, which starts the purchase data flow.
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
                    // For à la carte items the Book For row appears only for family-account users
                    // when the caller asked for it.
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

        // The messaging link is restored here because an activity result is delivered before
        // onResume reattaches it.
        viewHandler.setQbPaymentsMessaging(this);

        switch (requestCode) {
            case REQUEST_CODE_SCA_PAYMENT: // SCA authorization workflow
                if (resultCode == Activity.RESULT_OK) {
                    MBLog.d("SCAAuthLog", "QBD - SCA Authorization succeeded with " + data.getExtras());
                    // Passing false continues the checkout without logging a new Purchase
                    // confirmation timing start.
                    runCartItemCheckout(false);
                } else {
                    MBLog.d("SCAAuthLog", "QBD - SCA Authorization failed with " + data.getExtras());
                    PaymentStatus paymentStatus = data.getParcelableExtra("extra_payment_status");
                    // A timed-out authorization shows the timeout text and leaves the dialog open;
                    // any other failure shows the purchase-not-complete dialog, whose button
                    // closes this dialog.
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
            // Request code shared by the required fields activity and the liability release
            // activity.
            case 54545: // required fields workflow
                if (requiredFieldsStatus == null) {
                    AnalyticsUtils.reportOrThrowException(new RuntimeException("Completed required fields workflow without required fields"));
                    determineViewState();
                    return;
                }
                // Liability was marked ignored while the waiver screen was open; the flag is
                // cleared whatever the result.
                if (requiredFieldsStatus.requiresLiability) {
                    SharedPreferencesUtils.setIgnoreLiability(false);
                }
                // A failed waiver upload is treated like success: the cached status becomes an
                // empty one and the view state is rebuilt.
                if (resultCode == Activity.RESULT_OK || resultCode == LiabilityReleaseActivity.RESULT_UPLOAD_FAILED) {
                    requiredFieldsStatus = new APIWorkflowUtil.RequiredFieldsStatus();
                    determineViewState();
                } else {
                    // On cancel the status is fetched again so the next tap opens the right
                    // workflow, and a snackbar names the studio.
                    if (getView() != null) {
                        SharedPreferencesUtils.setIgnoreLiability(false);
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
        // Messaging and view model callbacks are attached only while resumed; a dismissal
        // requested while paused runs now, with state loss allowed.
        isPaused = false;
        viewHandler.setQbPaymentsMessaging(this);
        viewModel.setCallback(this);
        if (pendingDismissal) {
            pendingDismissal = false;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        // Pausing cancels every tracked request and stops cart polling; onResume does not restart
        // either, so in-flight work is dropped.
        isPaused = true;
        viewHandler.setQbPaymentsMessaging(null);
        viewModel.setCallback(null);
        cancelRequests();
        super.onPause();
    }

    private void assignClickListeners() {
        btn_selectPricingOption.setOnClickListener(pricingOptionsOnListener);

        // Toggling gift cards re-prices and re-carts the current cart item, so selectedCartItem
        // must already exist.
        btn_useGC.setOnClickListener((v) -> {
            userSelectApplyGC = !userSelectApplyGC;
            btn_useGC.setActivated(userSelectApplyGC);
            refreshOrSetSelectedCatalogItem(selectedCartItem.getItem());
        });

        btn_paymentButton.setOnClickListener((v) -> showSelectPaymentMethodDialog());

        clBookForLayout.setOnClickListener((v) -> showFamilyMembersDialog());

        // The order summary receives the cart's service fees split into the two lists from the
        // view model, plus their total.
        orderTotal.setOnClickListener((v) -> {
            // show order summary pop-up dialog
            OrderSummaryDialog dialog = new OrderSummaryDialog();
            Pair<List<ServiceFee>, List<ServiceFee>> partitionedFees =
                    viewModel.splitServiceFeeList(List.of(cart.getServiceFees()));
            dialog.setData(selectedCartItem, paymentConfiguration, cart,
                    this.location.getLocale(), PaymentUtils.calculateTotalServiceFees(cart.getServiceFees()),
                    partitionedFees.getFirst(), partitionedFees.getSecond());
            dialog.show(getChildFragmentManager(), "QuickBookOrderSummaryDialog");
        });
        btn_purchase.setOnClickListener((v) -> executeNewCheckoutFlow());
        btn_no_payButton.setOnClickListener((v) -> {

            viewModel.trackQuickBookCTAClick(checkoutMode, viewHandler.getCurrentViewState(), location,
                    classTypeObject, catalogItem, catalogPackage, appointmentType, timeRange,
                    appointmentBookabilityStatus, cart);

            // Required fields come first; the activity result for them rebuilds the view state
            // before booking can go on.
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
     * Routes the purchase button by whether a method is chosen and by the sign of
     * getAmountToChargeToCC. Example: no method with 12.00 owed opens the picker; a card with
     * 12.00 owed checks out with it. An alternate method with 0.00 owed and split payment on
     * checks out with no method, since gift cards cover it. No method with 0.00 owed checks out
     * directly, except a contract, which opens the picker.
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
        // Any failed or timed-out message from an earlier alternate payment is hidden on every
        // tap.
        apmStatusText.setVisibility(View.GONE);
    }

    private void checkoutWithPaymentMethod() {

        // For US contract audits the screenshot is taken before any checkout request, while the
        // dialog still shows the terms as displayed at the tap.
        if (this.checkoutMode == CheckoutMode.CONTRACT && ABHelperUtils.INSTANCE.shouldLogFTCAuditForUSStudio(this.location.getCountryCode())) {
            MBLog.i("FTCAuditLog", "captureScreenshotAndUpload called in QuickBookDialog");
            captureScreenshotAndUpload();
        }

        boolean isContract = this.checkoutMode == CheckoutMode.CONTRACT;
        // Alternate methods are tested before the card check. Each one requests a Stripe payment
        // intent tagged with the method name, and the cart checkout runs only after Stripe reports
        // success; isContract asks for the method to be saved for future payments.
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
            // Cards: a class first tries to add the client with a selected pass, while the other
            // modes run the cart checkout directly.
            boolean isCurrentCheckoutClass = (checkoutMode == CheckoutMode.CLASS);
            boolean isCurrentCheckoutCart = ((checkoutMode == CheckoutMode.ALACARTE) ||
                    (checkoutMode == CheckoutMode.APPT) ||
                    (checkoutMode == CheckoutMode.CONTRACT));
            // lock the dialog to disable cancellation during the booking processing.
            getDialog().setCanceledOnTouchOutside(false);
            vw_close.setEnabled(false);
            viewModel.sendPerformanceBookCTASelected();
            if (isCurrentCheckoutClass) {
                checkClassBookabilityAndPurchase();
                AnalyticsUtils.logTimingStartEvent("Class booking confirmation");
            } else if (isCurrentCheckoutCart) {
                runCartItemCheckout();
            }
        }
    }

    /**
     * Checks out with whatever the cart already holds, such as gift cards that cover the whole
     * amount.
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
     * Opens the account picker only when an account is already selected. The choice is not applied
     * here; it is handed to familyMemberSelectionCallback under the keys selectedUser and
     * classTypeObject, the same strings as KEY_SELECTED_USER and KEY_CLASS_TYPE_OBJECT.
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

    private void refreshPassOption(){
        // Updates the pass name only while it is visible and a selection exists; the cast expects
        // the selection to wrap a PaymentOption.
        if (tv_current_pass_name.getVisibility() == View.VISIBLE && selectedPassOrCatalog != null)
            tv_current_pass_name.setText(getString(R.string.quickbook_dialog_pass_name, ((PaymentOption) selectedPassOrCatalog.getCatalogItemOrPass()).getName()));
    }

    /**
     * The callback setters return this so callers can chain them before showing the dialog.
     */
    public QuickBookDialog setSuccessCallback(TaskCallback<CTOQuickBookResponse> successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    public QuickBookDialog setDealSuccessCallback(TaskCallback<DealQuickBookResponse> successCallback) {
        this.dealSuccessCallback = successCallback;
        return this;
    }

    public QuickBookDialog setBusinessDetailsSuccessCallback(TaskCallback<QuickBookViewModel.BusinessDetailsSuccessData> businessDetailsSuccessCallback) {
        this.businessDetailsSuccessCallback = businessDetailsSuccessCallback;
        return this;
    }

    public QuickBookDialog setSelectedFamilyMemberCallback(TaskCallback<Map<String, Object>> familyMemberSelectionCallback) {
        this.familyMemberSelectionCallback = familyMemberSelectionCallback;
        return this;
    }

    public QuickBookDialog setAppointmentSuccessCallback(TaskCallback<AppointmentQuickBookResponse> successCallback) {
        this.appointmentSuccessCallback = successCallback;
        return this;
    }

    public QuickBookDialog setContractSuccessCallback(TaskCallback<CatalogPackage> successCallback) {
        this.contractSuccessCallback = successCallback;
        return this;
    }

    /**
     * Contract success, reached from pollStateOfCart once the cart reaches a created or finalized
     * state; the dismissal waits for onResume if paused.
     */
    private void intermediateSuccessCallback(CatalogPackage catalogPackage) {
        if (contractSuccessCallback != null){
            contractSuccessCallback.onTaskComplete(catalogPackage);
        }
        setNotCancelled(true);
        checkDismissalState();
    }

    /**
     * Appointment success. For a first-time purchase the dialog closes only when an appointment
     * callback is registered. Otherwise the callback, if any, gets the response with the
     * first-time flag false and the dialog stays open; both branches are still marked not
     * cancelled.
     */
    private void intermediateSuccessCallback(AppointmentType appointmentType, AppointmentBookedResponse appointmentBookedResponse){
        viewModel.trackCheckoutComplete(location, cart, new QuickBookViewModel.CheckoutMetaDataType.AppointmentMetaData(), selectedPassOrCatalog);
        CheckoutEventTracker.trackAppointmentEvent(CheckoutKey.BOOKING, location, cart, appointmentType, null, OriginView.QUICK_BOOK_DIALOG);
        if(viewModel.getFirstTimePurchase()){
            this.appointmentBookedResponse = appointmentBookedResponse;
            if (appointmentSuccessCallback != null){
                appointmentSuccessCallback.onTaskComplete(new AppointmentQuickBookResponse(this.appointmentBookedResponse, cart, chosenPaymentMethod, true, cart != null ? cart.getOrderId() : 0L, getCashlessPaymentType()));
                setNotCancelled(true);
                checkDismissalState();
            }
        } else {
            if (appointmentSuccessCallback != null){
                appointmentSuccessCallback.onTaskComplete(new AppointmentQuickBookResponse(appointmentBookedResponse, cart, chosenPaymentMethod, false, cart != null ? cart.getOrderId() : 0L, getCashlessPaymentType()));
            }
        }
        setNotCancelled(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // For family accounts the stored selected user id and the static tag are cleared on every
        // dismissal.
        if (FamilyAccountsUtilsKt.isFamilyAccountType()){
            SharedPreferencesUtils.setSelectedUserId("");
            SELECTED_USER_TAG = null;
        }

        // A dismissal without a completed checkout is tracked as a dismissed checkout, noting
        // whether the class was free to enroll.
        if (!isNotCancelled()) {
            viewModel.trackCheckoutDismissed(location, cart, classTypeObject != null && classTypeObject.isFreeToEnroll());
        }
    }

    /**
     * Shared success path for classes and à la carte items; for à la carte the argument is the
     * current class field, which may be null. It updates caches and analytics, reports DSPO
     * purchases, then calls whichever success callbacks exist and closes the dialog.
     */
    private void intermediateSuccessCallback(ClassTypeObject newTypeObject) {
        switch (checkoutMode) {
            case CLASS:
                classTypeObject = newTypeObject;
                // The pick-a-spot flag from the view model is copied onto the new object before
                // caching and analytics.
                if (FeatureFlag.PICK_A_SPOT.isFeatureEnabled() && viewModel.getClassIsPickASpot()) {
                    classTypeObject.setPASClass(true);
                }
                // Only a booked or waitlisted class is added to the upcoming visits cache and
                // triggers the post-booking refresh.
                if (classTypeObject.hasVisits() || classTypeObject.onTheWaitlist()) {
                    MBStaticCache.getInstance().addUpcomingVisit(DomainObjectUtils.convertToClassTypeVisit(classTypeObject));
                    StaticInstance.refreshDataAfterBooking();
                }
                viewModel.trackCheckoutComplete(location, cart, new QuickBookViewModel.CheckoutMetaDataType.ClassMetaData(classTypeObject, bookablePaymentStatus), selectedPassOrCatalog);
                CheckoutEventTracker.trackClassEvent(CheckoutKey.BOOKING, location, cart, classTypeObject, pricingReference, null);
                break;
            case ALACARTE:
                // While paused the confirmation dialog is skipped; the common block below still
                // calls checkDismissalState, which defers the dismissal to onResume.
                if (!isPaused) {
                    if (!suppressPurchaseConfirmationDialog) {
                        DialogUtils.showItemPurchasedConfirmationDialog(getContext(), getFragmentManager(),
                                3, location, catalogItem, pricingReference, chosenPaymentMethod, cart, null, viewModel.getFirstTimePurchase(),
                                cart != null ? cart.getOrderId() : 0L, null, getCashlessPaymentType());
                    }
                    setNotCancelled(true);
                    checkDismissalState();
                }
                break;
        }

        // Dynamic pricing purchases are reported when the cart holds DSPO items for the user.
        final UserDspoIdentifier[] userDspoIdentifiers = CartItemUtil
                .getUserDspoIdentifiers(MBAuth.getUser(), cart);

        if (!Utils.isEmpty(userDspoIdentifiers)) {
            DynamicPricingApi.postTrackPricingTokenPurchases(userDspoIdentifiers, null, null);
        }

        // The first-time flag changes the responses built: the deal callback runs only for
        // first-time purchases, and both branches close the dialog.
        if (viewModel.getFirstTimePurchase()) {
            if (successCallback != null) {
                successCallback.onTaskComplete(new CTOQuickBookResponse(classTypeObject, cart, chosenPaymentMethod, pricingReference, true, cart != null ? cart.getOrderId() : 0L, viewHandler.getCurrentViewState(), getCashlessPaymentType()));
            }
            if (businessDetailsSuccessCallback != null){
                businessDetailsSuccessCallback.onTaskComplete(new QuickBookViewModel.BusinessDetailsSuccessData(chosenPaymentMethod, cart, true, cart != null ? cart.getOrderId() : 0L, getCashlessPaymentType()));
            }
            if (dealSuccessCallback != null){
                dealSuccessCallback.onTaskComplete(new DealQuickBookResponse(true, cart != null ? cart.getOrderId() : 0L, getCashlessPaymentType()));
            }
            setNotCancelled(true);
            checkDismissalState();
        } else {
            if (successCallback != null) {
                successCallback.onTaskComplete(new CTOQuickBookResponse(classTypeObject, cart, chosenPaymentMethod, pricingReference, false, cart != null ? cart.getOrderId() : 0L, viewHandler.getCurrentViewState(),getCashlessPaymentType()));
            }
            if (businessDetailsSuccessCallback != null){
                businessDetailsSuccessCallback.onTaskComplete(new QuickBookViewModel.BusinessDetailsSuccessData(chosenPaymentMethod, cart, false, cart != null ? cart.getOrderId() : 0L, getCashlessPaymentType()));
            }

            setNotCancelled(true);
            checkDismissalState();
        }
    }

    /**
     * While paused only pendingDismissal is set, so onResume closes the dialog later and the
     * failure callback is not called for this failure. When resumed, dismissDialog false keeps the
     * dialog open but still notifies the callback.
     */
    private void failureCallback(boolean dismissDialog, QuickbookFailureReason reason) {
        if (isPaused) {
            pendingDismissal = true;
        } else {
            if (dismissDialog) {
                dismiss();
            }
            if (failureCallback != null) {
                failureCallback.onTaskComplete(reason);
            }
        }
    }

    private void checkDismissalState() {
        if (isPaused) {
            pendingDismissal = true;
        } else {
            dismiss();
        }

    }

    /**
     * Stores the class and its location. The header and view state update only once the view
     * exists; before that, finishActivityCreatedInitialization calls this again.
     */
    private void setClassTypeObject(ClassTypeObject classTypeObject) {
        this.classTypeObject = classTypeObject;
        this.location = classTypeObject.getLocation();
        this.checkoutMode = CheckoutMode.CLASS;
        if (getView() != null) {
            updateHeader(classTypeObject);
            this.location = classTypeObject.getLocation();
            // Gift cards cannot be toggled for classes, so the button is hidden.
            btn_useGC.setVisibility(View.GONE);
            determineViewState();

            displayBookForLayout();
        }
    }

    private void displayBookForLayout() {
        clBookForLayout.setVisibility(shouldShowBookForLayout() ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: a family account booking a non-flex class that is not waitlistable shows the row.
     * For a waitlistable class it shows only when a dependent is selected, and a flex subscriber
     * booking a flex class never sees it.
     */
    private boolean shouldShowBookForLayout() {
        return FamilyAccountsUtilsKt.isFamilyAccountType() &&
                !isFlexOptionEnabled() &&
                this.classTypeObject != null &&
                (!classTypeObject.isWaitlistable() ||
                        (classTypeObject.isWaitlistable() && FamilyAccountsUtilsKt.isDependentUserSelected()));
    }

    private boolean isFlexOptionEnabled(){
        return this.classTypeObject != null && classTypeObject.isFlexClass() &&
                MBAuth.getUser() != null && MBAuth.getUser().isFlexSubscriber();
    }

    private void displayBookForLayoutForCatalogItems(Boolean isPricingOptionWithEnrollments) {
        clBookForLayout.setVisibility( FamilyAccountsUtilsKt.isFamilyAccountType() && isPricingOptionWithEnrollments ? View.VISIBLE : View.GONE);
    }

    /*appointment*/
    private void setAppointmentType(AppointmentType appointmentType) {
        // Runs only with a view, and timeRange must be set, which needs a non-zero start and
        // duration in the arguments.
        if (getView() != null) {
            scheduleNameText.setText(appointmentType.getName());
            classTypes.setVisibility(View.GONE);
            classLocationText.setText(location.getCombinedSiteLocationName().trim());
            String timeText = getString(R.string.class_time_string,
                    TimeUtils.getTimeFormat(getContext(),false).format(timeRange.getFirst()),
                    TimeUtils.getTimeFormat(getContext()).format(timeRange.getSecond()));

            TimeZone locationTimeZone = TimeZone.getTimeZone(location.getTimezoneId());
            // The location's short time zone name is appended only when that zone differs from the
            // device zone at the start time.
            if (!ExtensionFunctionsKt.matches(locationTimeZone, TimeZone.getDefault(), timeRange.getFirst().getTime())) {
                timeText += " " + locationTimeZone.getDisplayName(locationTimeZone.inDaylightTime(timeRange.getFirst().getTime()), TimeZone.SHORT);
            }
            setDayDateText(timeRange.getFirst().getTime());

            scheduleItemTimeText.setText(getString(R.string.time_with_instructor, timeText, staffName));
            determineViewState();
        }
    }

    private void updateHeader(ClassTypeObject classTypeObject) {
        scheduleNameText.setText(classTypeObject.getName());

        // Enrollments show the event tag instead of class types; class types are joined with a
        // slash.
        if (classTypeObject instanceof Enrollment) {
            classTypes.setText(R.string.event_tag);
            classTypes.setVisibility(View.VISIBLE);
        } else if (!Utils.isEmpty(classTypeObject.getClassTypes())) {
            classTypes.setText(TextUtils.join("/", classTypeObject.getClassTypes()));
            classTypes.setVisibility(View.VISIBLE);
        } else {
            classTypes.setVisibility(View.GONE);
        }

        String formattedTimeWithInstructor;
        // Equal start and end times show the to-be-determined text instead of a time range.
        if (classTypeObject.getStartTime().equals(classTypeObject.getEndTime())) {
            formattedTimeWithInstructor = getString(R.string.to_be_determined_short);
        } else {
            // Lowercase the AM & PM snippets
            String timeText = getString(R.string.class_time_string,
                    TimeUtils.getTimeFormat(getContext(), false).format(classTypeObject.getStartDate()),
                    classTypeObject.getShortEndTime(getContext()));
            formattedTimeWithInstructor = timeText.toLowerCase();

            TimeZone locationTimeZone = TimeZone.getTimeZone(classTypeObject.getLocation().getTimezoneId());
            if (locationTimeZone != null && !ExtensionFunctionsKt.matches(locationTimeZone, TimeZone.getDefault(), classTypeObject.getStartDate())) {
                formattedTimeWithInstructor += " " + locationTimeZone.getDisplayName(locationTimeZone.inDaylightTime(classTypeObject.getStartDate()), TimeZone.SHORT);
            }
        }

        // The instructor is appended only when the staff text is not blank.
        if (classTypeObject.getStaff() != null) {
            String staffNameString = classTypeObject.getStaff().toString();
            if (staffNameString != null && !StringsKt.isBlank(staffNameString)) {
                formattedTimeWithInstructor = getString(R.string.time_with_instructor, formattedTimeWithInstructor, staffNameString);
            }
        }

        scheduleItemTimeText.setText(formattedTimeWithInstructor);

        setDayDateText(classTypeObject.getStartDate());
        setClassLocationText(classTypeObject.getLocation(), classTypeObject.getDistanceInKm(), DistanceUnit.KILOMETERS);
    }

    /**
     * Sets up an à la carte item. The mode and the purchase information request are set even for a
     * null item, which then returns before any header text or option list is set.
     */
    public void initializeCatalogItem(Location location, CatalogItem item) {

        dayDateText.setVisibility(View.GONE);
        checkoutMode = CheckoutMode.ALACARTE;
        viewModel.retrieveUserPurchaseInformation(location);

        if(item == null){
            return;
        }
        scheduleNameText.setText(item.getName());

        setClassLocationText(location, null, DistanceUnit.MILES);

        String expiration = null;
        // A failing expiration lookup is treated as no expiration, and the row is hidden.
        try {
            expiration = item.getExpirationString();
        } catch (Exception ignored) {}

        if (!TextUtils.isEmpty(expiration)) {
            itemExpirationText.setText(getString(R.string.expiration_field, expiration));
            itemExpirationText.setVisibility(View.VISIBLE);
        } else {
            itemExpirationText.setVisibility(View.GONE);
        }

        // Gift cards show their credit value in upper case; other items show a visit count.
        if (CartItemUtil.isGiftCard(item)) {
            scheduleItemTimeText.setText(getString(
                    R.string.value_gc_concat,
                    PaymentUtils.getFormattedCurrency(
                            CartItemUtil.getGiftCardCreditAmount(item).doubleValue(),
                            location.getLocale()
                    )
            ).toUpperCase());
        } else {
            // Counts below 1000 use the numberOfPasses plural, so 10 picks the plural form for 10;
            // 1000 or more show the unlimited label.
            if (item.getSessionCount() < 1000) {
                scheduleItemTimeText.setText(getResources().getQuantityString(
                        R.plurals.numberOfPasses, item.getSessionCount(), item.getSessionCount(),
                        getString(R.string.visit_class_type_string_capitalized)));
            }
            else
                scheduleItemTimeText.setText(R.string.unlimited_class_pass);
        }

        // The single item becomes the only pricing option, so the pricing option button is hidden
        // and the gift card button shown.
        catalogItems = new ArrayList<>(1);
        catalogItems.add(item);
        this.location = location;
        btn_selectPricingOption.setVisibility(View.GONE);
        btn_useGC.setVisibility(View.VISIBLE);
        determineViewState();
    }

	/**
	 * Contract header: the non-contract header and pricing button are hidden, and the contract
	 * details are filled from the package.
	 */
	private void initializeCatalogPackage(Location location, CatalogPackage catalogPackage) {
        scheduleNameText.setText(catalogPackage.getName());
        classLocationText.setText(location.getName());
        vwNonContractHeaderGroup.setVisibility(View.GONE);
        btn_selectPricingOption.setVisibility(View.GONE);
        contractDetailsLayout.setVisibility(View.VISIBLE);

        boolean isDue = ContractsInformationUtilsKt.hasRecurringPayment(catalogPackage);
        gpContractRecurring.setVisibility(isDue ? View.VISIBLE : View.GONE);
        if (isDue) {
            // Falls back to the device locale when the location or its locale is missing.
            Locale locale = (location == null || location.getLocale() == null) ? Locale.getDefault() : location.getLocale();
            String formattedValue = PaymentUtils.getFormattedCurrency(catalogPackage.getPricing().getAutopayPrice(), locale, false);
            tvContractPaymentAmount.setText(formattedValue);
            String dueInStr = ContractsInformationUtilsKt.fetchDueInformationString(catalogPackage, requireContext());
            tvContractDueDate.setText(dueInStr);
        }

        if (catalogPackage.getContractTemplate() != null) {

            if (catalogPackage.getContractTemplate().getStartDate() != null) {
                String startDate = DateFormatUtils.format(catalogPackage.getContractTemplate().getStartDate(), "MM/dd/yy");
                tvContractStartDate.setText(startDate);
            }

            // autoRenews is unboxed in the condition, so the template has to supply a value.
            Boolean autoRenews = catalogPackage.getContractTemplate().isAutoRenewing();
            gpContractRenews.setVisibility(autoRenews ? View.VISIBLE : View.GONE);
            if (autoRenews) {
                tvContractRenews.setText(ContractsInformationUtilsKt
                        .displayRenewalDate(catalogPackage,requireContext()));
            }
        }

        String contractDuration = ContractsInformationUtilsKt.displayDuration(catalogPackage,requireContext());
        // Without a duration text the whole duration group is hidden.
        if (contractDuration != null) {
            tvContractDuration.setText(contractDuration);
        } else {
            gpContractDuration.setVisibility(View.GONE);
        }
        determineViewState();
    }

	/**
	 * Example: one fee with description D gives the tax-and-D note, two or more fees give the
	 * generic taxes-and-fees note, and no fees hide the note. The text is lower-cased with the
	 * root locale.
	 */
	public void setContractRecurringSubText(ServiceFee[] fees) {
		int feesCount = fees != null ? fees.length : 0;
		if (feesCount == 0) {
			tvContractPaymentAmountNote.setVisibility(View.GONE);
			return;
		}

		Resources res = getResources();
		String note = feesCount == 1
				? res.getString(R.string.contract_recurring_amount_tax_and, fees[0].getDescription())
				: res.getString(R.string.contract_recurring_amount_tax_fees);
		tvContractPaymentAmountNote.setText(note.toLowerCase(Locale.ROOT));
		tvContractPaymentAmountNote.setVisibility(View.VISIBLE);
	}

    /**
     * Appends the distance formatted by GeoLocationUtils to the site and location name; when the
     * name is empty only the distance is shown.
     */
    private void setClassLocationText(Location siteLocation, BigDecimal distance, DistanceUnit units) {
		String locationName = siteLocation.getCombinedSiteLocationName().trim();
		if (distance != null) {
			String distanceStr = GeoLocationUtils.getNumDistanceString(units, distance.doubleValue(), 1, true);
			if (!locationName.isEmpty()) {
				locationName = getString(R.string.location_name_and_distance, locationName, distanceStr);
			} else {
				locationName = distanceStr;
			}
		}
		classLocationText.setText(locationName);
	}

	/**
	 * Shows the weekday, date and abbreviated month through DateUtils in the device's locale.
	 */
	private void setDayDateText(Date date) {
		dayDateText.setVisibility(View.VISIBLE);

		dayDateText.setText(DateUtils.formatDateTime(getContext(),
				date.getTime(),
				DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH));
	}

	/**
	 * Public entry for à la carte purchases; before the view exists it only stores the values for
	 * finishActivityCreatedInitialization.
	 */
	public void setCatalogItem(Location location, CatalogItem item) {
		this.catalogItem = item;
		this.location = location;
		this.checkoutMode = CheckoutMode.ALACARTE;
		if (getView() != null) {
			initializeCatalogItem(location, item);
		}
	}

	public void setCatalogItemTrackingData(OriginView originView, OriginComponent originComponent) {
		this.sourceOriginView = originView;
		this.sourceOriginComponent = originComponent;
	}
    public void setCatalogPackage(Location location, CatalogPackage item) {
        this.catalogPackage = item;

		// The template is marked as having its agreement terms accepted as soon as the package is
		// set, so the package must have a contract template.
		catalogPackage.getContractTemplate().setAgreementTermsAccepted(true);

        this.location = location;
        this.checkoutMode = CheckoutMode.CONTRACT;
        if (getView() != null) {
            initializeCatalogPackage(location, item);
        }
    }

    public void setCatalogPackageTrackingData(OriginView originView) {
        sourceOriginView = originView;
    }

	public void setSelectedFamilyAccount(Boolean showFamilyAccountForCatalogItem, FamilyAccount selectedFamilyAccount) {
		this.showFamilyAccountForCatalogItem = showFamilyAccountForCatalogItem;
		this.selectedFamilyAccount = selectedFamilyAccount;
	}

	/**
	 * Guards exchange cards against a short balance before a charge. Example: owing 40.00 with a
	 * 25.00 balance opens the dialog. The first button puts 25.00 on the card and reopens the
	 * picker for the rest, the second continues with the callback, and cancelling re-applies the
	 * current method.
	 */
	private void checkMBCardBalance(PaymentMethod mbPaymentMethod, TaskCallback taskCallback) {
	    // Nothing to check when nothing is charged to a card or no payment method is given
		if (!(getAmountToChargeToCC().compareTo(BigDecimal.ZERO) > 0 && mbPaymentMethod != null)) {
            taskCallback.onTaskComplete();
            return;
        }
		// If the balance on the card is insufficient, present the message.
        if (mbPaymentMethod.isExchangeCard()
                && getAmountToChargeToCC().compareTo(mbPaymentMethod.getBalance()) > 0) {

            MaterialOptionDialog m = new MaterialOptionDialog();
            m.setText(R.string.not_enough_balance,
					R.string.not_enough_mb_card_balance_message, R.string.insufficient_balance_select_payment_button, R.string.insufficient_balance_mbcard_continue);
            m.setCancelCallback(t -> setSingleCCPaymentMethod(this.chosenPaymentMethod));

            m.setButton1Callback(v -> {
                // use the card's full balance if it has any, then let the user pick another payment method
                if (Utils.safeDouble(mbPaymentMethod.getBalance()) <= 0) {
					showSelectPaymentMethodDialog();
				} else {
					addOrFixAmountForPaymentMethod(mbPaymentMethod, mbPaymentMethod.getBalance(),
							(p) -> refreshCart((cart1) -> {
								showSelectPaymentMethodDialog();
								setLoading(false);
							}));
				}
					m.setNotCancelled(true);
				m.dismiss();
			});

			m.setButton2Callback(v -> {
				taskCallback.onTaskComplete();
				m.setNotCancelled(true);
				m.dismiss();
			});
			m.show(getChildFragmentManager(), "NotEnoughMBBalanceDialog");

		} else {
            taskCallback.onTaskComplete();
        }
	}

	/**
	 * Sets the amount for one method. An existing cart payment with the same token is updated in
	 * place; otherwise the method is added. Without a callback the spinner is simply stopped.
	 */
	private void addOrFixAmountForPaymentMethod(PaymentMethod paymentMethod, BigDecimal amountToSet, TaskCallback<CartPaymentItem> taskCallback) {
		setLoading(true);
		CartPaymentItem payment = null;
		if (this.cart != null) {
			if ((payment = this.cart.findPaymentItem(paymentMethod.getToken())) != null) {
				payment.getConsumption().setAmount(amountToSet);
				viewModel.getRequests().add(MBSalesApi.updateCartPaymentMethod(
						location.getSiteId(),
						FamilyAccountsUtilsKt.getUserIdForDependentUser(),
						payment,
						(cart) -> {
							if (taskCallback != null) taskCallback.onTaskComplete(cart);
							else setLoading(false);
						}, apiCallErrorListener));
				return;
			}
		}
		viewModel.getRequests().add(PaymentUtils.addSetPaymentMethod(
				location.getSiteId(),
				location.getId(),
				paymentMethod,
				amountToSet,
				(cart) -> {
					if (taskCallback != null) taskCallback.onTaskComplete(cart);
					else setLoading(false);
				}, apiCallErrorListener));
	}

	/**
	 * Opens the payment picker with the current configuration and selection. Results return
	 * through splitCcCallback, processPaymentMethodAddition and the lambda that replaces
	 * paymentConfiguration.
	 */
	private void showSelectPaymentMethodDialog() {
		QuickbookEventTracker.trackQuickbookEditPaymentButtonInteractedEvent(this.location);
		final SelectCreditCardDialog selectCreditCardDialog = new SelectCreditCardDialog();
		selectCreditCardDialog.passData(
				new SelectCCInitializer(
						paymentConfiguration,
						chosenPaymentMethod,
						location,
						checkoutMode,
						splitCcCallback,
						this::processPaymentMethodAddition,
						finalPaymentConfiguration -> {
							paymentConfiguration = finalPaymentConfiguration;
						},
						isGooglePayReady,
						shouldHideAllApms()
				)
		);
		selectCreditCardDialog.show(
				getChildFragmentManager(),
				"SelectCreditCardDialog"
		);
	}

	/**
	 * A contract with nothing charged now hides every alternate method in the picker.
	 */
	private boolean shouldHideAllApms() {
		return checkoutMode == CheckoutMode.CONTRACT && getAmountToChargeToCC().compareTo(BigDecimal.ZERO) == 0;
	}

	private void attachSplitListeners(SplitCreditCardsDialog splitCreditCardsDialog) {
		splitCreditCardsDialog.setSuccessCallback(splitCcCallback);
		splitCreditCardsDialog.setAddedPaymentMethodListener(this::processPaymentMethodAddition);
		splitCreditCardsDialog.setUpdatedAvailablePaymentsCallback(finalPaymentConfiguration -> {
			paymentConfiguration = finalPaymentConfiguration;
		});
	}

    /**
     * Clears every cart payment, then puts gift cards against the cart item's payment amount if it
     * is above zero, refreshes the cart and calls back. The removal counter starts at the number
     * of payments, and the next step runs when the last removal returns, so three payments need
     * three successful responses.
     */
    private void applyGiftcardBalanceAndRefresh(TaskCallback callback) {
        setLoading(true);
        TaskCallback cb = (cb2) -> {
            setLoading(true);
            // With a zero payment amount no gift cards are set and only the cart is refreshed.
            if(selectedCartItem != null && BigDecimal.ZERO.compareTo(selectedCartItem.getPricing().getPaymentAmount()) < 0) {
                PaymentUtils.setGCPaymentMethods(PaymentUtils.getGiftCardPaymentMethods(
                        paymentConfiguration.getPaymentMethods()),
                        selectedCartItem.getPricing().getPaymentAmount(),
                        location.getSiteId(),
                       location.getId(),
                        (pc) -> refreshCart((cart1) -> callback.onTaskComplete()),
                        apiCallErrorListener);
            } else {
                refreshCart((cart1) -> {
                    callback.onTaskComplete();
                });
            }
        };
        if (cart != null && cart.getPayments().length > 0){
			setLoading(true);
			AtomicInteger removeRequestsLeft = new AtomicInteger(cart.getPayments().length);
			for (CartPaymentItem paymentItem : cart.getPayments()) {
				MBSalesApi.removePaymentMethodFromCart(
						location.getSiteId(),
						FamilyAccountsUtilsKt.getUserIdForDependentUser(),
						paymentItem.getId(),
						(message)-> {
							int left = removeRequestsLeft.decrementAndGet();
							if (left == 0){
								cb.onTaskComplete();
							}
						}, apiCallErrorListener);
			}
		} else {
			cb.onTaskComplete();
		}
    }

	/**
	 * Calls back only when every request in the list is done; each response calls this, so the
	 * last to finish triggers the callback.
	 */
	private void checkLocalReqsFinished(List<MBRequest> list, TaskCallback taskCallback) {
		for (MBRequest aRequest : list) {
			if (!aRequest.isDone()) {
				return;
			}
		}
		taskCallback.onTaskComplete();
	}

	/**
	 * With a pass selected the client is added with the pass first; success comes through the
	 * add-client observer and errors go to the listener below. Without a pass the cart checkout
	 * runs, and the client is added after polling succeeds.
	 */
	private void checkClassBookabilityAndPurchase() {
		setLoading(true);
		if(isPassCurrentlySelected()) {
			addClientToClass((error) -> {
				if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 400) {
					ErrorCodeResponse errorCodeResponse = SafeGson.fromJson(new String(error.networkResponse.data),
							ErrorCodeResponse.class);

					// Error codes in the 600s, except 601, end the checkout; any other error still runs it
					if(errorCodeResponse != null && errorCodeResponse.ErrorCode / 100 == 6 && errorCodeResponse.ErrorCode != 601) {
						// Example: code 614 gives 614 / 100 = 6 by integer division and ends the
						// checkout with the parsed message, while 601 or 367 run the cart
						// checkout.
						terminalCheckoutFailure(parseErrorResponse(errorCodeResponse));
					} else {
                        runCartItemCheckout();
					}
				} else {
					// Non-400 errors and null go to the shared listener with null, which shows the
					// generic error.
					BreadcrumbsUtils.INSTANCE.breadcrumbGenericError("Could not add client to class");
					apiCallErrorListener.onErrorResponse(null);
				}
			});
		} else {
            runCartItemCheckout();
		}
	}

	/**
	 * Called when the picker adds a method. A card goes through the exchange card balance check
	 * and becomes the single method; anything else turns gift cards back on and re-carts the
	 * current item.
	 */
	private void processPaymentMethodAddition(PaymentMethod paymentMethod) {
		apmStatusText.setVisibility(View.GONE);
		if(paymentMethod.getType().equals("CreditCard")) {
			checkMBCardBalance(paymentMethod, (t) -> setSingleCCPaymentMethod(paymentMethod));
		} else {
			userSelectApplyGC = true;
			btn_useGC.setActivated(true);
			refreshOrSetSelectedCatalogItem(selectedCartItem.getItem());
		}
	}

	/**
	 * Re-prices the header for a catalog item and syncs it into the cart. Unless flex zero-dollar
	 * options exist, it returns early for a null item or a selected pass. Example: a 25.00 sale
	 * price with a 10.00 balance and gift cards on gives 15.00, shown as 15.00* once the cart
	 * holds gift card payments; a 30.00 balance clamps to 0.00.
	 */
	private void refreshOrSetSelectedCatalogItem(CatalogItem selectedCatalogItem) {

		if(!checkFlexZeroDollarOptions() && (selectedCatalogItem == null || isPassCurrentlySelected())) {
			if(isPassCurrentlySelected() && !hasScreenViewedSubmitted){
			    trackScreenViewedEvent();
                hasScreenViewedSubmitted = true;
            }
			setLoading(false);
			return;
		}

		BigDecimal originalPrice = selectedCatalogItem.getSalePrice();

		BigDecimal totoalGCBalance = userSelectApplyGC ? paymentConfiguration.getTotalGCBalance() : BigDecimal.ZERO;

		BigDecimal newPrice = originalPrice.subtract(totoalGCBalance);

		newPrice = (newPrice.compareTo(BigDecimal.ZERO) < 0) ? BigDecimal.ZERO : newPrice;

		tv_pricingOptionName.setText(selectedCatalogItem.getName());
		// The gift card toggle shows only for à la carte items with a non-zero price and a
		// positive balance.
		boolean showApplyGiftcard = (originalPrice.compareTo(BigDecimal.ZERO) != 0) &&
                paymentConfiguration.getTotalGCBalance().compareTo(BigDecimal.ZERO) > 0 &&
				checkoutMode == CheckoutMode.ALACARTE;
		btn_useGC.setVisibility(showApplyGiftcard ? View.VISIBLE : View.GONE);
		tv_gcBalance.setText(PaymentUtils.getFormattedCurrency(paymentConfiguration.getTotalGCBalance(),location.getLocale(),true));

		if (cart != null && cart.hasGCPaymentItems()) {
		    String text = PaymentUtils.getFormattedCurrency(newPrice, location.getLocale(), true) + (newPrice.compareTo(originalPrice) == 0 ? "" : "*");
		    tv_pricingOptionPrice.setText(text);
        } else {
		    tv_pricingOptionPrice.setText(PaymentUtils.getFormattedCurrency(originalPrice, location.getLocale(), true));
        }

        // disable pricing option selection for a virtual class when the total is $0
		if (!checkFlexZeroDollarOptions() &&
                classTypeObject != null && classTypeObject.isVirtual() && (newPrice.compareTo(BigDecimal.ZERO) == 0)) {
            btn_selectPricingOptionIcon.setVisibility(View.GONE);
            btn_selectPricingOption.setClickable(false);
        }

		// Terms text shows only for a catalog item choice whose state has a descriptor.
		if(isPaymentCurrentlySelected() && viewHandler.getCurrentViewState().descriptorText != 0) {
            QuickBookContract.ViewState viewState = viewHandler.getCurrentViewState();
            tv_tos.setVisibility(View.VISIBLE);
            tv_tos.setText(Html.fromHtml(getString(viewState.descriptorText,getString(viewState.actionText))));
        } else {
            tv_tos.setVisibility(View.GONE);
        }
		tv_pricingOptionSlashPrice.setVisibility(newPrice.compareTo(originalPrice) == 0 ? View.GONE : View.VISIBLE);

		// The same item already in the cart only has its payments reapplied; a different one is
		// removed first and the new one is added once the removal returns.
		if (selectedCartItem != null) {
			setLoading(true);
			if (selectedCartItem.getItem().equals(selectedCatalogItem)) {
				reapplyPaymentToCartItem();
			} else {
				MBSalesApi.removeItemFromCart(location.getSiteId(),
						FamilyAccountsUtilsKt.getUserIdForDependentUser(),
										  selectedCartItem.getId(),
										  (cart) -> addItemToCart(selectedCatalogItem),
										  apiCallErrorListener);
			}
		} else {
			// With no cart item yet, a contract adds its package and anything else adds the item.
			if(catalogPackage != null)
				addPackageToCart();
			else
				addItemToCart(selectedCatalogItem);
		}
	}

	/**
	 * A null account makes the view model load the current user instead.
	 */
	public void setFamilyMember(FamilyAccount familyAccount) {
		if (familyAccount != null) {
			viewModel.setSelectedAccount(familyAccount);
		} else {
			viewModel.getUser();
		}
	}

	/**
	 * Stores the status in StaticInstance for the activity being launched. A waitlistable class
	 * always opens the phone and SMS consent screen; otherwise phone comes before liability, and
	 * only one screen opens per tap.
	 */
	public void getRequiredField(APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus) {
		StaticInstance.requiredFieldsStatus = requiredFieldsStatus;
		StaticInstance.liabilityRelease = requiredFieldsStatus.liabilityRelease;

		if (classTypeObject != null && classTypeObject.isWaitlistable()) {
			handleSmsConsentRequired(requiredFieldsStatus);
		} else if (requiredFieldsStatus.requiresPhone) {
			handlePhoneRequired(requiredFieldsStatus);
		} else if (requiredFieldsStatus.requiresLiability) {
			handleLiabilityWaiverRequired(requiredFieldsStatus);
		}
	}

	private void handleSmsConsentRequired(APIWorkflowUtil.RequiredFieldsStatus status) {
		handlePhoneRequired(status);
	}

	/**
	 * Family accounts pass the selected member's names, or empty strings when none is selected;
	 * other users pass null. The result arrives in onActivityResult under 54545.
	 */
	private void handlePhoneRequired(APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus) {
		AnalyticsUtils.logBusinessEvent("(Quickbook) | tap event",
				location, "Tap Event", "Review required fields");
		Intent intent;
		if (FamilyAccountsUtilsKt.isFamilyAccountType() || FamilyAccountsUtilsKt.getUserIdForDependentUser() != null) {
			FamilyAccount familyAccount = viewModel.getSelectedAccount().getValue();
			String firstName = familyAccount == null ? "" : familyAccount.getFirstName();
			String lastName = familyAccount == null ? "" : familyAccount.getLastName();

			intent = RequiredFieldsActivity.newIntent(requireActivity(),
					ModelTranslationKt.toLocationReference(location),
					firstName,
					lastName,
					true);
		} else {
			intent = RequiredFieldsActivity.newIntent(requireActivity(),
					ModelTranslationKt.toLocationReference(location),
					null,
					null,
					true);
		}

		StaticInstance.requiredFieldsStatus = requiredFieldsStatus;
		startActivityForResult(intent, 54545);
	}

    /**
     * The ignore-liability preference is set after the launch; onActivityResult clears it when the
     * waiver screen returns.
     */
    private void handleLiabilityWaiverRequired(APIWorkflowUtil.RequiredFieldsStatus requiredFieldsStatus) {
        AnalyticsUtils.logBusinessEvent("(Quickbook) | tap event", location, "Tap Event",
                "Review Liability Waiver");
        StaticInstance.liabilityRelease = requiredFieldsStatus.liabilityRelease;
        Intent intent;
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
        SharedPreferencesUtils.setIgnoreLiability(true);
    }

    /**
     * Loads everything needed to price the checkout, once. The server cart is deleted as a reset,
     * then the site's payment methods are fetched, then the pricing options for the mode; each
     * step starts inside the previous step's success callback, so they run in that order.
     */
    public void runPurchaseApiCalls() {
        if (ranPurchaseApiCalls) {
            refreshUIBasedOnViewState(); // This is ok as this is our default when this method returns
            return;
        }
        ranPurchaseApiCalls = true;
        waitingForPurchaseApiToFinish.set(true);
        setLoading(true);

        CartAbandonReason cartAbandonReason = new CartAbandonReason().setAsReset("Quickbook checkout initialization");

        viewModel.getRequests().add(MBSalesApi.deleteCart(location.getSiteId(), cartAbandonReason, successResult -> {
            viewModel.getRequests().add(PaymentUtils.getAllPaymentMethodsForSite(location.getSiteId(), paymentConfiguration -> {
                setPayments(paymentConfiguration);
                // Gift cards start switched on whenever the user has any balance.
                userSelectApplyGC = paymentConfiguration.getTotalGCBalance().compareTo(BigDecimal.ZERO) > 0;
                // The gift card button shows this only when the current state does not show
                // passes.
                if (viewHandler.getCurrentViewState() != null && !viewHandler.getCurrentViewState().showPasses) {
                    btn_useGC.setActivated(userSelectApplyGC);
                    tv_gcBalance.setText(PaymentUtils.getFormattedCurrency(paymentConfiguration.getTotalGCBalance(), location.getLocale(), true));
                }
                if (checkoutMode == CheckoutMode.CLASS) {
                    int serviceCategoryTypeValue = CServiceCategoryType.Class.ordinal();
                    if (getArguments() != null) {
                        serviceCategoryTypeValue = getArguments().getInt("KEY_VISIT_PROGRAM_TYPE", serviceCategoryTypeValue);
                        if (serviceCategoryTypeValue < 0 || serviceCategoryTypeValue >= CServiceCategoryType.values().length)
                            serviceCategoryTypeValue = CServiceCategoryType.Class.ordinal(); // Reset to default option if it was something out of max or lower than min
                    }
                    CServiceCategoryType serviceCategoryType = CServiceCategoryType.values()[serviceCategoryTypeValue];
                    // Counts pending catalog sources: 2 when dynamic pricing adds a second request
                    // for classes, else 1. Each success or error decrements it, so setCatalogItems
                    // runs once after the last response even if one fails.
                    AtomicInteger retrievedCatalogGroups = new AtomicInteger(serviceCategoryType == CServiceCategoryType.Class && Switches.ENABLE_DYNAMIC_PRICING ? 2 : 1);
                    viewModel.getRequests().add(MBSalesApi.getScheduleItemCatalogFeed(
                            location.getSiteId(),
                            FamilyAccountsUtilsKt.getUserIdForDependentUser(),
                            classTypeObject.getId(),
                            serviceCategoryType,
                            0,
                            NUM_RESULTS_PER_PAGE,
                            response -> {
                                // Both sources append to the same list, so the picker shows their
                                // items together.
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
                    if (catalogPackage != null && catalogPackage.getItems() != null) {
                        setCatalogItems(Arrays.asList(catalogPackage.getItems()));
                    }
                } else if (checkoutMode == CheckoutMode.ALACARTE) {
                    setCatalogItems(catalogItems);
                } else if (checkoutMode == CheckoutMode.APPT) {
                    // Appointment options load through the view model and return through
                    // fetchedPricingOptions.
                    viewModel.getAppointmentPricingOptions(appointmentType, timeRange, location);
                }
                // Runs right after the requests are queued, before any pricing options arrive.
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

    /**
     * Stores the configuration and preselects a card. The first usable card is taken; a later
     * exchange card replaces it and stops the loop, and a later card matching the last-used token
     * also replaces it. Example: usable A then last-used B ends with B; usable A then exchange
     * card E ends with E. A method chosen before this call stays unless one of those rules
     * replaces it.
     */
    private void setPayments(PaymentConfiguration configuration) {
        paymentConfiguration = configuration;
        boolean paymentAdded = false;
        if (!configuration.getPaymentMethods().isEmpty()) {
            PaymentMethod newestExpiring = null;
            // If we have credit cards to choose from
            for (PaymentMethod card : paymentConfiguration.getCreditCards()) {
                // A card is usable when the configuration accepts it and it has not expired; an
                // exchange card also needs an exchange-approved location and a positive balance.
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
        // With no usable card, the button asks for a payment method only when something is owed.
        if (!paymentAdded) {
            if (getAmountToChargeToCC().signum() > 0) {
                tv_paymentButton.setText(getContext().getString(R.string.please_add_payment_method));
            }
        }
    }

    /**
     * Makes one method, or none, the cart's non-gift-card payment, then updates the payment button
     * and the header price.
     */
    private void setSingleCCPaymentMethod(PaymentMethod paymentMethod) {
        if (getContext() == null) {
            return; // If we don't have a context we probably don't have anywhere to go
        }
        if (paymentMethod == null) { // If we don't have a payment method we gotta delete the existing payment details from the rest api
            // Only keep gc items
            if (cart != null && cart.getPayments().length > 0) {
                // Non-gift-card payments are removed on the server and dropped from the local cart
                // right away; gift cards stay.
                List<CartPaymentItem> paymentsToKeep = new ArrayList<>();
                for (CartPaymentItem payment : cart.getPayments()) {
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

            // A recurring contract re-attaches the chosen method to the contract package after
            // POST_DELAY_MS; other cases stop the spinner once all tracked requests are done.
            if (checkoutMode == CheckoutMode.CONTRACT && catalogPackage != null && ContractsInformationUtilsKt.hasRecurringPayment(catalogPackage)) {
                new Handler(Looper.getMainLooper()).postDelayed(QuickBookDialog.this::addContractPaymentMethod, POST_DELAY_MS);
            } else {
                checkRequestsFinished();
            }

            if (!hasScreenViewedSubmitted) {
                trackScreenViewedEvent();
                hasScreenViewedSubmitted = true;
            }
            determineViewState();
        } else {
            chosenPaymentMethod = paymentMethod;
            // Remembered as the last used card so setPayments prefers it next time.
            SharedPreferencesUtils.setLastUsedCCToken(chosenPaymentMethod.getUniqueIdentifier());
            setLoading(true);
            if (cart == null) {
                viewModel.getRequests().add(PaymentUtils.addSetPaymentMethod(location.getSiteId(),
                        location.getId(), chosenPaymentMethod, getAmountToChargeToCC(),
                        cart -> refreshCart(cartUpdate -> checkRequestsFinished()),
                        apiCallErrorListener));
            } else {
                // Runs once the old payments are cleared. Without gift cards the method is added
                // for the amount owed, and contracts then attach it to the package; with gift
                // cards it is added or set for the remainder.
                TaskCallback<Object> refreshCartCallback = ignore -> {
                    setLoading(true);
                    if (!cart.hasGCPaymentItems()) { // If the cart does not have any GCs
                        viewModel.getRequests().add(PaymentUtils.addPaymentMethod(location.getSiteId(),
                                location.getId(), paymentMethod, getAmountToChargeToCC(),
                                cart -> {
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

                // waitingForRefreshedCart turns false when the cart already holds this method's
                // token; that payment is updated in place below. removeRequests counts the cart's
                // payments: gift card entries count down at once, and each removal counts down
                // when its response arrives. Example: a gift card and an old card start at 2, the
                // gift card makes 1, and the removal's response makes 0, which adds the new
                // method.
                AtomicBoolean waitingForRefreshedCart = new AtomicBoolean(true);
                AtomicInteger removeRequests = new AtomicInteger(cart.getPayments().length);
                // Stays true while no payment has gone through the removal flow
                boolean paymentsUntouched = true;

                CartPaymentItem matchingPaymentItem = null;
                for (CartPaymentItem payment : cart.getPayments()) {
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

                // No removal was issued and no gift card brought the counter to zero, for example
                // with no payments at all, so the add step runs directly.
                if (waitingForRefreshedCart.get() && paymentsUntouched) {
                    refreshCartCallback.onTaskComplete();
                }

                if (!waitingForRefreshedCart.get()) {
                    viewModel.getRequests().add(MBSalesApi.updateCartPaymentMethod(location.getSiteId(), FamilyAccountsUtilsKt.getUserIdForDependentUser(), matchingPaymentItem,
                            cart -> refreshCart(cartUpdate -> checkRequestsFinished()), apiCallErrorListener));
                }
            }
        }

        // The button shows the default label without a method. Contracts show card or alternate
        // method details only; other modes also re-price the header the same way as
        // refreshOrSetSelectedCatalogItem.
        if (chosenPaymentMethod == null) {
            tv_paymentButton.setText(getString(R.string.quickbook_add_payment_button_default_text));
        } else {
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
                // selectedCartItem must exist here. Example: a 20.00 sale price with a 5.00
                // balance and gift cards on shows 15.00*, or 20.00 while the cart holds no gift
                // card payments.
                BigDecimal unroundedItemPrice = selectedCartItem.getItem().getSalePrice();
                BigDecimal itemPrice = unroundedItemPrice.subtract(userSelectApplyGC ? paymentConfiguration.getTotalGCBalance() : BigDecimal.ZERO);

                if (itemPrice.compareTo(BigDecimal.ZERO) < 0) {
                    itemPrice = BigDecimal.ZERO;
                }

                tv_pricingOptionName.setText(selectedCartItem.getItem().getName());
                btn_useGC.setVisibility(unroundedItemPrice.compareTo(BigDecimal.ZERO) != 0 &&
                        paymentConfiguration.getTotalGCBalance().compareTo(BigDecimal.ZERO) > 0 &&
                        checkoutMode == CheckoutMode.ALACARTE ? View.VISIBLE : View.GONE); // set the button visible only for the Ala carte and only when gift card is there to apply

                if (cart != null && cart.hasGCPaymentItems()) { // Shows that price has been rounded and changed because of Gift card payments
                    tv_pricingOptionPrice.setText(PaymentUtils.getFormattedCurrency(itemPrice, location.getLocale(), true) + (itemPrice.compareTo(unroundedItemPrice) == 0 ? "" : "*"));
                } else {
                    if (btn_useGC.getVisibility() == View.VISIBLE) {
                        btn_useGC.setActivated(userSelectApplyGC);
                    }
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

    /**
     * Shows the icon for the method's type and the name from the given resource.
     */
    private void setupPaymentButtonAPM(PaymentMethod paymentMethod, int defaultPaymentTextRes, int paymentTypeTextRes) {
        image_paymentButton.setImageResource(paymentMethod == null ? 0 : PaymentUtils.getCCIconResource(paymentMethod.getType(), true));
        tv_paymentType.setText(paymentMethod == null ? null : getString(paymentTypeTextRes));
    }

    private int getIdealPaymentMethodNameResId() {
        return FeatureFlag.IDEAL_WERO_COBRANDING.isFeatureEnabled() ? R.string.ideal_wero : R.string.ideal;
    }

    /**
     * Example: a card whose last four digits are 4242 shows the truncated-card text with 4242 and
     * the icon and name of its card type.
     */
    private void setupPaymentButtonCreditCard() {
        tv_paymentButton.setVisibility(View.VISIBLE);
        tv_paymentButton.setText(chosenPaymentMethod == null ? getString(R.string.quickbook_add_payment_button_default_text) : getString(R.string.truncated_card_number, chosenPaymentMethod.getCardLastFour()));
        image_paymentButton.setImageResource(chosenPaymentMethod == null ? 0 : PaymentUtils.getCCIconResource(chosenPaymentMethod.getCardType(), true));
        tv_paymentType.setText(chosenPaymentMethod == null ? null : chosenPaymentMethod.getCardType());
    }

    /**
     * Replaces the cart payments with one alternate method. Existing payments are removed, keeping
     * gift cards when split payment is on, and after the last removal returns the method is added
     * for the remaining amount. The header is re-priced right away, before those requests finish.
     */
    private void setAlternatePaymentMethod(PaymentMethod paymentMethod) {
        setLoading(true);

        TaskCallback<Void> addSetPaymentMethodCallback = voidParam -> {
            setLoading(true);
            addSetPaymentMethod(paymentMethod);
        };

        if (cart != null && cart.getPayments().length > 0) {
            setLoading(true);
            final AtomicInteger counter = new AtomicInteger(cart.getPayments().length);
            CartPaymentItem[] payments = cart.getPayments();
            for (CartPaymentItem payment : payments) {
                // A kept gift card still counts down, so the add step runs even when every payment
                // is a gift card.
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
            addSetPaymentMethodCallback.onTaskComplete();
        }

        determineViewState();
        refreshUIBasedOnViewState();
        BigDecimal itemTotal = selectedCartItem.getItem().getSalePrice();
        BigDecimal itemTotalAfterGiftCardsApplied = itemTotal;

        // Gift cards lower the shown price only with split payment on. Example: 30.00 with a 12.00
        // balance shows 18.00*.
        if (isApmGiftCardSplitPaymentEnabled()) {
            BigDecimal availableGiftCards = userSelectApplyGC? paymentConfiguration.getTotalGCBalance() : BigDecimal.ZERO;
            itemTotalAfterGiftCardsApplied = itemTotal.subtract(availableGiftCards);
        }
        if (itemTotalAfterGiftCardsApplied.compareTo(BigDecimal.ZERO) < 0) {
            itemTotalAfterGiftCardsApplied = BigDecimal.ZERO;
        }

        tv_pricingOptionName.setText(selectedCartItem.getItem().getName());
        // The gift card toggle is hidden for a zero price, no balance, split payment off, or any
        // mode other than à la carte.
        btn_useGC.setVisibility(itemTotal.compareTo(BigDecimal.ZERO) == 0
                || paymentConfiguration.getTotalGCBalance().compareTo(BigDecimal.ZERO) <= 0
                || !isApmGiftCardSplitPaymentEnabled() || checkoutMode != CheckoutMode.ALACARTE ? View.GONE : View.VISIBLE);
        tv_paymentButton.setVisibility(View.GONE);
        if (cart != null && cart.hasGCPaymentItems() && isApmGiftCardSplitPaymentEnabled()) {
            tv_pricingOptionPrice.setText(PaymentUtils.getFormattedCurrency(itemTotalAfterGiftCardsApplied, location.getLocale(), true) + (itemTotalAfterGiftCardsApplied.compareTo(itemTotal) != 0 ? "*" : ""));
        } else {
            if (btn_useGC.getVisibility() == View.VISIBLE) {
                btn_useGC.setActivated(userSelectApplyGC);
            }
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
     * Adds the method for the current amount owed, then refreshes the cart and stops the spinner
     * once all tracked requests are done; it returns null.
     */
    Response.Listener<HttpResponseMessage> addSetPaymentMethod(PaymentMethod paymentMethod) {
        viewModel.getRequests().add(PaymentUtils.addPaymentMethod(location.getSiteId(), location.getId(), paymentMethod
                , getAmountToChargeToCC(), response -> refreshCart(task -> checkRequestsFinished()), apiCallErrorListener));
        return null;
    }

    /**
     * Contract variant: gift cards are switched off and every payment is removed, then the method
     * is added for the amount owed and attached to the contract package.
     */
    private void setAlternatePaymentMethodForContract(PaymentMethod paymentMethod) {
        setLoading(true);
        userSelectApplyGC = false;

        TaskCallback<Void> addSetPaymentMethodCallback = voidParam -> {
            setLoading(true);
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
     * Sets the chosen method on the contract package only when the package has a recurring
     * payment, but updates the cart package either way and then refreshes the cart. Nothing
     * happens when the cart has no contract package.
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

    /**
     * On failure the dialog closes with reason OTHER through failureCallback, not through the
     * shared listener.
     */
    private void addPackageToCart() {
        AddPackageToCartRequest addPackageToCartRequest = new AddPackageToCartRequest();
        addPackageToCartRequest.setCatalogPackage(catalogPackage);
        viewModel.getRequests().add(MBSalesApi.addPackageToCart(location.getSiteId(), FamilyAccountsUtilsKt.getUserIdForDependentUser(), addPackageToCartRequest,
                cartPackage -> {
                    viewModel.trackContractEvent(ContractTrackingEvent.CONTRACT_CARTED, location, catalogPackage, null);
                    reapplyPaymentToCartItem();
                },
                error -> failureCallback(true, QuickbookFailureReason.OTHER)
        ));
    }

    /**
     * Fetches the cart, stores it and refreshes the prices, the pay button and the payment label
     * before calling back. When the fragment has lost its context the response is dropped and the
     * callback never runs.
     */
    private void refreshCart(TaskCallback<Cart> callback) {
        viewModel.getRequests().add(MBSalesApi.getCart(location.getSiteId(), cart -> {
            viewModel.checkAndLogCartErrors(cart, location);

            if (getContext() == null) {
                return;
            }

            this.cart = cart;
            setPriceTexts(location.getLocale());
            btn_paymentButton.setVisibility(checkPayButtonVisibility());
            if (viewModel.isServiceFeeEnabled()) {
                setContractRecurringSubText(this.cart.getServiceFees());
            }
            // Example: two card payments show the split label with 2 and no card icon; a single
            // card payment is read back into chosenPaymentMethod.
            if (this.cart.getNumberOfCCPaymentItems() > 1) {
                tv_paymentButton.setText(getString(R.string.split_label, this.cart.getNumberOfCCPaymentItems()));
                image_paymentButton.setImageDrawable(null);
                tv_paymentType.setText(null);

            } else if (this.cart.getNumberOfCCPaymentItems() == 1) {
                for (CartPaymentItem payment : this.cart.getPayments()) {
                    if (payment.getPaymentMethod().isCreditCard()) {
                        chosenPaymentMethod = payment.getPaymentMethod();
                        break;
                    }
                }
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
     * Example: 15.00 owed shows the button; 0.00 owed hides it, except for a contract with a
     * recurring payment.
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
        return this.chosenPaymentMethod != null && isAlternatePaymentMethod(this.chosenPaymentMethod);
    }

    @Override
    public BigDecimal getAmountToChargeToCC() {
        BigDecimal totalOwed = BigDecimal.ZERO;
        BigDecimal totalAppliedGC = cart == null ? BigDecimal.ZERO : cart.getTotalAppliedGiftCardBalance();

        if(viewModel.isServiceFeeEnabled()) {
            if(cart != null) {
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

    /**
     * Receives pricing options from every source and picks one: first a catalog item left in
     * StaticInstance, used once, then the first zero-dollar flex option, then the view model's
     * default. An empty list with nothing selected switches to NO_PRICING_OPTIONS; outside
     * appointments it first sets the class status, so a class must exist there.
     */
    public void setCatalogItems(List<CatalogItem> items) {
        waitingForPurchaseApiToFinish.set(false);
        this.catalogItems = items;
        if (passPurchaseOptionPickerDialogWaiting.get()) {
            setLoading(false);
            showPassPricingOptionsPicker();
        }

        // Before the fragment is added the list is kept and onAttach calls this again.
        if (!isAdded()) {
            postponeSettingCatalogItems = true;
        } else {
            if (StaticInstance.selectedCatalogItem != null) {
                refreshOrSetSelectedCatalogItem(StaticInstance.selectedCatalogItem);
                StaticInstance.selectedCatalogItem = null;
            } else if (checkFlexZeroDollarOptions()) {
                // a zero-dollar flex option is selected automatically
                List<CatalogItem> zeroDollarItems = viewModel.getZeroDollarPassOptions(this.catalogItems);
                selectedPassOrCatalog = new CatalogItemOrPassWrapper(zeroDollarItems.get(0), 1);

                if (bookablePaymentStatus != null) {
                    bookablePaymentStatus.setCode(3);
                }

                determineViewState();
                refreshOrSetSelectedCatalogItem((CatalogItem) selectedPassOrCatalog.getCatalogItemOrPass());
            } else {
                if (items == null || items.isEmpty()) {
                    if (checkoutMode != CheckoutMode.APPT && selectedPassOrCatalog == null) {
                        classTypeObject.setStatus(new BookabilityStatus(9, null));
                        requiredFieldsStatus = new APIWorkflowUtil.RequiredFieldsStatus();
                        setViewState(QuickBookContract.ViewState.NO_PRICING_OPTIONS);
                    } else if (selectedPassOrCatalog == null) {
                        requiredFieldsStatus = new APIWorkflowUtil.RequiredFieldsStatus();
                        setViewState(QuickBookContract.ViewState.NO_PRICING_OPTIONS);
                    } else {
                        setLoading(false);
                    }
                } else {
                    // The pair's second value feeds the intro-offer rule for the last-minute-offer
                    // workflow.
                    Pair<CatalogItem, Boolean> defaultOptionPair = viewModel.getDefaultCatalogItem(items);
                    CatalogItem catalogItem = defaultOptionPair.getFirst();

                    if (selectedPassOrCatalog == null) {
                        selectedPassOrCatalog = new CatalogItemOrPassWrapper(catalogItem, 1);
                    }
                    refreshOrSetSelectedCatalogItem(catalogItem);

                    // Outside the last-minute-offer workflow, or with a pass selected, the intro
                    // dialog shows when the default is an intro offer but the caller's pricing
                    // reference is not. In that workflow without a pass, it depends on the pair's
                    // second value.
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

    /**
     * Adds a catalog item and stores the returned cart item before reapplying payments. An item
     * with a DynamicPricingToken in its series template metadata is added as a DSPO entry for the
     * class, which needs a class.
     */
    private void addItemToCart(CatalogItem catalogItem) {
        setLoading(true);
        // Add the catalog item to the cart to get its CartItem

        Response.Listener<CartItem> selectedCartItemListener = cartItem -> {
            // If the catalog item is successfully added to the cart, reapply any cart payments
            selectedCartItem = cartItem;
            reapplyPaymentToCartItem();
        };
        // The monetization location is set on the item before either request is built.
        catalogItem.setMonetizationMasterLocationID(location.getId());
        String dynamicPricingToken = catalogItem.getMetadataFromSeriesTemplate("DynamicPricingToken");
        if (!TextUtils.isEmpty(dynamicPricingToken) && classTypeObject != null)
            viewModel.getRequests().add(MBSalesApi.addDspoToCart(
                    location.getSiteId(),
                    getUserIdForDependentUser(),
                    new DspoRequest(dynamicPricingToken, classTypeObject.getId()),
                    selectedCartItemListener, apiCallErrorListener));
        else
            viewModel.getRequests().add(MBSalesApi.addItemToCart(
                    location.getSiteId(),
                    getUserIdForDependentUser(),
                    catalogItem,
                    selectedCartItemListener, apiCallErrorListener));
    }

    /**
     * Rebuilds the cart payments after the item changed. With gift cards on and a balance, gift
     * cards go first and a method covers the rest; otherwise gift card payments are removed, the
     * cart refreshed and the method applied. The button and view state update right away, before
     * the requests return.
     */
    private void reapplyPaymentToCartItem() {
        setPriceTexts(location.getLocale());

        if (userSelectApplyGC && paymentConfiguration.getTotalGCBalance().compareTo(BigDecimal.ZERO) > 0) {
            // New item in the cart and user has some gift cards to apply

            // Add gift card balance first
            applyGiftcardBalanceAndRefresh(result -> {
                // Second, if necessary, add payment method on top of that
                checkMBCardBalance(chosenPaymentMethod,
                        result1 -> applyPaymentMethodAfterGiftCard());
            });

        } else {
            // New item in the cart but user has no GC to apply (anymore)

            // Remove previous (now invalid) gift card payments first
            removeGiftCardsFromCart(cart -> {
                // Secondly, add payment method
                refreshCart(cart1 -> checkMBCardBalance(chosenPaymentMethod,
                        result -> applyPaymentMethodAfterGiftCard()));
            });
        }

        btn_paymentButton.setVisibility(checkPayButtonVisibility());
        determineViewState();
    }

    private void applyPaymentMethodAfterGiftCard() {
        //if price is not go down to 0 after gift card then set the payment method
        if (getAmountToChargeToCC().compareTo(BigDecimal.ZERO) > 0) {
            // Example: 20.00 still owed with a card chosen sets the card for 20.00; with 0.00 owed
            // or no method the non-gift-card payments are cleared.
            if (chosenPaymentMethod != null) {
                // Alternate payment methods are applied separately when gift card split payment is enabled
                if (isAlternatePaymentMethod(chosenPaymentMethod) && isApmGiftCardSplitPaymentEnabled()) {
                    setAlternatePaymentMethod(chosenPaymentMethod);
                    return;
                }

                setSingleCCPaymentMethod(chosenPaymentMethod);
                return;
            }
        }

        // Nothing left to charge or no payment method selected
        setSingleCCPaymentMethod(null);
    }

    /**
     * Removes gift card payments only when the cart has a positive applied gift card balance;
     * otherwise it calls back at once with the current cart.
     */
    private void removeGiftCardsFromCart(TaskCallback<Cart> taskCallback) {
        // Remove all gift card payment methods from the cart

        // Maintain a list of delete requests to be made, to make sure they're all done before moving on
        List deleteRequests = new ArrayList<>();

        if (cart != null && cart.getTotalAppliedGiftCardBalance().compareTo(BigDecimal.ZERO) > 0) {
            for (CartPaymentItem cartPaymentItem : cart.getPayments()) {
                if (cartPaymentItem.getPaymentMethod().getType().equals("GiftCard")) {
                    // If payment method is a giftcard then remove it by calling API
                    setLoading(true);
                    deleteRequests.add(
                            MBSalesApi.removePaymentMethodFromCart(
                                    location.getSiteId(),
                                    getUserIdForDependentUser(),
                                    cartPaymentItem.getId(),
                                    response -> checkLocalReqsFinished(deleteRequests, taskCallback),
                                    apiCallErrorListener));
                }
            }
        } else {
            taskCallback.onTaskComplete(cart);
        }
    }

    private void runCartItemCheckout() {
        runCartItemCheckout(true);
    }

    /**
     * Starts the server checkout and, once the server accepts it, polls the cart state after 500
     * ms. cancelPolling is cleared first so a loop stopped by a pause can start again.
     */
    private void runCartItemCheckout(boolean isSCADeepLinkFlow) {
        setLoading(true);
        cancelPolling = false;
        if(isSCADeepLinkFlow) {
            AnalyticsUtils.logTimingStartEvent("Purchase confirmation");
        }

        MBSalesApi.runCheckout(location.getSiteId(),
                getUserIdForDependentUser(),
                new ConsumerCheckoutRequest(location.getId(),true, ServiceLocator.getSCAUrlStrategy().getCallbackUrl()),
                response -> new Handler(Looper.getMainLooper()).postDelayed(this::pollStateOfCart,500),
                apiCallErrorListener);
    }

    /**
     * Logs the start, captures the dialog, hands the bitmap to the screenshot manager and logs
     * completion. Any exception is caught and logged as a failure, so the checkout that follows
     * still runs.
     */
    private void captureScreenshotAndUpload() {
        try {
            // Skip when the dialog is already gone (e.g. dismissed by tapping outside) or no user is signed in
            if (getContext() != null && getView() != null && getDialog() != null && MBAuth.getUser() != null) {
                // Track screenshot capture started status
                viewModel.logScreenshotCaptureEvent(FTCBreadCrumbStatus.STARTED,
                        MBAuth.getUser().getId(),
                        cart.getId(),
                        catalogPackage.getId(),
                        location.getSiteId(),
                        null);
                // Capture full screen screenshot
                Bitmap screenshot = ScreenshotUtil.INSTANCE.captureFullDialogScreenShot(this.getDialog(), getView());
                MBLog.i("FTCAuditLog", "uploadFtcScreenshot called in QuickBookDialog");
                // Add FTC log request and upload screenshot
                FTCContractScreenshotManager.INSTANCE.addScreenshotAndUpload(screenshot,
                        getContext(),
                        String.valueOf(location.getSiteId()),
                        String.valueOf(catalogPackage.getId()),
                        cart.getId(),
                        String.valueOf(MBAuth.getUser().getId()),
                        FTCScreenShotSource.QUICKBOOK_DIALOG);
                // Track screenshot capture completed status
                viewModel.logScreenshotCaptureEvent(FTCBreadCrumbStatus.COMPLETED,
                        MBAuth.getUser().getId(),
                        cart.getId(),
                        catalogPackage.getId(),
                        location.getSiteId(),
                        null);
            }
        } catch (Exception e) {
            if (MBAuth.getUser() != null) {
                // Track screenshot capture failed status
                viewModel.logScreenshotCaptureEvent(FTCBreadCrumbStatus.FAILED,
                        MBAuth.getUser().getId(),
                        cart.getId(),
                        catalogPackage.getId(),
                        location.getSiteId(),
                        e);
            }
            MBLog.e("FTCAuditLog", "error in captureScreenshotAndUpload called in QuickBookDialog "+ e.getMessage());
        }
    }

    /**
     * Polling loop: each cart fetch reschedules itself, completes the purchase, starts SCA, or
     * ends with a failure message. Example: Locked, then OrderCreated, then Created gives fetches
     * about 500 ms, 3.5 s and 6.5 s after the checkout was accepted, then the success branch.
     */
    private void pollStateOfCart() {
        if (getContext() == null) {
            return;
        }

        // Set by cancelRequests on pause; onResume does not restart the loop.
        if (cancelPolling) {
           return;
        }

        viewModel.getRequests().add(MBSalesApi.getCart(location.getSiteId(), cart -> {
            // A missing cart or state ends the checkout with the generic error.
            if (cart == null || cart.getState() == null) {
                terminalCheckoutFailure(null);
                return;
            }
            QuickBookDialog.this.cart = cart;
            MBLog.d("MBDataCheckout","State of cart: " + cart.getState().name() + "(" + cart.getState().ordinal() + ")");
            switch (cart.getState()) {
                case Locked:
                case OrderCreated:
                    new Handler(Looper.getMainLooper())
                            .postDelayed(QuickBookDialog.this::pollStateOfCart,3000);
                    break;
                case Creating:
                case Created:
                // Creating, Created and Finalized all count as a completed purchase.
                case Finalized:
                    // If this context is for a contract being purchased, run the logic for FTC logging
                    if (checkoutMode == CheckoutMode.CONTRACT &&
                            ABHelperUtils.INSTANCE.shouldLogFTCAuditForUSStudio(location.getCountryCode())
                            && MBAuth.getUser() != null) {
                        //send the confirmation request to say the upload screenshot has occurred
                        MBLog.i("FTCAuditLog", "confirmContractUpload called in QuickBookDialog");
                        viewModel.confirmContractUpload(location.getSiteId(),catalogPackage.getId(),
                                MBAuth.getUser().getId(), this.cart.getId(),
                                this.cart.getOrderId());
                    }
                    // Purchase analytics and A/B tracking fire before the booking below, so they
                    // are recorded even if adding the client later fails.
                    AnalyticsUtils.runCheckoutAnalytics(
                            this.cart,
                            location,
                            true);
                    // AB TEST TRACK
                    final String userPurchasedTracker = "Android - User Purchased";
                    ServiceLocator.getAbTestFramework().track(
                            userPurchasedTracker,
                            ABHelperUtils.getUserAttributes()
                    );

                    // The user flow path picks extra A/B events: search screens, auto suggest or
                    // full text search, and category or search steps each add their own event.
                    String checkoutPath = UserCheckoutFlowTracking.Companion.getUserFlowPath();
                    if (checkoutPath.contains("searchClasses") || checkoutPath.contains("searchStudios")) {
                        ServiceLocator.getAbTestFramework().track(
                                "Android - Search Results - User Purchased",
                                ABHelperUtils.getUserAttributes()
                        );
                    }
                    if (checkoutPath.contains(UserFlowEvent.TermAutoSuggest.INSTANCE.getName()) || checkoutPath.contains(UserFlowEvent.StudioAutoSuggest.INSTANCE.getName())) {
                        ServiceLocator.getAbTestFramework().track(
                                "Android - Search - Auto Suggest - User Purchased",
                                ABHelperUtils.getUserAttributes()
                        );
                    } else if (checkoutPath.contains(UserFlowEvent.FullTextSearch.INSTANCE.getName())) {
                        ServiceLocator.getAbTestFramework().track(
                                "Android - Search - Full Text - User Purchased",
                                ABHelperUtils.getUserAttributes()
                        );
                    }
                    if (checkoutPath.contains(UserFlowEvent.AllActivitiesCategory.INSTANCE.getName()) ||
                            checkoutPath.contains(UserFlowEvent.CategoryVertical.INSTANCE.getName()) ||
                            checkoutPath.contains(UserFlowEvent.Search.INSTANCE.getName())) {
                        final String userPurchasedSearchTracker = "Android - Search - User Purchased";
                        ServiceLocator.getAbTestFramework().track(
                                userPurchasedSearchTracker,
                                ABHelperUtils.getUserAttributes()
                        );
                    }
                    // AB TEST TRACK

                    Map<String, Object> params = new HashMap<>();
                    params.put("Path", checkoutPath);
                    final String userPurchasedString = "User purchased";
                    AnalyticsUtils.logEvent(userPurchasedString, params);

                    params.put("order_value", cart.getTotals().getSub());
                    if (classTypeObject != null) {
                        String classId = String.valueOf(classTypeObject.getId());
                        String classTitle = classTypeObject.getName();
                        String classCategory = classTypeObject.getCategory();

                    } else if (appointmentType != null) {
                        String apptId = String.valueOf(appointmentType.getId());
                        String apptTitle = appointmentType.getName();
                        String apptCategory = appointmentType.getCategory();

                    }
                    // Shows the remaining gift card balance from the configuration against the
                    // final cart.
                    CartItemUtil.showRemainingGiftCardBalanceSnackbar(getView(), this.cart, this.paymentConfiguration.getTotalGCBalance(), location.getLocale());
                    // Check view mode to see what checkout needs to be run
                    if (checkoutMode == CheckoutMode.CLASS) {
                        // Classes and appointments are booked only here, after payment; contracts
                        // and à la carte items are already complete.
                        CheckoutEventTracker.trackClassEvent(CheckoutKey.CHECKOUT,
                                location,
                                cart,
                                classTypeObject,
                                pricingReference,
                                viewModel.getFirstTimePurchase());
                        addClientToClass();
                    } else if (checkoutMode == CheckoutMode.APPT) {
                        CheckoutEventTracker.trackAppointmentEvent(CheckoutKey.CHECKOUT,
                                location,
                                cart,
                                appointmentType,
                                viewModel.getFirstTimePurchase(),
                                OriginView.QUICK_BOOK_DIALOG);
                        addClientToAppointment();
                    } else if (checkoutMode == CheckoutMode.CONTRACT && catalogPackage != null){
                        viewModel.trackContractEvent(ContractTrackingEvent.CONTRACT_PURCHASE_COMPLETE,
                                location,
                                catalogPackage,
                                cart.getOrderId());
                        CheckoutEventTracker.trackContractEvent(CheckoutKey.CHECKOUT,
                                location,
                                cart,
                                catalogPackage,
                                viewModel.getFirstTimePurchase());
                        intermediateSuccessCallback(catalogPackage);
                    } else {
                        CheckoutEventTracker.trackAlaCarteEvent(CheckoutKey.CHECKOUT,
                                location,
                                cart,
                                catalogItem,
                                this.classTypeObject != null ? ServiceType.CLASS : this.appointmentType != null ? ServiceType.APPOINTMENT : ServiceType.UNKNOWN,
                                viewModel.getFirstTimePurchase());
                        intermediateSuccessCallback(this.classTypeObject);
                    }

                    break;
                // Payment authentication needs a redirect URL from the cart; without one the
                // checkout fails.
                case PaymentAuthenticationRequired:
                    launchScaFlowOrTriggerFailure(cart);
                    break;

                case PaymentAuthenticationFailed:
                    terminalCheckoutFailure(getString(R.string.sca_authentication_failed));
                    break;
                // These states end polling with the order-processing-failed dialog while this
                // dialog stays open.
                case OrderProcessingFailed:
                case Abandoned:
                case Active:
                    showOrderProcessingFailedDialog();
                    break;
                // Any other state ends polling without feedback.
                default:
                    break;
            }
        }, error -> {
            terminalCheckoutFailure(null);
        }, getUserIdForDependentUser()));
    }

    /**
     * Asks before leaving for authentication: continue opens the SCA activity, and cancel ends the
     * checkout with the SCA-failed message.
     */
    private void launchScaFlowOrTriggerFailure(Cart cart) {
        String authenticationRedirectUrl = getFirstAvailableSCARedirectUrl(cart);
        if (authenticationRedirectUrl != null) {
            MaterialOptionDialog authenticationRequiredDialog = new MaterialOptionDialog();
            authenticationRequiredDialog.setText(
                    R.string.authentication_required_header,
                    R.string.sca_authentication_required_message,
                    R.string.continue_dialog_text,
                    R.string.cancel);
            authenticationRequiredDialog.setButton1Callback(fragment -> {
                // User clicked to continue SCA flow
                launchSCAFlow(authenticationRedirectUrl);
                authenticationRequiredDialog.setNotCancelled(true);
                authenticationRequiredDialog.dismiss();
            });
            authenticationRequiredDialog.setHorizontalButtonStyle(true);
            authenticationRequiredDialog.setCancelCallback((d) -> {
                terminalCheckoutFailure(getString(R.string.sca_authentication_failed));
            });
            authenticationRequiredDialog.show(getChildFragmentManager(), null);
        } else {
            terminalCheckoutFailure(null);
        }
    }

    /**
     * The result arrives in onActivityResult under REQUEST_CODE_SCA_PAYMENT, where success runs
     * the checkout again without a new timing start.
     */
    private void launchSCAFlow(String authenticationRedirectUrl) {
        SCAPaymentData scaPaymentData = new SCAPaymentData(location.getSiteId(),
                authenticationRedirectUrl,
                null,
                null,
                null,
                null);
        Intent intentForSCAAuthorization =
                SCAAuthorizationActivity.createIntent(requireContext(),scaPaymentData);
        // Request code for the SCA authorization result
        startActivityForResult(intentForSCAAuthorization, REQUEST_CODE_SCA_PAYMENT);
    }

    /**
     * Only cancelling this dialog clears the spinner; the OK button just closes it.
     */
    private void showOrderProcessingFailedDialog() {
        MaterialOptionDialog failureDialog = new MaterialOptionDialog();
        failureDialog.setText(
                R.string.checkout_fail_title,
                R.string.checkout_fail_message,
                R.string.ok_button_text,
                -1);
        failureDialog.setButton1Callback(fragment -> {
            failureDialog.dismiss();
        });
        failureDialog.setCancelCallback((d) -> setLoading(false));
        failureDialog.show(getChildFragmentManager(), "OrderProcessingFailedDialog");
    }

    // Call addClientToClass with default error listener that shows generic error
    private void addClientToClass() {
        addClientToClass(error -> {
            AnalyticsUtils.logClassTypeBooking(classTypeObject, bookablePaymentStatus, true);
            apiCallErrorListener.onErrorResponse(error);
        });
    }

    // Call addClientToClass with custom error listener
    private void addClientToClass(Response.ErrorListener customErrorListener) {
        setLoading(true);
        // Keep the listener for later use
        lastSetClassBookingErrorListener = customErrorListener;

        // Add client to class, passing the selected pass only when it can be used
        if (DEVELOPMENT_EVENT_INTRO_OFFER_PASS_FIX.isFeatureEnabled()) {
            // With the flag on, a non-enrollment booking sends the current selection whether it is
            // a pass or a catalog item; with the flag off only a pass is sent.
            CatalogItemOrPassWrapper passForBooking = selectedPassOrCatalog;

            CServiceCategoryType checkoutType;
            // Program type comes from the arguments as in runPurchaseApiCalls, with Class as the
            // fallback for missing arguments or an out-of-range ordinal.
            if (getArguments() != null) {
                int ordinal = getArguments().getInt("KEY_VISIT_PROGRAM_TYPE", CServiceCategoryType.Class.ordinal());
                if (ordinal >= 0 && ordinal < CServiceCategoryType.values().length) {
                    checkoutType = CServiceCategoryType.values()[ordinal];
                } else {
                    checkoutType = CServiceCategoryType.Class;
                }
            } else {
                checkoutType = CServiceCategoryType.Class;
            }

            if (checkoutType == CServiceCategoryType.Enrollment) {
                // For enrollments, only send a selected pass that has a pricing option
                if (isPassCurrentlySelected() && passForBooking != null && passForBooking.getCatalogItemOrPass() instanceof PaymentOption
                && ((PaymentOption) passForBooking.getCatalogItemOrPass()).getPricingOptionId() != null) {

                    PaymentOption paymentOption = ((PaymentOption) passForBooking.getCatalogItemOrPass());
                    // check to see if we have the passId in the catalogItems as well
                    if (catalogItems != null && !isPassInCatalogFeed(paymentOption.getPricingOptionId())) {
                        // Pass isn't in catalogItems, therefore don't send pricingId to addClientToClass call
                        passForBooking = null;
                    }
                }
            }

            viewModel.addClientToClass(classTypeObject, location, passForBooking);
        } else {
            viewModel.addClientToClass(
                    classTypeObject,
                    location,
                    isPassCurrentlySelected() ? selectedPassOrCatalog : null);
        }

    }

    /**
     * Compares a pricing option id with catalog item ids parsed as integers. Example: 123 matches
     * an item with id "123"; ids that do not parse are skipped.
     */
    private boolean isPassInCatalogFeed(int id) {
        if (catalogItems == null || catalogItems.isEmpty()) return false;

        for (CatalogItem catalogItem : catalogItems) {
            try {
                if (Integer.parseInt(catalogItem.getId()) == id) {
                    return true;
                }
            } catch (NumberFormatException ignore) {

            }

        }
        return false;
    }

    /**
     * Books one appointment from the selected staff reference. The end is the start plus that
     * reference's duration, not the duration in the arguments, and the first flag is true only for
     * a type with exactly one staff item.
     */
    private void addClientToAppointment() {
        StaffReference timeReference = appointmentType.getSelectedStaffReference();
        TimeRange selectedTimeRange = new TimeRange();
        selectedTimeRange.setStart(timeRange.getFirst());
        Calendar end = (Calendar) timeRange.getFirst().clone();
        end.add(Calendar.MINUTE, timeReference.getDuration());
        selectedTimeRange.setEnd(end);
        BookAppointmentModel bookAppointmentModel =
                new BookAppointmentModel(appointmentType.getStaffItems() != null
                        && appointmentType.getStaffItems().size() == 1,
                        appointmentType.getId(),
                        timeReference.getStaffReference(),
                        selectedTimeRange,
                        getArguments().getString("KEY_BUNDLE_NOTES_AND_INSTRUCTIONS", ""));
        MbDataService.getServiceInstance()
                .loadAppointmentService()
                .bookAppointment(new BookAppointmentModel[]{bookAppointmentModel}, location,
                        this::onAppointmentBooked, this::onAppointmentBookingError);
    }

    @Override
    public void onAppointmentBooked(AppointmentBookedResponse response) {
        // Cached data is refreshed before the success path runs.
        AnalyticsUtilsKt.logUserBookedEvent(location, "appointment", appointmentType, null,
                selectedPassOrCatalog);
        StaticInstance.refreshDataAfterBooking();
        intermediateSuccessCallback(appointmentType, response);
    }

    @Override
    public void setPaymentStatus(ClassPaymentStatus status) {
        bookablePaymentStatus = status;
    }

    /**
     * Fetches the class again with initialCall false; handleClassTypeObject then runs the class
     * success path.
     */
    private void refreshClassAndTriggerSuccess() {
        viewModel.fetchClassDetails(location.getSiteId(), classTypeObject.getId(), false);
    }

    // Handle unexpected error case from terminal checkout api.
    // If passed in errorMessage is not null then show it to the user and report the failure.
    private void terminalCheckoutFailure(String errorMessage) {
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

    /**
     * Uses the handler's current state, so calls before a state exists change nothing.
     */
    public void setLoading(boolean loading) {
        setLoading(loading, viewHandler.getCurrentViewState());
    }

    private void setLoading(boolean loading, QuickBookContract.ViewState currentState) {
        // If this method call occurs before the dialog is properly initialized, then do not update the views.
        if (currentState == null) return;

        // Example: loading true hides both containers and shows the spinner; loading false shows
        // the main pay container when the state shows payment methods, else the no-pay container.
        viewModel.loaderTriggered(loading);

        vw_loading.setVisibility(loading ? View.VISIBLE : View.GONE);
        vw_mainPayContainer.setVisibility(!loading && currentState.showPaymentMethods ? View.VISIBLE : View.GONE);
        vw_no_payContainer.setVisibility(loading || currentState.showPaymentMethods ? View.GONE : View.VISIBLE);

        // Ending loading also undoes the cancel lock set before booking.
        if (!loading && getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            vw_close.setEnabled(true);
        }
    }

    public ClassPaymentStatus getBookablePaymentStatus() {
        return bookablePaymentStatus;
    }

    /**
     * Fetches the class's payment status, stores it, calls back, then stops the spinner if no
     * other tracked request is pending.
     */
    public void runBookableApiCalls(TaskCallback<ClassPaymentStatus> callback) {
        setLoading(true);
        viewModel.getRequests().add(
                MbDataService.getServiceInstance().loadClassService().getPaymentStatus(
                        classTypeObject.getId(),
                        classTypeObject.getLocation().getSiteId(),
                        classStatus -> {
                            bookablePaymentStatus = classStatus;
                            callback.onTaskComplete(classStatus);
                            checkRequestsFinished();
                        },
                        apiCallErrorListener
                )
        );
    }

    /**
     * Loads passes from two sources in parallel and combines them once both lists are set. When
     * the class has no inventory reference the first list is set empty up front, so only the
     * second response is awaited.
     */
    private void runPassOptionsApiCall(int siteId, TaskCallback<PaymentOptions> completionCallback) {
        if (passOptions == null) {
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
     * Called by each response; the first to arrive finds the other list unset and does nothing.
     * With a usable pass the class and payment status are overridden and the view state rebuilt
     * without calling the completion callback; otherwise checkIAPBlock decides.
     */
    private void checkPassesCompleted(
            AtomicReference<List<PaymentOption>> swamisPasses,
            AtomicReference<List<PaymentOption>> connPasses,
            TaskCallback<PaymentOptions> callback
    ) {
        if (swamisPasses.get() != null && connPasses.get() != null) {
            passOptions = PassOptionsExtensionKt.combineToDomainModel(swamisPasses.get(), connPasses.get());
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
     * A virtual paid class without a zero drop-in price needs at least one pass option, and with
     * none the dialog closes with reason IAP. Every other case calls back with the current
     * options, which may be null.
     */
    private void checkIAPBlock(TaskCallback<PaymentOptions> callback) {
        if (classTypeObject.isVirtual() && !classTypeObject.isFreeToEnroll()
                && !(classTypeObject.getDropInPrice() != null && classTypeObject.getDropInPrice().compareTo(BigDecimal.ZERO) == 0)) {
            // If there are no viable passes, trigger the IAP failure scenario
            if (passOptions == null || passOptions.getPassOptions() == null || passOptions.getPassOptions().length == 0) {
                failureCallback(true, QuickbookFailureReason.IAP);
            } else {
                callback.onTaskComplete(passOptions);
            }
        } else {
            callback.onTaskComplete(passOptions);
        }
    }

    /**
     * Cancels and forgets every tracked request and stops cart polling. Calls not added to the
     * list, such as runCheckout and the removals in the payment loops, keep running.
     */
    public void cancelRequests() {
        cancelPolling = true;
        for (Request request : viewModel.getRequests()) {
            request.cancel();
        }
        viewModel.getRequests().clear();
    }

    /**
     * Builds the user message from a server error, or null when the message is empty. Example: the
     * flex limit code returns the server message alone; 614 for an Enrollment swaps the class word
     * for the event word; other codes get the failed text as a prefix.
     */
    private String parseErrorResponse(ErrorCodeResponse errorCodeResponse) {
        if (errorCodeResponse != null && !TextUtils.isEmpty(errorCodeResponse.Message)) {
            String message = getContext().getString(R.string.failed_message);
            switch (errorCodeResponse.ErrorCode) {
                case FLEX_LIMIT_ERROR_CODE:
                    message = errorCodeResponse.Message;
                    break;
                case 614:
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
     * Hands the mode, the class status (0 without a class), the site, the last-minute-offer flag
     * and the dependent-waitlist flag to the view handler; a false result closes the dialog as a
     * failure.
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
        // Called with the state the handler chose. Payment states load prices and methods; a pass
        // state with a usable pass selects it as type 2 and loads too; any other state only
        // refreshes the UI.
        if (currentState.showPaymentMethods) {
            // We will load and display the final cost
            runPurchaseApiCalls();
        } else {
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
        // Skipped when the fragment is not added, since getString needs an attached fragment.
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

        // Example: a state whose action text is Book and that has a descriptor gives the button
        // text Book and the descriptor formatted with Book, rendered as HTML.
        String primaryText = getString(currentState.actionText);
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
                    // In these states a family account must have a selected account, whose first
                    // name fills the descriptor.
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
            // Extra text shows in the no-pay layout only with the waitlist rebrand flag on.
            if (extraText != null && FeatureFlag.WAITLIST_CONFIRMATION_REBRAND.isFeatureEnabled()) {
                tv_no_payDivider.setVisibility(View.VISIBLE);
                tv_no_paySubtext.setVisibility(View.VISIBLE);
                tv_no_paySubtext.setText(extraText);
            } else {
                tv_no_payDivider.setVisibility(View.GONE);
                tv_no_paySubtext.setVisibility(View.GONE);
            }
            tv_tos.setVisibility(secondaryText == null ? View.GONE : View.VISIBLE);

            // Only non-payment states stop loading here; payment states stop it when their
            // requests finish.
            setLoading(false, currentState);
        }
    }

    private void trackScreenViewedEvent() {
        // One event per mode; callers set hasScreenViewedSubmitted afterwards so it fires once per
        // dialog.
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
        return selectedPassOrCatalog != null && selectedPassOrCatalog.getPaymentType() == 2;
    }

    // Payment type 1 is a catalog item
    private boolean isPaymentCurrentlySelected() {
        return selectedPassOrCatalog != null && selectedPassOrCatalog.getPaymentType() == 1;
    }

    /**
     * A cart without gift card payments shows the detailed breakdown; otherwise only a total.
     * Example with service fees off: 22.00 owed with 2.00 tax on the item shows 20.00 for a
     * non-contract.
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
                    Double taxPrice = PaymentUtils.round(Utils.safeDouble(selectedCartItem.getTax()), 2);
                    price = price.subtract(BigDecimal.valueOf(taxPrice));
                }
                tv_totalPrice.setText(PaymentUtils.getFormattedCurrency(price, locale, true));
            }
        }
    }

    private void displayPricesWithServiceFee(BigDecimal total, BigDecimal subTotal, Locale locale, double tax, BigDecimal discount) {
        // The discount row shows only for contracts with a positive discount, and the fee lists
        // only with service fees on and at least one fee.
        if (cart == null) {
            return;
        }
        setServiceFeeVisibility(true);
        tv_orderDetailsSubTotal.setText(PaymentUtils.getFormattedCurrency(subTotal, locale, true));
        if (checkoutMode == CheckoutMode.CONTRACT && discount.compareTo(BigDecimal.ZERO) > 0) {
            gpDetailsDiscount.setVisibility(View.VISIBLE);
            tv_orderDetailsDiscount.setText(PaymentUtils.getFormattedCurrency(discount, locale, true));
        }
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
        optionDialog.setButton1Callback(dialogFragment -> {
            dialogFragment.dismiss();
        });
        optionDialog.setCancelCallback(dialogFragment -> {
            optionDialog.dismiss();
            apiCallErrorListener.onErrorResponse(error);
        });
        optionDialog.show(getFragmentManager(), GenericErrorDialog.class.getName());
    }

    private void setServiceFeeVisibility(boolean show) {
        // Either the detailed breakdown or the single total row is shown, never both.
        if (show) {
            orderPaymentDetailsContainer.setVisibility(View.VISIBLE);
            orderTotal.setVisibility(View.GONE);
        } else {
            orderPaymentDetailsContainer.setVisibility(View.GONE);
            orderTotal.setVisibility(View.VISIBLE);
        }
    }

    private void showServiceFeeRecyclerViews(ServiceFee[] serviceFees, Locale locale) {

        // The view model's first list goes to the with-tax list view and the second to the
        // without-tax one; each fee row opens a popup with its extended description.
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

    private void getPaymentSheetAppearance(Boolean saveCardForFuture, String clientCheckoutReference) {
        // Asks the server for a Stripe payment for the cart, then reads the client secret,
        // publishable key and intent id from the template metadata with case-insensitive keys;
        // keys that are missing stay empty strings.
        viewModel.getRequests().add(MBSalesApi.getStripeUIPayment(location.getSiteId(), FamilyAccountsUtilsKt.getUserIdForDependentUser(),
                saveCardForFuture, clientCheckoutReference, response -> {
            String paymentIntentClientSecret = "";
            String stripePublishableKey = "";
            for (Templates template : response.getTemplates()) {
                for (Metadata metadata : template.getMetadata()) {
                    String key = metadata.getKey();
                    String value = metadata.getValue();
                    switch (key.toLowerCase(Locale.ROOT)) {
                        case "paymentclientsecret":
                            paymentIntentClientSecret = value;
                            break;
                        case "publishablekey":
                            stripePublishableKey = value;
                            break;
                        case "paymentintentid":
                            paymentIntentId = value;
                            break;
                    }
                }
            }
            // The polling flag picks an activity that follows the intent status; otherwise the SDK
            // sheets are used directly.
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
        // PayNow and WeChat Pay go to the web view, Google Pay to GooglePayLauncher, and any other
        // method to PaymentSheet when both secret and key are non-null.
        if (paymentIntentClientSecret != null && (chosenPaymentMethod.isPayNow() || chosenPaymentMethod.isWeChatPAY())) {
            startWebViewPayment(
                    paymentIntentId,
                    paymentIntentClientSecret,
                    stripePublishableKey,
                    saveCardForFuture,
                    false);
        } else if (paymentIntentClientSecret != null && chosenPaymentMethod.isGooglePay()) {
            // Stripe is re-initialised with the server's publishable key before the session is
            // presented.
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
            // Saving a card or Klarna prefills the user's email. Email collection is set to Never
            // when saving and to Automatic for Klarna alone.
            if (saveCardForFuture || chosenPaymentMethod.isKlarna()) {
                billingDetails = new PaymentSheet.BillingDetails(null, viewModel.getCurrentUserEmail(), "", "");
                PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode collectionModeEmail;
                if (saveCardForFuture) {
                    collectionModeEmail = PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Never;
                } else {
                    collectionModeEmail = PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Automatic;
                }
                billingDetailsCollectionConfiguration = new PaymentSheet.BillingDetailsCollectionConfiguration(
                        PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Automatic,
                        PaymentSheet.BillingDetailsCollectionConfiguration.CollectionMode.Automatic,
                        collectionModeEmail,
                        PaymentSheet.BillingDetailsCollectionConfiguration.AddressCollectionMode.Automatic,
                        true
                );
            }
            APMEventTracker.trackAPMPaymentStartEvent(paymentIntentId, chosenPaymentMethod.getName(), location, cart, catalogPackage, false);
            PaymentSheet.Configuration configuration = new PaymentSheet.Configuration(
                    "Lorrenor, Inc.",
                    null,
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

    private void initStripePaymentWithPolling(
            String paymentIntentId,
            String paymentIntentClientSecret,
            String stripePublishableKey,
            boolean saveCardForFuture
    ) {
        APMEventTracker.trackAPMPaymentStartEvent(paymentIntentId, chosenPaymentMethod.getName(), location, cart, catalogPackage, true);
        // PayNow and WeChat Pay use the web view here too, marked as coming from the polling flow.
        if (chosenPaymentMethod.isPayNow() || chosenPaymentMethod.isWeChatPAY()) {
            startWebViewPayment(
                    paymentIntentId,
                    paymentIntentClientSecret,
                    stripePublishableKey,
                    saveCardForFuture,
                    true
            );
        } else {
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
        // Shared data is stored before launching; the result returns to paymentLauncher.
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
        // Only a completed sheet runs the checkout; cancel and failure are only tracked and
        // logged, and the dialog stays open.
        boolean saveCardForFuture = checkoutMode == CheckoutMode.CONTRACT;

        if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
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

    private void onGooglePayResult(GooglePayLauncher.Result paymentResult) {
        // Same handling as onPaymentSheetResult, for Google Pay sessions.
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
        // Skipped when detached; the result returns to handleStripePaymentResult.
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

    private void logStripeBreadCrumb(HashMap<String, Object> breadCrumbData, String paymentIntentId, boolean isContract) {
        // isFromPollingPaymentFlow is always recorded as false here.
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
        // Google Pay never uses the polling flow; chosenPaymentMethod must be set before this is
        // called.
        return FeatureFlag.STRIPE_PAYMENT_INTENT_STATUS_POLLING.isFeatureEnabled(ABHelperUtils.getAllUserAttributes())
                && !chosenPaymentMethod.isGooglePay();
    }

    private void handleStripePaymentResult(ActivityResult result) {
        // A cancel also cancels any payment intent id returned by the activity, then shows the
        // failed or timed-out text, or the not-charged dialog for a plain cancel.
        Intent intent = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Payment Process is successful
            MBLog.d("Stripe_WebPayment_Logs", "Payment is successful. Proceeding with checkout.");
            runCartItemCheckout();
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            // Payment process Cancelled or Failed
            MBLog.d("Stripe_WebPayment_Logs", "Payment Process Cancelled or Failed.");
            cancelPaymentIntentIfPresent(intent);
            PaymentStatus paymentStatus = result.getData() != null
                    ? (PaymentStatus) result.getData().getParcelableExtra("extra_payment_status")
                    : null;
            if (paymentStatus == null) return;
            String apmName = PaymentUtils.getLocalPaymentMethodName(getContext(), chosenPaymentMethod);
            PaymentStatus.Status status = paymentStatus.getStatus();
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
        if (data != null && data.hasExtra("payment_intent_id")) {
            String intentId = data.getStringExtra("payment_intent_id");
            if (intentId != null) {
                viewModel.cancelPaymentIntent(location, intentId);
                MBLog.d("Stripe_WebPayment_Logs", "Payment intent cancelled: " + intentId);
            }
        }
    }

    private void showStripePaymentFailureDialog() {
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
        // Shown by the shared listener for cart lock errors; this dialog stays open.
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

    private void showPurchaseNotCompleteDialog() {
        // The dialog's button closes the quick book dialog.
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

        // The dark palette uses the same colours as the light one, so the sheet looks the same in
        // both modes.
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

    boolean isAlternatePaymentMethod(PaymentMethod paymentMethod) {
        // The nine alternate methods; isAlternatePaymentMethodType matches the same nine by cart
        // payment type string.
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

    boolean isAlternatePaymentMethodType(String paymentMethod) {
        // Matches cart payment type strings case-insensitively, which setSingleCCPaymentMethod
        // uses to pick payments for removal.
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
        return FeatureFlag.APM_GIFT_CARD_SPLIT_PAYMENT_SUPPORT.isFeatureEnabled();
    }

    private boolean isApmGiftCardSplitPaymentDisabled() {
        return FeatureFlag.APM_GIFT_CARD_SPLIT_PAYMENT_SUPPORT.isFeatureDisabled();
    }

    private Constants.CashlessPaymentType getCashlessPaymentType() {
        // No selection gives null; any payment type other than 1 or 2 maps to RWCC.
        if (selectedPassOrCatalog == null) return null;
        // Payment type 1 is a package, 2 is a pass
        switch (selectedPassOrCatalog.getPaymentType()) {
            case 1:
                return Constants.CashlessPaymentType.PACKAGE;
            case 2:
                return Constants.CashlessPaymentType.PASS;
            default:
                return Constants.CashlessPaymentType.RWCC;
        }
    }
}
