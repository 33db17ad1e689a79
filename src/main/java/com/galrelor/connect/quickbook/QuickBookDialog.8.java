package com.galrelor.connect.quickbook;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import com.android.volley.Response;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;
import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.ConsumerCheckoutRequest;
import com.galrelor.android.api.sales.model.pos.DspoRequest;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.checkout.CheckoutEventTracker;
import com.galrelor.connect.analytics.checkout.CheckoutKey;
import com.galrelor.connect.analytics.checkout.ServiceType;
import com.galrelor.connect.contracts.ContractTrackingEvent;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.ftc.FTCContractScreenshotManager;
import com.galrelor.connect.ftc.data.FTCScreenShotSource;
import com.galrelor.connect.ftc.logs.FTCBreadCrumbStatus;
import com.galrelor.connect.sca.SCAAuthorizationActivity;
import com.galrelor.connect.sca.SCAPaymentData;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.AnalyticsUtilsKt;
import com.galrelor.connect.utils.ScreenshotUtil;
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking;
import com.galrelor.connect.utils.userflow.UserCheckoutFlowTracking.UserFlowEvent;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.ClassPaymentStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Location;
import com.galrelor.domain.PaymentOption;
import com.galrelor.domain.StaffReference;
import com.galrelor.domain.TimeRange;
import com.galrelor.domain.apiModels.AppointmentBookedResponse;
import com.galrelor.domain.apiModels.BookAppointmentModel;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.domain.dataModels.PricingReference;
import com.galrelor.domain.pos.util.CartItemUtil;
import com.galrelor.framework.abvariant.ABHelperUtils;
import com.galrelor.views.dialog.MaterialOptionDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import static com.galrelor.connect.common.utilities.OrderUtilKt.getFirstAvailableSCARedirectUrl;
import static com.galrelor.connect.utils.FamilyAccountsUtilsKt.getUserIdForDependentUser;
import static com.galrelor.framework.abvariant.DevelopmentFlag.DEVELOPMENT_EVENT_INTRO_OFFER_PASS_FIX;

/**
 * Quick booking dialog. Covers the cart, checkout and booking flow: adding items, applying gift
 * cards, polling the cart state, launching SCA authentication, and booking classes or appointments.
 */
public class QuickBookDialog extends MBDialogFragment implements QuickBookContract.QBPaymentsMessaging,
        QuickBookViewModel.Callback {

    private Pair<Calendar, Calendar> timeRange;
    private ClassTypeObject classTypeObject;
    private PaymentConfiguration paymentConfiguration;
    private Location location;
    private List<CatalogItem> catalogItems = new ArrayList<>();
    private Cart cart;
    /**
     * Gift cards are applied by default until the user opts out.
     */
    private boolean userSelectApplyGC = true;
    private QuickBookViewModel viewModel;
    private ClassPaymentStatus bookablePaymentStatus;
    private boolean cancelPolling;
    private CheckoutMode checkoutMode = CheckoutMode.CLASS;
    private CatalogPackage catalogPackage;
    // CartItem added to the cart for the item being booked
    private CartItem selectedCartItem;
    private CatalogItemOrPassWrapper selectedPassOrCatalog = null;
    private CatalogItem catalogItem;
    private PaymentMethod chosenPaymentMethod;
    private PricingReference pricingReference = null;
    private View btn_paymentButton;
    /**
     * This starts as the generic listener and is replaced on every addClientToClass call.
     */
    private Response.ErrorListener lastSetClassBookingErrorListener = apiCallErrorListener;
    private AppointmentType appointmentType;

    private void addItemToCart(CatalogItem catalogItem) {
        setLoading(true);
        // Add the catalog item to the cart to get its CartItem

        Response.Listener<CartItem> selectedCartItemListener = cartItem -> {
            // If the catalog item is successfully added to the cart, reapply any cart payments
            selectedCartItem = cartItem;
            reapplyPaymentToCartItem();
        };
        // This mutates the caller's catalog item, and it happens before either request, even
        // though only the plain add sends the item itself.
        catalogItem.setMonetizationMasterLocationID(location.getId());
        String dynamicPricingToken = catalogItem.getMetadataFromSeriesTemplate("DynamicPricingToken");
        // The dynamic-pricing request is used only when there is both a token and a class. A token
        // without a class falls back to a plain add of the catalog item.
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

    private void reapplyPaymentToCartItem() {
        setPriceTexts(location.getLocale());

        // A gift card is applied only when the user opted in and the total balance is above zero.
        // Zero balance or opting out takes the removal path, which clears gift card payments left
        // from an earlier item.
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

        // Both calls run right after the async requests are queued, not after their callbacks, so
        // they reflect the state as it was before the gift card and payment updates.
        btn_paymentButton.setVisibility(checkPayButtonVisibility());
        determineViewState();
    }

    /**
     * A card or alternate method is set only while something is still owed after gift cards. With
     * zero left, or no chosen method, the payment method is cleared by passing null.
     */
    private void applyPaymentMethodAfterGiftCard() {
        //if price is not go down to 0 after gift card then set the payment method
        if (getAmountToChargeToCC().compareTo(BigDecimal.ZERO) > 0) {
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

    private void removeGiftCardsFromCart(TaskCallback<Cart> taskCallback) {
        // Remove all gift card payment methods from the cart

        // Maintain a list of delete requests to be made, to make sure they're all done before moving on
        List deleteRequests = new ArrayList<>();

        // A null cart, or one with no applied gift card balance, skips the API entirely and
        // completes at once with the current cart, which may be null.
        if (cart != null && cart.getTotalAppliedGiftCardBalance().compareTo(BigDecimal.ZERO) > 0) {
            for (CartPaymentItem cartPaymentItem : cart.getPayments()) {
                // This is an exact, case-sensitive match on "GiftCard"; every other payment type
                // stays in the cart.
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
        // By default the purchase-confirmation timing event is started.
        runCartItemCheckout(true);
    }

    private void runCartItemCheckout(boolean isSCADeepLinkFlow) {
        setLoading(true);
        // This is cleared on every checkout so that a fresh polling loop can run after an earlier
        // one was cancelled.
        cancelPolling = false;
        if(isSCADeepLinkFlow) {
            AnalyticsUtils.logTimingStartEvent("Purchase confirmation");
        }

        // On success, the first cart poll runs 500 ms later on the main thread. Later polls wait
        // 3000 ms between checks.
        MBSalesApi.runCheckout(location.getSiteId(),
                getUserIdForDependentUser(),
                new ConsumerCheckoutRequest(location.getId(),true, ServiceLocator.getSCAUrlStrategy().getCallbackUrl()),
                response -> new Handler(Looper.getMainLooper()).postDelayed(this::pollStateOfCart,500),
                apiCallErrorListener);
    }

    /**
     * Every exception is caught, so a failed capture or upload never interrupts checkout. The
     * breadcrumbs record STARTED, then COMPLETED or FAILED. cart and catalogPackage must be
     * non-null.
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
            // The failure breadcrumb needs a user id; the error log line is written either way.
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
     * Polling stops quietly once the fragment is detached (no context) or cancelPolling is set.
     * Each response schedules the next poll only for the in-progress states.
     */
    private void pollStateOfCart() {
        if (getContext() == null) {
            return;
        }

        if (cancelPolling) {
           return;
        }

        viewModel.getRequests().add(MBSalesApi.getCart(location.getSiteId(), cart -> {
            // A missing cart or state is a terminal failure and ends polling.
            if (cart == null || cart.getState() == null) {
                terminalCheckoutFailure(null);
                return;
            }
            // The field is replaced so that the analytics and booking steps below use the latest
            // server cart.
            QuickBookDialog.this.cart = cart;
            MBLog.d("MBDataCheckout","State of cart: " + cart.getState().name() + "(" + cart.getState().ordinal() + ")");
            switch (cart.getState()) {
                // The order is still being processed. Polling goes on every 3 s for as long as the
                // state stays here, ended only by detach or cancelPolling.
                case Locked:
                case OrderCreated:
                    new Handler(Looper.getMainLooper())
                            .postDelayed(QuickBookDialog.this::pollStateOfCart,3000);
                    break;
                // These states count as a successful purchase. The analytics below run once per
                // success, before booking.
                case Creating:
                case Created:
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

                    String checkoutPath = UserCheckoutFlowTracking.Companion.getUserFlowPath();
                    // These checks are substring matches on the flow path, so one purchase can
                    // fire several trackers. This one is independent of the two below.
                    if (checkoutPath.contains("searchClasses") || checkoutPath.contains("searchStudios")) {
                        ServiceLocator.getAbTestFramework().track(
                                "Android - Search Results - User Purchased",
                                ABHelperUtils.getUserAttributes()
                        );
                    }
                    // Auto-suggest takes precedence: full-text is tracked only when neither
                    // auto-suggest event is in the path.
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
                    // paymentConfiguration must be non-null here.
                    CartItemUtil.showRemainingGiftCardBalanceSnackbar(getView(), this.cart, this.paymentConfiguration.getTotalGCBalance(), location.getLocale());
                    // Check view mode to see what checkout needs to be run
                    if (checkoutMode == CheckoutMode.CLASS) {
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
                        // The service type is CLASS when a class is set, otherwise APPOINTMENT
                        // when an appointment is set, otherwise UNKNOWN.
                        CheckoutEventTracker.trackAlaCarteEvent(CheckoutKey.CHECKOUT,
                                location,
                                cart,
                                catalogItem,
                                this.classTypeObject != null ? ServiceType.CLASS : this.appointmentType != null ? ServiceType.APPOINTMENT : ServiceType.UNKNOWN,
                                viewModel.getFirstTimePurchase());
                        intermediateSuccessCallback(this.classTypeObject);
                    }

                    break;
                // Polling is not rescheduled here. The flow continues only through the SCA dialog.
                case PaymentAuthenticationRequired:
                    launchScaFlowOrTriggerFailure(cart);
                    break;

                case PaymentAuthenticationFailed:
                    terminalCheckoutFailure(getString(R.string.sca_authentication_failed));
                    break;
                // Active after checkout is treated as a failed order, like Abandoned.
                case OrderProcessingFailed:
                case Abandoned:
                case Active:
                    showOrderProcessingFailedDialog();
                    break;
                default:
                    break;
            }
        }, error -> {
            terminalCheckoutFailure(null);
        }, getUserIdForDependentUser()));
    }

    private void launchScaFlowOrTriggerFailure(Cart cart) {
        String authenticationRedirectUrl = getFirstAvailableSCARedirectUrl(cart);
        // Without a redirect URL, SCA cannot proceed, so it is reported as a generic failure.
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
                // The flag is set before dismiss(), so it is already in place when the dialog goes
                // away.
                authenticationRequiredDialog.setNotCancelled(true);
                authenticationRequiredDialog.dismiss();
            });
            authenticationRequiredDialog.setHorizontalButtonStyle(true);
            // Cancelling the prompt ends checkout with the SCA failure message.
            authenticationRequiredDialog.setCancelCallback((d) -> {
                terminalCheckoutFailure(getString(R.string.sca_authentication_failed));
            });
            authenticationRequiredDialog.show(getChildFragmentManager(), null);
        } else {
            terminalCheckoutFailure(null);
        }
    }

    private void launchSCAFlow(String authenticationRedirectUrl) {
        // Only the site id and redirect URL are passed; the other fields are null.
        SCAPaymentData scaPaymentData = new SCAPaymentData(location.getSiteId(),
                authenticationRedirectUrl,
                null,
                null,
                null,
                null);
        // requireContext() throws if the fragment is no longer attached. Any handler of the result
        // must compare against the same request code used below.
        Intent intentForSCAAuthorization =
                SCAAuthorizationActivity.createIntent(requireContext(),scaPaymentData);
        // Request code for the SCA authorization result
        startActivityForResult(intentForSCAAuthorization, 722);
    }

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
        // Loading is cleared only through the cancel callback; the OK button just dismisses.
        failureDialog.setCancelCallback((d) -> setLoading(false));
        failureDialog.show(getChildFragmentManager(), "OrderProcessingFailedDialog");
    }

    // Call addClientToClass with default error listener that shows generic error
    private void addClientToClass() {
        // The default path logs the class booking as failed before showing the generic error.
        addClientToClass(error -> {
            AnalyticsUtils.logClassTypeBooking(classTypeObject, bookablePaymentStatus, true);
            apiCallErrorListener.onErrorResponse(error);
        });
    }

    // Call addClientToClass with custom error listener
    private void addClientToClass(Response.ErrorListener customErrorListener) {
        // Each call replaces the stored listener, so later uses get the one from the most recent
        // booking attempt.
        setLoading(true);
        // Keep the listener for later use
        lastSetClassBookingErrorListener = customErrorListener;

        // Add client to class, passing the selected pass only when it can be used
        if (DEVELOPMENT_EVENT_INTRO_OFFER_PASS_FIX.isFeatureEnabled()) {
            CatalogItemOrPassWrapper passForBooking = selectedPassOrCatalog;

            CServiceCategoryType checkoutType;
            if (getArguments() != null) {
                // The program type is passed as an enum ordinal. A missing key, a missing bundle,
                // or any value outside 0 to values().length - 1 falls back to Class.
                int ordinal = getArguments().getInt("KEY_VISIT_PROGRAM_TYPE", CServiceCategoryType.Class.ordinal());
                if (ordinal >= 0 && ordinal < CServiceCategoryType.values().length) {
                    checkoutType = CServiceCategoryType.values()[ordinal];
                } else {
                    checkoutType = CServiceCategoryType.Class;
                }
            } else {
                checkoutType = CServiceCategoryType.Class;
            }

            // Only enrollments filter the pass. For every other type, selectedPassOrCatalog is
            // sent as it is, without the isPassCurrentlySelected() check used when the flag is
            // off.
            if (checkoutType == CServiceCategoryType.Enrollment) {
                // For enrollments, only send a selected pass that has a pricing option
                if (isPassCurrentlySelected() && passForBooking != null && passForBooking.getCatalogItemOrPass() instanceof PaymentOption
                && ((PaymentOption) passForBooking.getCatalogItemOrPass()).getPricingOptionId() != null) {

                    // The pass is dropped only when catalogItems is non-null and has no item whose
                    // numeric id equals the pricing option id. A null catalogItems keeps the pass.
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
     * Catalog ids are strings and are compared as ints: "123" matches 123, while ids like "abc" or
     * "" are skipped. A null or empty list never matches.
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

    private void addClientToAppointment() {
        // The end time is the start plus the staff duration in minutes; for example, a 10:00 start
        // with a 45-minute duration ends at 10:45. The start is cloned so that timeRange itself is
        // not shifted.
        StaffReference timeReference = appointmentType.getSelectedStaffReference();
        TimeRange selectedTimeRange = new TimeRange();
        selectedTimeRange.setStart(timeRange.getFirst());
        Calendar end = (Calendar) timeRange.getFirst().clone();
        end.add(Calendar.MINUTE, timeReference.getDuration());
        selectedTimeRange.setEnd(end);
        // The first flag is true only when exactly one staff item exists. Notes default to "", and
        // getArguments() must be non-null.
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
        AnalyticsUtilsKt.logUserBookedEvent(location, "appointment", appointmentType, null,
                selectedPassOrCatalog);
        // Cached data is refreshed before the success callback, so the callback sees the booking.
        StaticInstance.refreshDataAfterBooking();
        intermediateSuccessCallback(appointmentType, response);
    }

}
