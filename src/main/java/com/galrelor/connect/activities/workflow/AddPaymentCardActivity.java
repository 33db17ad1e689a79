/*
 * Collects a payment card and a billing address across three screens inflated into one container,
 * then saves the card either to the account or as a temporary card for a point-of-sale purchase.
 * onCreate reads the intent extras and builds the list of known billing addresses. The setup
 * methods inflate and wire the card form, the select-address list and the new-address form, and
 * view model observers fill the country and state spinners. The Next button validates the card and
 * checks it against the location's accepted cards before moving to an address screen; each address
 * screen's save button validates and then calls continueToBilling. The network callbacks set an
 * activity result carrying the card as JSON and finish, while the flags inAddingBillingInfo and
 * inSelectingBillingInfo record which screen is showing and steer back navigation, validation and
 * which address fields are sent.
 */
package com.galrelor.connect.activities.workflow;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.galrelor.ConnectApp;
import com.galrelor.analytics.EventType;
import com.galrelor.android.api.sales.MBSalesApi;
import com.galrelor.android.api.sales.model.payments.Address;
import com.galrelor.android.api.sales.model.payments.BillingInfo;
import com.galrelor.android.api.sales.model.payments.BillingInfoItem;
import com.galrelor.android.api.sales.model.payments.CreditCardInfo;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.util.PaymentUtils;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.activities.workflow.viewmodels.AddPaymentCardViewModel;
import com.galrelor.connect.activities.workflow.viewmodels.AddPaymentCardViewModelFactory;
import com.galrelor.connect.adapters.BillingAddressListViewAdapter;
import com.galrelor.connect.addpayment.CenterTextListener;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.checkout.QuickbookEventTracker;
import com.galrelor.connect.analytics.payment.AddPaymentCardEventTracker;
import com.galrelor.connect.common.utilities.ContextUtilKt;
import com.galrelor.connect.common.utilities.ViewUtil;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.KeyboardUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.ToastType;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.connect.utils.api.ModelTranslationKt;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.connect.utils.api.gateway.model.BillingAttributes;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBStaticCache;
import com.galrelor.data.services.MbCacheService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.AcceptedCreditCard;
import com.galrelor.domain.Location;
import com.galrelor.domain.User;
import com.galrelor.domain.WorldRegionCountry;
import com.galrelor.domain.WorldRegionProvince;
import com.galrelor.domain.apiModels.DifferentErrorCode;
import com.galrelor.domain.apiModels.ErrorCode;
import com.galrelor.framework.helpcenter.HelpCenterArticle;
import com.galrelor.views.LearnMoreTextView;
import com.galrelor.views.LoadingOverlay;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.galrelor.views.lib.MonthPickerDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Reads the extras KEY_BUNDLE_LOCATION, is_pos, PaymentMethods, accepted_cards and the origin
 * view. On success the result intent carries newccinfo and savecard, plus cards_changed and
 * selectedPaymentMethodLastFour on the add-endpoint path. A duplicate card instead returns
 * RESULT_CANCELED with cards_changed set.
 */
public class AddPaymentCardActivity extends MBCompatActivity {

    public static final String SHOW_SAVE_CARD_KEY = "SHOW_SAVE";

    /**
     * Read back in onCreate only to tag the screen-viewed analytics event with where the user came
     * from.
     */
    public static final String EXTRA_ORIGIN_VIEW = "add_payment_card_origin_view";

    /**
     * validateCardInfo compares the raw CVV text length against this lower bound only, so "12"
     * fails while "123" and "1234" both pass.
     */
    private static final int CVV_MINIMUM_LENGTH = 3;

    /**
     * Taken from the is_pos extra, defaulting to false. It decides whether the store-card checkbox
     * is shown and pre-checked, and together with that checkbox it picks which save endpoint
     * continueToBilling uses.
     */
    private boolean isPOS;
    /**
     * Addresses offered on the select screen. Each item holds a country code rather than a name,
     * which is mapped back to a name through mCountries when saving. A non-empty list sends
     * nextPressed to the select screen instead of the new-address form.
     */
    private List<BillingInfoItem> billingInfoItems = new ArrayList<>();

    private EditText etFirstName;
    private EditText etLastName;
    private EditText creditCardField;
    private EditText expirationDateField;
    private EditText etCVV;

    private CheckBox storeCardCheckbox;

    private Location location;
    private Drawable visaIcon;
    private Drawable amexIcon;
    private Drawable mastercardIcon;
    private Drawable discoverIcon;
    private Drawable exchangeIcon;
    private Drawable hazardIcon;
    /**
     * Written only by setCardSymbol as the number is typed and read by isAcceptedAtLocation. A
     * number whose type matches none of the switch cases leaves the previous value in place.
     */
    private String creditCardType;

    // Credit Card view
    private ViewGroup mainLayout;
    private ViewGroup addCardLayout;
    private LoadingOverlay loadingOverlay;
    private TextInputLayout textInputLayoutFirstName;
    private TextInputLayout textInputLayoutLastNameName;
    private TextInputLayout expirationDateLayout;
    private TextInputLayout textInputLayoutCVV;
    private TextInputLayout creditCardLayout;

    private BillingAddressListViewAdapter mBillingAdapter;

    /**
     * Stays null when the accepted_cards extra is missing or of another type; isAcceptedAtLocation
     * then accepts every card.
     */
    private AcceptedCreditCard[] acceptedCreditCards;

    // Create new Billing Address view
    private ViewGroup addBillingAddressLayout;
    private Spinner mCountrySpinner;
    private Spinner mStateSpinner;
    private EditText mAddressEditText;
    private TextInputLayout mAddressView;
    private EditText mCityEditText;
    private TextInputLayout mCityView;
    private EditText mZipEditText;
    private TextInputLayout mZipView;
    private TextView mSaveButton;

    // Clickable Billing Address view
    private ViewGroup selectBillingAddressLayout;
    /**
     * Assigned by validateBillingInfo from the list's checked position, so continueToBilling and
     * saveTemporary can only read it after validateBillingInfoForSave has run.
     */
    private BillingInfoItem billingAddressSelected;
    private ListView billingInfoListView;
    /**
     * The switchTo methods set both flags together: at most one is true, and both false means the
     * card form is showing. onBackPressed, validation, analytics origin and the save paths all
     * branch on them.
     */
    private boolean inAddingBillingInfo = false;
    private boolean inSelectingBillingInfo = false;

    private View creditCardCaptureIcon;

    private User user;
    private ArrayAdapter<String> mCountryAdapter;
    private ArrayAdapter<String> mStateProvinceAdapter;
    private List<WorldRegionCountry> mCountries;
    private List<WorldRegionProvince> mStateProvinces;
    /**
     * Holds the country's name, not its code. It is set by the country spinner and sent unchanged
     * as the country on the add path and as the country code on the temporary path.
     */
    private String selectedCountry;
    /**
     * Province code chosen in the state spinner; handleProvincesChanged resets it to an empty
     * string whenever a new province list arrives, so a state from a previously chosen country is
     * not kept.
     */
    private String selectedState;
    /**
     * A spinner position, not a list index: position 0 is the placeholder, so position 1 selects
     * mCountries.get(0), the first country the view model returns.
     */
    private static final int DEFAULT_TO_UNITED_STATES_INDEX = 1;
    /**
     * Second rendering of the picked date, written by the month picker callback and read through
     * getExpirationDateFieldString for parsing month and year when saving.
     */
    private String expirationDateFieldFormatted;
    private AddPaymentCardViewModel viewModel;
    /**
     * Matched as a substring of the error detail in the addBilling failure callback to detect a
     * duplicate card.
     */
    public static final String ERROR_CODE_CARD_ALREADY_EXISTS = "Card with number already exists";

    /**
     * Sets only the location and origin extras. onCreate then finds no is_pos, PaymentMethods or
     * accepted_cards, so the screen runs in non-POS mode, offers at most the user's own address
     * and skips the acceptance check.
     */
    public static Intent newIntent(Context context, Location location, String originView) {
        return new Intent(context, AddPaymentCardActivity.class)
                .putExtra("KEY_BUNDLE_LOCATION", (Parcelable) location)
                .putExtra(AddPaymentCardActivity.EXTRA_ORIGIN_VIEW, originView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before setupAddBillingInfoView, which calls runCountriesSearch
        // on it.
        AddPaymentCardViewModelFactory factory = new AddPaymentCardViewModelFactory(
                ServiceLocator.getCountriesRepository(), SwamisAPI.getInstance(), this, null);
        viewModel = new ViewModelProvider(this, factory).get(AddPaymentCardViewModel.class);

        setContentView(R.layout.activity_add_payment_card);
        moveToolbarBelowStatusBar();
        ContextUtilKt.showLightStatusBarOverlay(this, true);

        mainLayout = findViewById(R.id.main_view);
        loadingOverlay = findViewById(R.id.loading_overlay_view);
        // Animates the visibility swaps between the three sub-layouts that the switchTo methods
        // perform.
        mainLayout.setLayoutTransition(new LayoutTransition());

        // Read before setupAddCardView, which uses it to show and pre-check the store-card option.
        isPOS = getIntent().getBooleanExtra("is_pos", false);
        location = getIntent().getParcelableExtra("KEY_BUNDLE_LOCATION");
        hazardIcon = ViewUtil.inflateDrawable(this, R.drawable.hazard);

        user = MBAuth.getUser();

        // If the user has a valid address, generate a billing address
        if (user != null && userHasValidAddress()) {

            // The user record stores a country name; matching it against the cached countries
            // yields the code that BillingInfoItem expects. If no name matches, the code stays
            // empty and no item is added.
            String countryCode = "";
            for (WorldRegionCountry country : MbCacheService.get().getCachedCountries()) {
                if (country.getName().equals(user.getCountry())) {
                    countryCode = country.getCode();
                    break;
                }
            }

            if (!countryCode.isEmpty()) {
                BillingInfoItem billingInfoItem = new BillingInfoItem(null, user.getAddress(),
                        user.getCity(), user.getState(), countryCode, user.getZip(), null, null, null, false);
                billingInfoItems.add(billingInfoItem);
            }
        }

        // Check if there are any payment methods to add.
        if (getIntent().hasExtra("PaymentMethods")
                && getIntent().getSerializableExtra("PaymentMethods") instanceof ArrayList) {

            // The instanceof check above guards the cast to a list; its elements are assumed to be
            // PaymentMethod.
            List<PaymentMethod> paymentMethods = (ArrayList<PaymentMethod>) getIntent().getSerializableExtra("PaymentMethods");

            for (PaymentMethod paymentMethod : paymentMethods) {
                BillingInfoItem billingInfoItem = com.galrelor.connect.utils.PaymentUtils.convertToBillingInfoItem(paymentMethod);
                // Items that fail conversion come back null and are skipped, and an address equal
                // to one already listed, including the profile address, is not added twice.
                if (billingInfoItem != null && !billingInfoAlreadyExistingInList(billingInfoItems, billingInfoItem)) {
                    billingInfoItems.add(billingInfoItem);
                }
            }
        }

        if (getIntent().hasExtra("accepted_cards")) {
            if (getIntent().getSerializableExtra("accepted_cards") instanceof AcceptedCreditCard[]) {
                // Only an AcceptedCreditCard array is kept; any other value leaves the field null
                // so no acceptance check happens.
                acceptedCreditCards = (AcceptedCreditCard[]) getIntent().getSerializableExtra("accepted_cards");
            }
        }

        // The three setup calls inflate into mainLayout in this order. The select view creates its
        // adapter only if billingInfoItems is non-empty at that moment, so the list must be
        // complete before these calls.
        setupActionBar();
        setupAddCardView();
        setupSelectBillingAddressView();
        setupAddBillingInfoView();

        // Observers are attached after the setup calls because the handlers use the spinners and
        // the state adapter those calls create. A country selection leads through
        // runProvincesSearchApi to handleProvincesChanged.
        viewModel.getCountries().observe(this, this::handleCountriesChanged);
        viewModel.getProvinces().observe(this, this::handleProvincesChanged);

        String originView = getIntent().getStringExtra(AddPaymentCardActivity.EXTRA_ORIGIN_VIEW);

        AddPaymentCardEventTracker.trackAddCardDetailsScreenViewedEvent(location, originView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's close icon arrives as the home item and follows the same screen-by-screen
        // back logic.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Steps back one screen. From the new-address form it returns to the address list when
        // addresses exist, otherwise to the card form. From the list it returns to the card form,
        // and from the card form it closes the activity.
        KeyboardUtils.hideKeyboard(this, getWindow().getDecorView().getRootView().findFocus());
        if (inAddingBillingInfo) {
            if (billingInfoItems == null || billingInfoItems.isEmpty()) {
                switchToAddCard();
            } else {
                switchToSelectBillingAddress();
            }
        } else if (inSelectingBillingInfo){
            switchToAddCard();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every exit, including the result paths in the network callbacks, passes through here, so
        // the keyboard is hidden before the activity goes away.
        KeyboardUtils.hideKeyboard(this, getWindow().getDecorView().getRootView().findFocus());
        super.finish();
    }

    private void setupActionBar() {
        ActionBar mActionBar = getSupportActionBar();

        // Without an action bar the title and close icon are skipped.
        if (mActionBar == null) {
            return;
        }

        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(getResources().getString(R.string.please_add_payment_method));

        getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_close_icon_grey));
        getToolbar().setNavigationContentDescription(getResources().getString(R.string.close_button_text));
    }

    private void setupAddCardView() {

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating into mainLayout attaches the views, so the activity-level findViewById calls
        // below can find them.
        inflater.inflate(R.layout.add_payment_card_view, mainLayout);
        addCardLayout = findViewById(R.id.add_card_layout);

        etFirstName = findViewById(R.id.edit_text_first_nanme);
        textInputLayoutFirstName = findViewById(R.id.first_name_layout);

        etLastName = findViewById(R.id.edit_text_last_nanme);
        textInputLayoutLastNameName = findViewById(R.id.last_name_layout);

        creditCardField = findViewById(R.id.credit_card_edit_text);
        creditCardLayout = findViewById(R.id.credit_card_layout);

        expirationDateField = findViewById(R.id.add_card_expiration_et);
        expirationDateLayout = findViewById(R.id.add_card_expiration_et_layout);

        etCVV =  findViewById(R.id.edit_text_cvv);
        textInputLayoutCVV = findViewById(R.id.cvv_layout);
        Group storeCardGroup = findViewById(R.id.store_card_group);
        View storeCardTextView = findViewById(R.id.store_card_textview);
        LearnMoreTextView disclaimerTextView = findViewById(R.id.add_a_card_disclaimer);
        creditCardCaptureIcon = findViewById(R.id.payment_cc_capture);
        final View nextButton = findViewById(R.id.next_button);
        storeCardCheckbox = findViewById(R.id.store_card_checkbox);

        // Add listeners to each one of our fields
        new CenterTextListener(textInputLayoutFirstName, etFirstName).startListening();
        new CenterTextListener(textInputLayoutLastNameName, etLastName).startListening();
        etFirstName.addTextChangedListener(new ClearErrorTextWatcher(etFirstName, textInputLayoutFirstName));
        etLastName.addTextChangedListener(new ClearErrorTextWatcher(etLastName, textInputLayoutLastNameName));

        // Pressing Next on the card number hides the keyboard and clicks the expiry field. Its
        // click listener requests focus, and the focus listener below then opens the month picker.
        creditCardField.setOnEditorActionListener((view, action, event) -> {
            if (action == EditorInfo.IME_ACTION_NEXT) {
                // Hide the keyboard
                KeyboardUtils.hideKeyboard(getBaseContext(), view);
                expirationDateField.performClick();
                return true;
            }

            // Do not consume the event if there was another action.
            return false;
        });

        visaIcon = ViewUtil.inflateDrawable(this, R.drawable.cc_visa);
        amexIcon = ViewUtil.inflateDrawable(this, R.drawable.cc_amex);
        mastercardIcon = ViewUtil.inflateDrawable(this, R.drawable.cc_mastercard);
        discoverIcon = ViewUtil.inflateDrawable(this, R.drawable.cc_discover);
        exchangeIcon = ViewUtil.inflateDrawable(this, R.drawable.mb_card);

        // The click only moves focus; the focus listener installed below is what opens the picker.
        expirationDateField.setOnClickListener(view -> expirationDateField.requestFocus());

        // Hidden at start. The card-number watcher shows it when the field is empty, and the focus
        // listener shows it again after an error is cleared.
        creditCardCaptureIcon.setVisibility(View.GONE);
        creditCardCaptureIcon.setOnClickListener(view -> launchCreditCardCapture());

        new CenterTextListener(this.expirationDateLayout, this.expirationDateField) {
            @Override
            public void onFocusChange(View view, boolean show) {
                super.onFocusChange(view, show);
                // Gaining focus opens the month picker instead of a keyboard, prefilled from the
                // current field text. The field stays disabled until the picker's result or cancel
                // callback re-enables it.
                if (show) {
                    KeyboardUtils.hideKeyboard(getBaseContext(), view);
                    ViewUtils.clearTextLayout(expirationDateLayout);
                    showDatePickerDialog(getString(R.string.title_set_expiration_dialog), expirationDateField.getText().toString());

                    // Disable updating of the field until the user finishes interacting with the month picker.
                    expirationDateField.setEnabled(false);
                }
            }
        }.startListening();

        new CenterTextListener(creditCardLayout, creditCardField){
            @Override
            public void onFocusChange(View view, boolean show) {
                super.onFocusChange(view, show);
                // When the card field regains focus while showing an error, the error is cleared
                // and the capture icon returns.
                if (show && !TextUtils.isEmpty(creditCardLayout.getError())) {
                    ViewUtils.clearTextLayout(creditCardLayout);
                    creditCardLayout.setErrorEnabled(false);
                    creditCardCaptureIcon.setVisibility(View.VISIBLE);
                }
            }
        }.startListening();

        new CenterTextListener(textInputLayoutCVV, etCVV).startListening();

        etCVV.addTextChangedListener(new ClearErrorTextWatcher(etCVV, textInputLayoutCVV));

        // Reformats the number into groups as it is typed and updates the card-type icon and
        // creditCardType.
        creditCardField.addTextChangedListener(creditCardFieldWatcher);

        nextButton.setOnClickListener(view ->
                checkIfAcceptedAtLocation());

        // Only POS purchases offer to store the card, and they default to storing it. Outside POS
        // the checkbox stays unchecked, which sends continueToBilling to the add endpoint.
        storeCardGroup.setVisibility(isPOS ? View.VISIBLE : View.GONE);
        disclaimerTextView.setVisibility(isPOS ? View.VISIBLE : View.GONE);
        storeCardCheckbox.setChecked(isPOS);
        // Tapping the label toggles the checkbox, so the text works as part of the control.
        storeCardTextView.setOnClickListener(view -> storeCardCheckbox.setChecked(!storeCardCheckbox.isChecked()));

        disclaimerTextView.setOnClickListener(HelpCenterArticle.MB_PAY);
    }

    /**
     * Validates the card first; errors are logged and shown and stop here. A valid card not
     * accepted at the location shows a confirm dialog whose Continue still proceeds, and otherwise
     * nextPressed runs, which validates again and logs the success event.
     */
    private void checkIfAcceptedAtLocation() {
        KeyboardUtils.hideKeyboard(this, getWindow().getDecorView().getRootView().findFocus());

        AddPaymentCardEventTracker.trackValidateCardDetailsActionEvent(EventType.ActionStarted,
                this.location, this.getCardSchemeForAnalytics(), null);

        List<CardInfoError> errors = validateCardInfo();
        if (!errors.isEmpty()) {
            AddPaymentCardEventTracker.trackValidateCardDetailsActionEvent(EventType.ActionFailed,
                    this.location, this.getCardSchemeForAnalytics(), this.validationErrorMessage(errors));
            showErrors(errors);
        } else if (!isAcceptedAtLocation()) {
            AddPaymentCardEventTracker.trackValidateCardDetailsActionEvent(EventType.ActionFailed,
                    this.location, this.getCardSchemeForAnalytics(), "unsupported_scheme");

            // Cancel in this dialog leaves the user on the card form with no further action.
            showNotAcceptedAtLocationDialog(() -> {
                nextPressed();
                return Unit.INSTANCE;
            });
        } else {
            nextPressed();
        }
    }

    /**
     * Falls back to "unknown" when no type is detected, and lowercases with a fixed locale so
     * analytics values do not vary with the device language.
     */
    private String getCardSchemeForAnalytics() {
        String cardType = getCardType(false);
        if (TextUtils.isEmpty(cardType)) {
            cardType = "unknown";
        }
        return cardType.toLowerCase(Locale.US);
    }

    /**
     * Maps errors to fixed codes joined by commas; for example, an empty first name plus a short
     * CVV gives "invalid_first_name,invalid_cvv". An empty or unrecognised card number adds
     * "invalid_pan" only once.
     */
    private String validationErrorMessage(List<CardInfoError> cardInfoErrors) {
        // The contents of this method are machine-readable, and should not be localized
        List<String> errorMessages = new ArrayList<>();

        if (cardInfoErrors.contains(CardInfoError.EMPTY_EXPIRATION_DATE)) {
            errorMessages.add("invalid_expiry");
        }

        if (cardInfoErrors.contains(CardInfoError.EMPTY_CC_NUMBER) || cardInfoErrors.contains(CardInfoError.UNKNOWN_CC_TYPE)) {
            errorMessages.add("invalid_pan");
        }

        if (cardInfoErrors.contains(CardInfoError.EMPTY_FIRST_NAME)) {
            errorMessages.add("invalid_first_name");
        }

        if (cardInfoErrors.contains(CardInfoError.EMPTY_LAST_NAME)) {
            errorMessages.add("invalid_last_name");
        }

        if (cardInfoErrors.contains(CardInfoError.INVALID_CVV)) {
            errorMessages.add("invalid_cvv");
        }

        return TextUtils.join(",", errorMessages);
    }

    private boolean isAcceptedAtLocation() {
        // Without a location or an accepted-card list every card passes. Otherwise a card passes
        // only when an accepted entry's name equals creditCardType ignoring case, for example
        // "Visa" against "VISA".
        if (location != null && acceptedCreditCards != null) {
            for (AcceptedCreditCard acceptedCreditCard : acceptedCreditCards) {
                if (acceptedCreditCard.isAccepted() && acceptedCreditCard.getName().equalsIgnoreCase(creditCardType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private void showNotAcceptedAtLocationDialog(Function0<Unit> continueHandler) {
        MaterialOptionDialog dialog = new MaterialOptionDialog();
        // Only reached when isAcceptedAtLocation returned false, which requires a non-null
        // location, so getStudioName has a location to read.
        dialog.setMessageText(getResources().getString(
                R.string.confirm_adding_not_accepted_card, location.getStudioName()));
        dialog.setHorizontalButtonStyle(true);
        dialog.setPositiveButton(getResources().getString(R.string.continue_dialog_text), v -> {
            dialog.dismiss();
            continueHandler.invoke();
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
        dialog.show(getSupportFragmentManager(), "CardNotAcceptedDialog");
    }

    private void setupSelectBillingAddressView(){
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.select_existing_billing_address_view, mainLayout);

        selectBillingAddressLayout = (ViewGroup) findViewById(R.id.select_billing_address_layout);
        // Hidden until nextPressed or onBackPressed switches to it.
        selectBillingAddressLayout.setVisibility(View.GONE);

        TextView newBillingAddressButton = selectBillingAddressLayout.findViewById(R.id.new_billing_address_button);
        TextView saveBillingAddressButton = selectBillingAddressLayout.findViewById(R.id.save_billing_address_button);

        billingInfoListView = selectBillingAddressLayout.findViewById(R.id.billing_address_list);

        newBillingAddressButton.setOnClickListener(view -> switchToAddNewBillingAddress());

        saveBillingAddressButton.setOnClickListener(view -> {
            // Validation also records the checked address in billingAddressSelected, which
            // continueToBilling then reads.
            if (validateBillingInfoForSave()) {
                continueToBilling();
            }
        });

        // With no addresses the list gets no adapter; nextPressed then goes straight to the
        // new-address form instead of this screen. Single choice mode keeps at most one row
        // checked, which validateBillingInfoForSave requires.
        if (!Utils.isEmpty(billingInfoItems)) {
            mBillingAdapter = new BillingAddressListViewAdapter(billingInfoItems);
            billingInfoListView.setAdapter(mBillingAdapter);
            billingInfoListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

    }

    private void setupAddBillingInfoView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.add_new_billing_info_view, mainLayout);

        // Add New Billing Info
        addBillingAddressLayout = (ViewGroup) findViewById(R.id.add_billing_address_layout);
        // Hidden until the user chooses to enter a new address or has no saved ones.
        addBillingAddressLayout.setVisibility(View.GONE);
        mCountrySpinner = addBillingAddressLayout.findViewById(R.id.country_spinner);
        mAddressView = addBillingAddressLayout.findViewById(R.id.address_view);
        mAddressEditText = addBillingAddressLayout.findViewById(R.id.address_edit_text);
        mCityView = addBillingAddressLayout.findViewById(R.id.city_view);
        mCityEditText = addBillingAddressLayout.findViewById(R.id.city_edit_text);
        mZipView = addBillingAddressLayout.findViewById(R.id.zip_view);
        mZipEditText = addBillingAddressLayout.findViewById(R.id.zip_edit_text);
        mStateSpinner = addBillingAddressLayout.findViewById(R.id.state_spinner);
        mSaveButton =  addBillingAddressLayout.findViewById(R.id.save_button);

        // The state spinner and its adapter are built before the countries search starts, so
        // handleProvincesChanged always has an adapter to fill.
        setUpStateProvinceView();
        viewModel.runCountriesSearch();

        new CenterTextListener(this.mAddressView, this.mAddressEditText).startListening();
        mAddressEditText.addTextChangedListener(new ClearErrorTextWatcher(mAddressEditText, mAddressView));

        new CenterTextListener(this.mCityView, this.mCityEditText).startListening();
        mCityEditText.addTextChangedListener(new ClearErrorTextWatcher(mCityEditText, mCityView));
        // Finishing the city field opens the state dropdown instead of moving focus.
        mCityEditText.setOnEditorActionListener(new FocusSpinnerNext(mStateSpinner));

        new CenterTextListener(this.mZipView, this.mZipEditText).startListening();
        mZipEditText.addTextChangedListener(new ClearErrorTextWatcher(mZipEditText, mZipView));

        // Same validation-then-save path as the select screen's button; validateBillingInfo checks
        // the text fields here because inAddingBillingInfo is set.
        mSaveButton.setOnClickListener(view -> {
            if (validateBillingInfoForSave()) {
                continueToBilling();
            }
        });
    }

    /**
     * Starts the state spinner with only the placeholder: mStateProvinces is replaced by an empty
     * list, so the loop adds nothing until handleProvincesChanged supplies real provinces.
     */
    private void setUpStateProvinceView() {
        List<String> terms = new ArrayList<>();

        mStateProvinces = new ArrayList<>();
        terms.add(getResources().getString(R.string.stateprovince_placeholder));

        for (WorldRegionProvince province : mStateProvinces) {
            terms.add(province.getName());
        }

        mStateProvinceAdapter = new ArrayAdapter<>(AddPaymentCardActivity.this,
                R.layout.custom_spinner_item_light_gray_thin,
                terms);
        mStateProvinceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_light_black_thin);

        mStateSpinner.setAdapter(mStateProvinceAdapter);
        mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the placeholder and is ignored. Position p maps to
                // mStateProvinces.get(p - 1); for example, position 3 selects the third province
                // and stores its code, then focus and the keyboard move to the postal code.
                if ((view != null) && (position != 0)) {
                    WorldRegionProvince selectedProvince = mStateProvinces.get(position- 1);
                    selectedState = selectedProvince.getCode();
                    ((TextView) view).setTextColor(getResources().getColor(R.color.text_header));
                    mZipEditText.requestFocus();
                    KeyboardUtils.showKeyboard(mZipEditText.getContext(), mZipEditText);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Rebuilds the country adapter with a placeholder at position 0 followed by one entry per
     * country, and replaces mCountries, which later code-to-name lookups use.
     */
    private void setUpCountryView(final List<WorldRegionCountry> countries) {
        List<String> terms = new ArrayList<>();
        mCountries = countries;
        terms.add(getResources().getString(R.string.country_placeholder));

        for (WorldRegionCountry country : mCountries) {
            terms.add(country.toString());
        }

        mCountryAdapter = new ArrayAdapter<>(AddPaymentCardActivity.this,
                R.layout.custom_spinner_item_light_gray_thin,
                terms);

        mCountryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_light_black_thin);

        mCountrySpinner.setAdapter(mCountryAdapter);

        mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position p maps to mCountries.get(p - 1). Choosing a country stores its name,
                // starts the province search by id, whose result arrives in
                // handleProvincesChanged, and moves the user on to the street address.
                if ((view != null) && (position != 0)) {
                    WorldRegionCountry selectedCountry = mCountries.get(position - 1);
                    AddPaymentCardActivity.this.selectedCountry = selectedCountry.getName();
                    viewModel.runProvincesSearchApi(selectedCountry.getId());
                    ((TextView) view).setTextColor(getResources().getColor(R.color.text_header));
                    mAddressEditText.requestFocus();
                    KeyboardUtils.showKeyboard(mAddressEditText.getContext(), mAddressEditText);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Rebuilds the spinner and, when any countries arrived, selects the first real entry. That
     * selection fires onItemSelected, which loads provinces for it.
     */
    private void handleCountriesChanged(List<WorldRegionCountry> worldRegionCountries) {
        setUpCountryView(worldRegionCountries);
        if (worldRegionCountries != null && worldRegionCountries.size() > 0) {
               mCountrySpinner.setSelection(DEFAULT_TO_UNITED_STATES_INDEX);
            }

    }

    /**
     * Two addresses count as equal when street, city, state, postal code and country all match;
     * TextUtils.equals treats two nulls as equal, so missing parts still compare.
     */
    private boolean billingInfoAlreadyExistingInList(List<BillingInfoItem> billingInfoItems,
                                                     BillingInfoItem comparedBillingInfoItem) {
        for (BillingInfoItem billingInfo : billingInfoItems) {
            if (TextUtils.equals(billingInfo.getStreetAddress(), comparedBillingInfoItem.getStreetAddress())
                    && TextUtils.equals(billingInfo.getCity(), comparedBillingInfoItem.getCity())
                    && TextUtils.equals(billingInfo.getState(), comparedBillingInfoItem.getState())
                    && TextUtils.equals(billingInfo.getPostalCode(), comparedBillingInfoItem.getPostalCode())
                    && TextUtils.equals(billingInfo.getCountry(), comparedBillingInfoItem.getCountry())) {
                return true;
            }
        }
        return false;
    }

    private void handleProvincesChanged(List<WorldRegionProvince> provinces) {
        // Shows a loading entry and disables the spinner while the new list is cached, then clears
        // the adapter again before filling it.
        mStateProvinceAdapter.clear();
        mStateProvinceAdapter.add(getString(R.string.loading_text));
        mStateProvinceAdapter.notifyDataSetChanged();
        mStateSpinner.setEnabled(false);

        MBStaticCache.getInstance().setProvinces(provinces);
        mStateProvinceAdapter.clear();

        // A country without provinces leaves the spinner disabled with a message entry, and the
        // postal code keyboard shows Done because there is no state step.
        if (provinces.size() == 0) {
            selectedState = "";
            mStateSpinner.setEnabled(false);
            mZipEditText.setImeActionLabel(getResources().getString(R.string.done),
                    EditorInfo.IME_ACTION_DONE);
            mStateProvinceAdapter.add(getResources().getString(R.string.no_provinces_message));
        } else {
            mStateProvinces = new ArrayList<>();
            mStateProvinces.addAll(provinces);

            mZipEditText.setImeActionLabel(getResources().getString(R.string.next),
                    EditorInfo.IME_ACTION_NEXT);
            mStateSpinner.setEnabled(true);
            // Placeholder first, so adapter position i + 1 corresponds to mStateProvinces.get(i),
            // the mapping the item listener relies on.
            mStateProvinceAdapter.add(getResources().getString(R.string.stateprovince_placeholder));

            selectedState = "";

            for (WorldRegionProvince province : mStateProvinces) {
                mStateProvinceAdapter.add(province.getName());
            }

            // Resets the visible choice to the placeholder, matching the cleared selectedState.
            mStateSpinner.setSelection(0);
        }
        mStateProvinceAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on each edit of the card field and reformats the digits into groups. setText inside
     * onTextChanged fires this watcher again, and the equality check below stops the loop once the
     * text is already formatted.
     */
    private TextWatcher creditCardFieldWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clear the errors anyway, we're editing CC field now.
            ViewUtils.clearTextLayout(creditCardLayout);
            creditCardCaptureIcon.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);

            final String cardNumber = s.toString().replace(" ", "");
            // Set the symbol
            if (count <= 0) {
                setCardSymbol(PaymentUtils.getCreditCardType(cardNumber, true));
                return;
            }
            boolean isAmex = false;
            // Starts from the digits only, because getCreditCardNumber strips the spaces inserted
            // by earlier passes.
            StringBuilder value = new StringBuilder(getCreditCardNumber());
            // Insert spaces between the card numbers
            // Amex numbers are grouped 4-6-5
            isAmex = value.toString().matches("^3[47][0-9]{2,15}$");
            // Spaces are inserted from right to left so earlier indices stay valid. For example,
            // "341234567890123" becomes "3412345678 90123" and then "3412 345678 90123".
            if (isAmex) {
                if (value.length() > 10) {
                    value.insert(10, ' ');
                }

                if (value.length() > 4) {
                    value.insert(4, ' ');
                }
            } else {
                // Groups of four: "1234567812345678" becomes "123456781234 5678", then "12345678
                // 1234 5678", then "1234 5678 1234 5678".
                if (value.length() > 12) {
                    value.insert(12, ' ');
                }

                if (value.length() > 8) {
                    value.insert(8, ' ');
                }

                if (value.length() > 4) {
                    value.insert(4, ' ');
                }
            }

            if (!value.toString().equals(creditCardField.getText().toString())) {
                int cursorPos = creditCardField.getSelectionStart();
                creditCardField.setText(value.toString());

                if (isAmex) {
                    // Amex spaces sit at indices 4 and 11, so offsets 5 and 12 lie just past a
                    // separator. There the cursor moves forward when text grew or back when it
                    // shrank; elsewhere it keeps its offset, clamped to one before the end.
                    if ((cursorPos == 5) || (cursorPos == 12)) {
                        // Adjust for adding a space
                        if (count > before) {
                            creditCardField.setSelection(cursorPos + 1);
                        } else if (count < before) {
                            // Adjust for removing a space
                            creditCardField.setSelection(cursorPos - 1);
                        }
                    } else if (cursorPos < creditCardField.length()) {
                        creditCardField.setSelection(cursorPos);
                    } else {
                        creditCardField.setSelection(creditCardField.length() - 1);
                    }
                } else {
                    // Four-digit grouping places spaces at indices 4, 9 and 14, so offsets 5, 10
                    // and 15 lie just past a separator and the cursor is shifted by one the same
                    // way as for Amex.
                    if ((cursorPos == 5) || (cursorPos == 10) || (cursorPos == 15)) {
                        // Adjust for adding a space
                        if (count > before) {
                            creditCardField.setSelection(cursorPos + 1);
                        } else if (count < before) {
                            // Adjust for removing a space
                            creditCardField.setSelection(cursorPos - 1);
                        }
                    } else if (cursorPos < creditCardField.length()){
                        creditCardField.setSelection(cursorPos);
                    } else {
                        creditCardField.setSelection(creditCardField.length() - 1);
                    }
                }
            }
            // The icon is derived from the text as it was when the watcher was called, stripped of
            // spaces.
            setCardSymbol(PaymentUtils.getCreditCardType(s.toString().replace(" ", ""), true));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        // Maps the numeric type from PaymentUtils to an icon and the creditCardType name. Any
        // other value removes the icon and leaves creditCardType as it was.
        private void setCardSymbol(int resource) {
            Drawable cardSymbol = null;

            switch (resource) {
                case 1: // Visa
                    cardSymbol = visaIcon;
                    creditCardType = "Visa";
                    break;

                case 2: // American Express
                    cardSymbol = amexIcon;
                    creditCardType = "americanexpress";
                    break;

                case 4: // Discover
                    cardSymbol = discoverIcon;
                    creditCardType = "Discover";
                    break;

                case 3: // MasterCard
                    cardSymbol = mastercardIcon;
                    creditCardType = "MasterCard";
                    break;

                case 5: // Exchange card
                    cardSymbol = exchangeIcon;
                    creditCardType = "Exchange";
                    break;
            }

            creditCardField.setCompoundDrawablesWithIntrinsicBounds(null, null, cardSymbol, null);
        }
    };

    private void nextPressed() {
        // Clearing focus first keeps the expiry focus listener from reopening the picker while
        // screens change.
        etFirstName.clearFocus();
        etLastName.clearFocus();
        creditCardField.clearFocus();
        etCVV.clearFocus();

        // Hide the keyboard
        KeyboardUtils.hideKeyboard(this, getWindow().getDecorView().getRootView().findFocus());
        List<CardInfoError> errors = validateCardInfo();
        if (errors.isEmpty()) {
            AddPaymentCardEventTracker.trackValidateCardDetailsActionEvent(EventType.ActionSuccess,
                    this.location, this.getCardSchemeForAnalytics(), null);
            QuickbookEventTracker.trackNavigateToBillingAddressInteractedEvent(location, storeCardCheckbox.isChecked());
            // The address list decides the next screen: a new-address form when there are no known
            // addresses, otherwise the list to pick from.
            if (billingInfoItems == null || billingInfoItems.isEmpty()) {
                switchToAddNewBillingAddress();
            } else {
                switchToSelectBillingAddress();
            }
        }
    }

    /**
     * Shows only the new-address form and sets the flags for it. performClick on the country
     * spinner opens its dropdown at once so the user starts by picking a country.
     */
    private void switchToAddNewBillingAddress() {
        QuickbookEventTracker.trackAddNewBillingAddressButtonInteractedEvent(location);
        KeyboardUtils.hideKeyboard(this, mainLayout.findFocus());
        addCardLayout.setVisibility(View.GONE);
        selectBillingAddressLayout.setVisibility(View.GONE);
        addBillingAddressLayout.setVisibility(View.VISIBLE);
        inAddingBillingInfo = true;
        inSelectingBillingInfo = false;
        AddPaymentCardEventTracker.trackAddBillingDetailsScreenViewedEvent(location);

        mAddressEditText.requestFocus();
        mCountrySpinner.performClick();
    }

    /**
     * Shows only the address list; both flags change together so back navigation and validation
     * follow this screen.
     */
    private void switchToSelectBillingAddress() {
        KeyboardUtils.hideKeyboard(this, mainLayout.findFocus());
        addCardLayout.setVisibility(View.GONE);
        selectBillingAddressLayout.setVisibility(View.VISIBLE);
        addBillingAddressLayout.setVisibility(View.GONE);
        inAddingBillingInfo = false;
        inSelectingBillingInfo = true;
        AddPaymentCardEventTracker.trackSelectBillingDetailsScreenViewedEvent(location);
    }

    /**
     * Returns to the card form; both flags false is the card-form state.
     */
    private void switchToAddCard() {
        KeyboardUtils.hideKeyboard(this, mainLayout.findFocus());
        addCardLayout.setVisibility(View.VISIBLE);
        selectBillingAddressLayout.setVisibility(View.GONE);
        addBillingAddressLayout.setVisibility(View.GONE);
        inAddingBillingInfo = false;
        inSelectingBillingInfo = false;
    }

    /**
     * Shows the saving overlay, then gathers card fields and the address from whichever address
     * screen is active and saves through one of two endpoints. The overlay is hidden again in the
     * network callbacks.
     */
    private void continueToBilling() {
        pauseView();
        final String first_name = etFirstName.getText().toString();
        final String last_name = etLastName.getText().toString();
        final String cvv = etCVV.getText().toString();
        final String cardNumber = getCreditCardNumber();
        // Splits the stored expiry on "/" and pads a one-digit month; for example, "3/2027" gives
        // month "03" and year "2027". Text without a "/" yields an empty year.
        String expirationMonth = getExpirationDateFieldString().split("/")[0];
        if (expirationMonth.length() == 1){
            expirationMonth = "0" + expirationMonth;
        }
        String expirationYear = getExpirationDateFieldString().split("/").length == 2 ? getExpirationDateFieldString().split("/")[1] : "";
        final String cardLastFour = cardNumber.substring(cardNumber.length() - 4);
        String address = null;
        String city = null;
        String zip = null;
        String state = null;
        String country = null;

        // On the new-address form the typed fields and spinner choices are sent. On the list the
        // selected item's fields are used, with its country code mapped back to a name through
        // mCountries.
        if (inAddingBillingInfo) {
            QuickbookEventTracker.trackSaveNewBillingAddressInteractedEvent(location);
            address = mAddressEditText.getText().toString();
            city = mCityEditText.getText().toString();
            zip = mZipEditText.getText().toString();
            state = selectedState;
            country = selectedCountry;
        } else if (inSelectingBillingInfo) {
            // Defensive check on the list screen: with no selected address a toast is shown and
            // nothing is sent.
            if (billingAddressSelected == null) {
                Toast.makeText(getApplicationContext(), R.string.select_one_billing_address,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            QuickbookEventTracker.trackSelectAndSaveBillingAddressInteractedEvent(location, billingInfoListView.getCheckedItemPosition());
            address = billingAddressSelected.getStreetAddress();
            city = billingAddressSelected.getCity();
            zip = billingAddressSelected.getPostalCode();
            state = billingAddressSelected.getState();
            // If no loaded country has the item's code, country stays null in the request.
            for (WorldRegionCountry worldRegionCountry : mCountries) {
                if (worldRegionCountry.getCode().equals(billingAddressSelected.getCountry())) {
                    country = worldRegionCountry.getName();
                    break;
                }
            }

        }

        BillingAttributes billing = new BillingAttributes();
        billing.setFirst_name(first_name);
        billing.setLast_name(last_name);
        billing.setStreetAddress(address);
        billing.setCity(city);
        billing.setState(state);
        billing.setCountry(country);
        billing.setPostalCode(zip);
        billing.setCvv(cvv);
        billing.setCardNumber(cardNumber);
        billing.setExpirationMonth(expirationMonth);
        billing.setExpirationYear(expirationYear);
        billing.setPrimaryCard(false);
        // The add endpoint gets the card type computed without the paylogic flag, while
        // saveTemporary uses it.
        billing.setCardType(getCardType(false));
        billing.setCardLastFour(cardLastFour);

        // A POS purchase with an unsaved card is stored temporarily - otherwise use the add endpoint
        if (!isPOS || storeCardCheckbox.isChecked()) {
            SwamisAPI.getInstance().addBilling(billing,
                    response -> {
                    resumeView();
                        // Analytics use the current address screen as origin; continueAddingCard
                        // then builds the result and finishes.
                        trackSaveCardAction(EventType.ActionSuccess, null);
                        continueAddingCard(cardLastFour, billing);

                            AnalyticsUtils.logEvent("(Acct Mgmt) | Payment method added",
                                    "Card type", billing.getCardType(true));
                        }, error -> {
                        resumeView();
                        // Only a duplicate-card error closes the screen. It returns
                        // RESULT_CANCELED with cards_changed set so the caller can refresh its
                        // card list. Other errors hide the overlay, show a message and leave the
                        // user on the form.
                        if (error != null && error.getDetail() != null && error.getDetail().contains(ERROR_CODE_CARD_ALREADY_EXISTS)) {
                            trackSaveCardAction(EventType.ActionFailed, "duplicate_card");
                            // card already exists
                            Intent cardExistsResult = new Intent();
                            cardExistsResult.putExtra("cards_changed", true);
                            setResult(Activity.RESULT_CANCELED, cardExistsResult);
                            finish();
                        } else {
                            Toast.makeText(ConnectApp.getInstance(), R.string.add_temporary_card_failure_default,
                                    Toast.LENGTH_SHORT).show();
                        }
                        return Unit.INSTANCE;
            });
        } else {
            saveTemporary();
        }
    }

    /**
     * Logs a save-card event with the current address screen as origin, the detected scheme and an
     * optional machine-readable error code.
     */
    private void trackSaveCardAction(EventType eventType, String errorCode) {
        AddPaymentCardEventTracker.trackSaveCardActionEvent(eventType, location,
                this.currentBillingOriginView(), this.getCardSchemeForAnalytics(), errorCode);
    }

    /**
     * Anything other than the list screen, including the new-address form, is reported as the
     * add-address screen.
     */
    private OriginView currentBillingOriginView() {
        return this.inSelectingBillingInfo ? OriginView.SELECT_BILLING_ADDRESS_SCREEN : OriginView.ADD_BILLING_ADDRESS_SCREEN;
    }

    /**
     * Sets an OK result with the last four digits, the store choice and cards_changed, then adds
     * the card JSON under newccinfo before finishing.
     */
    private void continueAddingCard(String cardLastFour, final BillingAttributes billing) {
        Intent result = new Intent();
        result.putExtra("selectedPaymentMethodLastFour", cardLastFour);
        result.putExtra("savecard", storeCardCheckbox.isChecked());
        result.putExtra("cards_changed", true);
        setResult(Activity.RESULT_OK, result);

        // POS finishes at once with the card as sent. Otherwise the account's billing list is
        // fetched so the result can carry the server-assigned id.
        if(isPOS){
            // Make this card available to the POS flow
            result.putExtra("newccinfo", SafeGson.toJson(billing));
            finish();
        } else {
            // The first server entry whose last four digits match supplies the id; if none
            // matches, the id stays unset and the card is still returned.
            SwamisAPI.getInstance().getBilling(billingFromServerList -> {
                        // find the billing info by last 4 that the server says it updated
                        for (BillingAttributes billingFromServer : ModelTranslationKt.toDomainModel(billingFromServerList)) {
                            if (billingFromServer.getCardLastFour().equals(cardLastFour)) {
                                billing.setId(billingFromServer.getId());
                                break;
                            }
                        }

                        billing.setCardType(getCardType(false));
                        result.putExtra("newccinfo", SafeGson.toJson(billing));
                        finish();
                        return Unit.INSTANCE;
                    },
                    error -> {
                        // On failure the server message is parsed from the response body and
                        // shown, and the activity stays open.
                        if (error.networkResponse != null) {
                            ErrorCode errorCode = SafeGson.fromJson(new String(error.networkResponse.data), ErrorCode.class);
                            ToastUtils.showAndTrack(errorCode.Message, ToastType.SERVER, SourceUtils.source(AddPaymentCardActivity.class, "getBilling"));
                        }
            });
        }
    }

    /**
     * Prefers the string written by the picker. When the picker has not set it, the field's
     * displayed text is cached here on first read and returned by later calls.
     */
    private String getExpirationDateFieldString() {
        if (expirationDateFieldFormatted == null) {
            expirationDateFieldFormatted = expirationDateField.getText().toString();
        }
        return expirationDateFieldFormatted;
    }

    /**
     * Builds a CreditCardInfo with the card, expiry and billing address and sends it to the sales
     * temporary store for the location's site. The resulting payment method comes back to the
     * caller as JSON.
     */
    private void saveTemporary() {
        // build our credit card
        final CreditCardInfo ccInfo = new CreditCardInfo();
        ccInfo.setCardNumber(getCreditCardNumber());
        ccInfo.setCardType(getCardType(true));
        // A dependent-account user id is attached when present; otherwise the card info carries no
        // user id.
        String userId = FamilyAccountsUtilsKt.getUserIdForDependentUser();
        if(userId != null) {
            ccInfo.setUserId(userId);
        }

        int expirationMonth;
        int expirationYear;
        try {
            String expirationDateString = getExpirationDateFieldString();
            String[] expirationParts = expirationDateString.trim().split("/");
            // A wrong number of parts is thrown as a NumberFormatException so it shares the error
            // display below; for example, "7/2026" parses to 7 and 2026, while text without a "/"
            // shows the expiry-required error.
            if (expirationParts.length != 2) {
                throw new NumberFormatException();
            }

            expirationMonth = Integer.parseInt(expirationParts[0].trim());
            expirationYear = Integer.parseInt(expirationParts[1].trim());
        } catch (NumberFormatException e) {
            ViewUtils.showTextLayoutError(expirationDateLayout,
                    getString(R.string.error_expiration_required),
                    hazardIcon);

            expirationDateField.requestFocus();
            return;
        }

        ccInfo.setExpirationMonth(expirationMonth);
        ccInfo.setExpirationYear(expirationYear);
        // build our billing info
        BillingInfo billingInfo = new BillingInfo();
        Address address = new Address();
        // Joins first and last name through the concatenate_string format resource.
        billingInfo.setName(String.format(getString(R.string.concatenate_string), etFirstName.getText().toString(), etLastName.getText().toString()));

        // The new-address form sends selectedCountry, which holds a name, as the country code; the
        // list path does the same with the name looked up from the item's code.
        if (inAddingBillingInfo) {
            address.setStreet(mAddressEditText.getText().toString());
            address.setCity(mCityEditText.getText().toString());
            address.setPostalCode(mZipEditText.getText().toString());
            address.setStateCode(selectedState);
            address.setCountryCode(selectedCountry);
        } else if (inSelectingBillingInfo) {
            if (billingAddressSelected == null) {
                Toast.makeText(getApplicationContext(), R.string.select_one_billing_address,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            address.setStreet(billingAddressSelected.getStreetAddress());
            address.setCity(billingAddressSelected.getCity());
            address.setPostalCode(billingAddressSelected.getPostalCode());
            address.setStateCode(billingAddressSelected.getState());
            // Country code and name are switched for billing info items
            for (WorldRegionCountry worldRegionCountry : mCountries) {
                if (worldRegionCountry.getCode().equals(billingAddressSelected.getCountry())) {
                    address.setCountryCode(worldRegionCountry.getName());
                    break;
                }
            }
        }
        billingInfo.setAddress(address);
        ccInfo.setBillingInfo(billingInfo);
        
        // The site id comes from location, so this path needs the location extra.
        MBSalesApi.temporaryStore(this.location.getSiteId(), ccInfo, paymentMethod -> {
            resumeView();
            trackSaveCardAction(EventType.ActionSuccess, null);
            Intent result = new Intent();
            Gson gson = new Gson();
            String paymentJson = gson.toJson(paymentMethod);
            result.putExtra("newccinfo", paymentJson);
            result.putExtra("savecard", storeCardCheckbox.isChecked());
            setResult(Activity.RESULT_OK, result);
            finish();
        }, (error) -> {
            resumeView();
            // Without a response body there is nothing to parse; the overlay is hidden and no
            // message is shown.
            if (error.networkResponse == null) {
                return;
            }

            DifferentErrorCode[] errorCodeList = SafeGson.fromJson(new String(error.networkResponse.data), DifferentErrorCode[].class);

            if(Utils.isEmpty(errorCodeList)) {
                return;
            }

            // Only the first returned error decides the message and analytics code: Conflict is
            // logged as a duplicate, NotSupported as an unsupported scheme, anything else with no
            // code.
            DifferentErrorCode err = errorCodeList[0];
            String errorMessage;
            
            switch (err.Code) {
                case "Conflict":
                    trackSaveCardAction(EventType.ActionFailed, "duplicate_card");
                    errorMessage = getString(R.string.add_temporary_card_failure_conflict);
                    break;
                case "NotSupported":
                    trackSaveCardAction(EventType.ActionFailed, "unsupported_scheme");
                    errorMessage = getString(R.string.add_temporary_card_failure_not_supported);
                    break;
                default:
                    trackSaveCardAction(EventType.ActionFailed, null);
                    errorMessage = getString(R.string.add_temporary_card_failure_default);
            }

            Toast.makeText(ConnectApp.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Both save paths and analytics derive the card type from the digits-only number; the flag is
     * passed straight to PaymentUtils.
     */
    private String getCardType(boolean usePaylogic) {
        return PaymentUtils.getCreditCardTypeString(getCreditCardNumber(), usePaylogic);
    }

    /**
     * Opens the month picker. A field value that splits into exactly two numeric parts, such as
     * "5/2026", is parsed to 5 and 2026 and prefilled; anything else is logged and gets an empty
     * picker.
     */
    private void showDatePickerDialog(String dialogTitle, String dateString) {
        MonthPickerDialogFragment monthFragment = null;
        String[] dates = dateString.split("/");

        // Prefill the picker when the field holds a month and year; otherwise use a new picker
        if (dates.length == 2) {
            try {
                monthFragment = MonthPickerDialogFragment.newInstance(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]));
            } catch (NumberFormatException e) {
                MBLog.e("AddPaymentCardActivity", "NumberFormatException in showDatePickerDialog()", e);
            }
        }

        if (monthFragment == null) {
            monthFragment = new MonthPickerDialogFragment();
        }

        monthFragment.setHeaderText(dialogTitle);
        // On a pick the field is re-enabled and shows the short format, while
        // expirationDateFieldFormatted keeps the second format that the save paths parse.
        monthFragment.setCalendarResultOnClickListener(resultCal -> {
            // Re-enable the field on change
            expirationDateField.setEnabled(true);

            expirationDateField.setText(TimeUtils.EXPIRATION_DATE_FORMAT_MONTH_SHORT_YEAR.format(resultCal));
            expirationDateFieldFormatted = TimeUtils.EXPIRATION_DATE_FORMAT_2.format(resultCal);
            ViewUtils.clearTextLayout(expirationDateLayout);
        });
        // Cancelling re-enables the field and clears focus so the focus listener can open the
        // picker again next time.
        monthFragment.setCancelCallback(view -> {
            // Re-enable the field on cancel
            expirationDateField.setEnabled(true);
            expirationDateField.clearFocus();
        });

        monthFragment.show(getSupportFragmentManager(), MonthPickerDialogFragment.TAG);
    }

    /**
     * Card form problems found by validateCardInfo; showErrors and validationErrorMessage map each
     * to a field error and an analytics code.
     */
    private enum CardInfoError {
        EMPTY_EXPIRATION_DATE,
        EMPTY_CC_NUMBER,
        UNKNOWN_CC_TYPE,
        EMPTY_FIRST_NAME,
        EMPTY_LAST_NAME,
        INVALID_CVV
    }

    /**
     * New-address problems found by validateBillingInfo; the list screen produces none of these.
     */
    private enum BillingInfoError {
        EMPTY_ADDRESS,
        EMPTY_CITY,
        EMPTY_POSTAL_CODE
    }

    /**
     * Runs every check and collects all failures instead of stopping at the first, so showErrors
     * can mark several fields at once.
     */
    private List<CardInfoError> validateCardInfo() {
        List<CardInfoError> ccErrors = new ArrayList<>();

        if (StringsKt.isBlank(expirationDateField.getText())) {
            ccErrors.add(CardInfoError.EMPTY_EXPIRATION_DATE);
        }

        if (creditCardField.getText().toString().trim().equals("")) {
            ccErrors.add(CardInfoError.EMPTY_CC_NUMBER);
        }

        // Type 0 from PaymentUtils means no recognised scheme.
        if (PaymentUtils.getCreditCardType(getCreditCardNumber(), false) == 0) {
            ccErrors.add(CardInfoError.UNKNOWN_CC_TYPE);
        }

        if (StringsKt.isBlank(etFirstName.getText())) {
            ccErrors.add(CardInfoError.EMPTY_FIRST_NAME);
        }

        if (StringsKt.isBlank(etLastName.getText())) {
            ccErrors.add(CardInfoError.EMPTY_LAST_NAME);
        }

        if (etCVV.getText().length() < CVV_MINIMUM_LENGTH) {
            ccErrors.add(CardInfoError.INVALID_CVV);
        }

        return ccErrors;
    }

    private void showErrors(List<CardInfoError> errors) {
        // Each later error overwrites the focus target, so the field lowest in this sequence wins;
        // for example, an empty first name plus a short CVV puts focus on the CVV.
        View firstFocusView = null;
        if (errors.contains(CardInfoError.EMPTY_EXPIRATION_DATE)) {
            ViewUtils.showTextLayoutError(expirationDateLayout,
                    getString(R.string.error_expiration_required),
                    hazardIcon);

            firstFocusView = expirationDateField;
        }
        // An empty number and an unknown type share one field, so only the empty message is shown
        // when both apply.
        if (errors.contains(CardInfoError.EMPTY_CC_NUMBER)) {
            creditCardCaptureIcon.setVisibility(View.GONE);
            ViewUtils.showTextLayoutError(creditCardLayout,
                    getString(R.string.error_field_required),
                    hazardIcon);

            firstFocusView = creditCardField;
        } else if (errors.contains(CardInfoError.UNKNOWN_CC_TYPE)) {
            creditCardCaptureIcon.setVisibility(View.GONE);
            ViewUtils.showTextLayoutError(creditCardLayout,
                    getString(R.string.invalid_card_number),
                    hazardIcon);

            firstFocusView = creditCardField;
        }
        if (errors.contains(CardInfoError.EMPTY_FIRST_NAME)) {
            ViewUtils.showTextLayoutError(textInputLayoutFirstName,
                    getString(R.string.first_name_error),
                    hazardIcon);

            firstFocusView = etFirstName;
        }
        if (errors.contains(CardInfoError.EMPTY_LAST_NAME)) {
            ViewUtils.showTextLayoutError(textInputLayoutLastNameName,
                    getString(R.string.last_name_error),
                    hazardIcon);

            firstFocusView = etLastName;
        }
        if (errors.contains(CardInfoError.INVALID_CVV)) {
            ViewUtils.showTextLayoutError(textInputLayoutCVV,
                    getString(R.string.invalid_cvv),
                    hazardIcon);

            firstFocusView = etCVV;
        }

        if (firstFocusView != null) {
            firstFocusView.requestFocus();
        }
    }

    /**
     * Logs the start of the save attempt. On the list screen exactly one row must be checked, then
     * the field checks run; any failure logs the failure and returns false so nothing is sent.
     */
    private boolean validateBillingInfoForSave() {
        trackSaveCardAction(EventType.ActionStarted, null);
        if (inSelectingBillingInfo && billingInfoListView.getCheckedItemCount() != 1) {
            Toast.makeText(getApplicationContext(), R.string.select_one_billing_address,
                    Toast.LENGTH_SHORT).show();
            trackSaveCardAction(EventType.ActionFailed, null);
            return false;
        }

        List<BillingInfoError> errors = validateBillingInfo();
        if (!errors.isEmpty()) {
            trackSaveCardAction(EventType.ActionFailed, this.billingValidationErrorMessage(errors));
            showBillingInfoErrors(errors);
            return false;
        }
        return true;
    }

    /**
     * On the new-address form it checks that postal code, city and street are not blank. On the
     * list screen it only records the checked item in billingAddressSelected and returns no
     * errors.
     */
    private List<BillingInfoError> validateBillingInfo() {
        List<BillingInfoError> billingInfoErrors = new ArrayList<>();

        if (inAddingBillingInfo) {
            if (StringsKt.isBlank(mZipEditText.getText())) {
                billingInfoErrors.add(BillingInfoError.EMPTY_POSTAL_CODE);
            }

            if (StringsKt.isBlank(mCityEditText.getText())) {
                billingInfoErrors.add(BillingInfoError.EMPTY_CITY);
            }

            if (StringsKt.isBlank(mAddressEditText.getText())) {
                billingInfoErrors.add(BillingInfoError.EMPTY_ADDRESS);
            }
        } else if (inSelectingBillingInfo) {
            int selectItemPosition = billingInfoListView.getCheckedItemPosition();
            billingAddressSelected = mBillingAdapter.getItem(selectItemPosition);
        }

        return billingInfoErrors;
    }

    /**
     * Marks each blank address field with the same required-field message; the address list screen
     * never reaches here with errors.
     */
    private void showBillingInfoErrors(List<BillingInfoError> errors) {
        if (errors.contains(BillingInfoError.EMPTY_POSTAL_CODE)) {
            ViewUtils.showTextLayoutError(mZipView,
                    getString(R.string.error_field_required),
                    hazardIcon);
        }

        if (errors.contains(BillingInfoError.EMPTY_CITY)) {
            ViewUtils.showTextLayoutError(mCityView,
                    getString(R.string.error_field_required),
                    hazardIcon);
        }

        if (errors.contains(BillingInfoError.EMPTY_ADDRESS)) {
            ViewUtils.showTextLayoutError(mAddressView,
                    getString(R.string.error_field_required),
                    hazardIcon);
        }
    }

    /**
     * Comma-joined analytics codes for address failures; for example, blank city and street give
     * "invalid_city,invalid_address".
     */
    private String billingValidationErrorMessage(List<BillingInfoError> billingInfoErrors) {
        List<String> errorMessages = new ArrayList<>();

        if (billingInfoErrors.contains(BillingInfoError.EMPTY_POSTAL_CODE)) {
            errorMessages.add("invalid_postal_code");
        }

        if (billingInfoErrors.contains(BillingInfoError.EMPTY_CITY)) {
            errorMessages.add("invalid_city");
        }

        if (billingInfoErrors.contains(BillingInfoError.EMPTY_ADDRESS)) {
            errorMessages.add("invalid_address");
        }

        return TextUtils.join(",", errorMessages);
    }

    /**
     * Street, country, city and postal code must be non-blank after trimming; the state only needs
     * to be non-empty.
     */
    private boolean userHasValidAddress() {
        return user.getAddress() != null && !user.getAddress().trim().isEmpty()
                && user.getCountry() != null && !user.getCountry().trim().isEmpty()
                && user.getCity() != null && !user.getCity().trim().isEmpty()
                && user.getZip() != null && !user.getZip().trim().isEmpty()
                && user.getState() != null && !user.getState().isEmpty();
    }

    /**
     * Undoes pauseView when a network call returns, re-enabling the new-address save button.
     */
    private void resumeView() {
        loadingOverlay.hide();
        mSaveButton.setEnabled(true);
    }

    /**
     * Covers the form with a saving message and disables the new-address save button while a
     * request is pending.
     */
    private void pauseView() {
        loadingOverlay.show(R.string.my_profile_saving_message);
        mSaveButton.setEnabled(false);
    }

    /**
     * Digits only, with the spaces inserted by the card watcher removed; the save paths, type
     * detection and validation all use this form.
     */
    private String getCreditCardNumber() {
        return creditCardField.getText().toString().replace(" ", "");
    }

    /**
     * Clears the error on the given layout after any edit of its field.
     */
    private static class ClearErrorTextWatcher implements TextWatcher {

        private EditText editText;
        private TextInputLayout textInputLayout;

        ClearErrorTextWatcher(EditText editText, TextInputLayout textInputLayout) {
            this.editText = editText;
            this.textInputLayout = textInputLayout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        // Clear any previous errors once the text has changed
        @Override
        public void afterTextChanged(Editable s) {
            ViewUtils.clearTextLayout(textInputLayout);
        }
    }

    /**
     * Opens the given spinner when the user acts on the keyboard, and consumes every editor
     * action.
     */
    private static class FocusSpinnerNext implements TextView.OnEditorActionListener {

        private Spinner spinner;

        FocusSpinnerNext(Spinner spinner) {
            this.spinner = spinner;
        }

        @Override
        public boolean onEditorAction(TextView editor, int action, KeyEvent event) {
            // The click is posted rather than run at once, so hideKeyboard below runs before the
            // dropdown opens.
            spinner.postDelayed(() -> spinner.performClick(), 300);
            // Hide the keyboard
            KeyboardUtils.hideKeyboard(editor.getContext(), editor);
            return true;
        }
    }

    private void launchCreditCardCapture() {
    }

}
