/*
 * Hosts the activity dashboard as a single tab, with a header and toolbar that let the user pick a
 * fitness tracker and share a picture of the dashboard. A tracker choice goes through a picker
 * dialog: a connected tracker is passed straight to the shared view model, while an unconnected
 * one opens a connect screen whose result is applied in onActivityResult. The dropdown titles are
 * spannable text ending in an arrow icon, which points up while the picker is open and down
 * otherwise. Sharing keeps the generated image URI and reuses it until the view model reports a
 * new date range.
 */
package com.galrelor.connect.profile.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.activities.SettingsActivity
import com.galrelor.connect.activities.workflow.FitbitAccessTokenActivity
import com.galrelor.connect.activities.workflow.GoogleFitAccessTokenActivity
import com.galrelor.connect.common.utilities.setOptionalPadding
import com.galrelor.connect.common.utilities.tint
import com.galrelor.connect.databinding.ViewActivityDashboardContainerHeaderBinding
import com.galrelor.connect.fragments.custom.HomeScrollingTabbedBaseFragment
import com.galrelor.connect.login.AccountWorkflow
import com.galrelor.connect.share.ViewImageGenerator
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.fitnessactivity.TrackerPickerDialog
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.GoogleFitAPI
import com.galrelor.data.services.MBAuth
import com.galrelor.views.CenterTitleToolbar
import java.util.Locale

/**
 * The view model is scoped to the activity, so the tracker and date range it holds are shared with
 * the dashboard tab.
 */
class ActivityDashboardContainerFragment : HomeScrollingTabbedBaseFragment(), ActivityDashboardContract {

    private val viewModel: ActivityDashboardViewModel by activityViewModels()
    /**
     * Assigned only in getTabFragmentAtPosition, so storeBitmap throws if sharing is triggered
     * before the tab fragment has been created.
     */
    lateinit var dashBoardFragment: ActivityDashboardFragment
    /**
     * Set when share is pressed with no cached image, so the image callback knows to open the
     * share sheet once the image is ready.
     */
    private var waitingForScreenshot = false
    /**
     * Cached share image, cleared whenever the selected date range changes so an outdated picture
     * is not shared.
     */
    private var screenshotUri: Uri? = null
    /**
     * Guards storeBitmap so repeated share taps during generation start only one image generation.
     */
    private var gettingBitmap = false

    override val toolbarTitle: Int get() = R.string.activity_dashboard_title
    override val toolbarMenuRes: Int get() = R.menu.share_menu
    override val headerLayoutResource: Int get() = R.layout.view_activity_dashboard_container_header
    override val tabCount: Int get() = 1

    override fun getTabTitleForPosition(position: Int): CharSequence? = null

    /**
     * Each call builds a new fragment and overwrites dashBoardFragment, so the screenshot is taken
     * from the most recently created tab.
     */
    override fun getTabFragmentAtPosition(position: Int): ActivityDashboardFragment {
        dashBoardFragment = ActivityDashboardFragment()
        dashBoardFragment.setActivityDashboardContract(this)
        return this.dashBoardFragment
    }

    override val toolbarMenuItemClickListener: Toolbar.OnMenuItemClickListener
        get() {
            // Returns true for every item, so even unhandled ids count as consumed after being
            // logged.
            return Toolbar.OnMenuItemClickListener { item: MenuItem ->
                if (item.itemId == R.id.action_share) {
                    handleSharePressed()
                } else {
                    MBLog.e(
                        javaClass.simpleName,
                        "Unexpected/unhandled menu item id in Activity Container Dashboard fragment toolbar"
                    )
                }
                true
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the total line when the view model has no count instead of showing an empty or
        // zero value.
        viewModel.totalClasses.observe(this) { totalClasses: Long? ->
            val headerView = ViewActivityDashboardContainerHeaderBinding.bind(
                    requireView()
            )
            headerView.totalClasses.visibility =
                if (totalClasses == null) View.GONE else View.VISIBLE
            if (totalClasses != null)
            headerView.totalClasses.text =
                    getString(R.string.activity_dashboard_total_classes, totalClasses)
        }
        // The range value itself is unused; any emission just drops the cached image so the next
        // share regenerates it.
        viewModel.selectedDateRange.observe(this) { dateRange: ActivityDashboardRange? ->
            screenshotUri = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val headerView = ViewActivityDashboardContainerHeaderBinding.bind(requireView())

        val toolBar = toolBar as? CenterTitleToolbar
        if (toolBar != null) {
            toolBar.setOptionalPadding(top = SharedPreferencesUtils.getLastKnownTopOffset())
            // Tapping anywhere on the toolbar opens the tracker picker anchored to the toolbar.
            toolBar.setOnClickListener { showTrackerPicker(toolBar) }

            toolBar.titleTextView?.apply {
                isAllCaps = false
            }
        }

        // Draws both titles with the arrow pointing down, the closed state of the picker.
        updateActivityDropdownText(true)

        headerView.activitySourceDropdown.setOnClickListener {
            showTrackerPicker(headerView.activitySourceDropdown)
        }
        headerView.shareButton.tint(R.color.orange)
        headerView.shareButton.setOnClickListener {
            handleSharePressed()
        }
    }

    override fun onConnectButtonClicked() {
        // Guests get the login dialog with a deep link back to this dashboard instead of the
        // integrations settings.
        if (MBAuth.isGuestUser()) {
            AccountWorkflow.showLoginRequiredDialog(
                requireActivity(),
                DeepLinkUtils.getActivityDashboardDeepLink(),
                "Activity Dashboard"
            )
            return
        }
        val intent = Intent(requireContext(), SettingsActivity::class.java)
        intent.action = "pref_key_integrations"
        startActivityForResult(intent, REQUEST_CODE_TRACKER_CONNECT)
    }

    private fun Context.getCurrentTitle(dropDownPointingDown: Boolean, viewId: Int): CharSequence {
        val currentTracker = SharedPreferencesUtils.getCurrentFitnessTracker()
        // An unknown tracker, or a known one that is not connected, falls back to the generic
        // dashboard title.
        val trackerNameId = when {
            "fitbit_" == currentTracker -> if (FitBitAPI.hasToken()) R.string.fitbit_activity_dashboard_title else R.string.activity_dashboard_title
            "google_fit_" == currentTracker -> if(GoogleFitAPI.getInstance().isGoogleFitConnected)R.string.google_fit_activity_dashboard_title else R.string.activity_dashboard_title
            else -> R.string.activity_dashboard_title
        }
        // The title is uppercased and followed by a space and the placeholder; for an 8-character
        // title the text is 10 characters long, with the placeholder at index 9 and the image span
        // covering 9 to 10.
        val source = SpannableStringBuilder(getString(trackerNameId).uppercase(Locale.getDefault()))
        // The placeholder character is replaced by the dropdown arrow icon
        source.append(" ").append(ICON_PLACEHOLDER)
        val at = source.indexOf(ICON_PLACEHOLDER)
        // The toolbar gets the plain arrows and the header dropdown gets the orange ones.
        val iconId = if (viewId == R.id.toolbar) {
            if (dropDownPointingDown) R.drawable.ic_navigatedown else R.drawable.ic_navigateup
        } else {
            if (dropDownPointingDown) R.drawable.ic_navigatedown_orange else R.drawable.ic_navigateup_orange
        }
        source.setSpan(ImageSpan(requireContext(), iconId, 1), at, at + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return source
    }

    private fun updateActivityDropdownText(arrowDown: Boolean) {
        val headerView = ViewActivityDashboardContainerHeaderBinding.bind(requireView())
        val toolBar = toolBar as? CenterTitleToolbar
        if (toolBar != null) {
            toolBar.title = requireContext().getCurrentTitle(arrowDown, toolBar.id)
        }
        val title = requireContext().getCurrentTitle(arrowDown, headerView.activitySourceDropdown.id)
        headerView.activitySourceDropdown.text = title
        // Removing the placeholder keeps the tilde out of the accessibility text, though the space
        // before it remains.
        headerView.activitySourceDropdown.contentDescription = title.removeSuffix(ICON_PLACEHOLDER)
    }

    private fun showTrackerPicker(anchor: View) {
        if (MBAuth.isGuestUser()) {
            AccountWorkflow.showLoginRequiredDialog(
                requireActivity(),
                DeepLinkUtils.getActivityDashboardDeepLink(),
                "Activity Dashboard"
            )
            return
        }
        // Flips the arrows up while the picker is shown; the cancel callback and onActivityResult
        // flip them back down.
        updateActivityDropdownText(false)
        val currentTracker = SharedPreferencesUtils.getCurrentFitnessTracker()
        // Passing null means the picker preselects nothing when the stored tracker is not
        // connected.
        val trackerToSelect = if (isTrackerConnected(currentTracker)) {
            currentTracker
        } else {
            null
        }

        TrackerPickerDialog.newInstance(anchor, trackerToSelect).apply {
            setOnTrackerPicked { tracker ->
                tracker?.let {
                    // An unconnected pick starts the connect flow, and the view model is updated
                    // later in onActivityResult; a connected pick updates it at once.
                    if (!isTrackerConnected(it)) {
                        this@ActivityDashboardContainerFragment.startActivityForResult(
                                destinationTrackerActivityIntent(it),
                                REQUEST_CODE_TRACKER_CONNECT
                        )
                    } else {
                        viewModel.setTracker(it)
                    }

                    // Logged for every non-null pick, whether or not the tracker was already
                    // connected.
                    logTrackerSelected(it)
                }
            }
            setCancelCallback {
                if (this@ActivityDashboardContainerFragment.toolBar != null) {
                    updateActivityDropdownText(true)
                }
            }
            show(this@ActivityDashboardContainerFragment.childFragmentManager, TrackerPickerDialog::class.java.simpleName)
        }
    }

    private fun isTrackerConnected(trackerName: String): Boolean {
        // Any name other than the two known keys is treated as not connected.
        return when (trackerName) {
            "fitbit_" -> FitBitAPI.hasToken()
            "google_fit_" -> GoogleFitAPI.getInstance().isGoogleFitConnected
            else -> false
        }
    }

    private fun destinationTrackerActivityIntent(trackerName: String): Intent {
        // Any name other than the Google Fit key, including unknown ones, opens the Fitbit token
        // screen.
        return if (trackerName == "google_fit_") {
            GoogleFitAccessTokenActivity.newIntent(requireContext(), true, false)
        } else {
            Intent(requireContext(), FitbitAccessTokenActivity::class.java)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs for every result, so the arrows return to pointing down even when the connect flow
        // was cancelled.
        updateActivityDropdownText(true)
        if (requestCode == REQUEST_CODE_TRACKER_CONNECT && resultCode == Activity.RESULT_OK) {
            // Prefers the tracker named in the result extra and otherwise falls back to the stored
            // preference.
            val tracker =
                data?.getStringExtra("PREF_FITNESS_TRACKER") ?: SharedPreferencesUtils.getCurrentFitnessTracker()
            viewModel.setTracker(tracker)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleSharePressed() {
        // A cached image is shared at once; otherwise the share is deferred until storeBitmap's
        // callback supplies one.
        if (screenshotUri != null) {
            shareScreenshot()
        } else {
            waitingForScreenshot = true
            storeBitmap()
        }
    }

    private fun shareScreenshot() {
        // Cleared first so a later image generation does not reopen the share sheet unasked.
        waitingForScreenshot = false
        AnalyticsUtils.logEvent("(Activity) | Share button tapped")
        IntentUtils.shareActivityDashboardBookingIntent(activity, this, screenshotUri)
    }

    private fun storeBitmap() {
        val layoutContainer = dashBoardFragment.activityDashboardRoot
        // Returns early while a generation is running; waitingForScreenshot is already set, so the
        // running callback still shares.
        if (gettingBitmap) {
            return
        }
        // With no dashboard root view nothing is generated and the share request stays pending
        // until a later press.
        if (layoutContainer != null) {
            gettingBitmap = true
            val imageGenerator = ViewImageGenerator(
                layoutContainer,
                filename
            )
            imageGenerator.generate { uri ->
                screenshotUri = uri
                gettingBitmap = false
                if (waitingForScreenshot) {
                    shareScreenshot()
                }
            }
        }
    }

    private val filename: String
        get() = "$SCREENSHOT_FILENAME.jpg"

    private fun logTrackerSelected(trackerName: String) {
        AnalyticsUtils.logEvent(
            """(Activity) | Fitness provider selected""",
            "Provider", if (trackerName == "google_fit_") "Google Fit" else "Fitbit"
        )
    }

    companion object {
        /**
         * Shared by the settings and tracker connect flows, so onActivityResult handles both the
         * same way.
         */
        private const val REQUEST_CODE_TRACKER_CONNECT = 8916
        private const val SCREENSHOT_FILENAME = "MB_Activity_Dashboard_Share"
        /**
         * Marks where the arrow image span goes in the title text and is stripped again for the
         * content description.
         */
        private const val ICON_PLACEHOLDER = "~"
    }
}
