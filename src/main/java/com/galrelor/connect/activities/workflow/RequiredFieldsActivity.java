/*
 * Collects a mobile phone number for the signed-in user, saves it, and then either opens the
 * liability release screen or returns RESULT_OK to the caller. onCreate takes a one-shot
 * RequiredFieldsStatus from StaticInstance and finishes at once if there is none. A view model
 * resolves the Location from the intent's LocationReference. When the Location arrives, the
 * observer wires the field listeners and builds the no-phone dialog. The keyboard action, the next
 * button and the Save menu item all run checkForValidRequiredFields, which either shows a dialog
 * or saves. The save callbacks and the skip path all end in continueToNextOrFinish.
 */
package com.galrelor.connect.activities.workflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.activities.workflow.viewmodels.RequiredFieldsViewModel;
import com.galrelor.connect.activities.workflow.viewmodels.RequiredFieldsViewModelFactory;
import com.galrelor.connect.analytics.checkout.QuickbookEventTracker;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.ExtensionFunctionsKt;
import com.galrelor.connect.utils.FamilyAccountsUtilsKt;
import com.galrelor.connect.utils.KeyboardUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.api.APIWorkflowUtil;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.Location;
import com.galrelor.domain.User;
import com.galrelor.framework.abvariant.FeatureFlag;
import com.galrelor.views.LoadingOverlay;
import com.galrelor.views.dialog.MaterialOptionDialog;

public class RequiredFieldsActivity extends MBCompatActivity {

    /**
     * Request code that onRequestPermissionsResult must match before it reads the device's line
     * number into the field.
     */
    private static final int REQUEST_PHONE_STATE_PERMISSIONS_CODE = 44;
    /**
     * Assigned only in onCreateOptionsMenu, so it can still be null when the text watcher first
     * fires; hence the null check there.
     */
    private MenuItem btn_saveMenu;
    private TextView tv_header;
    private EditText et_mobile;
    private TextView btn_next;
    /**
     * Status for this screen: whether a phone number can be skipped, whether phone and liability
     * are required, and the liability release to pass on.
     */
    private APIWorkflowUtil.RequiredFieldsStatus mRequiredFieldsStatus;
    private LoadingOverlay loadingOverlay;
    /**
     * Set only when the view model emits a non-null Location; the analytics calls, the header and
     * the no-phone dialog all read it.
     */
    private Location mLocation;
    /**
     * Built only after the Location arrives, because its message is formatted with the studio
     * name.
     */
    private MaterialOptionDialog dg_noPhone;
    /**
     * Needs only the status, so it is built in onCreate.
     */
    private MaterialOptionDialog dg_invalidPhone;
    private static final String noPhoneDialogTag = "NO_PHONE_DIALOG_TAG";
    private static final String invalidPhoneDialogTag = "INVALID_PHONE_DIALOG_TAG";

    private RequiredFieldsViewModel viewModel;

    /**
     * No dependent names are added, so onCreate leaves the view model's dependent names untouched.
     */
    public static Intent newIntent(Context context, LocationReference locationReference, Boolean showWaiverScreen) {
        return new Intent(context, RequiredFieldsActivity.class)
                .putExtra("key_show_liability_waiver_after_phonenumber", showWaiverScreen)
                .putExtra("key_bundle_locationReference", locationReference);
    }

    /**
     * Dependent names are stored in the view model and later passed to LiabilityReleaseActivity
     * for family or dependent accounts.
     */
    public static Intent newIntent(Context context, LocationReference locationReference,
                                   String dependentUserFirstName, String dependentUserLastName, Boolean showWaiverScreen) {
        return new Intent(context, RequiredFieldsActivity.class)
                .putExtra("key_show_liability_waiver_after_phonenumber", showWaiverScreen)
                .putExtra("key_bundle_locationReference", locationReference)
                .putExtra("dependent_user_firstname", dependentUserFirstName)
                .putExtra("dependent_user_lastname", dependentUserLastName);
    }

    @LayoutRes
    private int getLayoutResource() {
        // Both layouts must define every view id looked up in onCreate, because the flag can
        // select either one.
        return FeatureFlag.WAITLIST_CONFIRMATION_REBRAND.isFeatureEnabled()
                ? R.layout.activity_required_fields_v2
                : R.layout.activity_required_fields;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());

        RequiredFieldsViewModelFactory factory = new RequiredFieldsViewModelFactory(
                ServiceLocator.getLocationRepository(), this, null
        );

        viewModel = new ViewModelProvider(this, factory).get(RequiredFieldsViewModel.class);

        LocationReference locationReference = getIntent().getParcelableExtra("key_bundle_locationReference");

        // Read and then cleared, so a later launch cannot reuse a stale status; the producer must
        // set it right before starting this activity.
        mRequiredFieldsStatus = StaticInstance.requiredFieldsStatus;
        StaticInstance.requiredFieldsStatus = null;

        // Returning here skips every findViewById, so the view fields stay null for an activity
        // that is already finishing.
        if (mRequiredFieldsStatus == null) {
            ToastUtils.showServerErrorToast(SourceUtils.source(RequiredFieldsActivity.class, "onCreate"));

            finish();

            return;
        }

        tv_header = findViewById(R.id.header);
        et_mobile = findViewById(R.id.mobile_phone_field);

        // equalsIgnoreCase matches any casing of the source; only this inventory source gets the
        // ten-digit hint, which pairs with the ten-digit rule applied when the number can't be
        // skipped.
        if ("BOOKER".equalsIgnoreCase(locationReference.getInventory_source())) {
            et_mobile.setHint(R.string.ten_digit_mobile_phone_text);
        }

        ExtensionFunctionsKt.setupClickableLinks(
                (TextView) findViewById(R.id.legal_text),
                getResources().getString(R.string.phoneInput_fine_print_hyperlink_url),
                "SMS_TEXTING_TERMS"
        );

        btn_next = findViewById(R.id.next_button);
        loadingOverlay = findViewById(R.id.loading_overlay);
        final View btn_cancel = findViewById(R.id.cancel_button);

        initializeActionBar();
        // The no-phone dialog is not built here, because its message waits for the studio name.
        createInvalidPhoneNumberDialog();

        btn_cancel.setOnClickListener(view -> {
            QuickbookEventTracker.trackUpdateAccountCancelButtonInteraction(mLocation);
            onBackPressed();
        });

        // Prefilled before any TextWatcher is attached, so this does not toggle the Save item;
        // onCreateOptionsMenu reads the field's length instead.
        prepopulateInfo();

        // Starts the Location lookup; the result arrives through the getLocation observer below.
        viewModel.initialize(locationReference);

        final String dependentUserFirstName = getIntent().getStringExtra("dependent_user_firstname");
        // Only an extra that is present overwrites the view model's value; with the three-argument
        // newIntent these stay unset.
        if (dependentUserFirstName != null) viewModel.setDependentUserFirstName(dependentUserFirstName);

        final String dependentUserLastName = getIntent().getStringExtra("dependent_user_lastname");
        if (dependentUserLastName != null) viewModel.setDependentUserLastName(dependentUserLastName);

        viewModel.getLocation().observe(this, new Observer<Location>() {
            @Override
            public void onChanged(Location location) {
                // A null Location means the lookup failed: show a server error toast and finish
                // without setting a result.
                if (location != null) {
                    mLocation = location;

                    // Listeners and the no-phone dialog depend on mLocation, so they are set up
                    // only once it is known.
                    initializeUIElements();
                    createNoPhoneEnteredDialog();

                    AnalyticsUtils.logBusinessEvent(
                            "(Required fields) | Screen viewed",
                            mLocation,
                            "Requires liability signature",
                            mRequiredFieldsStatus.requiresLiability,
                            "Requires phone number",
                            mRequiredFieldsStatus.requiresPhone
                    );

                } else {
                    ToastUtils.showServerErrorToast(SourceUtils.source(RequiredFieldsActivity.class, "getLocation"));

                    finish();
                }
            }
        });
    }

    private void prepopulateInfo () {
        if (MBAuth.getUser() != null) {
            et_mobile.setText(MBAuth.getUser().getMobilePhone());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; a non-empty line number from TelephonyManager
        // replaces whatever is in the field.
        if(requestCode == REQUEST_PHONE_STATE_PERMISSIONS_CODE){
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    if(tm != null && tm.getLine1Number() != null && !tm.getLine1Number().isEmpty()){
                        et_mobile.setText(tm.getLine1Number());
                    }
                }
            }
        }
    }

    private void initializeUIElements() {
        tv_header.setText(getResources().getString(R.string.required_fields_header, mLocation.getStudioName()));

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (btn_saveMenu != null) {
                    // Save is visible only while the field has text; for example, deleting the
                    // last digit hides it.
                    btn_saveMenu.setVisible(text.length() > 0);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Every editor action runs validation; returning true marks the action as handled, so the
        // default IME behaviour does not run.
        et_mobile.setOnEditorActionListener((v, actionId, event) -> {
            checkForValidRequiredFields();

            return true;
        });

        btn_next.setOnClickListener(v -> {
            QuickbookEventTracker.trackUpdateAccountSubmitButtonInteraction(mLocation);
            checkForValidRequiredFields();
        });

    }

    private void initializeActionBar() {
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            setActionBarTitle(getString(R.string.required_fields_activity_title));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both cases break and then fall through to super. Home hides the keyboard and finishes
        // without setResult, so the caller receives RESULT_CANCELED.
        switch (item.getItemId()) {
            case android.R.id.home: {
                KeyboardUtils.hideKeyboard(this, et_mobile);
                finish();
            }
            break;

            case R.id.menu_item: {
                checkForValidRequiredFields();
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.one_action_menu, menu);

        btn_saveMenu = menu.findItem(R.id.menu_item);
        btn_saveMenu.setTitle(getResources().getString(R.string.action_save));
        // et_mobile is null when onCreate finished early, so the item then stays hidden.
        btn_saveMenu.setVisible(et_mobile != null && et_mobile.length() > 0);

        return true;
    }

    private void createNoPhoneEnteredDialog () {
        dg_noPhone = new MaterialOptionDialog();
        // The message depends on whether the number can be skipped, and each variant is formatted
        // with the studio name.
        dg_noPhone.setMessageText(getString(mRequiredFieldsStatus.cantSkipPhoneNumber ? R.string.required_fields_mobile_phone_cant_skip_message : R.string.required_fields_mobile_phone_are_you_sure_message, mLocation.getStudioName()));
        dg_noPhone.setHorizontalButtonStyle(true);

        // When skipping is allowed, Proceed continues without saving any number and Cancel
        // refocuses the field and reopens the keyboard. Otherwise only OK is offered, and its null
        // listener just closes the dialog.
        if (!mRequiredFieldsStatus.cantSkipPhoneNumber) {
            dg_noPhone.setPositiveButton(getString(R.string.proceed), fragment -> {
                fragment.dismiss();

                continueToNextOrFinish();

                AnalyticsUtils.logBusinessEvent("Required fields screen completed",
                        mLocation,
                        "User skipped phone entry",
                        true,
                        "Requires liability signature",
                        mRequiredFieldsStatus.requiresLiability,
                        "Requires phone number",
                        mRequiredFieldsStatus.requiresPhone
                );
            });

            dg_noPhone.setNegativeButton(getString(R.string.cancel), fragment -> {
                fragment.dismiss();

                et_mobile.requestFocus();

                KeyboardUtils.toggleKeyboard(RequiredFieldsActivity.this);
            });
        } else {
            dg_noPhone.setPositiveButton(getString(R.string.ok_button_text), null);
        }
    }

    private void createInvalidPhoneNumberDialog () {
        dg_invalidPhone = new MaterialOptionDialog();
        dg_invalidPhone.setHeaderText(getString(R.string.invalid_phone_number));
        dg_invalidPhone.setMessageText(getString(mRequiredFieldsStatus.cantSkipPhoneNumber ? R.string.invalid_phone_number_message_booker : R.string.invalid_phone_number_message));
        dg_invalidPhone.setHorizontalButtonStyle(true);
        dg_invalidPhone.setPositiveButton(getString(R.string.ok_button_text), null);
    }

    /**
     * Counts every character in the field, including spaces or dashes. Zero characters shows the
     * no-phone dialog, and 1–4 is always invalid. When the number can't be skipped, any length
     * other than 10 is invalid. For example, 7 characters are saved normally but rejected when
     * skipping is not allowed, and 10 passes both rules.
     */
    private void checkForValidRequiredFields () {
        KeyboardUtils.hideKeyboard(this, et_mobile);

        int phoneNumberLength = et_mobile.getText().length();

        if (phoneNumberLength < 1){
            dg_noPhone.show(getSupportFragmentManager(), noPhoneDialogTag);
        } else if (phoneNumberLength < 5 || (mRequiredFieldsStatus.cantSkipPhoneNumber && phoneNumberLength != 10)) {
            dg_invalidPhone.show(getSupportFragmentManager(), invalidPhoneDialogTag);
        } else{
            continueToSave();
        }
    }

    private void continueToSave(){

        // The overlay is never hidden here, because both save callbacks finish the activity.
        loadingOverlay.setVisibility(View.VISIBLE);
        loadingOverlay.setLoadingMessageText(getResources().getString(R.string.my_profile_saving_message));

        // The cached user object is changed in place, with the raw field text as its mobile phone
        // before the save.
        User user = MBAuth.getUser();
        user.setMobilePhone(et_mobile.getText().toString());

        // Both outcomes continue the flow, so a failed save still moves on. It is logged as
        // skipped with an error, and an error toast is shown.
        ServiceLocator.getUserRepository().saveUser(user,
                response -> {
                    continueToNextOrFinish();

                    AnalyticsUtils.logBusinessEvent(
                            "(Required fields) | Screen completed",
                            mLocation,
                            "User skipped phone entry",
                            false,
                            "Error",
                            false,
                            "Requires liability signature",
                            mRequiredFieldsStatus.requiresLiability,
                            "Requires phone number",
                            mRequiredFieldsStatus.requiresPhone
                    );

                    ToastUtils.show(
                            getResources().getString(R.string.my_profile_successful_update)
                    );
                },
                error -> {
                    continueToNextOrFinish();

                    AnalyticsUtils.logBusinessEvent(
                            "(Required fields) | Screen completed",
                            mLocation,
                            "User skipped phone entry",
                            true,
                            "Error",
                            true,
                            "Requires liability signature",
                            mRequiredFieldsStatus.requiresLiability,
                            "Requires phone number",
                            mRequiredFieldsStatus.requiresPhone
                    );

                    ToastUtils.showServerErrorToast(SourceUtils.source(RequiredFieldsActivity.class, "saveUser"), error);
                }
        );
    }

    private void continueToNextOrFinish() {
        // A missing extra defaults to true, so the waiver screen follows unless the caller turned
        // it off.
        final boolean shouldShowLiabilityWaiverScreenAfterPhoneNumberScreen = getIntent().getBooleanExtra("key_show_liability_waiver_after_phonenumber", true);

        if (shouldShowLiabilityWaiverScreenAfterPhoneNumberScreen && mRequiredFieldsStatus.requiresLiability) {
            // The release is handed to the next screen through StaticInstance rather than through
            // intent extras.
            StaticInstance.liabilityRelease = mRequiredFieldsStatus.liabilityRelease;

            final Intent intent;

            // Family accounts and dependent users get the stored dependent names; other users get
            // the screen for the Location alone.
            if (FamilyAccountsUtilsKt.isFamilyAccountType() || FamilyAccountsUtilsKt.getUserIdForDependentUser() != null) {
                final String dependentUserFirstName = viewModel.getDependentUserFirstName();
                final String dependentUserLastName = viewModel.getDependentUserLastName();
                intent = LiabilityReleaseActivity.newIntent(
                        getApplicationContext(),
                        mLocation,
                        dependentUserFirstName,
                        dependentUserLastName
                );
            } else {
                intent = LiabilityReleaseActivity.newIntent(
                        getApplicationContext(),
                        mLocation
                );
            }
            // FORWARD_RESULT passes the caller's pending result request on to
            // LiabilityReleaseActivity, so whatever result that screen sets reaches the original
            // caller after this one finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

            startActivity(intent);

            SharedPreferencesUtils.setIgnoreLiability(true);

            finish();
        } else {
            // Nothing more is required, so the caller is told the required fields are done.
            setResult(Activity.RESULT_OK);

            finish();
        }
    }
}
