package com.galrelor.connect.quickbook;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.android.api.sales.model.search.DistanceUnit;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.checkout.CheckoutEventTracker;
import com.galrelor.connect.analytics.checkout.CheckoutKey;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.DialogUtils;
import com.galrelor.connect.utils.DomainObjectUtils;
import com.galrelor.connect.utils.ExtensionFunctionsKt;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingApi;
import com.galrelor.connect.utils.api.dynamicpricing.UserDspoIdentifier;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.ClassPaymentStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Enrollment;
import com.galrelor.domain.Location;
import com.galrelor.domain.apiModels.AppointmentBookedResponse;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.domain.dataModels.PricingReference;
import com.galrelor.domain.pos.util.CartItemUtil;
import com.galrelor.domain.quickbook.AppointmentQuickBookResponse;
import com.galrelor.domain.quickbook.CTOQuickBookResponse;
import com.galrelor.domain.quickbook.DealQuickBookResponse;
import com.galrelor.framework.abvariant.FeatureFlag;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Pair;
import kotlin.text.StringsKt;

/**
 * Checkout dialog for classes, à la carte catalog items, appointments and contracts. Every
 * completion path calls setNotCancelled(true) so that onDismiss does not log the checkout as
 * abandoned. Dismissal goes through checkDismissalState, so it waits while the fragment is paused.
 */
public class QuickBookDialog extends MBDialogFragment
        implements QuickBookContract.QBPaymentsMessaging, QuickBookViewModel.Callback{

    /**
     * Static, so it is shared by every instance. onDismiss resets it to null for family accounts.
     */
    public static String SELECTED_USER_TAG;
    /**
     * Starts true, so a dismissal requested before the first resume is only recorded in
     * pendingDismissal.
     */
    private boolean isPaused = true;
    private boolean pendingDismissal = false;
    private TextView classTypes;
    private TextView dayDateText;
    private TextView scheduleItemTimeText;
    private Location location;
    private TextView scheduleNameText;
    private TextView classLocationText;
    private TextView itemExpirationText;
    private TaskCallback<CTOQuickBookResponse> successCallback;
    private TaskCallback<QuickbookFailureReason> failureCallback;
    private TaskCallback<Map<String, Object>> familyMemberSelectionCallback;
    private Cart cart;

    private View btn_useGC;
    private View btn_selectPricingOption;
    private View clBookForLayout;
    private List<CatalogItem> catalogItems = new ArrayList<>();
    private CheckoutMode checkoutMode = CheckoutMode.CLASS;
    private ClassTypeObject classTypeObject;
    private PaymentMethod chosenPaymentMethod;
    private ClassPaymentStatus bookablePaymentStatus;
    private QuickBookViewModel viewModel;
    /**
     * When true, the à la carte path skips the purchase confirmation dialog but still completes
     * and dismisses.
     */
    private boolean suppressPurchaseConfirmationDialog = false;
    private CatalogItemOrPassWrapper selectedPassOrCatalog = null;
    private PricingReference pricingReference = null;
    private Long classInstanceId = null;
    private TaskCallback<DealQuickBookResponse> dealSuccessCallback;
    private TaskCallback<QuickBookViewModel.BusinessDetailsSuccessData> businessDetailsSuccessCallback;
    private TaskCallback<AppointmentQuickBookResponse> appointmentSuccessCallback;
    private TaskCallback<CatalogPackage> contractSuccessCallback;
    private AppointmentBookedResponse appointmentBookedResponse;
    private QuickBookContract.ViewHandler viewHandler;
    private CatalogItem catalogItem;
    private String staffName;
    private Pair<Calendar, Calendar> timeRange;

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
     * Contract success notifies the caller first, then marks the checkout complete before
     * dismissing or deferring.
     */
    private void intermediateSuccessCallback(CatalogPackage catalogPackage) {
        if (contractSuccessCallback != null){
            contractSuccessCallback.onTaskComplete(catalogPackage);
        }
        setNotCancelled(true);
        checkDismissalState();
    }

    /**
     * For a first-time purchase, the dialog is dismissed only when an appointment callback is set.
     * Otherwise it stays open. setNotCancelled(true) still runs on every path, so a later
     * dismissal is not tracked as abandoned.
     */
    private void intermediateSuccessCallback(AppointmentType appointmentType, AppointmentBookedResponse appointmentBookedResponse){
        viewModel.trackCheckoutComplete(location, cart, new QuickBookViewModel.CheckoutMetaDataType.AppointmentMetaData(), selectedPassOrCatalog);
        CheckoutEventTracker.trackAppointmentEvent(CheckoutKey.BOOKING, location, cart, appointmentType, null, OriginView.QUICK_BOOK_DIALOG);
        if(viewModel.getFirstTimePurchase()){
            this.appointmentBookedResponse = appointmentBookedResponse;
            if (appointmentSuccessCallback != null){
                // Order ID falls back to 0 when there is no cart.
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
        // Family accounts pick a member per checkout, so the selection is cleared on every
        // dismissal, not only on cancel.
        if (FamilyAccountsUtilsKt.isFamilyAccountType()){
            SharedPreferencesUtils.setSelectedUserId("");
            SELECTED_USER_TAG = null;
        }

        // Only checkouts that never reached a success path are reported as dismissed.
        if (!isNotCancelled()) {
            viewModel.trackCheckoutDismissed(location, cart, classTypeObject != null && classTypeObject.isFreeToEnroll());
        }
    }

    /**
     * Completion handler for class and à la carte checkouts. The shared tail posts dynamic pricing
     * tokens, notifies callbacks and marks the checkout complete.
     */
    private void intermediateSuccessCallback(ClassTypeObject newTypeObject) {
        switch (checkoutMode) {
            case CLASS:
                classTypeObject = newTypeObject;
                if (FeatureFlag.PICK_A_SPOT.isFeatureEnabled() && viewModel.getClassIsPickASpot()) {
                    classTypeObject.setPASClass(true);
                }
                // Only bookings that produced a visit or a waitlist entry go into the
                // upcoming-visit cache and trigger a data refresh.
                if (classTypeObject.hasVisits() || classTypeObject.onTheWaitlist()) {
                    MBStaticCache.getInstance().addUpcomingVisit(DomainObjectUtils.convertToClassTypeVisit(classTypeObject));
                    StaticInstance.refreshDataAfterBooking();
                }
                viewModel.trackCheckoutComplete(location, cart, new QuickBookViewModel.CheckoutMetaDataType.ClassMetaData(classTypeObject, bookablePaymentStatus), selectedPassOrCatalog);
                CheckoutEventTracker.trackClassEvent(CheckoutKey.BOOKING, location, cart, classTypeObject, pricingReference, null);
                break;
            case ALACARTE:
                // While paused, this branch does nothing. The dialog and dismissal are not
                // replayed here, but the shared tail below still marks completion and defers
                // dismissal.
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

        final UserDspoIdentifier[] userDspoIdentifiers = CartItemUtil
                .getUserDspoIdentifiers(MBAuth.getUser(), cart);

        // Pricing tokens are posted only when the cart yields at least one identifier.
        if (!Utils.isEmpty(userDspoIdentifiers)) {
            DynamicPricingApi.postTrackPricingTokenPurchases(userDspoIdentifiers, null, null);
        }

        // The first-time purchase flag is passed through to every callback. The deal callback is
        // notified only on this branch.
        if (viewModel.getFirstTimePurchase()) {
            if (successCallback != null) {
                // classTypeObject is null in à la carte mode unless a class was set earlier. In
                // that case the response carries null.
                if (classTypeObject != null) {
                    // Books for the selected dependent if there is one, otherwise for the
                    // signed-in user's identity ID.
                    String selectedUserId = FamilyAccountsUtilsKt.isDependentUserSelected() ?
                            FamilyAccountsUtilsKt.getUserIdForDependentUser() :
                            MBAuth.getUser().getIdentityUserId();
                    classTypeObject.setClassInstanceId(classInstanceId);
                    classTypeObject.setBookedUserId(selectedUserId);
                }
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
                if (classTypeObject != null) {
                    String selectedUserId = FamilyAccountsUtilsKt.isDependentUserSelected() ?
                            FamilyAccountsUtilsKt.getUserIdForDependentUser() :
                            MBAuth.getUser().getIdentityUserId();
                    classTypeObject.setClassInstanceId(classInstanceId);
                    classTypeObject.setBookedUserId(selectedUserId);
                }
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
     * While paused, only pendingDismissal is set. The reason is not kept, and failureCallback is
     * not invoked.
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

    /**
     * Dismisses now if resumed, otherwise records pendingDismissal.
     */
    private void checkDismissalState() {
        if (isPaused) {
            pendingDismissal = true;
        } else {
            dismiss();
        }

    }

    /**
     * location and checkoutMode are set even without a view, so later purchase steps have them.
     * Header and buttons update only once the view exists.
     */
    private void setClassTypeObject(ClassTypeObject classTypeObject) {
        this.classTypeObject = classTypeObject;
        this.location = classTypeObject.getLocation();
        this.checkoutMode = CheckoutMode.CLASS;
        if (getView() != null) {
            updateHeader(classTypeObject);
            this.location = classTypeObject.getLocation();
            // The gift card button is shown for catalog items only.
            btn_useGC.setVisibility(View.GONE);
            determineViewState();

            displayBookForLayout();
        }
    }

    private void displayBookForLayout() {
        clBookForLayout.setVisibility(shouldShowBookForLayout() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown for family accounts when a class is set and not covered by flex. A waitlistable class
     * shows it only when a dependent is already selected.
     */
    private boolean shouldShowBookForLayout() {
        return FamilyAccountsUtilsKt.isFamilyAccountType() &&
                !isFlexOptionEnabled() &&
                this.classTypeObject != null &&
                (!classTypeObject.isWaitlistable() ||
                        (classTypeObject.isWaitlistable() && FamilyAccountsUtilsKt.isDependentUserSelected()));
    }

    /**
     * Returns false when no user is signed in.
     */
    private boolean isFlexOptionEnabled(){
        return this.classTypeObject != null && classTypeObject.isFlexClass() &&
                MBAuth.getUser() != null && MBAuth.getUser().isFlexSubscriber();
    }

    /**
     * The Boolean is unboxed, so a null argument throws.
     */
    private void displayBookForLayoutForCatalogItems(Boolean isPricingOptionWithEnrollments) {
        clBookForLayout.setVisibility( FamilyAccountsUtilsKt.isFamilyAccountType() && isPricingOptionWithEnrollments ? View.VISIBLE : View.GONE);
    }

    /*appointment*/
    private void setAppointmentType(AppointmentType appointmentType) {
        if (getView() != null) {
            scheduleNameText.setText(appointmentType.getName());
            classTypes.setVisibility(View.GONE);
            classLocationText.setText(location.getCombinedSiteLocationName().trim());
            String timeText = getString(R.string.class_time_string,
                    TimeUtils.getTimeFormat(getContext(),false).format(timeRange.getFirst()),
                    TimeUtils.getTimeFormat(getContext()).format(timeRange.getSecond()));

            // Java maps an unknown zone ID to GMT rather than returning null.
            TimeZone locationTimeZone = TimeZone.getTimeZone(location.getTimezoneId());
            // When the zones differ, the location zone's short name is appended, e.g. "9:00 -
            // 10:00 PST".
            if (locationTimeZone != TimeZone.getDefault()) {
                timeText += " " + locationTimeZone.getDisplayName(TimeZone.getDefault().inDaylightTime(timeRange.getFirst().getTime()), TimeZone.SHORT);
            }
            setDayDateText(timeRange.getFirst().getTime());

            scheduleItemTimeText.setText(getString(R.string.time_with_instructor, timeText, staffName));
            determineViewState();
        }
    }

    private void updateHeader(ClassTypeObject classTypeObject) {
        scheduleNameText.setText(classTypeObject.getName());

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
        // Equal start and end times mean no time is scheduled, so the short "to be determined"
        // text is shown instead.
        if (classTypeObject.getStartTime().equals(classTypeObject.getEndTime())) {
            formattedTimeWithInstructor = getString(R.string.to_be_determined_short);
        } else {
            // Lowercase the AM & PM snippets
            String timeText = getString(R.string.class_time_string,
                    TimeUtils.getTimeFormat(getContext(), false).format(classTypeObject.getStartDate()),
                    classTypeObject.getShortEndTime(getContext()));
            formattedTimeWithInstructor = timeText.toLowerCase();

            TimeZone locationTimeZone = TimeZone.getTimeZone(classTypeObject.getLocation().getTimezoneId());
            // A zone suffix is added only when the location zone differs from the device zone at
            // the class start time.
            if (locationTimeZone != null && !ExtensionFunctionsKt.matches(locationTimeZone, TimeZone.getDefault(), classTypeObject.getStartDate())) {
                formattedTimeWithInstructor += " " + locationTimeZone.getDisplayName(locationTimeZone.inDaylightTime(classTypeObject.getStartDate()), TimeZone.SHORT);
            }
        }

        if (classTypeObject.getStaff() != null) {
            String staffNameString = classTypeObject.getStaff().toString();
            // The instructor is appended only when the staff's string form is not blank.
            if (staffNameString != null && !StringsKt.isBlank(staffNameString)) {
                formattedTimeWithInstructor = getString(R.string.time_with_instructor, formattedTimeWithInstructor, staffNameString);
            }
        }

        scheduleItemTimeText.setText(formattedTimeWithInstructor);

        setDayDateText(classTypeObject.getStartDate());
        setClassLocationText(classTypeObject.getLocation(), classTypeObject.getDistanceInKm(), DistanceUnit.KILOMETERS);
    }

    /**
     * Switches to à la carte mode and requests purchase information before the null check. A null
     * item therefore still changes the mode and hides the date. The views must already exist.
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

        // Any exception from the expiration lookup is treated as "no expiration", which hides the
        // line.
        String expiration = null;
        try {
            expiration = item.getExpirationString();
        } catch (Exception ignored) {}

        if (!TextUtils.isEmpty(expiration)) {
            itemExpirationText.setText(getString(R.string.expiration_field, expiration));
            itemExpirationText.setVisibility(View.VISIBLE);
        } else {
            itemExpirationText.setVisibility(View.GONE);
        }

        // Gift cards show their credit value, formatted in the location's locale and uppercased.
        if (CartItemUtil.isGiftCard(item)) {
            scheduleItemTimeText.setText(getString(
                    R.string.value_gc_concat,
                    PaymentUtils.getFormattedCurrency(
                            CartItemUtil.getGiftCardCreditAmount(item).doubleValue(),
                            location.getLocale()
                    )
            ).toUpperCase());
        } else {
            // Counts below 1000 use the plural string, e.g. 10 gives the "10 visits" form. A count
            // of 1000 or more shows the unlimited pass text.
            if (item.getSessionCount() < 1000) {
                scheduleItemTimeText.setText(getResources().getQuantityString(
                        R.plurals.numberOfPasses, item.getSessionCount(), item.getSessionCount(),
                        getString(R.string.visit_class_type_string_capitalized)));
            }
            else
                scheduleItemTimeText.setText(R.string.unlimited_class_pass);
        }

        // Replaces any previous list, so the cart starts from exactly this one item.
        catalogItems = new ArrayList<>(1);
        catalogItems.add(item);
        this.location = location;
        // The item is fixed, so pricing option selection is hidden and gift card payment is
        // offered.
        btn_selectPricingOption.setVisibility(View.GONE);
        btn_useGC.setVisibility(View.VISIBLE);
        determineViewState();
    }
}
