/*
 * Shows a user's upcoming and past visits as a paged list and turns taps on each card into
 * navigation, dialogs, calendar export and pick-a-spot flows. ScheduleFragmentViewModel supplies
 * the list through userVisits and the empty screen through emptyState. onStart forces a reload,
 * and the infinite scroll listener asks for further pages while the last result said more exist.
 * Two top-level extensions map a visit to the analytics component and location reported on taps.
 * For livestream visits the list observer posts delayed refreshes, so cards update as the
 * livestream window opens and when the class starts, while onStart reattaches dialog callbacks and
 * the adapter's click contract and onStop drops the contract.
 */
package com.galrelor.connect.profile.schedule

import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.connect.activities.workflow.booking.util.FullScreenConfirmationUtils
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.Location
import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.activities.flex.CreditFlowActivity
import com.galrelor.connect.activities.pas.PickASpotActivity
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.checkout.PASEventTracker
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.analytics.upcoming.UpcomingScheduleDetailsEventTracker
import com.galrelor.connect.common.repository.ReservationInformation
import com.galrelor.connect.common.utilities.IntentUtil
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.FragmentRecyclerWithEmptyStateBinding
import com.galrelor.connect.fragments.custom.HomeScrollingTabChildFragmentBase
import com.galrelor.connect.navigation.NavigationViewModel
import com.galrelor.connect.profile.ProfileFragmentViewModel
import com.galrelor.connect.profile.common.HeaderDividerItemDecoration
import com.galrelor.connect.profile.schedule.cancellation.ScheduleItemCancellationDialog
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.getUserIdForDependentUser
import com.galrelor.connect.utils.isDependentUserSelected
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.ToastUtils
import com.galrelor.connect.utils.api.connv1.adjustedStartCal
import com.galrelor.connect.utils.api.connv1.isMBLivestream
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.bookingTypeForAnalytics
import com.galrelor.domain.connv1.extensions.hasPassed
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.pickaspot.ui.PickASpotFragment
import com.galrelor.pickaspot.ui.result.ReservationResult
import com.galrelor.views.custom.InfiniteRecyclerListener
import com.galrelor.views.dialog.EnhanceRateReviewDialog
import com.galrelor.views.dialog.FitnessBadgeDialog
import com.galrelor.views.dialog.LivestreamInfoDialog
import com.galrelor.views.dialog.RateReviewDialog
import com.galrelor.views.dialog.nonceredirect.NonceRedirectDialog
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * visitTypeId 1 and 6 give CLASS_TIME_CARD; 2 and every other id give APPOINTMENT_CARD, so the 2
 * branch matches the fallback.
 */
fun BaseVisit.toProfileScheduleOriginComponentForAnalytics(): OriginComponent {
    when (visitTypeId) {
        1, 6 -> return OriginComponent.CLASS_TIME_CARD
        2 -> return OriginComponent.APPOINTMENT_CARD
    }
    return OriginComponent.APPOINTMENT_CARD
}

/**
 * Class visits take the location of their converted class object, appointments a location built by
 * FullScreenConfirmationUtils, and any other visit type reports null.
 */
fun BaseVisit.toProfileScheduleAnalyticsLocation(): Location? = when (this) {
    is ClassTypeVisit -> DomainObjectUtils.convertVisitToClassTypeObject(this).location
    is AppointmentTypeVisit -> FullScreenConfirmationUtils.buildAppointmentLocation(this)
    else -> null
}

/**
 * Receives card taps from UserScheduleRecyclerAdapter and menu taps from ScheduleItemOptionsDialog
 * through the two contracts; both are wired to this instance in onStart, and the options dialog
 * also when it is created.
 */
class ScheduleFragment : HomeScrollingTabChildFragmentBase(),
                         UserScheduleRecyclerAdapter.VisitClickContract,
                         ScheduleItemOptionsDialog.ClickContract {

    /**
     * Set in onViewCreated and cleared in onDestroyView; binding throws outside that span, so
     * delayed code reads _binding instead.
     */
    private var _binding: FragmentRecyclerWithEmptyStateBinding? = null
    private val binding get() = _binding!!

    /**
     * Schedule data is scoped to this fragment, while navigation and profile state are shared with
     * the host activity.
     */
    internal val viewModel: ScheduleFragmentViewModel by viewModels()
    private val navigationViewModel: NavigationViewModel by activityViewModels()
    private var infiniteScrollListener: InfiniteRecyclerListener? = null
    /**
     * Set by scrollScheduleToHistory and consumed by the next userVisits delivery, which scrolls
     * once and resets it.
     */
    private var scrollToHistory = false
    /**
     * Visit parked while calendar permissions are requested, then resumed and cleared in
     * onRequestPermissionsResult.
     */
    private var visitOnHoldForPermissions: Visit? = null
    /**
     * Launches PickASpotActivity; its result is parsed in handlePASActivityComplete.
     */
    private var pickASpotLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Runs after a successful cancellation: it shows the swipe spinner and forces a reload, and
     * stopLoading clears the spinner when the new list arrives.
     */
    private val dialogSuccessCallback: (Visit) -> Unit = {
        binding.swipeRefreshLayout.isRefreshing = true
        viewModel.getSchedule(forceRefresh = true)
        Unit
    }

    /**
     * Mirrors hasMore from the last userVisits delivery; onLoadMore requests the next page only
     * while it is true.
     */
    internal var hasMoreResults = true

    /**
     * Livestream refresh runnables posted on the recycler; each userVisits delivery cancels them
     * before scheduling a fresh set, so timers from an old list never pile up.
     */
    private val listRefreshRunnables = mutableListOf<Runnable>()

    private val profileFragmentViewModel: ProfileFragmentViewModel by activityViewModels()

    /**
     * These observers use the fragment as owner, so they live across view rebuilds; LiveData
     * delivers only while the fragment is started, which comes after onViewCreated has set the
     * binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.userVisits.observe(this) { userVisits ->
            hasMoreResults = userVisits?.hasMore ?: false
            (binding.recyclerView.adapter as? UserScheduleRecyclerAdapter)?.apply {

                setVisits(userVisits?.visitList)
                setInfiniteLoading(userVisits?.hasMore ?: false)
                // Calorie data accumulates across pages: an existing map absorbs the new entries,
                // with later keys overwriting, and otherwise a mutable copy is made. Existing
                // {a=120} plus incoming {b=90} gives {a=120, b=90}; a null delivery sets the map
                // to null.
                calorieMap = (
                    userVisits?.let {
                        calorieMap?.also {
                            calorieMap?.putAll(userVisits.calorieMap)
                        } ?: userVisits.calorieMap.toMutableMap()
                    }
                )
            }

            // Posting defers the refresh, the one-time history scroll and the spinner reset to the
            // recycler's message queue, after the adapter has taken the new list.
            binding.recyclerView.post {
                binding.recyclerView.adapter?.notifyDataSetChanged()
                if (scrollToHistory) {
                    binding.recyclerView.scrollToPosition((binding.recyclerView.adapter as? UserScheduleRecyclerAdapter)?.getFirstHistoryPosition() ?: 0)
                    scrollToHistory = false
                }
                stopLoading()
            }

            listRefreshRunnables.forEach { binding.recyclerView?.removeCallbacks(it) }
            listRefreshRunnables.clear()

            // One shared now, so every delay below is measured from the same instant.
            val now = Calendar.getInstance()
            // Only livestream visits whose adjusted start is still ahead get timers.
            userVisits?.visitList?.let { list ->
                list.filter { it.isMBLivestream() && it.adjustedStartCal().after(now) }
                    .forEach { livestreamVisit ->
                        Runnable {
                            // _binding is read here because the view may be gone when the timer
                            // fires; the refresh then does nothing.
                            _binding?.recyclerView?.adapter?.notifyDataSetChanged()
                        }.let { runnable ->
                            listRefreshRunnables += runnable
                            // A class 90 minutes away is posted at 5,400,000 ms and, being outside
                            // the window, also at 1,800,000 ms. One 30 minutes away is already
                            // inside the window, so the hour-before post, which would be negative,
                            // is skipped.
                            val millisUntilVisitStart = livestreamVisit.adjustedStartCal().timeInMillis - now.timeInMillis
                            // Refresh the item when the visit starts, to make sure we can grab the link when it's active.
                            binding.recyclerView.postDelayed(
                                runnable,
                                millisUntilVisitStart
                            )

                            // If we are currently in the livestream window we dont need to post a runnable,
                            // that's the one right above
                            if (!livestreamVisit.isInLivestreamWindow()) {
                                // Also refresh 60 mins before the start of the class.
                                binding.recyclerView.postDelayed(
                                    runnable,
                                    (millisUntilVisitStart - TimeUnit.MINUTES.toMillis(60))
                                )
                            }
                        }
                    }
            }

            // Clears the shared loading flag that the family account observer sets before
            // reloading.
            profileFragmentViewModel.loading.postValue(false)
        }

        // emptyState is null when visits exist; otherwise it supplies the three values for the
        // empty container's text, and the empty layout replaces the list.
        viewModel.emptyState.observe(this) { emptyState ->
            binding.emptySwipeRefreshLayout.setVisible(emptyState != null)
            binding.swipeRefreshLayout.setVisible(emptyState == null)
            if (emptyState != null) {
                binding.emptyContainer.setText(
                    emptyState.first,
                    emptyState.second,
                    emptyState.third
                )
                stopLoading()
            }
            // The button gets a label only while the empty state shows, with null passed when it
            // is hidden. Tapping records the search as started from the profile schedule and not
            // as a true search flow, then asks navigation for the explore fragment by class name.
            binding.emptyContainer.setButtonAction(if (emptyState != null) getString(R.string.history_no_visits_button_default) else null) {
                SearchFlowTracker.searchOriginView = OriginView.PROFILE_SCHEDULE
                SearchFlowTracker.searchOriginComponent =
                    OriginComponent.EXPLORE
                SearchFlowTracker.trueSearchFlow = false
                navigationViewModel.createFragmentNavigationRequest("com.galrelor.connect.fragments.ExploreFragment")
            }
            // The flex banner action is set on every emission, whatever the state, and opens the
            // membership page through IntentUtils.launchWebsite.
            binding.emptyContainer.setFlexBannerAction {
                IntentUtils.launchWebsite(
                    requireContext(),
                    "https://explore.example/flex-membership"
                )
            }
        }
    }

    enum class ScheduleType {
        UPCOMING,
        HISTORY
    }

    /**
     * After this only _binding may be read; the observers from onCreate stay registered but are
     * inactive until the next start.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Each start forces a reload, makes this fragment the adapter's click target and rebinds
        // callbacks on dialogs the fragment manager restored, found by the tags their show calls
        // use.
        viewModel.getSchedule(forceRefresh = true)
        (binding.recyclerView.adapter as UserScheduleRecyclerAdapter).visitClickContract = this

        (childFragmentManager.findFragmentByTag("ScheduleItemCancellationDialog") as? ScheduleItemCancellationDialog)
            ?.apply { onSuccessfulCancellationListener = dialogSuccessCallback }

        (childFragmentManager.findFragmentByTag("ScheduleItemOptionsDialog") as? ScheduleItemOptionsDialog)
            ?.apply { clickContract = this@ScheduleFragment }
    }

    override fun onStop() {
        (binding.recyclerView.adapter as UserScheduleRecyclerAdapter).visitClickContract = null

        super.onStop()
    }

    /**
     * Clears every loading indicator: both swipe spinners and the progress bar.
     */
    private fun stopLoading() {
        listOf(binding.emptySwipeRefreshLayout, binding.swipeRefreshLayout).forEach {
            it.isRefreshing = false
        }
        binding.progressBar.setVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentRecyclerWithEmptyStateBinding.bind(view)
        binding.apply {
            // A new adapter for each view; it stays empty until the next userVisits delivery.
            recyclerView.adapter = UserScheduleRecyclerAdapter()
            recyclerView.addItemDecoration(HeaderDividerItemDecoration(requireContext()))
            linkScrollStateToRecycler(recyclerView)
            listOf(emptySwipeRefreshLayout, swipeRefreshLayout).forEach {
                // Guests get both swipe layouts disabled; other users reload on pull and keep the
                // spinner on until stopLoading.
                if (!MBAuth.isGuestUser()) {
                    it.setOnRefreshListener {
                        viewModel.getSchedule(forceRefresh = true)
                        it.isRefreshing = true
                    }
                } else {
                    it.isEnabled = false
                }
                it.setColorSchemeResources(R.color.progress_bar_color)
            }

            // The cast needs the recycler's layout manager to be a LinearLayoutManager. page and
            // totalItemsCount are unused here, and getNextPage is called only while hasMoreResults
            // is true.
            infiniteScrollListener = object :
                    InfiniteRecyclerListener(recyclerView.layoutManager as LinearLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    if (hasMoreResults) {
                        viewModel.getNextPage()
                    }
                }
            }.apply { recyclerView.addOnScrollListener(this) }

            // Switching family accounts blanks the list, shows the progress bar and reloads;
            // userVisits later clears the shared loading flag and stopLoading hides the bar.
            // Non-family accounts ignore the change.
            profileFragmentViewModel.selectedFamilyAccountInfo.observe(
                viewLifecycleOwner
            ) {
                if (isFamilyAccountType()) {
                    profileFragmentViewModel.loading.postValue(true)
                    binding.progressBar.setVisible(true)
                    binding.emptySwipeRefreshLayout.setVisible(false)
                    binding.swipeRefreshLayout.setVisible(false)
                    (binding.recyclerView.adapter as? UserScheduleRecyclerAdapter)?.setVisits(null)
                    (binding.recyclerView.adapter as? UserScheduleRecyclerAdapter)?.notifyDataSetChanged()
                    viewModel.getSchedule(forceRefresh = true)
                }
            }

            if (FeatureFlag.PICK_A_SPOT.isFeatureEnabled()) {
                // Registered on the first view creation only, so a rebuilt view adds no launcher.
                val activitiesResultsHandler = pickASpotLauncher ?:
                    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                        if (result.resultCode == RESULT_OK) {
                            // A result counts only with RESULT_OK and with both the reservation
                            // bundle and the visit id present; anything else is dropped.
                            val bundle = result.data?.getBundleExtra("reservation_result_key")
                            val visitId = result.data?.extras?.getString("key_visit_id")
                            runIfNotNull(bundle, visitId) { safeBundle, safeVisitId ->
                                handlePASActivityComplete(safeBundle, safeVisitId)
                            }
                        }
                    }.also { pickASpotLauncher = it }

                // Fires after launchPASScreen from onPASButtonClicked. It gathers the ids
                // PickASpotActivity needs, logs VIEWED and launches with the shared launcher, and
                // nothing happens while detached from an activity.
                viewModel.getPASLiveData().observe(viewLifecycleOwner) { visit ->
                    activity?.let {
                        val classInstanceId = visit.classVisitDetails?.classInstanceId.toString()
                        val siteLocationId = visit.location?.siteLocationId.toString()
                        val siteId = visit.location?.siteId.toString()
                        val siteVisitId = visit.siteVisitId.toString()
                        // A selected dependent's id takes precedence over the logged-in user's
                        // identity id.
                        val userId = if (isDependentUserSelected()) {
                            getUserIdForDependentUser()
                        } else {
                            MBAuth.getUser()?.identityUserId
                        }
                        val intent = PickASpotActivity.newIntent(it, classInstanceId, siteLocationId, siteId, siteVisitId, userId)
                        viewModel.trackPASEvent(visit.siteVisitId.toString(), ScheduleFragmentViewModel.PASEventType.VIEWED)
                        activitiesResultsHandler.launch(intent)
                    }
                }
            }
        }
    }

    /**
     * Requires convertToBaseVisit to return non-null. Upcoming visits open the confirmation screen
     * when ABHelperUtils.showBookingConfirmationFromUpcoming is true, and past visits, or all
     * visits when it is false, open the visit screen. Both paths log the same interaction
     * afterwards.
     */
    override fun onVisitClicked(visit: Visit) {
        val baseVisit = DomainObjectUtils.convertToBaseVisit(visit)!!
        val originComponent = baseVisit.toProfileScheduleOriginComponentForAnalytics()

        if (ABHelperUtils.showBookingConfirmationFromUpcoming() && !visit.hasPassed()) {
            activity?.let {
                IntentUtils.navigateToConfirmationScreen(
                    it,
                    baseVisit,
                    OriginView.PROFILE_SCHEDULE,
                    originComponent
                )
            }
        } else {
            IntentUtils.launchVisitIntent(
                activity,
                baseVisit,
                true,
                SharedPreferencesUtils.getSelectedUserId(),
                OriginView.PROFILE_SCHEDULE,
                originComponent
            )
        }

        UpcomingScheduleDetailsEventTracker.trackInteracted(
            baseVisit.toProfileScheduleAnalyticsLocation(),
            OriginView.PROFILE_SCHEDULE.viewName,
            originComponent.componentName,
            visit.bookingTypeForAnalytics
        )

        AnalyticsUtils.logVisitEvent("(My schedule) | List item tapped", baseVisit)
    }

    /**
     * Tracking runs first; the view model then emits on getPASLiveData, whose observer, registered
     * only with the pick-a-spot flag on, launches the activity.
     */
    override fun onPASButtonClicked(classVisitData: ClassVisitCardData) {
        PASEventTracker.trackPASClickEvent(OriginView.PROFILE_SCHEDULE,
            OriginComponent.CLASS_TIME_CARD, classVisitData.isPASEdit, classVisitData.visit)
        viewModel.launchPASScreen(classVisitData.visit)
    }

    /**
     * Upcoming visits offer cancellation. Past ones rebook, which is logged twice, once through
     * AnalyticsUtils and once through the view model.
     */
    override fun onActionButtonClicked(visit: Visit) {
        if (visit.hasPassed().not()) {
            showCancellationDialog(visit)
        } else {
            val visitBase = DomainObjectUtils.convertToBaseVisit(visit)
            IntentUtil.launchRebookActivity(requireContext(), visitBase!!)
            AnalyticsUtils.logVisitEvent("(My schedule) | Tapped Book again", visitBase)
            viewModel.trackVisitBookTap(visit)
        }
    }

    /**
     * The tag must match the lookup in onStart, or a restored dialog loses its success callback.
     */
    private fun showCancellationDialog(visit: Visit) {
        ScheduleItemCancellationDialog
            .newInstance(visit)
            .apply { onSuccessfulCancellationListener = dialogSuccessCallback }
            .show(childFragmentManager, "ScheduleItemCancellationDialog")
    }

    /**
     * Same tag rule as the cancellation dialog: onStart finds this one by its tag to reattach the
     * contract.
     */
    override fun onMoreOptionsClicked(visit: Visit) {
        ScheduleItemOptionsDialog
            .newInstance(visit)
            .apply { clickContract = this@ScheduleFragment }
            .show(childFragmentManager, "ScheduleItemOptionsDialog")
    }

    /**
     * A blank link counts as missing, and whether one exists is logged first. Inside the window
     * the link opens through NonceRedirectDialog, or a failure toast shows without one; before the
     * window an info dialog is shown.
     */
    override fun onLivestreamButtonClicked(visit: Visit) {
        val livestreamMeetingLink = visit.classVisitDetails?.livestreamMeetingLink?.takeIf { it.isNotBlank() }

        AnalyticsUtils.logEvent("(My schedule) | Livestream button tapped", "Livestream enabled", livestreamMeetingLink != null)

        if (visit.isInLivestreamWindow()) {
            if (livestreamMeetingLink != null) {
                NonceRedirectDialog
                    .newInstance(livestreamMeetingLink)
                    .show(childFragmentManager, null)
            } else {
                ToastUtils.show(getString(R.string.livestream_link_failure_message))
            }
        } else {
            LivestreamInfoDialog()
                .show(childFragmentManager, null)
        }
    }

    /**
     * Cancelling the badge dialog refreshes the whole list.
     */
    override fun onViewActivityClicked(visit: Visit) {
        val baseVisit = DomainObjectUtils.convertToBaseVisit(visit)

        FitnessBadgeDialog().apply {
            setVisit(baseVisit)
            setCancelCallback {
                binding.recyclerView.adapter?.notifyDataSetChanged()
            }
        }.show(childFragmentManager, "FitnessBadgeDialog")

        AnalyticsUtils.logVisitEvent("(My schedule) | Tapped My Fitness", baseVisit)
    }

    /**
     * Class visits get the enhanced review dialog; every other program type gets the basic one,
     * under a different tag.
     */
    override fun onReviewClicked(visit: Visit) {
        val baseVisit = DomainObjectUtils.convertToBaseVisit(visit)

        if (baseVisit.programType == ProgramType.CLASS) {
            val dialog = EnhanceRateReviewDialog().apply { setVisit(baseVisit!!) }
            dialog.show(childFragmentManager, "EnhanceReviewDialog")
        } else {
            val dialog = RateReviewDialog().apply { setVisit(baseVisit) }
            dialog.show(childFragmentManager, "ReviewDialog")
        }

        AnalyticsUtils.logVisitEvent("(My schedule) | Tapped Rate and Review", baseVisit)
    }

    override fun onAddToCalendarClicked(visit: Visit) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            when (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
                true -> checkCalendarSync(visit)
                // With no rationale due, the visit is parked and both calendar permissions are
                // requested; onRequestPermissionsResult resumes it.
                false -> {
                    visitOnHoldForPermissions = visit
                    // 65 is the calendar permissions request code
                    requestPermissions(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), 65)
                }
            }
        } else {
            checkCalendarSync(visit)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The parked visit is resumed once for code 65 and then cleared, so a later result cannot
        // replay it.
        if (requestCode == 65) {
            visitOnHoldForPermissions?.let {
                checkCalendarSync(it)
            }
            visitOnHoldForPermissions = null
        }
    }

    /**
     * Only Reserved acts: it shows the progress bar, logs PICKED and looks up cached pick-a-spot
     * data. A visit marked NoReservation only gets its spot selection updated. Any other state,
     * including no cached entry, confirms the reservation, stores the new spot and refreshes that
     * card.
     */
    private fun handlePASActivityComplete(bundle: Bundle, safeVisitId: String) {
        when (val result = PickASpotFragment.parseResultBundle(bundle)) {
            is ReservationResult.Reserved -> {
                binding.progressBar.setVisible(true)
                viewModel.trackPASEvent(safeVisitId, ScheduleFragmentViewModel.PASEventType.PICKED)

                val visitData = ServiceLocator.userRepository.visitsArePickASpot[safeVisitId]

                if (visitData?.userReservation == ReservationInformation.NoReservation) {
                    viewModel.updatePASSpotSelection(safeVisitId)
                } else {
                    viewModel.confirmReservation(safeVisitId, result)
                    ServiceLocator.userRepository.updateUserReservationSpot(safeVisitId, result.spotId)
                    (binding.recyclerView.adapter as? UserScheduleRecyclerAdapter)?.updatePASSpot(safeVisitId)
                }
            }
            is ReservationResult.Cancelled, is ReservationResult.Full, is ReservationResult.Unreserved -> {}
        }
    }

    private fun checkCalendarSync(visit: Visit) {
        val visitBase = DomainObjectUtils.convertToBaseVisit(visit)
        when (visitBase) {
            is ClassTypeVisit -> {
                // The class object's location takes the visit's timeZoneId before export; success
                // logs the event and shows a toast.
                CalendarUtils.addClassToCalendarCheckSyncFirst(context, childFragmentManager, DomainObjectUtils.convertVisitToClassTypeObject(visitBase).apply { location.timezoneId = visitBase.timeZoneId }) {
                    AnalyticsUtils.logEvent("(Schedule Item Details) | Booked Class (Add to Calendar)", "Program type", visit.programType)
                    ToastUtils.show(getString(R.string.calendar_sync_successfully_enabled_message))
                }
            }
            is AppointmentTypeVisit -> {
                // Appointments pass null for the last two arguments; visits of any other type
                // export nothing.
                CalendarUtils.addAppointmentToCalendarCheckSyncFirst(context, childFragmentManager, visitBase, null, null)
            }
        }
    }

    override fun onShareClicked(visit: Visit) {
        activity?.let { IntentUtil.shareVisit(it, visit) }
    }

    override fun onCancelClicked(visit: Visit) {
        showCancellationDialog(visit)
    }

    override fun onNeedHelpClicked(visit: Visit) {
        activity?.let {
            // Started on the activity, so request code 717 returns to the activity's result
            // handler, not to this fragment.
            it.startActivityForResult(CreditFlowActivity.newIntent(it, visit), 717)
        }
    }

    /**
     * Takes effect on the next userVisits delivery, not immediately.
     */
    fun scrollScheduleToHistory() {
        scrollToHistory = true
    }

    override fun getContentLayoutRes(): Int = R.layout.fragment_recycler_with_empty_state
}
