/*
 * Renders a profile activity dashboard with day/week/month range tabs, a class-category summary, a
 * list of recent visits, a heart-rate-zone bar chart and a fitness-tracker dropdown. onAttach
 * resolves the chart gradient colors. onViewCreated binds the layout, wires click handlers, builds
 * the category holder and the chart label lists, and then starts the view model and the LiveData
 * observers. Each observer writes its value into the holders or views. The holder and the label
 * lists must exist before initializeObservers runs, because every observer uses them. The binding
 * lives from onViewCreated until onDestroyView.
 */
package com.galrelor.connect.profile.dashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.os.Bundle
import android.text.format.DateUtils
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import com.db.chart.model.BarSet
import com.db.chart.renderer.AxisRenderer
import com.db.chart.view.BarChartView
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.connect.common.utilities.animateTextColor
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.utilities.ColorDelegate
import com.galrelor.connect.dashboard.ClassActivityDataHolder
import com.galrelor.connect.dashboard.ClassCategoryDataHolder
import com.galrelor.connect.dashboard.ClassesActivityInfoRowHolder
import com.galrelor.connect.dashboard.ClassesInRangeHolder
import com.galrelor.connect.databinding.FragmentActivityDashboardBinding
import com.galrelor.connect.fragments.custom.HomeScrollingTabChildFragmentBase
import com.galrelor.connect.login.AccountWorkflow
import com.galrelor.connect.profile.ProfileFragmentViewModel
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.fitnessactivity.TrackerPickerDialog
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.connv1.Visit
import com.galrelor.views.dialog.familyaccounts.FamilyAccount
import java.util.Calendar
import java.util.Locale

class ActivityDashboardFragment : HomeScrollingTabChildFragmentBase() {

    /**
     * Scoped to the hosting activity, so the state survives this fragment's view and is shared
     * with other fragments of the same activity.
     */
    private val viewModel: ActivityDashboardViewModel by activityViewModels()
    private val profileFragmentViewModel: ProfileFragmentViewModel by activityViewModels()
    /**
     * Receives the navigation actions for connect, explore and history taps; while it is null
     * those taps only log analytics.
     */
    var activityDashboardContract: ActivityDashboardContract? = null
    /**
     * Compared against each tab's currentTextColor in repositionSelectedTab to decide whether a
     * color animation is needed.
     */
    private val TAB_TEXT_COLOR_SELECTED by ColorDelegate(R.color.primary_text_color)
    private val TAB_TEXT_COLOR_UNSELECTED by ColorDelegate(R.color.white)
    private var _binding: FragmentActivityDashboardBinding? = null
    /**
     * Throws IllegalStateException when used outside the onViewCreated to onDestroyView window.
     */
    private val binding get() = checkNotNull(_binding)
    /**
     * Nullable accessor for callers that may run while no view exists.
     */
    internal val activityDashboardRoot: ConstraintLayout? get() = _binding?.activityDashboardRoot
    private lateinit var classCategoryDataHolder: ClassCategoryDataHolder
    private lateinit var headerViews: List<TextView>
    private lateinit var labelViews: List<TextView>
    /**
     * Resolved color ints, index-aligned with barChartGradients and therefore with the chart bars;
     * filled in onAttach so they exist before any observer fires.
     */
    private lateinit var gradients: List<IntArray>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Turns each pair of color resource ids into an IntArray of actual colors, which needs a
        // Context and so is done on attach.
        gradients = barChartGradients.map { colorArray ->
            colorArray.map { color -> ContextCompat.getColor(context, color) }.toIntArray()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsUtils.logEvent("(Activity) | Activity Dashboard shown")
    }

    private fun initializeObservers(owner: LifecycleOwner) {
        // Converts the Date pair to a Calendar pair for the holder; a null range passes through as
        // null and leaves the chart header text null.
        viewModel.getDisplayedDateRange().observe(owner) { dates ->
            val calendarDates = dates?.run {
                val firstCal = Calendar.getInstance().apply { time = dates.first }
                val secondCal = Calendar.getInstance().apply { time = dates.second }
                Pair(firstCal, secondCal)
            }
            classCategoryDataHolder.dateRange = calendarDates
            classCategoryDataHolder.bind()
            binding.fitnessDataHeader.text = dates?.run {
                getString(
                    R.string.bpm_time_in_zones_header,
                    DateUtils.formatDateRange(
                        context, dates.first.time, dates.second.time,
                        DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE
                    )
                )
            }
        }
        // The empty-state container appears only for a known count of zero or less; a null count
        // hides it.
        viewModel.getNumClasses().observe(owner, {
            classCategoryDataHolder.classesInRangeHolder.numClasses = it
            classCategoryDataHolder.bind()
            binding.viewClassCategoryData.noClassesEmptyContainer.setVisible(it != null && it <= 0)
        })
        viewModel.getClassCategories().observe(owner, {
            // Tracker connection state is re-read each time the categories change, because the
            // tracker can be switched while this screen is open.
            classCategoryDataHolder.activitySourceConnected = viewModel.isTrackerConnected(SharedPreferencesUtils.getCurrentFitnessTracker())
            classCategoryDataHolder.completedCategories = it ?: listOf()
            classCategoryDataHolder.bind()
        })
        viewModel.getClassActivityItems().observe(owner, {
            bindVisits(it)
        })
        // DAY and WEEK map to their own tabs; any other value, including null, moves the indicator
        // to the month tab.
        viewModel.getSelectedDateRange().observe(owner, {
            repositionSelectedTab(
                when (it) {
                    ActivityDashboardRange.DAY -> binding.todayTab.id
                    ActivityDashboardRange.WEEK -> binding.weekTab.id
                    else -> binding.monthTab.id
                }
            )
        })
        viewModel.getShouldShowLastActivityHeader().observe(owner, {
            (viewModel.getFamilyAccountData().value)?.apply {
                if (isPrimaryUser) {
                    binding.lastActivityHeader.setVisible(it == true)
                }
            }
        })
        viewModel.getTotalSteps().observe(owner, {
            classCategoryDataHolder.classesActivityInfoRowHolder.steps = it
            classCategoryDataHolder.bind()
        })
        viewModel.getTotalCalories().observe(owner, {
            classCategoryDataHolder.classesActivityInfoRowHolder.calories = it
            classCategoryDataHolder.bind()
        })
        viewModel.getTrackerBpmSummary().observe(owner, { summaries ->
            if (summaries == null || viewModel.getFamilyAccountData().value?.isPrimaryUser != true) {
                setChartVisible(false)
                return@observe
            }

            // Caps the bars at the four gradients, which also matches the four header and label
            // views indexed below.
            val bpmSummariesSliced = summaries.take(barChartGradients.size)

            // Null minutes count as 0. scale() then shortens a single outlier bar so the other
            // bars stay readable.
            val values = bpmSummariesSliced.map({ summary -> summary.minutes?.toFloat() ?: 0f })
                .toMutableList().scale()

            val max = values.maxOrNull()
            // The grid step is a third of the tallest bar, rounded. A max of 90 gives a step of
            // 30. A max of 1 rounds to 0, which becomes null and hides the chart, as does an empty
            // list.
            val step: Int? = if (max != null) {
                Math.round(max / 3).takeIf { it > 0 }
            } else null

            if (step == null || binding.chart.setStep(step) == null) {
                setChartVisible(false)
                return@observe
            }

            // Clears the previous bars so a new emission replaces them instead of adding to them.
            binding.chart.reset()
            values.forEachIndexed { index, value ->
                headerViews[index].text =
                    getString(R.string.chart_header_format, (bpmSummariesSliced[index].minutes ?: 0))
                labelViews[index].text = getString(
                    R.string.chart_label_format,
                    bpmSummariesSliced[index].min,
                    bpmSummariesSliced[index].max
                )

                // Each bar is its own single-value set so it can carry its own gradient.
                val dataSet = BarSet(arrayOf(""), floatArrayOf(value))
                binding.chart.addData(dataSet.setGradientColor(gradients[index], GRADIENT_POSITIONS))
            }
            // Draws ROWS dashed horizontal rows, with one column per possible bar.
            binding.chart.setGrid(
                ROWS, barChartGradients.size,
                Paint().apply {
                    color = ContextCompat.getColor(binding.chart.context, R.color.neutral_dark_grey)
                    style = Paint.Style.STROKE
                    pathEffect = DASH_EFFECT
                })
            setChartVisible(true)
            binding.chart.show()
        })
        // When the selected family account changes, the view model is re-initialized for that
        // account. A non-primary account hides every tracker-driven section. A primary account
        // shows the dropdown again and reapplies the stored tracker, but only when a tracker is
        // connected and the account has a first name; otherwise it just refreshes the dropdown
        // label.
        profileFragmentViewModel.selectedFamilyAccountInfo.observe(viewLifecycleOwner, {
            viewModel.setFamilyAccount(it!!)
            viewModel.initialize(true)
            classCategoryDataHolder.setFamilyAccountInfo(it)
            if (!it.isPrimaryUser) {
                binding.activitySourceDropdown.setVisible(false)
                binding.todaysFitbitActivityContainer.setVisible(false)
                binding.lastActivityHeader.setVisible(false)
                setChartVisible(false)
            } else {
                binding.activitySourceDropdown.setVisible(true)
                if (viewModel.isTrackerConnected() && it.firstName != null) {
                    val currentActivityTracker = SharedPreferencesUtils.getCurrentFitnessTracker()
                    viewModel.setTracker(currentActivityTracker)
                } else {
                    updateActivityDropdownText(true)
                }
            }
        })
    }

    private fun repositionSelectedTab(viewSelected: Int) {
        // A fresh ConstraintSet that pins all four edges of the selected_tab indicator to the
        // chosen tab, so the indicator takes that tab's bounds.
        val constraintSet = ConstraintSet()
        // Position selected tab
        constraintSet.connect(R.id.selected_tab, ConstraintSet.END, viewSelected, ConstraintSet.END, 0)
        constraintSet.connect(R.id.selected_tab, ConstraintSet.TOP, viewSelected, ConstraintSet.TOP, 0)
        constraintSet.connect(R.id.selected_tab, ConstraintSet.START, viewSelected, ConstraintSet.START, 0)
        constraintSet.connect(R.id.selected_tab, ConstraintSet.BOTTOM, viewSelected, ConstraintSet.BOTTOM, 0)

        // Apply animated transition
        TransitionManager.beginDelayedTransition(
            binding.activityDashboardRoot,
            ChangeBounds().apply { duration = ANIMATION_LENGTH })
        constraintSet.applyTo(binding.activityDashboardRoot)

        // "Animate" text color directly
        listOf(binding.todayTab, binding.weekTab, binding.monthTab).forEach { tab ->
            when {
                tab.id == viewSelected && tab.currentTextColor != TAB_TEXT_COLOR_SELECTED -> {
                    tab.animateTextColor(TAB_TEXT_COLOR_UNSELECTED, TAB_TEXT_COLOR_SELECTED)
                }
                tab.id != viewSelected && tab.currentTextColor != TAB_TEXT_COLOR_UNSELECTED -> {
                    tab.animateTextColor(TAB_TEXT_COLOR_SELECTED, TAB_TEXT_COLOR_UNSELECTED)
                }
            }
        }
    }

    /**
     * Toggles the chart together with its headers, labels, title and axis border so they never
     * show partly.
     */
    private fun setChartVisible(visible: Boolean) {
        headerViews.forEach { view -> view.setVisible(visible) }
        labelViews.forEach { view -> view.setVisible(visible) }
        binding.fitnessDataHeader.setVisible(visible)
        binding.chartBorderXAxis.setVisible(visible)
        binding.chart.setVisible(visible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The content layout is inflated by the base class inside childScrollingMainContent; its
        // first child is the root this binding attaches to.
        _binding = FragmentActivityDashboardBinding.bind(childScrollingMainContent.getChildAt(0))
        binding.activitySourceDropdown.setOnClickListener {
            showTrackerPicker(binding.activitySourceDropdown)
        }
        binding.todayTabTouchArea.setOnClickListener {
            handleTimeRangeClickListener(ActivityDashboardRange.DAY)
        }
        binding.todayTabTouchArea.contentDescription = getString(R.string.activity_dashboard_day_range)
        binding.weekTabTouchArea.setOnClickListener {
            handleTimeRangeClickListener(ActivityDashboardRange.WEEK)
        }
        binding.weekTabTouchArea.contentDescription = getString(R.string.activity_dashboard_week_range)
        binding.monthTabTouchArea.setOnClickListener {
            handleTimeRangeClickListener(ActivityDashboardRange.MONTH)
        }
        binding.monthTabTouchArea.contentDescription = getString(R.string.activity_dashboard_month_range)
        // Starts with the current connection state and no categories; the observers fill in the
        // date range, counts and categories later.
        classCategoryDataHolder = ClassCategoryDataHolder(
            binding.viewClassCategoryData.root,
            null,
            ClassesInRangeHolder(),
            ClassesActivityInfoRowHolder(),
            viewModel.isTrackerConnected(),
            listOf()
        ).apply {
            // Logs the tap and then forwards it to the contract.
            onConnectTrackerClicked = {
                AnalyticsUtils.logEvent("(Activity) | Connect Your Fitbit Tapped")
                activityDashboardContract?.onConnectButtonClicked()
            }
        }
        binding.viewClassCategoryData.exploreClassesButton.setOnClickListener {
            // Marks the search as coming from the activity dashboard's explore button before
            // handing off navigation.
            SearchFlowTracker.searchOriginView = OriginView.PROFILE_ACTIVITY
            SearchFlowTracker.searchOriginComponent = OriginComponent.EXPLORE_CLASSES
            SearchFlowTracker.trueSearchFlow = false
            AnalyticsUtils.logEvent("(Activity) | Button - Explore Classes")
            activityDashboardContract?.onExploreClassesButtonClicked()
        }
        binding.lastActivityHeader.setOnClickListener {
            AnalyticsUtils.logEvent("(Activity) | See All Last Activity Tapped")
            activityDashboardContract?.onSeeScheduleHistoryActionInvoked()
        }
        binding.chart.apply {
            setYAxis(false)
            setYLabels(AxisRenderer.LabelPosition.NONE)
            setXAxis(false)
            setXLabels(AxisRenderer.LabelPosition.NONE)
        }
        headerViews = listOf(binding.chartTitle1, binding.chartTitle2, binding.chartTitle3, binding.chartTitle4)
        labelViews = listOf(binding.chartLabel1, binding.chartLabel2, binding.chartLabel3, binding.chartLabel4)
        // Guests get no range selector at all.
        listOf(
            binding.viewActivityTimeSelectorBackground,
            binding.todayTab,
            binding.weekTab,
            binding.monthTab,
            binding.selectedTab
        ).forEach { v ->
            v.visibility = if (MBAuth.isGuestUser()) View.GONE else View.VISIBLE
        }
        binding.viewClassCategoryData.viewGuestLogin.run {
            // The guest prompt is the inverse of the range selector. Sign-up and login both launch
            // the same login flow, with a deep link back to this dashboard.
            activityGuestModePromptContainer.visibility = if (MBAuth.isGuestUser()) View.VISIBLE else View.GONE
            listOf(signUpButton, loginButton).forEach { b ->
                b.setOnClickListener {
                    AccountWorkflow.launchLoginIntent(requireActivity(), DeepLinkUtils.getActivityDashboardDeepLink(), "Activity Dashboard")
                }
            }

            // Opens the signup view
            createAccountView.setOnClickListener {
                signUpButton.performClick()
            }
        }
        // Starts the view model before the observers attach, so their first emissions reflect the
        // initialized state.
        viewModel.initialize()
        initializeObservers(viewLifecycleOwner)
        updateActivityDropdownText(true)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, for example after returning from a tracker connection screen.
        viewModel.refresh()
    }

    private fun handleTimeRangeClickListener(range: ActivityDashboardRange) {
        // Re-tapping the active range does nothing: no event is logged and nothing reloads.
        if (viewModel.getSelectedDateRange().value == range) return
        // DAY is logged as "Today"; other ranges are title-cased from the enum name, so WEEK gives
        // "Week" and MONTH gives "Month".
        var label = "Today"
        if (range != ActivityDashboardRange.DAY) {
            label =
                range.name.lowercase(Locale.ROOT).replaceFirstChar { c -> c.uppercase() }
        }
        AnalyticsUtils.logEvent("(Activity) | Timeframe Tab Tapped", "Activity Tab", label)
        // The screenshot is cleared before the range changes.
        profileFragmentViewModel.clearScreenshot()
        viewModel.setDateRange(range)
    }

    /**
     * Caps the largest value at 1.5 times the second largest when it exceeds that. For [120, 40,
     * 20], 120*2/3 = 80 > 40, so 120 becomes round(40*3/2) = 60. For [60, 50], 40 < 50, so nothing
     * changes. Ties, and lists with fewer than two items, are left as they are. Only the first
     * occurrence of the maximum is replaced. The receiver itself is mutated and returned.
     */
    private fun MutableList<Float>.scale(): List<Float> {
        if (size < 2) return this

        val sortedSteps = sortedDescending()

        if (sortedSteps[0] * 2 / 3 > sortedSteps[1]) {
            this[this.indexOf(sortedSteps[0])] = (Math.round(sortedSteps[1] * 3 / 2f)).toFloat()
        }
        return this
    }

    /**
     * Reuses existing child views by index, keeping each holder in the view's tag, and inflates
     * new ones only when there are more visits than children. Surplus children are hidden, not
     * removed. A null or empty list leaves the children untouched.
     */
    private fun bindVisits(visits: List<Visit>?) {
        val visible = visits?.isNotEmpty() == true
        if (visible) {
            visits?.forEachIndexed { index, visit ->
                if (binding.todaysFitbitActivityContainer.childCount > index) {
                    // This local named binding is a child View and shadows the fragment's binding
                    // property inside this block.
                    val binding = binding.todaysFitbitActivityContainer.getChildAt(index)
                    val holder = binding.tag as ClassActivityDataHolder
                    holder.trackerName = SharedPreferencesUtils.getCurrentFitnessTracker()
                    // The tracker name is set before bind so the row renders with the current
                    // tracker.
                    holder.bind(visit, this)
                    binding.setVisible(true)
                } else {
                    val classView = LayoutInflater.from(
                        context
                    ).inflate(R.layout.activity_dashboard_class, binding.todaysFitbitActivityContainer, false)
                    val holder = ClassActivityDataHolder(classView)
                    holder.trackerName = SharedPreferencesUtils.getCurrentFitnessTracker()
                    holder.bind(visit, this)
                    classView.tag = holder
                    binding.todaysFitbitActivityContainer.addView(classView)
                }
            }
            val numViews = visits?.size ?: 0
            for (i in numViews until binding.todaysFitbitActivityContainer.childCount) {
                val binding = binding.todaysFitbitActivityContainer.getChildAt(i)
                binding.setVisible(false)
            }
        }
        // Container visibility is only changed for primary users; for others it stays as the
        // family-account observer left it.
        if ((viewModel.getFamilyAccountData().value)?.isPrimaryUser == true) {
            binding.todaysFitbitActivityContainer.setVisible(visible)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed; the binding getter then throws
        // until the next onViewCreated.
        _binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For the tracker-connection request, an OK result applies the tracker from the
        // "PREF_FITNESS_TRACKER" extra or, if that is missing, the stored tracker. The dropdown
        // arrow is reset whatever the result code.
        if (requestCode == TRACKER_REQUEST_TAG) {
            if (resultCode == Activity.RESULT_OK) {
                val selectedTracker = data?.getStringExtra("PREF_FITNESS_TRACKER")
                    ?: SharedPreferencesUtils.getCurrentFitnessTracker()
                viewModel.setTracker(selectedTracker)
            }
            updateActivityDropdownText(true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showTrackerPicker(anchor: View) {
        // Guests see a login prompt instead of the picker, with a deep link back here.
        if (MBAuth.isGuestUser()) {
            AccountWorkflow.showLoginRequiredDialog(
                requireActivity(),
                DeepLinkUtils.getActivityDashboardDeepLink(),
                "Activity Dashboard"
            )
            return
        }
        // Flips the dropdown arrow up while the picker is open; the cancel callback and
        // onActivityResult flip it back.
        updateActivityDropdownText(false)
        val currentTracker = SharedPreferencesUtils.getCurrentFitnessTracker()
        val trackerPickerDialog = TrackerPickerDialog.newInstance(
            anchor,
            if (!viewModel.isTrackerConnected()) null else currentTracker
        )
        trackerPickerDialog.setOnTrackerPicked { pickedTracker ->
            if (pickedTracker != null) {
                viewModel.setTracker(pickedTracker)
                // An unconnected pick opens that tracker's connect screen, and its result arrives
                // in onActivityResult under TRACKER_REQUEST_TAG.
                if (!viewModel.isTrackerConnected(pickedTracker)) {
                    val pickerContext = trackerPickerDialog.requireContext()
                    val intent: Intent = viewModel.destinationTrackerActivityIntent(pickerContext, pickedTracker)
                    startActivityForResult(intent, TRACKER_REQUEST_TAG)
                } else {
                    viewModel.setTracker(pickedTracker)
                }
                viewModel.logTrackerSelected(pickedTracker)
            }
        }
        trackerPickerDialog.setCancelCallback { updateActivityDropdownText(true) }
        trackerPickerDialog.show(childFragmentManager, "TrackerPickerDialog")
    }

    private fun updateActivityDropdownText(arrowDown: Boolean) {
        // Does nothing while detached from a context.
        context?.also { ctx ->
            val dropdownText =
                viewModel.getCurrentActivityTitle(ctx, arrowDown, binding.activitySourceDropdown.id)
            binding.activitySourceDropdown.text = dropdownText
            // The spoken description drops a trailing "~" from the displayed text.
            binding.activitySourceDropdown.contentDescription = dropdownText.removeSuffix("~")
        }
    }

    /**
     * Only forwards the account to the view model; unlike the family-account observer, it neither
     * re-initializes the view model nor changes any views.
     */
    fun setSelectedFamilyAccount(familyAccount: FamilyAccount) {
        viewModel.setFamilyAccount(familyAccount)
    }

    override fun getContentLayoutRes(): Int = R.layout.fragment_activity_dashboard

    companion object {
        /**
         * Number of dashed grid rows behind the bars.
         */
        private const val ROWS = 2
        /**
         * Request code matched in onActivityResult for tracker connection results.
         */
        private const val TRACKER_REQUEST_TAG = 8916
        /**
         * Gradient stops at both ends, so each gradient spans the full bar.
         */
        private val GRADIENT_POSITIONS = floatArrayOf(0f, 1f)
        /**
         * Dash pattern for the grid lines: 15 pixels drawn, then 20 pixels skipped.
         */
        private val DASH_EFFECT = DashPathEffect(floatArrayOf(15f, 20f), 0f)
        private const val ANIMATION_LENGTH = 500L
        /**
         * Four gradients given as pairs of color resources; this list's size sets the maximum bar
         * count and the grid column count.
         */
        private val barChartGradients: List<List<Int>> = listOf(
            listOf(R.color.secondary_green_gradient_end, R.color.secondary_green_gradient_start),
            listOf(R.color.yellow, R.color.primary_orange_gradient_end),
            listOf(R.color.primary_orange_gradient_end, R.color.primary_orange_gradient_start),
            listOf(R.color.secondary_pink_gradient_end, R.color.secondary_pink_gradient_start)
        )
    }
}
