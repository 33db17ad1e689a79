/*
 * Screen for linking or unlinking a Google Fit account. On creation it checks the
 * ACTIVITY_RECOGNITION runtime permission. If that permission is missing, a non-cancelable dialog
 * leads to the system permission request. A grant goes on to the Google sign-in permission
 * request, and a refusal closes the screen. The link button reads the live connection state: a
 * connected account gets a disconnect dialog, otherwise the sign-in request starts. A successful
 * sign-in result saves the link preference and tracker, reports the tracker key to the caller and
 * can finish the screen, and refreshButton redraws after each change.
 */
package com.galrelor.connect.activities.workflow

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.databinding.ActivityOauthAccessTokenBinding
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.GoogleFitAPI
import com.galrelor.views.dialog.MaterialOptionDialog

/**
 * An activity displays the Social Network Linkage page, and allows user to link Google Fit account.
 */
class GoogleFitAccessTokenActivity : MBCompatActivity() {
    /**
     * Assigned in onCreate before any other method touches it; reading it earlier throws because
     * it is lateinit.
     */
    private lateinit var binding: ActivityOauthAccessTokenBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set content view
        binding = ActivityOauthAccessTokenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // set action bar
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.google_fit_activity_title)

        // Set up link support message
        val linkSupportMessage = binding.linkSupportMessage
        linkSupportMessage.setText(R.string.google_fit_social_message_text)
        linkSupportMessage.setShowLearnMore(true)
        linkSupportMessage.setOnClickListener{
            IntentUtils.launchWebsite(linkSupportMessage.context,getString(R.string.google_fit_help_article_url))
        }

        // Set GF logo
        binding.linkCompanyLogo.setImageResource(R.drawable.google_fit_lg)

        // refresh button to reflect the link state
        refreshButton()

        // request permission to track activity for Google Fit
        if(!isGoogleFitActivityPermitted(applicationContext)) {
            // The account request waits until the runtime permission is granted; it then starts
            // from onGoogleFitActivityPermission instead of here.
            requestGoogleFitActivityPermission()
        } else if(intent?.getBooleanExtra("KEY_BUNDLE_SKIP_PROMPT", false) == true) {
            requestGoogleFitAccountPermission()
        }

        binding.linkAccountButton.setOnClickListener {
            // The connection state is read again at tap time, so the action follows the current
            // link even if the button text is stale.
            if (GoogleFitAPI.getInstance().isGoogleFitConnected) {
                displayaExitDialog()
            } else {
                AnalyticsUtils.logEvent(
                    "(Google Fit) | tap event",
                    "Tap Event", "Connect Google Fit"
                )

                requestGoogleFitAccountPermission()
            }
        }
    }

    /**
     * Starts the Google sign-in permission flow under REQUEST_OAUTH_REQUEST_CODE; the outcome
     * arrives in onActivityResult with that code.
     */
    private fun requestGoogleFitAccountPermission() {
        // request permission to access Google Fit APIs
        GoogleSignIn.requestPermissions(
            this, REQUEST_OAUTH_REQUEST_CODE,
            GoogleSignIn.getLastSignedInAccount(this),
            GoogleFitAPI.getInstance().fitnessOption as GoogleSignInOptionsExtension)
    }

    /**
     * Display the exit dialog to decide if the user wants to unlink from Google Fit or not.
     *
     */
    private fun displayaExitDialog() {
        AnalyticsUtils.logEvent("(Google Fit) | tap event", "Tap Event", "Disconnect Google Fit")
        val materialOptionDialog = MaterialOptionDialog()
        materialOptionDialog.setText(
            R.string.user_unlink_google_fit_prompt_title,
            R.string.user_unlink_google_fit_prompt_message,
            R.string.user_disconnect_action,
            R.string.cancel
        )
        materialOptionDialog.setHorizontalButtonStyle(true)
        // The second button only dismisses; nothing is unlinked.
        materialOptionDialog.setButton2Callback{ dialog -> dialog?.dismiss()}
        // The first button unlinks and then dismisses; unlinkFromGoogleFit also refreshes the
        // button.
        materialOptionDialog.setButton1Callback{ dialog ->
                AnalyticsUtils.logEvent("(Google Fit) | Disconnect Account")
            unlinkFromGoogleFit()
            dialog?.dismiss()}
        materialOptionDialog.show(supportFragmentManager, TAG)
    }

    /**
     * Unlink from Google Fit
     *
     */
    private fun unlinkFromGoogleFit() {
        // display toast to let user know the unlink result
        ToastUtils.showSnackBar(binding.linkAccountButton,getString(R.string.user_unlinked_google_fit_toast))

        // unlink from Google Fit
        GoogleFitAPI.getInstance().disconnectFromGoogleFit()

        // Google Fit is no longer linked, so pick the currently selected tracker again
        SharedPreferencesUtils.automaticallyAssignCurrentlySelectedTracker()

        // Called after the disconnect and tracker reassignment so the button shows the unlinked
        // state.
        refreshButton()
    }

    /**
     * The up arrow just finishes this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Refresh button, colored background and text based on current link state.
     *
     */
    private fun refreshButton() {
        // check google fit linked or not
        val isGFLinked = GoogleFitAPI.getInstance().isGoogleFitConnected

        // Text, color and background all come from a single connection read. Linked gives unlink
        // text, header-selector color and a transparent background. Unlinked gives link text,
        // white and the black selector.
        var btn = binding.linkAccountButton

        // text
        btn.setText(if (!isGFLinked) R.string.link_google_fit_button_text else R.string.unlink_google_fit_button_text      )

        // text color
        btn.setTextColor(ContextCompat.getColorStateList(btn.context, if (isGFLinked) R.color.text_header_selector else R.color.white))

        // button background
        val buttonBackground = if (isGFLinked) R.drawable.flat_transparent_button else R.drawable.primary_black_selector
        btn.setBackgroundResource(buttonBackground)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the sign-in request code is handled. A non-OK result changes nothing, so the screen
        // stays with the link button unchanged.
        if (requestCode == REQUEST_OAUTH_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Error=false marks a successful connect, unlike the Error=true event logged when
                // the permission is refused.
                AnalyticsUtils.logEvent("(Google Fit) | Connect Account", "Error", false)
                AnalyticsUtils.logEvent("(Acct Mgmt) | Third party connected", "Connected third party type", "Google Fit")

                SharedPreferencesUtils.setPreference("pref_key_google_fit_link", true)
                SharedPreferencesUtils.setCurrentFitnessTracker("google_fit_")

                refreshButton()

                // The extra holds the same tracker key saved just above, so the caller can pick it
                // up.
                setResult(RESULT_OK, Intent().putExtra("PREF_FITNESS_TRACKER", "google_fit_"))

                // Finishes only when the caller asked for it through newIntent; otherwise the user
                // stays and sees the updated button.
                if(intent != null && intent.extras != null && intent.extras!!.getBoolean(BUNDLE_KEY_FINISH_WHEN_DONE, false)) {
                    finish()
                }
            }
        }
    }

    private fun isGoogleFitActivityPermitted(context: Context) = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACTIVITY_RECOGNITION
    ) == PackageManager.PERMISSION_GRANTED

    private fun requestGoogleFitActivityPermission() {
        // After recreation the fragment manager restores the dialog under its tag, so that
        // instance is reused rather than a second one being created.
        val fragment =
            supportFragmentManager.findFragmentByTag(GOOGLE_FIT_ACTIVITY_PERMISSION_DIALOG) as? MaterialOptionDialog
                ?: MaterialOptionDialog().apply {
                setText(
                    R.string.google_fit_activity_dialog_title,
                    R.string.google_fit_activity_dialog_message,
                    R.string.google_fit_activity_dialog_confirm_button,
                    R.string.cancel
                )
                setHorizontalButtonStyle(true)
                // Not cancelable, so the dialog can only close through a button, and each button
                // settles the permission flow.
                isCancelable = false
            }

        // Callbacks are attached to both new and restored instances, since a restored dialog
        // instance does not carry the lambdas set earlier.
        attachGoogleFitActivityPermissionDialog(fragment)
        // Avoids showing a dialog the fragment manager has already added.
        if (!fragment.isAdded) {
            fragment.show(supportFragmentManager, GOOGLE_FIT_ACTIVITY_PERMISSION_DIALOG)
        }

    }

    /**
     * this should be called if the dialog is a new instance or being recreated
     */
    private fun attachGoogleFitActivityPermissionDialog(dialog: MaterialOptionDialog?) {
        dialog?.run {

            // The system result comes back to this activity's onRequestPermissionsResult under
            // GOOGLE_FIT_ACTIVITY_REQUEST_CODE.
            this.setButton1Callback { fragment ->
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                    GOOGLE_FIT_ACTIVITY_REQUEST_CODE
                )
                fragment?.dismiss()
            }
            this.setButton2Callback { fragment ->
                fragment?.dismiss()
                // Declining in the dialog counts as a refusal and closes the screen.
                onGoogleFitActivityPermission(accepted = false)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            GOOGLE_FIT_ACTIVITY_REQUEST_CODE -> {
                // Only one permission is requested, so only the first entry is checked. An empty
                // array, as from an interrupted request, counts as denied.
                val granted = grantResults.firstOrNull()?.equals(PackageManager.PERMISSION_GRANTED) ?: false
                onGoogleFitActivityPermission(granted)
            }
        }
    }

    /**
     * A grant moves on to the account request; a refusal logs an error event and finishes the
     * screen.
     */
    private fun onGoogleFitActivityPermission(accepted: Boolean) {
        if (accepted) {
            requestGoogleFitAccountPermission()
        } else {
            AnalyticsUtils.logEvent("(Google Fit) | Connect Account", "Error", true)
            finish()
        }
    }

    /**
     * The two request codes keep the sign-in result (10012) apart from the runtime permission
     * result (9999).
     */
    companion object {
        const val TAG = "GoogleFitAccessTokenActivity"
        const val REQUEST_OAUTH_REQUEST_CODE = 10012
        const val GOOGLE_FIT_ACTIVITY_PERMISSION_DIALOG = "GOOGLE_FIT_PERMISSION_DIALOG"
        const val GOOGLE_FIT_ACTIVITY_REQUEST_CODE = 9999
        const val BUNDLE_KEY_FINISH_WHEN_DONE = "key_finish_when_done"

        /**
         * Creates an intent for to launch this activity
         *
         * @param context       The context in which this activity is called.
         * @param finishWhenDone invoking activity wants to finish when done.
         * @param skipPrompt    request the Google Fit account permission right away.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            finishWhenDone: Boolean = false,
            skipPrompt: Boolean = false
        ): Intent {
            val i = Intent(context, GoogleFitAccessTokenActivity::class.java)
            i.putExtra(BUNDLE_KEY_FINISH_WHEN_DONE, finishWhenDone)
            // This literal key must match the string read in onCreate; the finish flag uses the
            // constant read in onActivityResult.
            i.putExtra("KEY_BUNDLE_SKIP_PROMPT", skipPrompt)
            return i
        }
    }
}
