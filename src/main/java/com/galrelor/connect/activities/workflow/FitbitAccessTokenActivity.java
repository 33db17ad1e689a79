/*
 * Lets the user link or unlink a Fitbit account through OAuth2 in an external browser. A tap on
 * the single button either asks to disconnect and deletes the stored token, or opens the
 * authorization URL with an ACTION_VIEW intent. The browser's redirect comes back as a new intent,
 * whose query parameters carry either an error or a code. processAndFinish exchanges the code for
 * a token, fetches the user's profile, records Fitbit as the current tracker and finishes with
 * RESULT_OK. refreshButton keeps the button's text and style in step with FitBitAPI.hasToken()
 * after each change.
 */
package com.galrelor.connect.activities.workflow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.custom.MBCompatActivity;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.SharedPreferencesUtils;
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI;
import com.galrelor.data.services.MBNotificationService;
import com.galrelor.data.services.OAuth2Params;
import com.galrelor.framework.helpcenter.HelpCenterArticle;
import com.galrelor.views.LearnMoreTextView;
import com.galrelor.views.LoadingOverlay;
import com.galrelor.views.dialog.LearnMoreDialog;
import com.galrelor.views.dialog.MaterialOptionDialog;
import com.galrelor.views.taco.NotificationId;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.Calendar;

public class FitbitAccessTokenActivity extends MBCompatActivity {
    private final static String TAG = "MBDOAuth";
    /**
     * Builds the authorization URL; onNewIntent reads the redirect URI from
     * OAuth2Params.FITBIT_OAUTH2 directly rather than from this field.
     */
    private OAuth2Params selectedOauthParams = OAuth2Params.FITBIT_OAUTH2;
    private TextView btn_linkFitbit;
    private LoadingOverlay vw_loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_oauth_access_token);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.pref_title_fitbit);
        vw_loading = findViewById(R.id.activity_oauth_access_loading);
        btn_linkFitbit = findViewById(R.id.link_account_button);

        LearnMoreTextView vw_supportMessage = findViewById(R.id.link_support_message);
        ((ImageView)findViewById(R.id.link_company_logo)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fitbit_lg));
        // The button is a toggle: whether it disconnects or connects is decided at tap time from
        // FitBitAPI.hasToken(), not from the label it currently shows.
        btn_linkFitbit.setOnClickListener(v -> {
            if (FitBitAPI.hasToken()) {
                AnalyticsUtils.logEvent("(Fitbit) | tap event", "Tap Event", "Disconnect Fitbit");
                MaterialOptionDialog dialog = new MaterialOptionDialog();
                dialog.setText(R.string.user_unlink_fitbit_prompt_title, R.string.user_unlink_fitbit_prompt_message, R.string.user_disconnect_action, R.string.cancel);
                dialog.setButton1Callback(dialog1 -> {
                    AnalyticsUtils.logEvent("(Fitbit) | Disconnect Account");
                    Snackbar.make(btn_linkFitbit, getString(R.string.user_unlinked_fitbit_toast), Snackbar.LENGTH_SHORT).show();
                    // The token is deleted before refreshButton runs, because refreshButton reads
                    // hasToken() to pick the "link" text and style.
                    FitBitAPI.deleteToken();
                    SharedPreferencesUtils.automaticallyAssignCurrentlySelectedTracker();
                    dialog.dismiss();
                    refreshButton();
                    AnalyticsUtils.logEvent("linked_fitbit", Boolean.valueOf(false), "linked_fitbit_date", Calendar.getInstance());
                });
                // The second button only closes the dialog and leaves the token in place.
                dialog.setButton2Callback(dialog1 -> dialog.dismiss());
                dialog.setHorizontalButtonStyle(true);
                dialog.show(getSupportFragmentManager(), TAG);
            } else {
                beginAccessTokenRetrieval();
            }
        });
        vw_supportMessage.setText(getString(R.string.fitbit_social_message_text, getString(R.string.pref_title_fitbit)));
        vw_supportMessage.setOnClickListener(v ->
                LearnMoreDialog.getInstance(R.string.link_fitbit_support, HelpCenterArticle.LINK_FITBIT)
                        .show(getSupportFragmentManager(), ""));
        vw_supportMessage.setShowLearnMore(true);
        // Sets the button's initial state before any tap.
        refreshButton();
        // A caller can pass this extra to skip the tap and go straight to the browser; it defaults
        // to false when absent.
        if(getIntent() != null && getIntent().getBooleanExtra("KEY_BUNDLE_SKIP_PROMPT",false)) {
            beginAccessTokenRetrieval();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the scheme of the incoming URI is compared with the redirect URI, so host and path
        // are not checked.
        Uri redirectedUriBase = Uri.parse(OAuth2Params.FITBIT_OAUTH2.getRedirectUri());
        Uri data = intent.getData();

        if (data != null && data.getScheme().equals(redirectedUriBase.getScheme())) {

            String errorCause = data.getQueryParameter("error");

            // A non-empty error parameter means authorization did not succeed; the overlay is
            // hidden and the activity stays open for another try.
            if (!TextUtils.isEmpty(errorCause)) {
                AnalyticsUtils.logEvent("(Fitbit) | Connect Account", "Error", Boolean.valueOf(true));
                vw_loading.hide();
            } else {
                // The code query parameter is handed on as is to the token exchange.
                String tempCode = data.getQueryParameter("code");
                processAndFinish(tempCode);
            }
        }
    }

    /**
     * Starts the browser step; the answer arrives later through onNewIntent, not as a return value
     * or activity result.
     */
    private void beginAccessTokenRetrieval() {
        AnalyticsUtils.logEvent("(Fitbit) | tap event", "Tap Event", "Connect Fitbit");
        MBLog.i(TAG, "Starting task to retrieve request token.");

        String authURL = selectedOauthParams.getAuthorizationUrl();
        MBLog.i(TAG, "Using authorizationUrl = " + authURL);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authURL));
        startActivity(intent);
    }

    /**
     * Chains two requests, the token exchange and then the user-info call, which share one error
     * listener. A failure in either step sets result 9, hides the overlay and shows a snackbar,
     * leaving the activity open.
     */
    private void processAndFinish(String code) {
        vw_loading.show();
        MBLog.i(TAG, "Found code");

        Response.ErrorListener errorListener = error -> {
            setResult(9);
            AnalyticsUtils.logEvent("(Fitbit) | Connect Account", "Error", Boolean.valueOf(true));
            vw_loading.hide();
            Snackbar.make(btn_linkFitbit, getString(R.string.fitbit_sync_failed_message), Snackbar.LENGTH_SHORT).show();
        };

        FitBitAPI.getAccessToken(code, token ->
                FitBitAPI.getUserInfo(response -> {
                    AnalyticsUtils.logEvent("(Fitbit) | Connect Account", "Error", Boolean.valueOf(false));
                    AnalyticsUtils.logEvent("(Acct Mgmt) | Third party connected", "Connected third party type", "Fitbit");
                    AnalyticsUtils.logEvent("linked_fitbit", Boolean.valueOf(true), "linked_fitbit_date", Calendar.getInstance());
                    // When the profile has no user object, the timezone and creation date are left
                    // unchanged, but linking still completes.
                    if (response.user != null) {
                        SharedPreferencesUtils.setFitbitUserTimezone(response.user.timezone);
                        SharedPreferencesUtils.setFitbitUserCreationDate(response.user.memberSince);
                        LogInstrumentation.d("MBFitbit", "Updated Fitbit creation date for user");
                    }
                    // The same "fitbit_" key is saved as the current tracker and returned under
                    // PREF_FITNESS_TRACKER so the caller learns which tracker was chosen.
                    SharedPreferencesUtils.setCurrentFitnessTracker("fitbit_");
                    Intent data = new Intent().putExtra("PREF_FITNESS_TRACKER", "fitbit_");
                    setResult(RESULT_OK, data);
                    MBNotificationService.get().triggerNotificationDismissed(NotificationId.FITBIT);
                    finish();
                }, errorListener), errorListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When connected, the button shows the unlink text in the header selector color on a
     * transparent background. Otherwise it shows the link text in white on the black selector.
     */
    private void refreshButton() {
        boolean hasToken = FitBitAPI.hasToken();
        btn_linkFitbit.setText(getString(hasToken ? R.string.unlink_fitbit_button_text : R.string.link_fitbit_button_text, getString(R.string.pref_title_fitbit)));
        btn_linkFitbit.setTextColor(ContextCompat.getColorStateList(this, hasToken ? R.color.text_header_selector : R.color.white));
        btn_linkFitbit.setBackgroundResource(hasToken ? R.drawable.flat_transparent_button : R.drawable.primary_black_selector);
    }
}
