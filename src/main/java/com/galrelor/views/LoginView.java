/*
 * Runs an email-first sign-in and sign-up flow inside one FrameLayout, as a state machine driven
 * by setState and the shared field currentState. Each state has an array of views that must be
 * visible; every transition slides unneeded views out to the left, then slides the new ones in
 * from the right. The next button and IME actions dispatch on currentState: a guest token and an
 * existence lookup choose between password login and a three-step sign-up of password, names and
 * country, then email verification. A successful token request stores the token, fetches the user
 * and syncs notifications before calling navigationCallback. The host must call setFragmentManager
 * before any dialog can appear and setCountries before an account is created.
 */
package com.galrelor.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.ValidationUtils;
import com.galrelor.android.util.api.error.EmptyResponseError;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.common.ValidationWatcher;
import com.galrelor.connect.common.utilities.ContextUtilKt;
import com.galrelor.connect.tealium.LoginTrackingUtils;
import com.galrelor.connect.tealium.TrackingHelperUtils;
import com.galrelor.connect.tealium.UserLoginType;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.DeviceUtils;
import com.galrelor.connect.utils.EventThrottler;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.KeyboardUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.SourceUtils;
import com.galrelor.connect.utils.ToastUtils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.connect.utils.api.common.ApiErrorCodes;
import com.galrelor.connect.utils.api.common.GlobalApiErrorHandler;
import com.galrelor.connect.utils.api.gateway.SwamisAPI;
import com.galrelor.connect.utils.api.gateway.model.AttributionReference;
import com.galrelor.connect.utils.api.identity.IdentityAPI;
import com.galrelor.connect.utils.api.identity.model.ProblemDetails;
import com.galrelor.connect.utils.api.identity.model.ResetPasswordErrorCodes;
import com.galrelor.connect.utils.api.identity.util.ValidationUtil;
import com.galrelor.connect.utils.span.FontSpan;
import com.galrelor.data.StaticInstance;
import com.galrelor.data.services.MBAuth;
import com.galrelor.data.services.MBNotificationService;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.data.services.locator.ServiceLocator;
import com.galrelor.domain.CreateAccountDataModel;
import com.galrelor.domain.Token;
import com.galrelor.domain.User;
import com.galrelor.domain.WorldRegionCountry;
import com.galrelor.domain.user.action.UserContext;
import com.galrelor.framework.helpcenter.MbHelpCenter;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.galrelor.views.dialog.lib.QuickInfoDialog;

import java.util.Objects;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Implements OnClickListener for the buttons wired up during construction, and TextWatcher so that
 * any edit in the email, password or name fields clears every error highlight through resetErrors.
 */
public class LoginView extends FrameLayout implements View.OnClickListener, android.text.TextWatcher {

    /**
     * State codes accepted by setState. Their values only have to be distinct; currentState starts
     * at 0, which matches none of them, so the constructor's setState(STATE_BEGINNING) is not
     * skipped by the equal-state guard.
     */
    public static final int STATE_BEGINNING = 10;
    public static final int STATE_EXISTING_USER_LOGIN = 11;
    public static final int STATE_NON_EXISTING_USER_SIGN_UP_STEP1 = 20;
    public static final int STATE_NON_EXISTING_USER_SIGN_UP_STEP2 = 21;
    public static final int STATE_USER_VERIFICATION = 22;
    public static final int STATE_POST_CREATE_ACCOUNT = 30;
    /**
     * Default country index read back by restoreState when the bundle holds none; it is then
     * posted to the spinner as its selection.
     */
    public static final int UNSAVED_COUNTRY = -1;
    private static final String TAG = "LoginView";
    public static final String DIALOG_ERROR_TAG = "ErrorDialog";
    public static final int ERROR_CODE_LOCKED_OUT = 403;
    /**
     * Marker substring looked for in each URLSpan's URL by setUrlClickListeners: a URL containing
     * it opens the privacy address and any other URL opens the terms address.
     */
    private static final String PRIVACY_POLICY_URL = "PRIVACY_POLICY_LINK";

    /**
     * Alert reasons for presentDialogForReason; each constant carries the string resource shown as
     * the dialog message.
     */
    public enum LoginWorkflowAlertReason {
        INVALID_EMAIL(R.string.invalid_email_message),
        EMPTY_PASSWORD(R.string.empty_password_message),
        INVALID_PASSWORD(R.string.invalid_password_message),
        EMPTY_FIRST_NAME(R.string.empty_first_name_message),
        EMPTY_LAST_NAME(R.string.empty_last_name_message),
        UNSELECTED_COUNTRY(R.string.unselected_country_message),
        INVALID_LOGIN(R.string.incorrect_login_message),
        INCORRECT_EMAIL_PASSWORD(R.string.incorrect_email_password_message),
        LOGIN_FAILED(R.string.login_failed_message),
        ACCOUNT_LOCKED_OUT(R.string.account_locked_out_message);

        private final int errorMessageResId;

        public int getErrorMessageResId() {
            return errorMessageResId;
        }

        LoginWorkflowAlertReason(int errorMessageResId) {
            this.errorMessageResId = errorMessageResId;
        }
    }

    /**
     * Filled lazily by initViewCollections on the first setState. ALL_VIEWS is the set a
     * transition may hide, and each state array lists what must be visible in that state; a view
     * has to be in ALL_VIEWS for a later transition to hide it.
     */
    private View[] ALL_VIEWS;
    private View[] STATE_BEGINNING_VIEWS;
    private View[] STATE_EXISTING_USER_VIEWS;
    private View[] STATE_EXISTING_LINK_TO_FACEBOOK_VIEWS;
    private View[] STATE_NON_EXISTING_STEP1_VIEWS;
    private View[] STATE_NON_EXISTING_STEP2_VIEWS;
    private View[] STATE_USER_VERIFICATION_VIEWS;
    private View[] STATE_POST_CREATE_ACCOUNT_VIEWS;
    /**
     * Holds 0 until the constructor's first setState, then always one of the STATE_* codes.
     */
    private int currentState;
    private EditText et_email;
    private TextInputEditText et_password;
    private View btn_backButton;
    private View btn_needHelp;

    private TextInputLayout til_password;
    private TextView btn_showPassword;
    private TextInputLayout til_firstName;
    private EditText et_firstName;
    private TextInputLayout til_lastName;
    private EditText et_lastName;
    private Spinner sp_countries;
    private View mNewsletterContainer;
    private SwitchCompat mMarketingOptInSwitch;
    private TextView btn_forgotPassword;
    private TextView mTitleText;
    private TextView mHeaderText;
    private View iv_banner;
    private ProgressBar loader;
    private TextView tv_termsOfService;
    private ScrollView scrollView;
    private Drawable validFieldValueIcon;
    private View finalRegistrationView;
    private TextView checkEmailText;
    private TextView btn_nextLogin;
    private View confirmVerificationButton;
    private View resendVerificationButton;
    private TextView passwordAlert;
    private View orDividerText;
    private TextView subHeaderText;
    private View btnContinueAsGuest;

    /**
     * Set to true just before the guest-token request is sent and cleared by every result handler
     * of that chain; isCallPending exposes it, and the email focus listener will not reset the
     * state while it is true.
     */
    private boolean doesUserExistPending = false;
    /**
     * Set by the confirm-verification button; onFetchTokenError and onFetchUserSuccess read it for
     * tracking and then clear it.
     */
    private boolean fromConfirmButtonClick;
    /**
     * Records whether the device was offline at the last window-focus change, so that
     * onWindowFocusChanged can hide the loader when the window regains focus.
     */
    private boolean userChangedConnection = false;
    /**
     * Index of the chosen country, -1 until restoreState reads one back or the user picks an item
     * in the spinner; saveState reads the spinner directly instead.
     */
    private int savedCountryIndex = -1;
    private View stepBubblesLayout;
    private TextView stepOneBubble;
    private TextView stepTwoBubble;
    private TextView stepThreeBubble;

    /**
     * Every dialog in this class is shown on this manager, so setFragmentManager must be called
     * before any path that can raise one.
     */
    private FragmentManager fragmentManager;
    private TaskCallback<CreateAccountDataModel> createAccountCallback;
    private TaskCallback continueAsGuestCallback;
    private WorldRegionCountry selectedCountry;
    private TaskCallback<Boolean> navigationCallback;
    /**
     * Filled by createAccount, handed to MBAuth in onCreateAccountSuccess, and saved again by
     * saveMarketingOptIn once the user confirms verification.
     */
    final User userModel = new User();
    private boolean showPassword = false;
    /**
     * Screen width in pixels, measured once in the constructor and used as the slide distance for
     * every transition.
     */
    private int loginViewWidth = 0;
    private static final int ANIMATION_DURATION_MS = 500;
    /**
     * False from the start of a transition until its slide-in ends; the email focus listener waits
     * for it before resetting the state.
     */
    private boolean areAnimationsDone = true;
    private TaskCallback<View> pseudoNavigationListener;
    private final EventThrottler eventThrottler = new EventThrottler();
    private boolean clearFieldsNextLoad;
    private String sourceName = null;

    public LoginView(Context context) {
        super(context);
        initViewsFromContext(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewsFromContext(context);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewsFromContext(context);
    }

    /**
     * Shared by all three constructors. Inflates the layout into this view, caches the child views
     * and wires their listeners, then calls setState(STATE_BEGINNING). That call must stay last,
     * because setState builds the view arrays from the fields found here.
     */
    private void initViewsFromContext(Context context) {
        // The layout editor preview stops here, skipping the inflation and the activity cast that
        // follow.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.login_view_workflow, this, true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The context must unwrap to an MBCompatActivity or this cast throws; the display width it
        // reports becomes the slide distance for transitions.
        MBCompatActivity mbCompatActivity = (MBCompatActivity) ContextUtilKt.unwrapToActivity(getContext());
        mbCompatActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        loginViewWidth = displayMetrics.widthPixels;
        validFieldValueIcon = ContextCompat.getDrawable(context, R.drawable.ic_check_white);
        tv_termsOfService = findViewById(R.id.login_view_privacy_tos);
        scrollView = findViewById(R.id.scroll_view);
        loader = findViewById(R.id.login_loading_icon);
        // Tints the indeterminate spinner drawable white with SRC_IN, so only its visible pixels
        // take the colour.
        loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor((getContext()), R.color.white), PorterDuff.Mode.SRC_IN);
        btn_needHelp = findViewById(R.id.live_chat_button);
        iv_banner = findViewById(R.id.login_view_banner);
        et_email = findViewById(R.id.login_view_email_edit_text);
        et_password = findViewById(R.id.login_view_password);
        til_password = findViewById(R.id.login_view_password_layout);
        til_password.setTypeface(ResourcesCompat.getFont(getContext(), R.font.regular));
        btn_showPassword = findViewById(R.id.login_view_confirm_password);
        til_firstName = findViewById(R.id.login_first_name_layout);
        et_firstName = findViewById(R.id.login_first_name);
        til_lastName = findViewById(R.id.login_last_name_layout);
        et_lastName = findViewById(R.id.login_last_name);
        mMarketingOptInSwitch = findViewById(R.id.marketing_opt_in_switch);
        sp_countries = findViewById(R.id.countries_spinner);
        mNewsletterContainer = findViewById(R.id.marketing_checkbox_container);
        passwordAlert = findViewById(R.id.alert);
        // Prefills the email with the stored login email; when the preference is absent the field
        // gets the empty default.
        et_email.setText(SharedPreferencesUtils.getGlobalSharedPrefs().getString(SharedPreferencesUtils.PREF_LOGIN_EMAIL_PREFERENCE, ""));
        mHeaderText = findViewById(R.id.login_view_logo_text);
        mTitleText = findViewById(R.id.login_view_title);
        btn_forgotPassword = findViewById(R.id.login_view_forgot_password);
        btn_forgotPassword.setOnClickListener(this);
        btn_nextLogin = findViewById(R.id.next_button_text);
        btn_nextLogin.setOnClickListener(this);
        btn_backButton = findViewById(R.id.login_back_arrow);
        btn_backButton.setOnClickListener(this);
        finalRegistrationView = findViewById(R.id.final_registration_layout);
        checkEmailText = findViewById(R.id.registration_check_email_text_view);
        checkEmailText.setOnClickListener(this);
        confirmVerificationButton = findViewById(R.id.confirm_verification_button);
        resendVerificationButton = findViewById(R.id.resend_verification_email);
        orDividerText = findViewById(R.id.or_divider_textview);
        btnContinueAsGuest = findViewById(R.id.continue_guest_button);
        subHeaderText = findViewById(R.id.link_accounts_subheader);
        // The listeners are attached before setState, so the first transition already runs with
        // them in place.
        addTextListeners();
        initClickListeners();
        initStepBubbles();
        initSupportLinkAccounts();
        setState(STATE_BEGINNING);
    }

    private void initClickListeners() {

        btn_showPassword.setOnClickListener(view -> {
            // Switching the input type moves the cursor, so the selection is put back at the end
            // of the text; the button label swaps between show and hide to match.
            showPassword = !showPassword;
            et_password.setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | (showPassword ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD)
            );
            et_password.setSelection(Objects.requireNonNull(et_password.getText()).length());
            btn_showPassword.setText(showPassword ? R.string.action_hide_password : R.string.action_show_password);
        });

        btn_needHelp.setOnClickListener(view -> {

            String launchPage;
            // Maps the state to the page name sent with the help tap. Sign-up step 2, verification
            // and post-create all fall to the default and report the same page as the beginning
            // state.
            switch (currentState) {
                case STATE_EXISTING_USER_LOGIN:
                    launchPage = "Login";
                    break;
                case STATE_NON_EXISTING_USER_SIGN_UP_STEP1:
                    launchPage = "Create account";
                    break;
                case STATE_BEGINNING:
                default:
                    launchPage = "Enter email address";
                    break;
            }


            LoginTrackingUtils.trackNeedHelpTapped(launchPage);
            IntentUtils.launchWebsite(getContext(), "https://support.example/s/contactsupport");
        });
        et_email.setOnClickListener((View view) -> {

            // Tapping the email while logging in or on sign-up step 1 returns to the beginning
            // state and wipes the password and names, so a new email can be checked from scratch.
            if (currentState == STATE_NON_EXISTING_USER_SIGN_UP_STEP1 || currentState == STATE_EXISTING_USER_LOGIN) {
                setState(STATE_BEGINNING);
                clearFieldsExceptEmail();
            }
        });
        // The whole newsletter row toggles the switch, so a tap anywhere in the row flips it.
        mNewsletterContainer.setOnClickListener(view -> {
            mMarketingOptInSwitch.setChecked(!mMarketingOptInSwitch.isChecked());
        });

        confirmVerificationButton.setOnClickListener(this);
        resendVerificationButton.setOnClickListener(this);
        btnContinueAsGuest.setOnClickListener(this);
    }

    private void initStepBubbles() {
        stepBubblesLayout = findViewById(R.id.login_step_bubbles_layout);
        stepOneBubble = findViewById(R.id.step_one_bubble);
        stepTwoBubble = findViewById(R.id.step_two_bubble);
        stepThreeBubble = findViewById(R.id.step_three_bubble);

        // Every bubble starts neither enabled nor activated. Only bubbles one and two get click
        // handling: bubble one returns from step 2, bubble two validates the password on step 1.
        stepOneBubble.setEnabled(false);
        stepOneBubble.setActivated(false);
        stepTwoBubble.setEnabled(false);
        stepTwoBubble.setActivated(false);
        stepThreeBubble.setEnabled(false);
        stepThreeBubble.setActivated(false);
        stepOneBubble.setOnClickListener(this);
        stepTwoBubble.setOnClickListener(this);
    }

    private void initTOS() {
        // Turns the links in the terms text into tracked clickable spans before showing the text.
        setUrlClickListeners(tv_termsOfService);
        tv_termsOfService.setVisibility(VISIBLE);
    }

    /**
     * Copies the old span's start, end and flags onto the new span and then removes the old one,
     * so the replacement covers exactly the same characters with the same behaviour at its edges.
     */
    protected static void replaceClickable(SpannableStringBuilder spanBuilder, final ClickableSpan originalSpan, final ClickableSpan newSpan) {
        int spanStart = spanBuilder.getSpanStart(originalSpan);
        int spanEnd = spanBuilder.getSpanEnd(originalSpan);
        int spanFlags = spanBuilder.getSpanFlags(originalSpan);
        spanBuilder.setSpan(newSpan, spanStart, spanEnd, spanFlags);
        spanBuilder.removeSpan(originalSpan);
    }

    /**
     * Rewrites each URLSpan in the view's text as a ClickableSpan that records a tracking event
     * and opens an address taken from resources instead of the span's raw URL. The rebuilt text is
     * set back, and LinkMovementMethod is installed because without it the spans would not receive
     * taps. Text with no URLSpan is set back unchanged.
     */
    public static void setUrlClickListeners(TextView textView) {
        CharSequence textViewText = textView.getText();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(textViewText);
        URLSpan[] spans = spanBuilder.getSpans(0, textViewText.length(), URLSpan.class);

        for (final URLSpan span : spans) {
            replaceClickable(spanBuilder, span, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // A URL containing the privacy marker opens the privacy address; every other
                    // link in the text is treated as terms of use.
                    if (span.getURL().contains(PRIVACY_POLICY_URL)) {
                        LoginTrackingUtils.trackPrivacyPolicyTapped();
                        IntentUtils.launchWebsite(widget.getContext(), widget.getResources().getString(R.string.privacy_address));
                    } else {
                        LoginTrackingUtils.trackTermsOfUseTapped();
                        IntentUtils.launchWebsite(widget.getContext(), widget.getResources().getString(R.string.tos_address));
                    }
                }
            });
        }
        textView.setText(spanBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adds the support icon to the sub-header, and a tap on it opens the help dialog only in the
     * beginning state; taps in other states do nothing.
     */
    private void initSupportLinkAccounts() {
        ViewUtils.appendIcon(subHeaderText, R.drawable.support_icon_white);
        subHeaderText.setOnClickListener(view -> {
            if (currentState == STATE_BEGINNING) {
                showHelpCenterQuickInfoDialog();
            }
        });
    }

    /**
     * Activated marks the current step and enabled marks a finished one. Going from step 1 to step
     * 2 deactivates and enables bubble one and activates bubble two. Going from step 2 back to
     * step 1 disables and deactivates bubble two and reactivates bubble one. Going from step 2 to
     * verification hands the activation to bubble three. Any move that starts outside the two
     * sign-up steps, such as beginning to step 1, enables and activates bubble one.
     */
    private void transitionStepBubbles(int oldState, int newState) {

        if (oldState == newState) {
            return;
        }

        switch (oldState) {
            case STATE_NON_EXISTING_USER_SIGN_UP_STEP1:
                if (newState == STATE_NON_EXISTING_USER_SIGN_UP_STEP2) {
                    stepOneBubble.setActivated(false);
                    stepOneBubble.setEnabled(true);
                    stepTwoBubble.setActivated(true);
                }
                break;
            case STATE_NON_EXISTING_USER_SIGN_UP_STEP2:
                if (newState == STATE_NON_EXISTING_USER_SIGN_UP_STEP1) {
                    stepTwoBubble.setActivated(false);
                    stepTwoBubble.setEnabled(false);
                    stepOneBubble.setActivated(true);
                } else if (newState == STATE_USER_VERIFICATION) {
                    stepTwoBubble.setActivated(false);
                    stepTwoBubble.setEnabled(true);
                    stepThreeBubble.setActivated(true);
                }
                break;
            default:
                stepOneBubble.setEnabled(true);
                stepOneBubble.setActivated(true);
                break;
        }
    }

    /**
     * Writes the state, field texts and spinner position under fixed keys. restoreState reads the
     * same keys, so the two methods must change together.
     */
    public void saveState(Bundle bundle) {

        bundle.putInt("BUNDLE_LOGIN_STATE", currentState);
        bundle.putString("BUNDLE_EMAIL_ADDRESS", getCurrentEmailText());
        bundle.putString("BUNDLE_PASSWORD", et_password.getText().toString());
        bundle.putString("BUNDLE_FIRST_NAME", et_firstName.getText().toString());
        bundle.putString("BUNDLE_LAST_NAME", et_lastName.getText().toString());
        bundle.putInt("BUNDLE_COUNTRY", sp_countries.getSelectedItemPosition());
    }

    /**
     * Fills the fields before calling setState, so the state's display method sees the restored
     * text. The spinner selection is posted so that it runs on a later main-loop pass, after work
     * already queued. When the bundle has no state key the default is the beginning state; because
     * the constructor already set that state, setState then returns at once and changes nothing.
     * resetErrors runs last and clears any highlight left by validation.
     */
    public void restoreState(Bundle bundle) {
        et_email.setText(bundle.getString("BUNDLE_EMAIL_ADDRESS", ""));
        et_password.setText(bundle.getString("BUNDLE_PASSWORD", ""));
        et_firstName.setText(bundle.getString("BUNDLE_FIRST_NAME", ""));
        et_lastName.setText(bundle.getString("BUNDLE_LAST_NAME", ""));
        savedCountryIndex = bundle.getInt("BUNDLE_COUNTRY", UNSAVED_COUNTRY);
        post(() -> sp_countries.setSelection(savedCountryIndex));
        setState(bundle.getInt("BUNDLE_LOGIN_STATE", STATE_BEGINNING));
        resetErrors();
    }

    /**
     * Besides emptying the password and name fields, this resets the visibility toggle so the
     * password is masked again, and hides the password alert.
     */
    public void clearFieldsExceptEmail() {
        et_password.setText("");
        showPassword = false;
        btn_showPassword.setText(R.string.action_show_password);
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_firstName.setText("");
        et_lastName.setText("");
        passwordAlert.setVisibility(View.GONE);
    }

    private void addTextListeners() {
        // These four registrations use this view's own TextWatcher, whose onTextChanged clears
        // every highlight on each edit.
        et_email.addTextChangedListener(this);
        et_password.addTextChangedListener(this);
        et_firstName.addTextChangedListener(this);
        et_lastName.addTextChangedListener(this);
        et_email.setOnEditorActionListener((view, actionId, event) -> {
            // Done or enter on the email starts the same existence check as the next button. A
            // null event comes from an IME action; a hardware key counts only on key-down, so one
            // press does not start two checks.
            if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                    && (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)) {
                showProgress(true);
                checkIfUserExists();
                return true;
            }
            return false;
        });

        et_email.setOnFocusChangeListener((v, hasFocus) -> {
            // Focusing the email returns to the beginning state, but only when no slide is running
            // and no existence check is in flight, so focus changes during those do not reset the
            // flow.
            if ((areAnimationsDone && !isCallPending()) && hasFocus) {
                setState(STATE_BEGINNING);
            }
        });

        // Shows the check icon at the end of the email field while the text passes email
        // validation, and removes it when the text stops passing.
        final ValidationWatcher emailWatcher = new ValidationWatcher() {
            @Override
            public boolean isValid(CharSequence charSequence) {
                return ValidationUtils.isValidEmail(charSequence.toString());
            }

            @Override
            public void onValidityChanged(boolean valid) {
                et_email.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        valid ? validFieldValueIcon : null, null);
            }
        };
        et_email.addTextChangedListener(emailWatcher);


        et_password.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // On sign-up step 1 the alert is shown whenever the current password is not VALID.
                // In any state, a visible alert makes the view scroll once the keyboard opens, so
                // the alert is not left under the keyboard.
                if (currentState == STATE_NON_EXISTING_USER_SIGN_UP_STEP1) {
                    passwordAlert.setVisibility(isPasswordValid(ValidationUtil.checkPassword(et_password.getText().toString())) ? View.GONE : View.VISIBLE);
                }
                if (passwordAlert.getVisibility() == VISIBLE) {
                    scrollToPassword();
                }
            }
        });

        et_password.setOnEditorActionListener((view, actionId, event) -> {
            // In the login state the keyboard action submits the login, and on step 1 it validates
            // the password; in other states it returns false and leaves the default IME behaviour
            // in place.
            if (currentState == STATE_EXISTING_USER_LOGIN) {
                showProgress(true);
                login(getCurrentEmailText(), et_password.getText().toString());
                return true;
            } else if (currentState == STATE_NON_EXISTING_USER_SIGN_UP_STEP1) {
                checkNewPasswordInput();
                return true;
            }
            return false;
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the alert on every keystroke, but only on sign-up step 1; in other
                // states its visibility is left as it is.
                if (passwordAlert != null) {
                    if (currentState == STATE_NON_EXISTING_USER_SIGN_UP_STEP1) {
                        passwordAlert.setVisibility(isPasswordValid(ValidationUtil.checkPassword(s.toString())) ? View.GONE : View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // In step 2, the last-name action hides the keyboard and goes no further. Any other action
        // moves focus to the field's nextFocusDown view, which must be set in the layout, or the
        // lookup returns null and requestFocus throws.
        TextView.OnEditorActionListener nameListener = (v, actionId, event) -> {
            if (v.getId() == et_lastName.getId() && currentState == STATE_NON_EXISTING_USER_SIGN_UP_STEP2) {
                KeyboardUtils.hideKeyboard(getContext(), v);
                return true;
            }
            LoginView.this.findViewById(v.getNextFocusDownId()).requestFocus();
            return true;
        };
        et_firstName.setOnEditorActionListener(nameListener);
        et_lastName.setOnEditorActionListener(nameListener);
    }

    /**
     * Waits for the keyboard before scrolling. A global-layout listener compares the bottom of the
     * window's visible frame with the display height; for example, with a 2000 px display and a
     * frame bottom of 1200 px the keyboard is up, so the listener removes itself and scrolls to
     * the maximum amount. A delayed task removes the listener after one second, so it does not
     * stay registered if the keyboard never appears.
     */
    private void scrollToPassword() {
        final Window window = ((Activity) ContextUtilKt.unwrapToActivity(getContext())).getWindow();
        final ViewTreeObserver observer = window.getDecorView().findViewById(
                android.R.id.content).getViewTreeObserver();
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

            private final Rect r = new Rect();
            // The display height is read once, when the listener is created, and every later
            // layout pass is compared against it.
            private final int height = window.getWindowManager().getDefaultDisplay().getHeight();

            @Override
            public void onGlobalLayout() {
                window.getDecorView().getWindowVisibleDisplayFrame(r);
                // the visible frame shrinks once the keyboard is shown
                if (r.bottom < height) {
                    if (observer.isAlive())
                        observer.removeOnGlobalLayoutListener(this);
                    scrollView.post(() -> {
                        int maxScrollAmount = scrollView.getMaxScrollAmount();
                        scrollView.scrollTo(0, maxScrollAmount);
                    });
                }
            }
        };
        observer.addOnGlobalLayoutListener(listener);
        postDelayed(() -> {
            if (observer.isAlive())
                observer.removeOnGlobalLayoutListener(listener);
        }, TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * Returns at once when asked for the current state. Otherwise it builds the view arrays on
     * first use, hides the loader and re-enables next, runs the display method for the new state
     * and only then stores currentState. That order matters: the display methods pass currentState
     * to transitionStepBubbles as the old state. An unknown code runs no display method but is
     * still stored.
     */
    public void setState(int newState) {

        if (currentState == newState) {
            return;
        }

        if (null == ALL_VIEWS) {
            initViewCollections();
        }

        showProgress(false);

        switch (newState) {
            case STATE_BEGINNING:
                displayBeginningState();
                break;
            case STATE_EXISTING_USER_LOGIN:
                displayExistingUserLogin();
                break;
            case STATE_NON_EXISTING_USER_SIGN_UP_STEP1:
                displayNewUserStep1(newState);
                break;
            case STATE_NON_EXISTING_USER_SIGN_UP_STEP2:
                displayNewUserStep2(newState);
                break;
            case STATE_USER_VERIFICATION:
                displayUserVerification(newState);
                break;
            case STATE_POST_CREATE_ACCOUNT:
                displayAccountCreated();
                break;
        }

        currentState = newState;
    }

    private void displayBeginningState() {
        // Clears everything except the email and restores the beginning texts. The support icon is
        // appended again because setText replaced the text that carried it.
        clearFieldsExceptEmail();
        mTitleText.setText(R.string.tour_welcome_header_message);
        mHeaderText.setText(R.string.login_email_check_message);
        subHeaderText.setText(R.string.login_helper_explanation);
        ViewUtils.appendIcon(subHeaderText, R.drawable.support_icon_white);
        tv_termsOfService.setVisibility(View.GONE);
        btn_nextLogin.setText(com.galrelor.ui.R.string.next);
        resetErrors();
        showAnimatedViews(STATE_BEGINNING_VIEWS, null);
        et_email.setEnabled(true);
        et_email.invalidate();
    }

    private void displayExistingUserLogin() {
        btn_forgotPassword.setEnabled(true);
        resetErrors();
        btn_nextLogin.setText(R.string.login_action);
        til_password.setHint(getContext().getString(R.string.prompt_password));
        subHeaderText.setText(R.string.sign_in_subtext);
        tv_termsOfService.setVisibility(View.GONE);
        // The keyboard is opened in the completion callback, after the password field has slid
        // into place, rather than while it is still off screen.
        showAnimatedViews(STATE_EXISTING_USER_VIEWS, unused -> {
            // open keyboard to password field
            et_password.requestFocus();
            KeyboardUtils.showKeyboard(getContext(), et_password);
        });
        // The password's IME action becomes Done, labelled with the login text, which the password
        // editor listener handles as a login submit.
        et_password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_password.setImeActionLabel(getResources().getString(R.string.login_action), EditorInfo.IME_ACTION_DONE);
    }

    private void displayNewUserStep1(int newState) {
        transitionStepBubbles(currentState, newState);
        mTitleText.setText(R.string.register_create_your_account_message);
        mHeaderText.setText(R.string.register_create_password_header_message);
        tv_termsOfService.setVisibility(View.GONE);
        btn_nextLogin.setText(com.galrelor.ui.R.string.next);
        // Changes the password hint to the create-password prompt and sets Next as the IME action,
        // so the keyboard action leads to validation rather than login.
        til_password.setHint(getContext().getString(R.string.create_password_message));
        resetErrors();
        et_password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        et_password.setImeActionLabel(getResources().getString(com.galrelor.ui.R.string.next), EditorInfo.IME_ACTION_DONE);
        et_firstName.setImeActionLabel(getResources().getString(com.galrelor.ui.R.string.next), EditorInfo.IME_ACTION_DONE);
        et_lastName.setImeActionLabel(null, EditorInfo.IME_ACTION_DONE);

        showAnimatedViews(STATE_NON_EXISTING_STEP1_VIEWS, unused -> {
            et_password.requestFocus();
            KeyboardUtils.showKeyboard(getContext(), et_password);
        });
    }

    private void displayNewUserStep2(int newState) {
        transitionStepBubbles(currentState, newState);
        btn_nextLogin.setText(R.string.register_button);
        resetErrors();
        showAnimatedViews(STATE_NON_EXISTING_STEP2_VIEWS, unused -> {
            et_firstName.requestFocus();
            KeyboardUtils.showKeyboard(getContext(), et_firstName);
        });
        // The terms text with its tracked links becomes visible alongside the name and country
        // fields.
        initTOS();
    }

    private void displayUserVerification(int newState) {
        transitionStepBubbles(currentState, newState);
        // Formats the check-email message with the raw email and sets the email's span in
        // semibold. For example, an email of length 11 found at index 20 is styled over characters
        // 20 to 31. The resource must contain the email placeholder, or indexOf returns -1 and
        // setSpan throws.
        String email = et_email.getText().toString();
        String label = getContext().getString(R.string.check_your_email_tokenized_message, email);
        SpannableString spannable = new SpannableString(label);
        int start = label.indexOf(email);
        int end = start + email.length();
        Typeface semibold = ResourcesCompat.getFont(getContext(), R.font.semibold);
        // When the semibold font cannot be loaded the message is shown without the bold span.
        if (semibold != null) {
            spannable.setSpan(new FontSpan(semibold), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        checkEmailText.setText(spannable);
        tv_termsOfService.setVisibility(View.GONE);
        showAnimatedViews(STATE_USER_VERIFICATION_VIEWS, null);
    }

    private void displayAccountCreated() {
        // Sets the post-create title and the create-account button text, then shows the terms
        // links and records a tracking event.
        mTitleText.setText(getContext().getString(R.string.register_create_your_account_message));
        btn_nextLogin.setText(getContext().getString(R.string.action_create_account));
        initTOS();
        LoginTrackingUtils.trackConnectedWithThirdParty();
        showAnimatedViews(STATE_POST_CREATE_ACCOUNT_VIEWS, null);
    }

    /**
     * The call-to-action starts the help center with this view's context; the dialog needs the
     * fragment manager already set.
     */
    public void showHelpCenterQuickInfoDialog() {
        QuickInfoDialog dialog = new QuickInfoDialog();
        dialog.setMessageText(getResources().getString(R.string.create_linked_account_support));
        dialog.setCTAClickListener(unused -> MbHelpCenter.getInstance().start(getContext()));
        dialog.show(fragmentManager, "QuickInfoDialog");
    }

    /**
     * Starts a transition in two phases. Every view in ALL_VIEWS that is visible but not wanted is
     * collected and slid out, and hideAnimatedViews then calls the List overload to slide in the
     * wanted views. The flag stays false until the slide-in ends.
     */
    private void showAnimatedViews(View[] newViews, TaskCallback onAnimationFinish) {
        List<View> toShow = Arrays.asList(newViews);
        areAnimationsDone = false;

        List<View> toHide = new ArrayList<>();

        for (View v : ALL_VIEWS) {
            if (!toShow.contains(v)) {
                if (v.getVisibility() == VISIBLE) {
                    toHide.add(v);
                }
            }
        }

        hideAnimatedViews(toHide, toShow, onAnimationFinish);
    }

    /**
     * Slides the outgoing views from 0 to minus the screen width over ValueAnimator's default
     * duration. On end they are set GONE and the slide-in phase starts, so the slide-in always
     * waits for this phase even when the list is empty. Hidden views keep their negative offset
     * until a later slide-in resets it.
     */
    private void hideAnimatedViews(List<View> toHide, List<View> toShow, TaskCallback onAnimationFinished) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, loginViewWidth * -1);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int value = (Integer) valueAnimator1.getAnimatedValue();
            for (View v : toHide) {
                v.setTranslationX(value);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                for (View v : toHide) {
                    v.setVisibility(GONE);
                }
                showAnimatedViews(toShow, onAnimationFinished);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();

    }

    /**
     * Slides in only the wanted views that are not already visible, from the screen width to 0
     * over 1000 ms with a slight overshoot; views already on screen stay where they are. With a
     * width of 1080, each new view's offset runs from 1080 down past 0 and settles back at 0. On
     * end the flag is set and the optional callback runs, which the display methods use to focus a
     * field and open the keyboard.
     */
    private void showAnimatedViews(List<View> viewsToShow, TaskCallback onAnimationFinish) {
        ArrayList<View> toAnimate = new ArrayList<>();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(loginViewWidth, 0);
        valueAnimator.setInterpolator(new OvershootInterpolator(0.5f));
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int value = (Integer) valueAnimator1.getAnimatedValue();
            for (View v : toAnimate) {
                v.setTranslationX(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The views to move are chosen here, at animation start. Each newly shown view is
                // placed a full width to the right before it becomes visible, so it does not
                // appear at its final position first.
                for (View v : viewsToShow) {
                    if (v.getVisibility() != VISIBLE) {
                        v.setTranslationX(loginViewWidth);
                        v.setVisibility(VISIBLE);
                        toAnimate.add(v);
                    }

                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                areAnimationsDone = true;
                if (onAnimationFinish != null) {
                    onAnimationFinish.onTaskComplete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();

    }

    /**
     * Every field listed here must already have been found; this runs on the first setState, which
     * the constructor calls after all the lookups. The verification buttons and the divider are in
     * the verification array but not in ALL_VIEWS.
     */
    private void initViewCollections() {
        ALL_VIEWS = new View[]{
                mTitleText,
                mHeaderText,
                stepBubblesLayout,
                iv_banner,
                et_email,
                et_password,
                btn_showPassword,
                btn_forgotPassword,
                btn_needHelp,
                til_firstName,
                til_lastName,
                sp_countries,
                mNewsletterContainer,
                btn_backButton,
                finalRegistrationView,
                btn_nextLogin,
                subHeaderText
        };

        STATE_BEGINNING_VIEWS = new View[]{
                mTitleText,
                mHeaderText,
                subHeaderText,
                btn_backButton,
                iv_banner,
                et_email,
                btn_needHelp,
                btn_nextLogin

        };

        STATE_EXISTING_USER_VIEWS = new View[]{
                mTitleText,
                btn_backButton,
                mHeaderText,
                subHeaderText,
                iv_banner,
                et_email,
                et_password,
                btn_showPassword,
                btn_needHelp,
                btn_forgotPassword,
                btn_nextLogin
        };

        STATE_NON_EXISTING_STEP1_VIEWS = new View[]{
                stepBubblesLayout,
                btn_backButton,
                mTitleText,
                mHeaderText,
                et_email,
                et_password,
                btn_needHelp,
                btn_showPassword,
                btn_nextLogin
        };

        STATE_NON_EXISTING_STEP2_VIEWS = new View[]{
                stepBubblesLayout,
                btn_backButton,
                mTitleText,
                til_firstName,
                til_lastName,
                sp_countries,
                mNewsletterContainer,
                btn_nextLogin
        };

        STATE_USER_VERIFICATION_VIEWS = new View[]{
                mTitleText,
                stepBubblesLayout,
                finalRegistrationView,
                orDividerText,
                confirmVerificationButton,
                resendVerificationButton,
                btnContinueAsGuest
        };

        STATE_POST_CREATE_ACCOUNT_VIEWS = new View[]{
                mTitleText,
                btn_backButton,
                sp_countries,
                mNewsletterContainer,
                btn_nextLogin
        };
    }

    /**
     * Shows or hides the loader and disables next while it is shown, so a second request cannot be
     * started from the button. setState always calls this with false.
     */
    public void showProgress(boolean shouldActivate) {

        if (shouldActivate) {
            loader.setVisibility(VISIBLE);
        } else {
            loader.setVisibility(GONE);
        }

        btn_nextLogin.setEnabled(!shouldActivate);

    }

    @Override
    public void onClick(View v) {

        // ignore if this is a ghost view
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }

        switch (v.getId()) {
            case R.id.next_button_text:

                // The loader is shown before the dispatch, so each path must hide it again:
                // validation failures call showProgress(false) themselves, and a successful step
                // hides it through setState.
                showProgress(true);

                switch (currentState) {
                    case STATE_BEGINNING:
                        checkIfUserExists();
                        break;
                    case STATE_EXISTING_USER_LOGIN:
                        showProgress(true);
                        login(getCurrentEmailText(), Objects.requireNonNull(et_password.getText()).toString());
                        break;
                    case STATE_NON_EXISTING_USER_SIGN_UP_STEP1:
                        checkNewPasswordInput();
                        break;
                    case STATE_NON_EXISTING_USER_SIGN_UP_STEP2:
                        showProgress(true);
                        register();
                        break;
                    case STATE_POST_CREATE_ACCOUNT:
                        showProgress(true);
                        continueAfterCountryAndMarketingSelection();
                        LoginTrackingUtils.trackCreateAccountButtonTapped();
                        break;
                }

                break;
            case R.id.login_view_forgot_password:
                // The link stays disabled until the success or error handler enables it again, so
                // only one reset request runs at a time. The trimmed email text is sent as it is,
                // empty or not.
                btn_forgotPassword.setEnabled(false);
                KeyboardUtils.hideKeyboard(getContext(), et_password);
                showProgress(true);
                IdentityAPI.getInstance().requestPasswordReset(et_email.getText().toString().trim(), null, response -> onResetPasswordSuccess(),
                        error -> {
                            onResetPasswordError(error);
                            return Unit.INSTANCE;
                        }
                );
                break;
            case R.id.login_back_arrow:
                // Back navigation is left to the host; without a listener the arrow does nothing.
                if (pseudoNavigationListener != null) {
                    pseudoNavigationListener.onTaskComplete(v);
                }
                break;
            case R.id.step_two_bubble:
                // The step-two bubble moves forward only through password validation, the same
                // path as the next button on step 1.
                if (currentState == STATE_NON_EXISTING_USER_SIGN_UP_STEP1) {
                    checkNewPasswordInput();
                }
                break;
            case R.id.step_one_bubble:
                if (currentState == STATE_NON_EXISTING_USER_SIGN_UP_STEP2) {
                    setState(STATE_NON_EXISTING_USER_SIGN_UP_STEP1);
                }
                break;
            case R.id.registration_check_email_text_view:
                triggerNavigationCallback(true);
                break;
            case R.id.confirm_verification_button:
                // Marks the confirm path for tracking, then logs in with the current fields.
                // Because the state is verification, the token handlers take their verified
                // branches.
                fromConfirmButtonClick = true;
                showProgress(true);
                login(true);
                break;
            case R.id.resend_verification_email:
                showProgress(true);
                resendVerificationEmail();
                break;
            case R.id.continue_guest_button:
                if (continueAsGuestCallback != null) {
                    continueAsGuestCallback.onTaskComplete();
                }
                break;
        }
    }

    /**
     * On success a dialog offers to open the email app or to dismiss; the loader is hidden and the
     * forgot-password link enabled again.
     */
    private void onResetPasswordSuccess() {
        LoginTrackingUtils.trackForgotPasswordSuccess();
        MaterialOptionDialog dialog = new MaterialOptionDialog();
        dialog.setHorizontalButtonStyle(true);
        dialog.setMessageText(getContext().getString(R.string.password_change_dialog_message));
        dialog.setPositiveButton((getContext().getString(R.string.check_email_button_text)), unused -> IntentUtils.emailIntent(getContext()));
        dialog.setNegativeButton((getContext().getString(R.string.cancel)), DialogFragment::dismiss);
        fragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss();
        dialog.show(fragmentManager, MaterialOptionDialog.class.getCanonicalName());
        showProgress(false);
        btn_forgotPassword.setEnabled(true);

    }

    private void onResetPasswordError(ProblemDetails problemDetails) {
        LoginTrackingUtils.trackForgotPasswordFailure();
        showProgress(false);
        // Only the rate-limit code chooses the already-sent message; null details or any other
        // code give the generic failure message.
        String errorToast = getResources().getString((problemDetails != null && problemDetails.getCode() == ResetPasswordErrorCodes.OVER_REQUEST_RATE_LIMIT.getCode())
                ? R.string.password_request_already_sent_message : R.string.request_password_change_failure);
        ToastUtils.show(errorToast);
        btn_forgotPassword.setEnabled(true);
    }

    private void triggerNavigationCallback(boolean shouldNavigate) {
        if (navigationCallback != null) {
            navigationCallback.onTaskComplete(shouldNavigate);
        }
    }

    /**
     * Returns true when the email is invalid, the reverse of what the name suggests. An empty or
     * badly formed email shows a dialog and highlights the field; for example, the empty string
     * returns true.
     */
    private boolean validateUsername() {
        String email = et_email.getText().toString().trim();
        boolean emailIsInvalid = TextUtils.isEmpty(email) || !ValidationUtils.isValidEmail(email);

        if (emailIsInvalid) {
            presentDialogForReason(LoginWorkflowAlertReason.INVALID_EMAIL);
            et_email.setActivated(true);
        }
        return emailIsInvalid;
    }

    /**
     * A check in two steps: first a guest token, then an existence lookup using that token. The
     * pending flag is raised before the first request, and each handler in the chain lowers it.
     */
    private void checkIfUserExists() {

        if (validateUsername()) {
            et_email.requestFocus();
            showProgress(false);
            return;
        }

        KeyboardUtils.hideKeyboard(getContext(), et_email);
        doesUserExistPending = true;

        IdentityAPI.getInstance().getGuestToken(this::onGuestTokenSuccess, this::onGuestTokenError);
    }

    /**
     * Returns Unit because it is passed as a Kotlin callback. A null token ends the check with a
     * server-error toast.
     */
    private Unit onGuestTokenSuccess(@Nullable Token token) {
        if (token == null) {
            ToastUtils.showServerErrorToast(SourceUtils.source(LoginView.class, "onGuestTokenSuccess"));
            doesUserExistPending = false;
            showProgress(false);
        } else {
            checkIfUserExists(token);
        }
        return Unit.INSTANCE;
    }

    private Unit onGuestTokenError(ProblemDetails problemDetails) {
        doesUserExistPending = false;
        // When offline the connection dialog is shown. When online, a server-error dialog appears
        // only for errors that GlobalApiErrorHandler does not class as global.
        if (!DeviceUtils.dataConnectionAvailable(getContext())) {
            showNoDataConnectionDialog();
        } else {
            boolean isGlobalError = GlobalApiErrorHandler.INSTANCE.isErrorGlobalError(problemDetails);
            if (!isGlobalError) {
                showServerErrorDialog();
            }
        }
        showProgress(false);
        return Unit.INSTANCE;
    }

    private void checkIfUserExists(Token token) {
        // Any success response counts as the account existing; the response body is not read.
        MbDataService.getServiceInstance().loadUserService().doesUserExist(getCurrentEmailText(), token, response -> onCheckUserExistsSuccess(), this::onCheckUserExistsError);
    }

    private void onCheckUserExistsSuccess() {
        doesUserExistPending = false;
        LoginTrackingUtils.trackCheckEmailUserExists();
        TrackingHelperUtils.trackInitiateUserLoginEvent(sourceName);
        ServiceLocator.getAbTestFramework().track("Login - Email login initiated");
        setState(STATE_EXISTING_USER_LOGIN);
        // The welcome-back header is set after setState, because the login display method leaves
        // the header text as it is.
        mHeaderText.setText(getContext().getString(R.string.login_welcome_back_header_message));
        showProgress(false);
    }

    private void onCheckUserExistsError(VolleyError error) {
        doesUserExistPending = false;
        // Offline is checked first. After that, only a 404 means there is no account for the email
        // and opens sign-up step 1; a null error, a missing response or any other status gives a
        // server-error toast and stays in place. For example, a status of 500 shows the toast,
        // while 404 leads to step 1.
        if (!DeviceUtils.dataConnectionAvailable(getContext())) {
            showNoDataConnectionDialog();
            LoginTrackingUtils.trackCheckEmailUserExistsError();
        } else if (error == null || error.networkResponse == null || error.networkResponse.statusCode != HttpURLConnection.HTTP_NOT_FOUND) {
            ToastUtils.showServerErrorToast(SourceUtils.source(LoginView.class, "onCheckUserExistsError"));
            LoginTrackingUtils.trackCheckEmailUserExistsError();
        } else {
            setState(STATE_NON_EXISTING_USER_SIGN_UP_STEP1);
            LoginTrackingUtils.trackCheckEmailPromptCreate();
            TrackingHelperUtils.trackInitiateAccountCreationEvent(userModel, sourceName);
            ServiceLocator.getAbTestFramework().track("Registration - Email account setup initiated");
        }
        showProgress(false);
    }

    /**
     * Resends the mail for the trimmed email and reports the result in a toast; both outcomes hide
     * the loader.
     */
    private void resendVerificationEmail() {
        IdentityAPI.getInstance().resendVerificationEmail(et_email.getText().toString().trim(),
                () -> {
                    ToastUtils.show(getResources().getString(R.string.verification_email_sent_confirmation));
                    showProgress(false);
                    return Unit.INSTANCE;
                },
                error -> {
                    ToastUtils.showServerErrorToast(SourceUtils.source(LoginView.class, "resendVerificationEmail"));
                    showProgress(false);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * OK dismisses the dialog and returns to the beginning state, and a handled exception is
     * recorded for diagnostics. This dialog uses the same tag as the no-connection dialog.
     */
    private void showServerErrorDialog() {

        final MaterialOptionDialog dialog = new MaterialOptionDialog();
        dialog.setHorizontalButtonStyle(true);
        dialog.setHeaderText(getResources().getString(R.string.server_error_dialog_title));
        dialog.setMessageText(getResources().getString(R.string.server_error_dialog_message));
        dialog.setPositiveButton(getResources().getString(R.string.ok_button_text), materialOptionDialog -> {
            dialog.dismiss();
            setState(STATE_BEGINNING);
        });
        BreadcrumbsUtils.INSTANCE.recordHandledException(new Exception("LoginServerErrorDialog"), "LoginView whoops something went wrong", LoginTrackingUtils.getLoggedInState());
        fragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss();
        dialog.show(fragmentManager, "LostConnectionDialog");
    }

    private void showNoDataConnectionDialog() {

        final MaterialOptionDialog dialog = new MaterialOptionDialog();
        dialog.setHorizontalButtonStyle(true);
        // The first button opens the system settings, dismisses the dialog and returns to the
        // beginning state; the second button only dismisses it.
        dialog.setText(R.string.no_connection_title, R.string.no_connection_message, R.string.goto_connection_settings_button_text, R.string.cancel);
        dialog.setButton1Callback(materialOptionDialog -> {
            Context context = getContext();
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            if (materialOptionDialog != null)
                materialOptionDialog.dismiss();
            setState(STATE_BEGINNING);
        });
        dialog.setButton2Callback(DialogFragment::dismiss);

        fragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss();
        dialog.show(fragmentManager, "LostConnectionDialog");
    }

    /**
     * The flag is passed on as showErrors. With false, a failed token request is logged and
     * tracked but shows nothing to the user.
     */
    public void login(boolean fromRegistrationFlow) {
        login(getCurrentEmailText(), et_password.getText().toString(), fromRegistrationFlow);
    }

    /**
     * The path from the login form, where errors are always shown.
     */
    private void login(String username, String password) {
        login(username, password, true);
    }

    private void login(String username, String password, boolean showErrors) {
        // In the login state an empty password field stops before any request and shows a dialog.
        // The check reads the field, not the password argument.
        if (currentState == STATE_EXISTING_USER_LOGIN && TextUtils.isEmpty(et_password.getText().toString())) {
            presentDialogForReason(LoginWorkflowAlertReason.EMPTY_PASSWORD);
            et_password.requestFocus();
            et_password.setActivated(true);
            showProgress(false);
            return;
        }

        KeyboardUtils.hideKeyboard(getContext(), et_password);
        // Whether the view is in verification is captured now, so the handlers act on the state at
        // the time of the request, not on the state when the response arrives.
        final boolean userVerified = currentState == STATE_USER_VERIFICATION;
        IdentityAPI.getInstance()
                .getToken(username, password, Collections.singletonList(ApiErrorCodes.UNAUTHORIZED_ACCESS),
                        token -> onFetchTokenSuccess(userVerified, token),
                        error -> onFetchTokenError(showErrors, userVerified, error)
                );
    }

    /**
     * Stores the token and the login email. A normal login fetches the user with firstTimeUse
     * false, through the throttler; the verification path first saves the marketing opt-in, which
     * then fetches the user with true.
     */
    private Unit onFetchTokenSuccess(boolean userVerified, Token token) {
        MBAuth.setToken(token);
        SharedPreferencesUtils.setPreference("login_email", getCurrentEmailText());
        if (!userVerified) {
            eventThrottler.executeOrThrottle(() -> {
                LoginTrackingUtils.trackLoggedInWithEmail(sourceName);
                fetchUserFromRepository(false);
                return null;
            });

        } else {
            saveMarketingOptIn();
        }
        return Unit.INSTANCE;
    }

    /**
     * The user-facing handling runs through the throttler, and only when showErrors is set. 401
     * shows the invalid-login dialog. 403 in the verification state hides the loader and calls
     * navigationCallback(true); elsewhere it switches to verification. 429 shows the locked-out
     * dialog. Any other code shows a network-error toast, and null details with showErrors get the
     * same toast.
     */
    private Unit onFetchTokenError(boolean showErrors, boolean userVerified, ProblemDetails problemDetails) {
        String errorMessage = problemDetails == null ? "Unknown" : problemDetails.getTitle();
        MBLog.e(TAG, "Network error logging in user:" + errorMessage);
        eventThrottler.executeOrThrottle(() -> {
            if (problemDetails != null && showErrors) {
                switch (problemDetails.getCode()) {
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        LoginTrackingUtils.trackLoginWithEmailFailed(problemDetails.getCode(), problemDetails.getTitle());
                        TrackingHelperUtils.trackUserLoginFailEvent(UserLoginType.EMAIL, problemDetails.getCode(), problemDetails.getTitle());
                        presentDialogForReason(LoginWorkflowAlertReason.INVALID_LOGIN);
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        if (userVerified) {
                            showProgress(false);
                            triggerNavigationCallback(true);
                            if (fromConfirmButtonClick) {
                                LoginTrackingUtils.trackConfirmNowTapped();
                                fromConfirmButtonClick = false;
                            }
                        } else {
                            LoginTrackingUtils.trackLoginWithEmailFailed(problemDetails.getCode(), problemDetails.getTitle());
                            TrackingHelperUtils.trackUserLoginFailEvent(UserLoginType.EMAIL, problemDetails.getCode(), problemDetails.getTitle());
                            setState(STATE_USER_VERIFICATION);
                        }
                        break;
                    // 429 is the HTTP Too Many Requests status, which has no constant in
                    // HttpURLConnection.
                    case 429:
                        LoginTrackingUtils.trackLoginWithEmailFailed(problemDetails.getCode(), problemDetails.getTitle());
                        TrackingHelperUtils.trackUserLoginFailEvent(UserLoginType.EMAIL, problemDetails.getCode(), problemDetails.getTitle());
                        MaterialOptionDialog dialog = new MaterialOptionDialog();
                        dialog.setText(0, R.string.account_locked_out, R.string.ok_button_text, 0);
                        dialog.show(fragmentManager, null);
                        break;
                    default:
                        String errorTitle = problemDetails.getTitle();
                        BreadcrumbsUtils.INSTANCE.recordHandledException(new Exception("onFetchTokenError"), "Error fetching token: " + problemDetails, LoginTrackingUtils.getLoggedInState());
                        if (errorTitle != null) {
                            LoginTrackingUtils.trackLoginWithEmailFailed(problemDetails.getCode(), errorTitle);
                            TrackingHelperUtils.trackUserLoginFailEvent(UserLoginType.EMAIL, problemDetails.getCode(),
                                    errorTitle);
                        } else {
                            LoginTrackingUtils.trackLoginWithEmailFailed(null, "Network error");
                            TrackingHelperUtils.trackUserLoginFailEvent(UserLoginType.EMAIL, null, "Network error");
                        }
                        ToastUtils.show("Network error. Please try again later.");
                        break;
                }
            } else if (showErrors) {
                LoginTrackingUtils.trackLoginWithEmailFailed(null, "Network error");
                TrackingHelperUtils.trackUserLoginFailEvent(UserLoginType.EMAIL, null, "Network error");
                BreadcrumbsUtils.INSTANCE.recordHandledException(new Exception("onFetchTokenError"), "null error", LoginTrackingUtils.getLoggedInState());
                ToastUtils.show("Network error. Please try again later.");
            }
            return null;
        });
        // These two steps run whatever the code or showErrors, so the confirm flag and the loader
        // are always reset after a failed request.
        fromConfirmButtonClick = false;
        showProgress(false);
        return Unit.INSTANCE;
    }

    /**
     * Posts the stored referral sources and clears them on success. A failure whose cause is an
     * EmptyResponseError also clears them; any other failure keeps them, so the next call sends
     * them again.
     */
    private void checkForAndSendAttributions() {
        Set<AttributionReference.AttributionReferral> responses = SharedPreferencesUtils.getAttributionSources();
        if (responses.size() > 0) {
            ArrayList<AttributionReference.AttributionReferral> referrals = new ArrayList<>(responses);
            AttributionReference attributionReferences = AttributionReference.createAttributionsFromReferrals(referrals);
            SwamisAPI swamis = SwamisAPI.getInstance();
            swamis.postAttributionValues(attributionReferences, response -> SharedPreferencesUtils.clearAttributionSourcesPreferences(), throwable -> {
                if (throwable.getCause() != null && throwable.getCause() instanceof EmptyResponseError) {
                    SharedPreferencesUtils.clearAttributionSourcesPreferences();
                }
            });
        }
    }

    private void saveMarketingOptIn() {
        // Saves the user stored in MBAuth, which carries the opt-in. After sign-up that is userModel,
        // set in onCreateAccountSuccess.
        User user = MBAuth.getUser();
        // With no user in MBAuth there is nothing to save, so the user is fetched at once.
        // Otherwise the user is fetched after the save whether the save succeeds or fails.
        if (user == null) {
            fetchUserFromRepository(true);
            return;
        }
        ServiceLocator.getUserRepository().saveUser(user, response -> fetchUserFromRepository(true),
                volleyError -> {
                    MBLog.e(TAG, "Network error saving user data: " + volleyError.getMessage());
                    fetchUserFromRepository(true);
                });

    }

    private void fetchUserFromRepository(final boolean firstTimeUse) {
        ServiceLocator.getUserRepository().getUser(
                user -> onFetchUserSuccess(firstTimeUse, user),
                throwable -> onFetchUserError(throwable),
                true,
                false,
                false);
    }

    /**
     * On the confirm path the login type is recorded as email. Both flags are cleared, analytics
     * and tracking are updated, and the global firstTimeUse is set. Login then finishes with
     * navigationCallback(false) when the notification sync reports back.
     */
    private Unit onFetchUserSuccess(boolean firstTimeUse, User user) {
        if (fromConfirmButtonClick) {
            MBAuth.setUserLoginType(com.galrelor.connect.UserLoginType.EMAIL);
            LoginTrackingUtils.trackUserAlreadyVerified();
        }
        fromConfirmButtonClick = false;
        doesUserExistPending = false;
        AnalyticsUtils.setBaseUserInformation(user, true);
        LoginTrackingUtils.setAppBoyPushNotification();
        TrackingHelperUtils.INSTANCE.trackUserLoginEvent(UserLoginType.EMAIL, user, sourceName);
        ServiceLocator.getAbTestFramework().track("Login - Email login success");
        StaticInstance.firstTimeUse = firstTimeUse;

        if (firstTimeUse) {
            LoginTrackingUtils.trackCompletedEmailRegistration();
        }
        checkForAndSendAttributions();
        MBNotificationService.sync(notification -> fadeOutAndFinishLoggingIn(false));
        return Unit.INSTANCE;
    }

    /**
     * Failure is tracked through the throttler. When online the login still finishes, with the
     * token already stored; when offline a toast is shown and the view stays in place.
     */
    private Unit onFetchUserError(Throwable throwable) {
        MBLog.e(TAG, "Network error getting user data:" + throwable.getMessage());
        eventThrottler.executeOrThrottle(() -> {
            LoginTrackingUtils.trackLoginWithEmailFailed(null, throwable.getMessage());
            TrackingHelperUtils.trackUserLoginFailEvent(UserLoginType.EMAIL, null, throwable.getMessage());
            return null;
        });
        if (DeviceUtils.dataConnectionAvailable(getContext())) {
            fadeOutAndFinishLoggingIn(false);
        } else {
            BreadcrumbsUtils.INSTANCE.recordHandledException(new Exception(throwable), "onFetchUserError", LoginTrackingUtils.getLoggedInState());
            ToastUtils.show("Network error. Please try again later.");
            showProgress(false);
        }
        return Unit.INSTANCE;
    }

    /**
     * Only a VALID result from checkPassword moves to step 2. Any other result highlights the
     * field, hides the loader and reopens the keyboard on it.
     */
    private void checkNewPasswordInput() {
        boolean isPasswordHasNotValid = false;
        View focusedView = null;

        Enum validPassword = ValidationUtil.checkPassword(et_password.getText().toString());
        if (!isPasswordValid(validPassword)) {
            isPasswordHasNotValid = true;
            focusedView = et_password;
            et_password.setActivated(true);
        }

        if (isPasswordHasNotValid) {
            focusedView.requestFocus();
            showProgress(false);
            KeyboardUtils.showKeyboard(getContext(), et_password);
            // no further validation if there are other errors
            return;
        }
        else{
            LoginTrackingUtils.trackCreatedPasswordStep1();
            setState(STATE_NON_EXISTING_USER_SIGN_UP_STEP2);
        }
    }

    /**
     * The name fields and spinner are disabled while the input is checked. The last name is
     * checked before the first name, so when both are empty two dialogs are shown and focus ends
     * on the first name. On failure the fields are enabled again here; on a request they are
     * enabled again by the create-account handlers.
     */
    private void register() {
        boolean firstOrLastNameIsInvalid = false;
        View focusedView = null;

        et_firstName.setEnabled(false);
        et_lastName.setEnabled(false);
        sp_countries.setEnabled(false);

        if (TextUtils.isEmpty(et_lastName.getText())) {
            presentDialogForReason(LoginWorkflowAlertReason.EMPTY_LAST_NAME);
            firstOrLastNameIsInvalid = true;
            focusedView = et_lastName;
            et_lastName.setActivated(true);
        }
        if (TextUtils.isEmpty(et_firstName.getText())) {
            presentDialogForReason(LoginWorkflowAlertReason.EMPTY_FIRST_NAME);
            firstOrLastNameIsInvalid = true;
            focusedView = et_firstName;
            focusedView.setActivated(true);
        }

        if (firstOrLastNameIsInvalid) {
            focusedView.requestFocus();
            showProgress(false);
            et_firstName.setEnabled(true);
            et_lastName.setEnabled(true);
            sp_countries.setEnabled(true);
            // no further validation if there are other errors
            return;
        }
        createAccount();
    }

    /**
     * selectedCountry must have been set through setCountries, otherwise getCode is called on
     * null. The marketing flag is read before the request, so a later toggle does not change what
     * is reported for this account.
     */
    private void createAccount() {
        boolean isMarketingOptedIn = mMarketingOptInSwitch.isChecked();
        String email = getCurrentEmailText();
        userModel.setUsername(email);
        userModel.setPassword(Objects.requireNonNull(et_password.getText()).toString());
        userModel.setFirstName(et_firstName.getText().toString());
        userModel.setLastName(et_lastName.getText().toString());
        userModel.setCountry(selectedCountry.getCode());
        userModel.setMarketingOptIn(isMarketingOptedIn);

        IdentityAPI.getInstance().createUserAccount(userModel.getFirstName(), userModel.getLastName(), userModel.getUsername(),
                userModel.getPassword(), userModel.getCountry(),
                user -> {
                    onCreateAccountSuccess(isMarketingOptedIn, userModel);
                    return Unit.INSTANCE;
                },
                error -> {
                    // The error is wrapped in a VolleyError whose message is the problem title, or
                    // "Unknown error" when the details are null, so the error handler can log it.
                    onCreateAccountError(new VolleyError(error != null ? error.getTitle() : "Unknown error"));
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Stores userModel, not the API's returned user, in MBAuth; saveMarketingOptIn later saves
     * that stored user. The marketing choice is cached under the username before the move to
     * verification.
     */
    private void onCreateAccountSuccess(final boolean isMarketingOptedIn, final User user) {
        SharedPreferencesUtils.setPreference("login_email", getCurrentEmailText());
        SharedPreferencesUtils.setCachedMarketingValue(user.getUsername(), isMarketingOptedIn);
        et_firstName.setEnabled(true);
        et_lastName.setEnabled(true);
        sp_countries.setEnabled(true);
        LoginTrackingUtils.trackCreatedAccountWithEmail();
        LoginTrackingUtils.trackBranchRegistration();
        TrackingHelperUtils.trackAccountCreationEvent(user, sourceName);
        ServiceLocator.getAbTestFramework().track("Registration - Email account created");
        MBAuth.setUser(userModel);
        setState(STATE_USER_VERIFICATION);
    }

    /**
     * Logs and tracks the failure, hides the loader, shows a toast and enables the fields again,
     * so the user can retry from step 2.
     */
    private void onCreateAccountError(VolleyError error) {
        MBLog.e(TAG, "Network error creating user:" + error.getMessage());
        LoginTrackingUtils.trackAccountCreationFailure(UserLoginType.EMAIL, null, error.getMessage());
        TrackingHelperUtils.trackAccountCreationFailEvent(UserLoginType.EMAIL, null, error.getMessage());
        showProgress(false);
        if (getContext() != null) {
            BreadcrumbsUtils.INSTANCE.recordHandledException(new Exception("onCreateAccountError"), error.getMessage(), LoginTrackingUtils.getLoggedInState());
            ToastUtils.show("Network error. Please try again later.");
        }
        et_firstName.setEnabled(true);
        et_lastName.setEnabled(true);
        sp_countries.setEnabled(true);

    }

    /**
     * Activated is the error highlight on these fields; clearing it on all four removes every
     * highlight at once.
     */
    public void resetErrors() {
        et_email.setActivated(false);
        et_password.setActivated(false);
        et_firstName.setActivated(false);
        et_lastName.setActivated(false);
    }

    /**
     * Trimmed, so spaces around the email never reach the API calls or the saved preference.
     */
    public String getCurrentEmailText() {
        return et_email.getText().toString().trim();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the loader when a visible view regains window focus while either the device is
        // offline now or it was offline at the last focus change. Otherwise it records whether the
        // device is offline. For example, losing focus while offline sets the flag, and regaining
        // focus online then hides the loader and clears the flag.
        if (hasFocus && (userChangedConnection || !DeviceUtils.dataConnectionAvailable(getContext()))
                && getVisibility() == View.VISIBLE) {
            showProgress(false);
            userChangedConnection = false;
        } else {
            userChangedConnection = !DeviceUtils.dataConnectionAvailable(getContext());
        }
        if (hasFocus && clearFieldsNextLoad) {
            clearFieldsNextLoad = false;
            clearFieldsExceptEmail();
        }
    }

    /**
     * savedCountryIndex must be a valid index into countries, since countries.get throws for -1.
     * The parameter shadows the field, which only the selection listener updates. Picking a
     * country checks the marketing switch only when the code equals "US", ignoring case.
     */
    public void setCountries(final List<WorldRegionCountry> countries, int savedCountryIndex) {
        ArrayAdapter<WorldRegionCountry> adapter = new ArrayAdapter<>(getContext(), R.layout.custom_spinner_item, R.id.text, countries);
        adapter.setDropDownViewResource(R.layout.light_spinner_dropdown);
        post(() -> {
            sp_countries.setAdapter(adapter);
            sp_countries.setSelection(savedCountryIndex);
            selectedCountry = countries.get(savedCountryIndex);
            sp_countries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                    boolean isDefaultCountry = "US".equalsIgnoreCase(countries.get(position).getCode());
                    // set marketing checkbox
                    mMarketingOptInSwitch.setChecked(isDefaultCountry);
                    selectedCountry = countries.get(position);
                    LoginView.this.savedCountryIndex = position;
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    // do nothing
                }
            });
        });
    }

    /**
     * Hands the host the switch value and the selected country's name, or null for the name when
     * no country is set.
     */
    private void continueAfterCountryAndMarketingSelection() {
        if (createAccountCallback != null) {
            createAccountCallback.onTaskComplete(new CreateAccountDataModel(this.mMarketingOptInSwitch.isChecked(), selectedCountry == null ? null : selectedCountry.getName()));
        }
    }

    /**
     * Uses the reason's message resource with an OK button, and shows the dialog under
     * DIALOG_ERROR_TAG.
     */
    private void presentDialogForReason(LoginWorkflowAlertReason alertReason) {
        MaterialOptionDialog dialog = new MaterialOptionDialog();

        dialog.setText(0, alertReason.getErrorMessageResId(), R.string.ok_button_text, 0);
        dialog.setHorizontalButtonStyle(true);

        dialog.show(fragmentManager, DIALOG_ERROR_TAG);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Any edit in the watched fields clears every highlight, so a validation highlight lasts only
     * until the next change of text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        resetErrors();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Forwards the flag to the navigation callback; every call in this class passes false.
     */
    private void fadeOutAndFinishLoggingIn(boolean cancel) {
        triggerNavigationCallback(cancel);
    }

    /**
     * A null or empty username leaves the field as it is.
     */
    public void setUsername(String username) {
        if (et_email != null && !TextUtils.isEmpty(username))
            et_email.setText(username);
    }

    /**
     * Fills the email only while the field is empty, so text the user has already typed is never
     * overwritten.
     */
    public void setUserContext(UserContext userContext) {
        if (userContext != null && TextUtils.isEmpty(et_email.getText().toString()) && !TextUtils.isEmpty(userContext.Email)) {
            et_email.setText(userContext.Email);
        }
    }

    /**
     * Only the VALID constant counts; every other value of the enum is treated as invalid.
     */
    private boolean isPasswordValid(Enum value) {
        return value == ValidationUtils.PasswordValidity.VALID;
    }

    public boolean areAnimationsDone() {
        return areAnimationsDone;
    }

    public int getSavedCountryIndex() {
        return savedCountryIndex;
    }

    public int getState() {
        return currentState;
    }

    /**
     * True only while the guest-token and existence-check chain is in flight.
     */
    public boolean isCallPending() {
        return doesUserExistPending;
    }

    public void setCreateAccountCallback(TaskCallback<CreateAccountDataModel> callback) {
        this.createAccountCallback = callback;
    }

    /**
     * Must be called before any dialog can be shown.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setGuestUserCallback(TaskCallback callback) {
        this.continueAsGuestCallback = callback;
    }

    public void setNavigationCallback(TaskCallback<Boolean> navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    public void setPseudoNavigationListener(TaskCallback<View> pseudoNavigationListener) {
        this.pseudoNavigationListener = pseudoNavigationListener;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
