/*
 * Hosts the profile screen: a tabbed pager of schedule, passes and activity dashboard, under a
 * header that shows the user's name and class total. The header switches between family and normal
 * account views. Tab contents depend on sign-in state: signed-out users get one sign-up page, and
 * signed-in users get three pages. The header observes an activity-scoped profile view model, and
 * the token listener registered in onViewCreated and removed in onDestroyView rebuilds the tabs
 * when the auth token changes. Settings and profile-edit screens report back through
 * onActivityResult, which refreshes the user, while a pending scroll-to-history request waits in a
 * flag until the next schedule fragment is created.
 */
package com.galrelor.connect.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.R
import com.galrelor.connect.activities.SettingsActivity
import com.galrelor.connect.activities.details.EditMyProfileActivity
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.utilities.tint
import com.galrelor.connect.databinding.ViewProfileHeaderBinding
import com.galrelor.connect.fragments.custom.HomeScrollingTabChildFragmentBase
import com.galrelor.connect.fragments.custom.HomeScrollingTabbedBaseFragment
import com.galrelor.connect.login.AccountWorkflow
import com.galrelor.connect.login.SignUpDialogFragment
import com.galrelor.connect.navigation.NavigationViewModel
import com.galrelor.connect.profile.dashboard.ActivityDashboardContract
import com.galrelor.connect.profile.dashboard.ActivityDashboardFragment
import com.galrelor.connect.profile.dashboard.ActivityDashboardViewModel
import com.galrelor.connect.profile.passes.PassesFragment
import com.galrelor.connect.profile.schedule.ScheduleFragment
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.AnimationUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Token
import com.galrelor.views.dialog.familyaccounts.FamilyAccountSelectionDialogFragment
import java.util.concurrent.TimeUnit

class ScheduleProfileContainerFragment : HomeScrollingTabbedBaseFragment(),
    ActivityDashboardContract {
    private var newImage: Bitmap? = null
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance; the
     * factory is only used when none exists yet.
     */
    private val viewModel: ProfileFragmentViewModel by activityViewModels {
        ProfileFragmentViewModelFactory(ServiceLocator.userRepository, this, null)
    }
    private val activityFragmentViewModel by viewModels<ActivityDashboardViewModel>()
    private val navigationViewModel by activityViewModels<NavigationViewModel>()
    /**
     * Set by setSelectedTab and consumed, then reset, by createScheduleFragment, so it only
     * affects a schedule fragment built after the request.
     */
    private var positionToScheduleHistory = false
    private var _binding: ViewProfileHeaderBinding? = null
    override val toolbarMenuRes: Int get() = R.menu.menu_schedule_profile

    override val toolbarTitle: Int get() = R.string.nav_profile

    override val toolbarMenuItemClickListener: Toolbar.OnMenuItemClickListener get() = Toolbar.OnMenuItemClickListener { item ->
        when (item.itemId) {
            R.id.menu_item_settings -> {
                launchSettingsActivity()
                true
            }
            R.id.menu_item_contextual_action -> {
                // The contextual item shares only while the activity dashboard tab is showing, but
                // the click is reported as handled on every tab.
                if (viewPager?.currentItem == POSITION_ACTIVITY) activity?.let {
                    viewModel.handleSharePressed(it)
                }
                true
            }
            else -> false
        }
    }

    /**
     * Throws if read before onViewCreated has bound the header view.
     */
    private val binding: ViewProfileHeaderBinding
        get() = _binding!!

    /**
     * Runs on every token update from MBAuth so the tabs can follow a sign-in or sign-out.
     */
    private val tokenListener = TaskCallback<Token> { refreshTabsIfNeeded() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = ViewProfileHeaderBinding.bind(view)
        // With at most three pages, a limit of two keeps every tab alive from any current page.
        viewPager?.offscreenPageLimit = 2
        binding.settingsButton.setOnClickListener {
            launchSettingsActivity()
        }
        binding.shareButton.tint(R.color.neutral_black)
        binding.shareButton.setOnClickListener {
            activity?.let { viewModel.handleSharePressed(it) }
        }
        binding.normalUserProfileView.editButtonOverlay.setOnClickListener {
            AnalyticsUtils.logEvent("(My Info) | Edit My Info button tapped")
            // Launched with EDIT_PROFILE_REQUEST so an OK result refreshes the user in
            // onActivityResult.
            startActivityForResult(EditMyProfileActivity
                .newIntent(context, newImage), EDIT_PROFILE_REQUEST)
        }

        binding.run {
            viewModel.totalClasses.observe(viewLifecycleOwner, {
                // Zero or negative counts fall back to the no-classes text: for example 5 becomes
                // the formatted total string with 5, while 0 becomes no_total_classes.
                val totalClasses = if (it > 0) it else null
                val totalClassString = totalClasses?.let {
                    getString(R.string.activity_dashboard_total_classes, it)
                } ?: getString(R.string.no_total_classes)
                // Only the header view matching the account type is visible, so only that one is
                // written.
                if (isFamilyAccountType()) {
                    familyAccountProfileView.familyAccountTotalClasses.text = totalClassString
                } else {
                    normalUserProfileView.totalClasses.text = totalClassString
                }
            })
            viewModel.userName.observe(viewLifecycleOwner, {
                if (isFamilyAccountType()) {
                    familyAccountProfileView.familyAccountUserFullName.text = it
                } else {
                    normalUserProfileView.userFullName.text = it
                }
            })
            // While loading, the family name selector is disabled and dimmed to half opacity, so
            // it takes no clicks and cannot open the member dialog mid-load.
            viewModel.loading.observe(viewLifecycleOwner, {
                familyAccountProfileView.userNameLayout.isEnabled = !it
                familyAccountProfileView.userNameLayout.alpha = if (it) 0.5f else 1.0f
            })
        }
        registerMbAuthListener()
    }

    private fun registerMbAuthListener() {
        MBAuth.setTokenUpdatedListener(tokenListener)
    }

    /**
     * Called on each resume, so the visible header and guest handling follow any account change
     * made while the screen was away.
     */
    private fun handleViewComponentsAsPerAccountType() {
        binding.familyAccountProfileView.root.setVisible(isFamilyAccountType())
        binding.normalUserProfileView.root.setVisible(!isFamilyAccountType())
        if (isFamilyAccountType()) {
            binding.familyAccountProfileView.userNameLayout.setOnClickListener {
                showFamilyMembersDialog()
            }
        }

        // Guest users get a header whose motion scene is turned off.
        if (MBAuth.isGuestUser()) setMotionSceneEnabled(false)
    }

    private fun setProfilePicClickListener(userImage: View, editButton: View) {
        userImage.setOnClickListener {
            AnimationUtils.animateFade(editButton, true)
            it.postDelayed({
                AnimationUtils.animateFade(editButton, false)
            }, DELAY_EDIT_FADE_OUT_MS)
        }
    }

    private fun showFamilyMembersDialog() {
        // Does nothing when the view model has no family account. On selection, both the account
        // value and the selected account are updated on the shared view model.
        viewModel.familyAccount?.let {
            FamilyAccountSelectionDialogFragment.newInstance(it).apply {

                onAccountSelected = { familyAccount ->
                    AnalyticsUtils.logEvent("(Profile) | Switched user")
                    viewModel.setFamilyAccountValue(familyAccount)
                    viewModel.setSelectedFamilyAccount(familyAccount)
                }
            }.show(childFragmentManager, "FamilyAccountSelectionDialogFragment")
        }
    }

    private fun launchSettingsActivity() {
        AnalyticsUtils.logEvent("(Profile) | Settings icon tapped")
        // Settings shares EDIT_PROFILE_REQUEST with profile editing, so an OK result from either
        // triggers the same refresh.
        startActivityForResult(Intent(context, SettingsActivity::class.java), EDIT_PROFILE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Refreshes the user and re-checks sign-in on the navigation view model; other request
        // codes, including REQUEST_CODE_TRACKER_CONNECT, only reach super.
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_PROFILE_REQUEST) {
            viewModel.refreshUser()
            navigationViewModel.checkForSignedInUser()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        handleViewComponentsAsPerAccountType()
        viewModel.refreshUser()
    }

    override fun getTabFragmentAtPosition(position: Int): HomeScrollingTabChildFragmentBase =
        when {
            // The sign-in check comes first, so a signed-out or logging-out user sees a sign-up
            // page at every position; unknown positions fall back to the schedule.
            MBAuth.getUser() == null || MBAuth.isUserBeingLoggedOut() -> SignUpDialogFragment()
            position == POSITION_SCHEDULE -> createScheduleFragment()
            position == POSITION_PASSES -> PassesFragment()
            position == POSITION_ACTIVITY -> ActivityDashboardFragment().apply {
                // Wires the dashboard back to this fragment for its button callbacks and stores it
                // on the view model.
                activityDashboardContract = this@ScheduleProfileContainerFragment
                viewModel.activityFragment = this
            }
            else -> createScheduleFragment()
        }

    override val tabCount: Int get() =
        if (MBAuth.getUser() == null) {
            GUEST_TAB_COUNT
        } else {
            USER_TAB_COUNT
        }

    override fun getTabTitleForPosition(position: Int): String =
        when (position) {
            POSITION_SCHEDULE -> getString(R.string.nav_schedule)
            POSITION_PASSES -> getString(R.string.passes_title)
            else -> getString(R.string.nav_activity_dashboard)
        }

    @JvmOverloads
    fun setSelectedTab(position: Int, scrollToHistorySchedule: Boolean = false) {
        // Highest valid index, or -1 when there is no pager or adapter, so every position is
        // rejected. With three pages, 0 through 2 are accepted and 3 is ignored.
        val numberOfTabs = viewPager?.adapter?.let { it.count - 1 } ?: -1
        if ((position >= 0) && (position <= numberOfTabs)) {
            viewPager?.currentItem = position
            switchToolbarIconsAndTitle(position)
            // Only remembered for the schedule tab; the scroll happens when createScheduleFragment
            // next builds a ScheduleFragment.
            if (scrollToHistorySchedule && position == POSITION_SCHEDULE) positionToScheduleHistory =
                true
        }
    }

    private fun createScheduleFragment(): ScheduleFragment {
        val fragment = ScheduleFragment()
        if (positionToScheduleHistory) {
            fragment.scrollScheduleToHistory()
        }
        // Reset unconditionally so a single request scrolls at most one newly created fragment.
        positionToScheduleHistory = false
        return fragment
    }

    override fun onConnectButtonClicked() {
        // Guests are sent to a login prompt carrying the activity dashboard deep link instead of
        // opening settings.
        if (MBAuth.isGuestUser()) {
            AccountWorkflow.showLoginRequiredDialog(
                requireActivity(),
                DeepLinkUtils.getActivityDashboardDeepLink(),
                "Activity Dashboard"
            )
            return
        } else {
            startActivityForResult(Intent(requireContext(), SettingsActivity::class.java).apply {
                // Opens settings with the integrations action under its own request code, which
                // onActivityResult here does not act on.
                action = "pref_key_integrations"
            }, REQUEST_CODE_TRACKER_CONNECT)
        }
    }

    override fun onSeeScheduleHistoryActionInvoked() {
        setSelectedTab(POSITION_SCHEDULE, scrollToHistorySchedule = true)
    }

    override fun onExploreClassesButtonClicked() {
        navigationViewModel.onExploreClassesButtonClicked()
    }

    /**
     * Only the share button and the contextual menu item change here; they show on the activity
     * tab and hide on all others.
     */
    fun switchToolbarIconsAndTitle(destinationTab: Int) {
        when (destinationTab) {
            POSITION_ACTIVITY -> {
                binding.shareButton.visibility = VISIBLE
                toolBar?.menu?.findItem(R.id.menu_item_contextual_action)?.isVisible = true
            }
            else -> {
                binding.shareButton.visibility = GONE
                toolBar?.menu?.findItem(R.id.menu_item_contextual_action)?.isVisible = false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // For family accounts, leaving the screen clears the stored selected user id unless
        // QuickBookDialog has a selected user tag.
        if (isFamilyAccountType()) {
            if (QuickBookDialog.SELECTED_USER_TAG == null) {
                SharedPreferencesUtils.setSelectedUserId("")
            }
        }
    }

    override fun onDestroyView() {
        // Unregistered before the view goes away, matching the registration in onViewCreated.
        MBAuth.removeTokenUpdatedListener(tokenListener)
        super.onDestroyView()
    }

    override val headerLayoutResource: Int get() = R.layout.view_profile_header

    companion object {
        const val EDIT_PROFILE_REQUEST = 812
        private const val REQUEST_CODE_TRACKER_CONNECT = 8916
        private const val GUEST_TAB_COUNT = 1
        private const val USER_TAB_COUNT = 3
        /**
         * Tab indices in pager order; guests only have index 0.
         */
        const val POSITION_SCHEDULE = 0
        const val POSITION_PASSES = 1
        const val POSITION_ACTIVITY = 2

        private const val PROFILE_IMAGE_KEY = "PROFILE_IMAGE_KEY"
        private const val PROFILE_NAME_KEY = "PROFILE_NAME_KEY"

        @JvmStatic
        @JvmOverloads
        fun resultIntent(name: String, profileImage: Uri? = null): Intent {
            // Both values go into extras under this class's private keys; the image extra is null
            // when no image is given.
            return Intent()
                .putExtra(PROFILE_IMAGE_KEY, profileImage)
                .putExtra(PROFILE_NAME_KEY, name)
        }

        private val DELAY_EDIT_FADE_OUT_MS = TimeUnit.SECONDS.toMillis(3)
    }
}
