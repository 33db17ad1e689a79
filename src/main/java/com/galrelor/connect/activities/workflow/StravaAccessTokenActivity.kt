/*
 * Links and unlinks the user's Strava account through an OAuth2 browser flow and shows the link
 * state on one button. Tapping the button offers to disconnect when a token is stored. Otherwise
 * it opens the authorization URL in a browser with a fresh random state value. The redirect comes
 * back through onNewIntent, which checks the host, any error parameter and the state before
 * exchanging the code for a token. The pending state is set before the browser opens, kept across
 * recreation and cleared once a matching redirect is accepted. On success, follow-up setup runs
 * and the activity finishes with RESULT_OK.
 */
package com.galrelor.connect.activities.workflow

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.DialogFragment
import com.android.volley.VolleyError
import com.google.android.material.snackbar.Snackbar
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.databinding.ActivityOauthAccessTokenBinding
import com.galrelor.connect.utils.AlarmUtils
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.strava.StravaAPI
import com.galrelor.data.services.MBNotificationService
import com.galrelor.data.services.OAuth2Params
import com.galrelor.views.dialog.MaterialOptionDialog
import com.galrelor.views.taco.NotificationId
import java.security.SecureRandom
import java.util.Calendar

class StravaAccessTokenActivity : MBCompatActivity() {

    private lateinit var binding: ActivityOauthAccessTokenBinding

    /**
     * Pending OAuth state sent with the last authorization request; while it is null, every
     * redirect fails the state check.
     */
    private var oauthState: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored so that a redirect arriving after the activity is recreated can still be
        // matched against the state that was sent.
        oauthState = savedInstanceState?.getString(OAUTH_STATE_KEY)

        binding = ActivityOauthAccessTokenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.strava_activity_title)

        refreshButton()

        binding.linkAccountButton.setOnClickListener { v: View? ->
            if (StravaAPI.getInstance().hasToken()) {
                promptDisconnect()
            } else {
                beginAccessTokenRetrieval()
            }
        }

        binding.linkSupportMessage.setText(R.string.strava_social_message_text)
        binding.linkCompanyLogo.setImageResource(R.drawable.strava_logo_gray)
        binding.linkSupportMessage.setOnClickListener { v: View? ->
            IntentUtils.launchWebsite(
                this,
                getString(R.string.strava_help_article_url)
            )
        }
        binding.linkSupportMessage.setShowLearnMore(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(OAUTH_STATE_KEY, oauthState)
    }

    /**
     * 32 random bytes, encoded as URL-safe Base64 without padding or line breaks, give a
     * 43-character value (32 × 4 / 3 rounded up) that fits in a query string without escaping.
     */
    private fun generateOAuthState(): String {
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    private fun promptDisconnect() {
        AnalyticsUtils.logEvent("(Strava) | tap event", "Tap Event", "Disconnect Strava")
        val dialog = MaterialOptionDialog()
        dialog.setText(
            R.string.user_unlink_strava_prompt_title,
            R.string.user_unlink_strava_prompt_message,
            R.string.user_disconnect_action,
            R.string.cancel
        )
        // Only the first button disconnects; the second just closes the dialog.
        dialog.setButton1Callback { fragment: DialogFragment? ->
            disconnectStrava()
            dialog.dismiss()
        }
        dialog.setButton2Callback { fragment: DialogFragment? -> dialog.dismiss() }
        dialog.setHorizontalButtonStyle(true)
        dialog.show(supportFragmentManager, TAG)
    }

    private fun disconnectStrava() {
        binding.activityOauthAccessLoading.show()
        // Success and failure both lead to the same UI update, so the user sees the unlinked
        // message whatever the server answers.
        StravaAPI
            .getInstance()
            .deauthorizeUser(
                { _ -> updateAfterDisconnectUI() },
                { error: VolleyError? -> updateAfterDisconnectUI() })
        // The local token and connection time are cleared right after the deauthorize request is
        // issued, without waiting for either callback, so refreshButton in the callback shows the
        // unlinked state.
        StravaAPI.getInstance().deleteToken()
        SharedPreferencesUtils.setConnectedStravaTime(null)
        AnalyticsUtils.logEvent("(Strava) | Disconnect Account")
    }

    private fun updateAfterDisconnectUI() {
        Snackbar.make(
            binding.linkAccountButton,
            getString(R.string.user_unlinked_strava_toast),
            Snackbar.LENGTH_SHORT
        )
            .show()
        refreshButton()
        binding.activityOauthAccessLoading.hide()
    }

    private fun beginAccessTokenRetrieval() {
        AnalyticsUtils.logEvent("(Strava) | tap event", "Tap Event", "Connect Strava")

        MBLog.i(TAG, "Starting task to retrieve request token.")

        // retrieve authorization url from OAuth2Params
        val authorizationUrl: String = OAuth2Params.STRAVA_OAUTH2.authorizationUrl
        MBLog.i(TAG, "Using authorizationUrl = $authorizationUrl")

        val state = generateOAuthState()
        // Stored before the browser opens so that onNewIntent can compare it with the state in the
        // redirect.
        oauthState = state

        val uri = authorizationUrl.toUri()
            .buildUpon()
            .appendQueryParameter("state", state)
            .build()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val uri = OAuth2Params.STRAVA_OAUTH2.redirectUri.toUri()

        // Only intents whose data host matches the registered redirect URI are handled; any other
        // new intent is ignored.
        if (intent.data?.host == uri.host) {

            // The provider's error parameter is checked first, so a denied authorization shows the
            // error even when its state matches.
            if (!TextUtils.isEmpty(intent.data?.getQueryParameter("error"))) {
                AnalyticsUtils.logEvent("(Strava) | Connect Account", "Error", true)

                displayErrorSnackbar()
            } else if (oauthState == null ||
                intent.data?.getQueryParameter("state") != oauthState
            ) {
                AnalyticsUtils.logEvent("(Strava) | Connect Account", "Error", true)

                displayErrorSnackbar()
            } else {
                // Cleared before the exchange so that the same redirect delivered again fails the
                // state check instead of being processed twice.
                oauthState = null
                // A missing code is passed on as an empty string rather than stopping here.
                val code = intent.data?.getQueryParameter("code") ?: ""
                val scope = intent.data?.getQueryParameter("scope")
                processAndFinish(code, scope)
            }
        }
    }

    private fun processAndFinish(authCode: String, scope: String?) {
        binding.activityOauthAccessLoading.show()

        StravaAPI
            .getInstance()
            .getAccessToken(
                authCode,
                { token: OAuthAccessToken? ->
                    refreshButton()
                    // Logs the same event as the failure paths, with false for Error, to mark a
                    // successful connect.
                    AnalyticsUtils.logEvent("(Strava) | Connect Account", "Error", false)
                    AnalyticsUtils.logEvent(
                        "(Acct Mgmt) | Third party connected",
                        "Connected third party type",
                        "Strava"
                    )
                    // Setup runs with the redirect's scope before the result is set and the
                    // activity finishes.
                    runInitializationApi(scope)
                    setResult(RESULT_OK)
                    MBNotificationService.get().triggerNotificationDismissed(NotificationId.STRAVA)
                    finish()
                },
                { error: VolleyError? ->
                    setResult(9)
                    AnalyticsUtils.logEvent("(Strava) | Connect Account", "Error", true)

                    displayErrorSnackbar()
                })
    }

    private fun displayErrorSnackbar() {
        // Also hides the loading indicator that the token exchange and the disconnect show before
        // calling the API.
        binding.activityOauthAccessLoading.hide()
        Snackbar.make(
            binding.linkAccountButton,
            getString(R.string.strava_sync_failed_message),
            Snackbar.LENGTH_SHORT
        )
            .show()
    }

    /**
     * The scope is matched by substring, so a value such as read,activity:write adds the user to
     * the club, while a null or read-only scope skips that call. The connection time and the visit
     * sync run in every case.
     */
    private fun runInitializationApi(scope: String? = null) {
        if (scope != null && scope.contains("write")) {
            StravaAPI.getInstance().addUserToMBClub(null, null)
        }
        SharedPreferencesUtils.setConnectedStravaTime(Calendar.getInstance())
        AlarmUtils.syncUserVisitsForStrava()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return if (itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Derives the button text, text color and background from whether a token is stored, so it has
     * to run again after any token change.
     */
    private fun refreshButton() {
        val hasAccessToken = StravaAPI.getInstance().hasToken()
        binding.linkAccountButton.setText(
            if (!hasAccessToken)
                R.string.link_strava_button_text
            else
                R.string.unlink_strava_button_text
        )

        binding.linkAccountButton.setTextColor(
            ContextCompat.getColorStateList(
                this,
                if (hasAccessToken)
                    R.color.text_header_selector
                else
                    R.color.white
            )
        )
        binding.linkAccountButton.setBackgroundResource(
            if (hasAccessToken)
                R.drawable.flat_transparent_button
            else
                R.drawable.primary_black_selector
        )
    }

    companion object {
        const val TAG = "StravaAccessTokenActivity"
        private const val OAUTH_STATE_KEY = "oauthState"
    }

}
