/*
 * Builds the settings screen as a list of Row objects, each pairing a string resource with a click
 * action, and shows it through an ArrayAdapter over the platform's checked list item. onCreate
 * inflates the fragment layout into the activity's content view, maps each item click to the row
 * at that position, and rebuilds every row whenever the view model publishes user data. Tracker
 * rows start their token activities for a result, and a successful result is passed on as this
 * activity's own result. The privacy and contracts rows first fetch a URL behind the loading
 * overlay, and each callback hides the overlay again.
 */
package com.galrelor.connect.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.android.volley.VolleyError
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.activities.list.services.SessionListActivity
import com.galrelor.connect.activities.workflow.FitbitAccessTokenActivity
import com.galrelor.connect.activities.workflow.GoogleFitAccessTokenActivity
import com.galrelor.connect.activities.workflow.PaymentMethodsActivity
import com.galrelor.connect.activities.workflow.StravaAccessTokenActivity
import com.galrelor.connect.activities.workflow.WorkflowUtil
import com.galrelor.connect.analytics.settings.trackContactUsButtonClick
import com.galrelor.connect.analytics.settings.trackDataPreferenceButtonClick
import com.galrelor.connect.analytics.settings.trackFaqButtonClick
import com.galrelor.connect.analytics.settings.trackLogoutButtonClick
import com.galrelor.connect.analytics.settings.trackManageOrCancelContractButtonClick
import com.galrelor.connect.analytics.settings.trackNotificationButtonClick
import com.galrelor.connect.analytics.settings.trackWalletButtonClick
import com.galrelor.connect.common.repository.contracts.ManageContractsDataSource
import com.galrelor.connect.common.repository.privacy.PrivacyPolicyDataSource
import com.galrelor.connect.profile.promotional.PartnerPerksActivity
import com.galrelor.connect.settings.account.ChangeEmailActivity
import com.galrelor.connect.settings.account.ChangePasswordActivity
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.SourceUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.helpcenter.MbHelpCenter
import com.galrelor.views.LoadingOverlay

/**
 * The user's settings: account (email, password, payment methods, contracts, sessions), push
 * notifications, fitness tracker integrations, partner perks, help, privacy choices and sign-out.
 * Started with the "pref_key_integrations" action it shows only the trackers and returns RESULT_OK
 * once one is connected; with "pref_key_notifications" only the notification setting.
 */
class SettingsActivity : MBCompatActivity() {

    /**
     * One list entry: isToggle marks the notification row, whose check mark follows the stored
     * push preference, and action runs when the row is clicked.
     */
    private class Row(val titleRes: Int, val isToggle: Boolean = false, val action: () -> Unit)

    private lateinit var viewModel: SettingsViewModel
    private lateinit var listView: ListView
    private lateinit var loadingOverlay: LoadingOverlay
    /**
     * The click listener and the adapter both index into this list, so showRows replaces it before
     * setting a new adapter; it stays empty until the first showRows call.
     */
    private var rows: List<Row> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setActionBarTitle(getString(R.string.menu_settings))
        val content = layoutInflater.inflate(R.layout.fragment_settings, findViewById<ViewGroup>(R.id.activity_settings_content), true)
        // The !! throws if the inflated fragment layout has no list or loading overlay view.
        listView = content.findViewById<ListView>(android.R.id.list)!!
        loadingOverlay = content.findViewById<LoadingOverlay>(R.id.loading_overlay)!!
        // getOrNull makes a click on a position past the end of rows do nothing.
        listView.setOnItemClickListener { _, _, position, _ -> rows.getOrNull(position)?.action?.invoke() }

        // The activity is the owner, so ViewModelProvider returns the same view model after a
        // configuration change instead of creating a new one.
        viewModel = ViewModelProvider(this, SettingsViewModelFactory(ServiceLocator.userRepository,
            ServiceLocator.abTestFramework, this)).get(SettingsViewModel::class.java)
        // Each emission hides the overlay and rebuilds the whole list, so rows that depend on
        // guest status match the current state.
        viewModel.userData.observe(this) {
            loadingOverlay.visibility = View.GONE
            showRows()
        }
        // Rows appear at once, before any user data arrives; a guest never requests users, so the
        // overlay stays hidden.
        showRows()
        if (!MBAuth.isGuestUser()) {
            loadingOverlay.visibility = View.VISIBLE
            viewModel.getUsers()
        } else {
            loadingOverlay.visibility = View.GONE
        }
    }

    private fun showRows() {
        val guest = MBAuth.isGuestUser()
        // Guests get no tracker rows, so in integrations mode a guest sees an empty list.
        val trackerRows = if (guest) emptyList() else listOf(
            Row(R.string.fitbit_activity_dashboard_title) { startTracker(Intent(this, FitbitAccessTokenActivity::class.java)) },
            Row(R.string.google_fit_activity_dashboard_title) { startTracker(Intent(this, GoogleFitAccessTokenActivity::class.java)) },
            Row(R.string.strava_activity_title) { startTracker(Intent(this, StravaAccessTokenActivity::class.java)) },
        )
        // The toggle passes the opposite of the stored preference to the view model, then
        // notifyDataSetChanged makes getView read the preference again and redraw the check mark.
        val notificationRow = Row(R.string.notification_title, isToggle = true) {
            trackNotificationButtonClick()
            viewModel.handlePushNotificationPreferenceChanged(!SharedPreferencesUtils.isPushNotificationsEnabled())
            (listView.adapter as? ArrayAdapter<*>)?.notifyDataSetChanged()
        }
        // The intent action picks the mode: "pref_key_integrations" shows the three trackers,
        // "pref_key_notifications" shows one row, and any other action, or none, shows the full
        // list.
        rows = when (intent.action) {
            ACTION_INTEGRATIONS -> trackerRows
            ACTION_NOTIFICATIONS -> listOf(notificationRow)
            else -> {
                val accountRows = if (guest) emptyList() else listOf(
                    Row(R.string.change_email_activity_title) { startActivity(Intent(this, ChangeEmailActivity::class.java)) },
                    Row(R.string.change_password_title) { startActivity(Intent(this, ChangePasswordActivity::class.java)) },
                    Row(R.string.payment_methods_title) {
                        trackWalletButtonClick()
                        startActivity(Intent(this, PaymentMethodsActivity::class.java))
                    },
                    Row(R.string.manage_contracts_title) {
                        trackManageOrCancelContractButtonClick()
                        openManageContracts()
                    },
                    Row(R.string.session_list_title) { startActivity(Intent(this, SessionListActivity::class.java)) },
                )
                val moreRows = listOf(
                    Row(R.string.partner_perks_title) { startActivity(Intent(this, PartnerPerksActivity::class.java)) },
                    Row(R.string.help_center_title) {
                        trackFaqButtonClick()
                        MbHelpCenter.getInstance().start(this)
                    },
                    Row(R.string.action_contact_us) {
                        trackContactUsButtonClick()
                        MbHelpCenter.getInstance().showTicketing(this)
                    },
                    Row(R.string.privacy_choices_title) {
                        trackDataPreferenceButtonClick()
                        openPrivacyChoices()
                    },
                )
                val signOutRows = if (guest) emptyList() else listOf(
                    Row(R.string.signout_button_text) {
                        trackLogoutButtonClick()
                        WorkflowUtil.launchLogoutDialog(this)
                    },
                )
                // A signed-in user sees 5 account rows, the notification row, 3 trackers, 4 more
                // rows and sign-out, 14 in all; a guest sees only the notification row and the 4
                // more rows, 5 in all.
                accountRows + notificationRow + trackerRows + moreRows + signOutRows
            }
        }
        // Every call sets a new adapter; getView reuses the checked list item but sets the text
        // from the row's resource instead of the adapter's default text.
        listView.adapter = object : ArrayAdapter<Row>(this, android.R.layout.simple_list_item_checked, rows) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as CheckedTextView
                val row = rows[position]
                view.setText(row.titleRes)
                // Only the toggle row shows a checkbox; other rows clear the check mark drawable,
                // so a view recycled from the toggle row loses its checkbox.
                if (row.isToggle) {
                    view.isChecked = SharedPreferencesUtils.isPushNotificationsEnabled()
                    view.setCheckMarkDrawable(if (view.isChecked) android.R.drawable.checkbox_on_background
                        else android.R.drawable.checkbox_off_background)
                } else {
                    view.checkMarkDrawable = null
                }
                return view
            }
        }
    }

    /**
     * The overlay stays up until the callback; both outcomes hide it, through openPage or
     * pageFailed.
     */
    private fun openPrivacyChoices() {
        loadingOverlay.visibility = View.VISIBLE
        ServiceLocator.privacyPolicyDataSource.getPrivacyPreferenceUrl(object : PrivacyPolicyDataSource.Callback {
            override fun onSuccess(url: String) = openPage(url)
            override fun onError(error: Throwable) = pageFailed("getPrivacyPreferenceUrl", error)
        })
    }

    /**
     * Works like openPrivacyChoices, with the contracts data source and its own call name for
     * logging.
     */
    private fun openManageContracts() {
        loadingOverlay.visibility = View.VISIBLE
        ServiceLocator.getManageContractsDataSource().getManageContractsUrl(object : ManageContractsDataSource.Callback {
            override fun onSuccess(url: String) = openPage(url)
            override fun onError(error: Throwable) = pageFailed("getManageContractsUrl", error)
        })
    }

    private fun openPage(url: String) {
        loadingOverlay.visibility = View.GONE
        IntentUtils.launchWebsite(this, url)
    }

    /**
     * call names the failing request in the log and in the toast's source.
     */
    private fun pageFailed(call: String, error: Throwable) {
        loadingOverlay.visibility = View.GONE
        MBLog.e(TAG, "$call failed", error)
        // The error is passed to the toast as a VolleyError only when it is one; any other
        // Throwable is passed as null.
        ToastUtils.showServerErrorToast(SourceUtils.source(SettingsActivity::class.java, call), error as? VolleyError)
    }

    /**
     * All three trackers use one request code, so onActivityResult handles them alike.
     */
    private fun startTracker(intent: Intent) {
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_CODE_TRACKER)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Only a tracker that returns RESULT_OK counts; its data becomes this activity's result,
        // then the integrations mode closes and the full mode rebuilds its rows.
        if (requestCode == REQUEST_CODE_TRACKER && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            if (intent.action == ACTION_INTEGRATIONS) finish() else showRows()
        }
    }

    companion object {
        private const val TAG = "SettingsActivity"
        private const val ACTION_INTEGRATIONS = "pref_key_integrations"
        private const val ACTION_NOTIFICATIONS = "pref_key_notifications"
        /**
         * The request code given to every tracker, matched again in onActivityResult.
         */
        private const val REQUEST_CODE_TRACKER = 8916
    }
}
