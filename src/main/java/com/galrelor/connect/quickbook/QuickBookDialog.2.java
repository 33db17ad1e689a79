package com.galrelor.connect.quickbook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Response;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.models.CatalogItemOrPassWrapper;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.stripe.SharedPaymentDataViewModel;
import com.galrelor.connect.stripe.SharedViewModelFactory;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.PaymentKeyManager;
import com.galrelor.domain.ClassPaymentStatus;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.Location;
import com.galrelor.domain.PaymentOptions;
import com.galrelor.domain.checkout.CheckoutMode;
import com.galrelor.domain.dataModels.PricingReference;
import com.galrelor.framework.abvariant.FeatureFlag;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.galrelor.views.dialog.SimpleCatalogItemPickerDialog;
import com.galrelor.views.dialog.SplitCreditCardsDialog;
import com.galrelor.views.dialog.familyaccounts.FamilyAccount;
import com.stripe.android.googlepaylauncher.GooglePayEnvironment;
import com.stripe.android.googlepaylauncher.GooglePayLauncher;
import com.stripe.android.paymentsheet.PaymentSheet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class QuickBookDialog extends MBDialogFragment implements QuickBookContract.QBPaymentsMessaging, QuickBookViewModel.Callback {
    private QuickBookViewModel viewModel;

    private QuickBookContract.ViewHandler viewHandler;

    private ClassTypeObject classTypeObject;
    private Location location;
    private PaymentOptions passOptions;
    private Cart cart;
    private List<CatalogItem> catalogItems = new ArrayList<>();
    private ClassPaymentStatus bookablePaymentStatus;
    private PaymentSheet paymentSheet;
    private GooglePayLauncher googlePayLauncher;
    private SharedPaymentDataViewModel sharedPaymentDataViewModel;
    private PaymentConfiguration paymentConfiguration;


    private View vw_mainPayContainer;
    private View vw_no_payContainer;

    private View contractDetailsLayout;
    private View gpContractRecurring;
    private View gpContractRenews;
    private View gpDetailsDiscount;
    private View gpContractDuration;
    private View clBookForLayout;

    private TextView tvContractDueDate;
    private TextView tvContractDuration;
    private TextView tvContractRenews;
    private TextView tvContractPaymentAmountNote;
    private TextView apmStatusText;
    private TextView tvContractPaymentAmount;
    private TextView tvContractStartDate;
    private View vwNonContractHeaderGroup;

    private TextView classTypes;
    private TextView scheduleNameText;
    private TextView classLocationText;
    private TextView tvMember;
    private TextView dayDateText;
    private TextView scheduleItemTimeText;
    private TextView itemExpirationText;

    private RecyclerView recyclerViewServiceFeeWithTax;
    private RecyclerView recyclerViewServiceFeeWithOutTax;

    private View btn_selectPricingOption;
    private View btn_selectPricingOptionIcon;
    private TextView tv_pricingOptionName;
    private View orderTotal;
    private TextView tv_pricingOptionPrice;
    private TextView tv_pricingOptionSlashPrice;
    private TextView tv_orderDetailsSubTotal;
    private TextView tv_orderDetailsDiscount;
    private TextView tv_orderDetailsTotalLabel;
    private TextView tv_orderDetailsTotal;
    private TextView tv_orderDetailsTax;
    private TextView tv_totalPrice;
    private View btn_paymentButton;
    private TextView tv_paymentButton;
    private ImageView image_paymentButton;
    private TextView tv_paymentType;
    private View vw_close;
    private TextView btn_purchase;
    private ProgressBar vw_loading;
    private TextView tv_tos;
    private TextView quickBookSubText;
    private View orderPaymentDetailsContainer;

    private TextView tv_no_payStatus;
    private TextView tv_no_paySubtext;
    private View tv_no_payDivider;
    private TextView btn_no_payButton;

    private TextView tv_current_pass_name;
    private View vw_current_pass_click_area;
    private PaymentMethod chosenPaymentMethod;
    private PaymentKeyManager keyManager;
    private View vw_pass_name_divider;
    private View btn_useGC;
    private TextView tv_gcBalance;
    /**
     * Starts true, but is overwritten from the cart each time the picker opens with gift cards
     * allowed.
     */
    private boolean userSelectApplyGC = true;
    private MaterialOptionDialog flexLimitDialog;
    private View vw_current_pass_label;

    /**
     * Cleared each time the pass picker is shown.
     */
    private AtomicBoolean passPurchaseOptionPickerDialogWaiting = new AtomicBoolean();

    private CheckoutMode checkoutMode = CheckoutMode.CLASS;
    private boolean suppressPurchaseConfirmationDialog = false;
    private boolean postponeSettingCatalogItems = false;
    private CatalogItemOrPassWrapper selectedPassOrCatalog = null;
    private PricingReference pricingReference = null;

    /**
     * Starts as apiCallErrorListener and is called when adding the client to the class fails.
     * Anything that replaces it must handle a VolleyError.
     */
    private Response.ErrorListener lastSetClassBookingErrorListener = apiCallErrorListener;

    /**
     * Builds and shows the picker for pass and pricing options. Virtual classes are offered only
     * the zero-dollar options from the view model. The gift card toggle is disabled in contract
     * checkout, and for an alternate payment method when gift card split payment is turned off. In
     * every other case it shows the total gift card balance, so paymentConfiguration and location
     * must be non-null on that path.
     */
    private void showPassPricingOptionsPicker() {
        passPurchaseOptionPickerDialogWaiting.set(false);
        SimpleCatalogItemPickerDialog simpleCatalogItemPickerDialog = new SimpleCatalogItemPickerDialog();
        if (classTypeObject != null && classTypeObject.isVirtual()) {
            List<CatalogItem> zeroDollarPassOptions = viewModel.getZeroDollarPassOptions(catalogItems);
            simpleCatalogItemPickerDialog.setCatalogItems(zeroDollarPassOptions, location, passOptions, selectedPassOrCatalog);
        } else {
            simpleCatalogItemPickerDialog.setCatalogItems(catalogItems, location, passOptions, selectedPassOrCatalog);
        }
        if (checkoutMode == CheckoutMode.CONTRACT) {
            simpleCatalogItemPickerDialog.disableGiftCard();
        } else if (chosenPaymentMethod != null && isAlternatePaymentMethod(chosenPaymentMethod) && isApmGiftCardSplitPaymentDisabled()) {
            simpleCatalogItemPickerDialog.disableGiftCard();
        } else {
            simpleCatalogItemPickerDialog.setGiftCardTotal(paymentConfiguration.getTotalGCBalance(), location.getLocale());
            // The gift card choice is taken from the cart, not from the last toggle. It is true
            // only if the cart already holds gift card payment items.
            userSelectApplyGC = (cart != null && cart.hasGCPaymentItems());
            // A selected dependent account always opens the picker with the gift card toggle
            // unchecked.
            simpleCatalogItemPickerDialog.setUseGiftCardChecked(!FamilyAccountsUtilsKt.isDependentUserSelected() && userSelectApplyGC);
        }
        if (flexLimitDialog != null) {
            // Closing the picker also closes any flex limit dialog that opened it, so the two
            // dialogs are not left stacked.
            simpleCatalogItemPickerDialog.setOnDismissListener(dialog -> flexLimitDialog.dismiss());
        }
        simpleCatalogItemPickerDialog.setItemSelectedCallback(selectedPassOrCatalog -> {
            if (flexLimitDialog != null) {
                flexLimitDialog.dismiss();
            }

            // A null selection falls to the default branch and is only logged. Type 1 is cast to
            // CatalogItem, so only catalog items may carry that type.
            switch (selectedPassOrCatalog != null ? selectedPassOrCatalog.getPaymentType() : 0) {
                case 1:
                    // Runs only when the item or the gift card toggle changed. Picking the same
                    // item with the same toggle state changes nothing and makes no refresh call.
                    if (!selectedPassOrCatalog.equals(this.selectedPassOrCatalog) || userSelectApplyGC != simpleCatalogItemPickerDialog.useGiftCardButtonChecked()) {
                        userSelectApplyGC = simpleCatalogItemPickerDialog.useGiftCardButtonChecked();
                        btn_useGC.setActivated(userSelectApplyGC);
                        this.selectedPassOrCatalog = selectedPassOrCatalog;
                        if (bookablePaymentStatus != null) {
                            // The payment status code is changed before determineViewState runs.
                            bookablePaymentStatus.setCode(3);
                        }
                        determineViewState();
                        CatalogItem catalogItem = (CatalogItem) selectedPassOrCatalog.getCatalogItemOrPass();
                        refreshOrSetSelectedCatalogItem(catalogItem);
                    }
                    break;
                case 2:
                    // An open flex limit dialog forces this branch even when the same pass is
                    // picked again.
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
        // Looked up by tag so that a split card dialog restored by the fragment manager gets its
        // listeners attached again. This runs after the observers are set up.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("SplitCreditCardsDialog");
        // The view model must exist before the family account lookup, the email fetch and the
        // observers, which all use it.
        viewModel = new ViewModelProvider(this).get(QuickBookViewModel.class);
        // get the selected family account from the arguments and set it to the viewmodel
        getSelectedFamilyAccount();
        viewModel.fetchUserEmail();
        instantiateObservers();
        if (fragment instanceof SplitCreditCardsDialog) {
            attachSplitListeners((SplitCreditCardsDialog) fragment);
        }
        keyManager = new PaymentKeyManager(getContext());
        // The Stripe publishable key must be set before PaymentSheet and GooglePayLauncher are
        // built. Both register for activity results, which must happen here in onCreate, before
        // the fragment is started.
        com.stripe.android.PaymentConfiguration.init(getContext(), keyManager.getKeyForCountryAndEnvironment("US", "production"));
        paymentSheet = new PaymentSheet(this, this::onPaymentSheetResult);
        googlePayLauncher = createGooglePayLauncher();
        // Scoped to the activity, so other fragments of the same activity share this instance.
        sharedPaymentDataViewModel = new ViewModelProvider(requireActivity(), new SharedViewModelFactory()).get(SharedPaymentDataViewModel.class);
    }

    private GooglePayLauncher createGooglePayLauncher() {
        GooglePayEnvironment environment = GooglePayEnvironment.Production;
        GooglePayLauncher.Config config = new GooglePayLauncher.Config(environment, "US", "Example Merchant, Inc.", false, new GooglePayLauncher.BillingAddressConfig(), false, true);
        return new GooglePayLauncher(this, config, this::onGooglePayReady, this::onGooglePayResult);
    }

    private void getSelectedFamilyAccount() {
        // Accounts that are not family accounts skip this. An account passed in the arguments
        // takes precedence; otherwise the view model's getUser is called.
        if (FamilyAccountsUtilsKt.isFamilyAccountType()) {
            if (getArguments() != null && getArguments().getParcelable("KEY_BUNDLE_SELECTED_FAMILY_ACCOUNT") != null) {
                viewModel.setSelectedAccount((FamilyAccount) getArguments().getParcelable("KEY_BUNDLE_SELECTED_FAMILY_ACCOUNT"));
            } else {
                viewModel.getUser();
            }

        }
    }

    private void instantiateObservers() {
        viewModel.getClassTypeObject().observe(this, this::handleClassTypeObject);

        // A null error means the client was added, so the class is refreshed and success is
        // triggered. On error the booking is logged to analytics before the last set error
        // listener is called.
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
        Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        // The pricing reference is read from the arguments only on first creation. After a restore
        // this field is not set here.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                pricingReference = SafeGson.fromJson(arguments.getString("KEY_BUNDLE_PRICING_REFERENCE"), PricingReference.class);
            }
        }

        // The window width is set to the full display width in pixels, on top of the MATCH_PARENT
        // layout set above.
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
        // The feature flag chooses which renews date view and group are bound. The layout must
        // contain both sets of IDs.
        tvContractRenews = view.findViewById(FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled() ?
                (R.id.contract_details_renews_date_ftc) : R.id.contract_details_renews_date);
        gpContractRenews = view.findViewById(FeatureFlag.FTC_TERMS_AND_CONDITIONS.isFeatureEnabled() ?
                (R.id.contracts_renews_group_ftc) : R.id.contracts_renews_group);
        gpContractRecurring = view.findViewById(R.id.contracts_recurring_payment_group);
        gpDetailsDiscount = view.findViewById(R.id.order_detail_discount_group);
        gpContractDuration = view.findViewById(R.id.contracts_duration_group);
        recyclerViewServiceFeeWithTax = view.findViewById(R.id.rv_service_fee_with_tax);
        recyclerViewServiceFeeWithOutTax = view.findViewById(R.id.rv_service_fee_without_tax);
        // SRC_IN keeps the spinner's shape and replaces its colour with the progress bar colour.
        vw_loading.getIndeterminateDrawable().setColorFilter(getColor(R.color.progress_bar_color), PorterDuff.Mode.SRC_IN);


        // Created only after every view is bound, since the handler takes this dialog.
        viewHandler = new QuickBookViewHandler(this);

        // State is restored before the callback is set.
        viewModel.restoreState(savedInstanceState);
        viewModel.setCallback(this);

        // Adds strike-through with OR so any paint flags already set are kept.
        tv_pricingOptionSlashPrice.setPaintFlags(tv_pricingOptionSlashPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        vw_close.setOnClickListener(v -> {
            dismiss();
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Catalog items that arrived before the fragment was attached are applied here. The flag
        // is cleared before the call, so a new postponement made inside setCatalogItems is kept.
        if (postponeSettingCatalogItems) {
            postponeSettingCatalogItems = false;
            setCatalogItems(catalogItems);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the view and the activity exist. The window size is applied again and its
        // background made transparent, so only the inflated layout's own background shows.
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
        // Dialog state is saved through the view model, which restoreState reads back in
        // onCreateView.
        viewModel.saveState(outState);
    }

}
