/*
 * Builds the activity dashboard state by loading the user's past bookings, fetching tracker
 * summary and heart-rate data for each visit, and exposing totals, class categories, activity
 * items and heart-rate zone minutes as LiveData for a day, week or month range. loadData fills
 * allVisits. An observer on allVisits sends one tracker request per visit and posts step, calorie
 * and heart-rate series once every request has answered. MediatorLiveData fields combine those
 * series with the selected and displayed ranges, keeping each source's latest value so a change in
 * either recomputes the output. Outputs that depend on the range emit nothing until setDateRange
 * has run, and loadData calls it on the first load.
 */
package com.galrelor.connect.profile.dashboard

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.FitbitAccessTokenActivity
import com.galrelor.connect.activities.workflow.GoogleFitAccessTokenActivity
import com.galrelor.connect.classes.ClassCategory
import com.galrelor.connect.common.utilities.uniqueId
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityRepository
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.model.FitbitHeartRateZone
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.GoogleFitAPI
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.util.getAttributes
import com.galrelor.connect.utils.time.toCalendar
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.associatedDate
import com.galrelor.domain.connv1.extensions.endCal
import com.galrelor.domain.connv1.extensions.hasPassed
import com.galrelor.domain.connv1.extensions.startCal
import com.galrelor.domain.dataModels.FitnessActivityHRTimeDatapoint
import com.galrelor.domain.dataModels.FitnessActivitySummaryData
import com.galrelor.views.dialog.familyaccounts.FamilyAccount
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class ActivityDashboardViewModel : ViewModel() {
    companion object {
        /**
         * Appended to the dashboard title and replaced by an arrow ImageSpan in
         * getCurrentActivityTitle.
         */
        const val ICON_PLACEHOLDER = "~"
        const val REQUEST_CODE_TRACKER_CONNECT = 8916
    }

    private val selectedDateRange = MutableLiveData<ActivityDashboardRange>()

    /**
     * Start and end of the shown range; only the start is used to filter visits and totals.
     */
    private val displayedDateRange = MutableLiveData<Pair<Date, Date>>()

    /**
     * Each past visit paired with its associated date, which is the date used for all range
     * filtering.
     */
    private val allVisits = MutableLiveData<List<Pair<Visit, Date>>>()

    /**
     * One entry per visit that returned a summary, so a date with two visits appears twice and
     * both are summed in the totals.
     */
    private val allDailyStepData = MutableLiveData<List<Pair<Date, Double>>>()

    private val allDailyCalorieData = MutableLiveData<List<Pair<Date, Double>>>()

    /**
     * For each associated date, one zone per FitbitHeartRateZone.HeartRateZone value with that
     * day's datapoint count as minutes.
     */
    private val heartRateZones = MutableLiveData<List<Pair<Date, Array<FitbitHeartRateZone>>>>()

    private val currentVisits: MediatorLiveData<List<Visit>>

    private val currentTotalSteps: MediatorLiveData<Int>

    private val currentTotalCalories: MediatorLiveData<Int>

    private val numClasses: LiveData<Int>

    private val classCategories: LiveData<List<ClassCategory>>

    private val classAndAppointmentVisits: LiveData<List<Visit>>

    private val showLastActivityHeader: MediatorLiveData<Boolean>

    private val trackerBpmSummary: MediatorLiveData<List<FitbitHeartRateZone>>

    /**
     * Set at construction and reset on every loadData; it is the end of the MONTH and DAY ranges
     * and the cutoff for which visits count as past.
     */
    private var timeLastLoadedVisits: Date = Date()

    private val familyAccountSelectionData = MutableLiveData<FamilyAccount>()

    private var familyAccount: FamilyAccount = FamilyAccount()

    private var fitnessActivityRepository: FitnessActivityRepository<*, *>

    init {

       // "fitbit_" selects the Fitbit repository; any other stored value, including none, falls
       // back to Google Fit.
       fitnessActivityRepository = when (SharedPreferencesUtils.getCurrentFitnessTracker()) {
           "fitbit_" -> ServiceLocator.getFitbitActivityRepository()
           else -> ServiceLocator.getGoogleFitActivityRepository()
       }

        // Each new visit list, including a re-post of the same list from loadFitnessData, starts a
        // fresh round of tracker requests with the current repository.
        allVisits.observeForever { visits ->
            val requestsCompleted = AtomicInteger(visits?.size ?: 0)
            // These lists are filled by the callbacks and read only after the last request has
            // completed.
            val hrDataPoints = mutableListOf<Pair<Date, FitnessActivityHRTimeDatapoint>>()
            val stepCount = mutableListOf<Pair<Date, FitnessActivitySummaryData>>()
            // Publishes the collected tracker data once every visit's request has finished
            fun handleApiCompletion() {
                // The counter starts at the number of visits, and both success and error decrement
                // it, so the three series are posted exactly once after the final response. A
                // visit whose callback gets null summary and null heart rates still counts down.
                if (requestsCompleted.decrementAndGet() == 0) {
                    // Datapoints are grouped by associated date. For each date every enum zone
                    // becomes a FitbitHeartRateZone whose minutes are the number of that day's
                    // datapoints accepted by inRange, so 3 of 5 datapoints in range gives 3.
                    heartRateZones.postValue(hrDataPoints.groupBy { it.first }
                            .map { dateHrVal ->
                                Pair(
                                        dateHrVal.key,
                                        FitbitHeartRateZone.HeartRateZone.values()
                                                .map { apiZone ->
                                                    FitbitHeartRateZone().apply {
                                                        min = apiZone.rangeStart
                                                        max = apiZone.rangeEnd
                                                        name = apiZone.name
                                                        minutes = dateHrVal.value
                                                                .count { inRange(it.second.value.toInt()) }
                                                    }
                                                }.toTypedArray()
                                )
                            }
                    )
                    allDailyStepData.postValue(stepCount.map { Pair(it.first, it.second.Steps.toDouble()) })
                    allDailyCalorieData.postValue(stepCount.map { Pair(it.first, it.second.CaloriesBurned.toDouble()) })
                }
            }
            // With no visits the counter would start at zero and never reach it by decrementing,
            // so this branch posts nulls instead, as it also does when the repository has no
            // token.
            if (visits != null && visits.isNotEmpty() && fitnessActivityRepository.hasToken()) {
                visits.forEach { (visit, associatedDate) ->
                    fitnessActivityRepository.getSummaryData(
                            uniqueId = visit.uniqueId,
                            start = visit.startCal,
                            end = visit.endCal,
                            callback = { summary, hrs ->
                                if (hrs != null) {
                                    hrDataPoints.addAll(hrs.map { Pair(associatedDate, it) })
                                }
                                if (summary != null) {
                                    stepCount.add(Pair(associatedDate, summary))
                                }

                                handleApiCompletion()
                            },
                            onError = {
                                handleApiCompletion()
                            }
                    )
                }
            } else {
                heartRateZones.postValue(null)
                allDailyStepData.postValue(null)
                allDailyCalorieData.postValue(null)
            }
        }

        // Emits the visits whose associated date is on or after the displayed start. It recomputes
        // when either the visits or the range changes, and only once both are known.
        currentVisits = MediatorLiveData<List<Visit>>().apply {
            addSource(allVisits) {
                val selectedStartDate = displayedDateRange.value?.first
                if (selectedStartDate != null && it != null) {
                    updateCurrentVisits(this, selectedStartDate, it)
                }
            }

            addSource(displayedDateRange) {
                val selectedStartDate = it?.first
                if (selectedStartDate != null) {
                    val newVisits = allVisits.value
                    if (newVisits != null) {
                        updateCurrentVisits(this, selectedStartDate, newVisits)
                    }
                }
            }
        }

        // Steps and calories share one builder, so both totals follow the same start-date filter.
        currentTotalSteps = getTimeSeriesTotalLiveData(allDailyStepData, displayedDateRange)
        currentTotalCalories = getTimeSeriesTotalLiveData(allDailyCalorieData, displayedDateRange)

        numClasses = currentVisits.map {
            it?.size ?: 0
        }

        classCategories = currentVisits.map {
            // Only class visits contribute categories. Unknown or missing category strings are
            // dropped, and duplicates are collapsed.
            it?.filter { it.classVisitDetails != null }?.mapNotNull { it.categoryType }?.mapNotNull { ClassCategory.parse(it) }?.distinct().orEmpty()
        }

        classAndAppointmentVisits = currentVisits.map {
            // Without a tracker token no activity items are listed.
            if (!fitnessActivityRepository.hasToken()) {
                listOf()
            } else {
                // Visits ending before the tracker's first datapoint are dropped, as are visits
                // with neither class nor appointment details.
                val firstDataPoint = fitnessActivityRepository.getFirstDataPointDate()
                val classVisits = it
                        ?.filterNot { (it.classVisitDetails == null && it.appointmentDetails == null) || (firstDataPoint != null && it.endCal < firstDataPoint) }
                        ?.sortedBy { it.startCal }
                // The range is read only when currentVisits changes. DAY lists every remaining
                // visit in start order, while WEEK and MONTH keep only the latest-starting one.
                if (selectedDateRange.value == ActivityDashboardRange.DAY) {
                    classVisits.orEmpty()
                } else {
                    classVisits?.takeLast(1).orEmpty()
                }
            }
        }

        // True only when the range is not DAY and there is at least one activity item. Both
        // sources are observed so that either change updates it.
        showLastActivityHeader = MediatorLiveData<Boolean>().apply {
            addSource(selectedDateRange) {
                value = if (it != ActivityDashboardRange.DAY) {
                    classAndAppointmentVisits.value?.isNotEmpty() ?: false
                } else {
                    false
                }
            }

            addSource(classAndAppointmentVisits) {
                value = if (!it.isNullOrEmpty() && selectedDateRange.value != ActivityDashboardRange.DAY) {
                    true
                } else {
                    false
                }
            }
        }

        trackerBpmSummary = MediatorLiveData<List<FitbitHeartRateZone>>().apply {
            // Cached copies of the latest range and zone data, so either source can recompute the
            // summary alone.
            var startDate: Date? = null
            var passedDateRange: ActivityDashboardRange? = null
            var savedHeartRateZones: List<Pair<Date, Array<FitbitHeartRateZone>>>? = null
            addSource(heartRateZones) {
                savedHeartRateZones = it
                updateTrackerBpmSummary(startDate, passedDateRange, this, savedHeartRateZones)
            }

            addSource(selectedDateRange) {
                startDate = it?.let { startDate(it) }
                passedDateRange = it
                updateTrackerBpmSummary(startDate, passedDateRange, this, savedHeartRateZones)
            }
        }
    }

    // Sums the minutes of each heart rate zone over all days since the start date
    private fun updateTrackerBpmSummary(startDate: Date?, dateRange: ActivityDashboardRange?, mediatorLiveData: MediatorLiveData<List<FitbitHeartRateZone>>, list: List<Pair<Date,Array<FitbitHeartRateZone>>>?) {
        // Nothing is posted until a range has been selected.
        if (startDate == null) return

        if (dateRange == ActivityDashboardRange.DAY) {
            mediatorLiveData.postValue(null)
        } else {
            // Zone arrays from every day on or after the start are summed index by index. With
            // days of [10,5,0] and [2,3,1] minutes the result is [12,8,1].
            val summaryResults = list?.filter { it.first >= startDate }?.map { it.second }?.let {
                val returnList = mutableListOf<FitbitHeartRateZone>()
                it.forEach {
                    it.forEachIndexed { index, fitbitHeartRateZone ->
                        if (returnList.size < it.size) {
                            returnList.add(FitbitHeartRateZone().apply {
                                max = fitbitHeartRateZone.max
                                min = fitbitHeartRateZone.min
                            })
                        }
                        // Null minutes count as zero on both sides.
                        returnList[index].minutes = (returnList[index].minutes ?: 0) + (fitbitHeartRateZone.minutes ?: 0)
                    }
                }
                returnList
            }
            // Sorted by lower bound so the zones read from lowest to highest.
            mediatorLiveData.postValue(summaryResults?.sortedBy { it.min })
        }
    }

    fun getSelectedDateRange(): LiveData<ActivityDashboardRange> {
        return selectedDateRange
    }

    fun getShouldShowLastActivityHeader(): LiveData<Boolean> {
        return showLastActivityHeader
    }

    fun getDisplayedDateRange(): LiveData<Pair<Date, Date>> {
        return displayedDateRange
    }

    fun getNumClasses(): LiveData<Int> {
        return numClasses
    }

    fun getClassCategories(): LiveData<List<ClassCategory>> {
        return classCategories
    }

    fun getClassActivityItems(): LiveData<List<Visit>> {
        return classAndAppointmentVisits
    }

    fun getTotalSteps(): LiveData<Int> {
        return currentTotalSteps
    }

    fun getTotalCalories(): LiveData<Int> {
        return currentTotalCalories
    }

    fun getTrackerBpmSummary(): LiveData<List<FitbitHeartRateZone>> {
        return trackerBpmSummary
    }

    fun getFamilyAccountData(): LiveData<FamilyAccount> {
        return familyAccountSelectionData
    }

    fun setDateRange(newRange: ActivityDashboardRange) {
        // Both values are posted, so observers see them on a later main-thread pass rather than
        // immediately after this call.
        selectedDateRange.postValue(newRange)
        displayedDateRange.postValue(Pair(startDate(newRange), displayedEndDate(newRange)))
    }

    fun setTracker(tracker: String) {
        // The preference is saved only after the name is accepted. An unknown name throws before
        // anything changes.
        fitnessActivityRepository = when (tracker) {
            "fitbit_" -> ServiceLocator.getFitbitActivityRepository()
            "google_fit_" -> ServiceLocator.getGoogleFitActivityRepository()
            else -> throw IllegalArgumentException()
        }
        SharedPreferencesUtils.setCurrentFitnessTracker(tracker)
        // Reruns the tracker requests for the already-loaded visits with the new repository.
        loadFitnessData()
    }

    /**
     * MONTH goes back to the first day of the month. WEEK sets the day of week to the locale's
     * first day of the week within the current week. All ranges are then set to midnight.
     */
    private fun startDate(dateRange: ActivityDashboardRange): Date {
        val date = Calendar.getInstance()
        when (dateRange) {
            ActivityDashboardRange.MONTH -> {
                date.set(Calendar.DAY_OF_MONTH, date.getActualMinimum(Calendar.DAY_OF_MONTH))
            }
            ActivityDashboardRange.WEEK -> {
                // On a Wednesday in a Sunday-first locale this moves to the preceding Sunday.
                // Midnight is applied afterwards.
                date.set(Calendar.DAY_OF_WEEK, date.firstDayOfWeek)
            }
            ActivityDashboardRange.DAY -> {}
        }
        CalendarUtils.setToMidnight(date)
        return date.time
    }

    /**
     * MONTH and DAY end at the last load time. WEEK ends on the locale's last day of the week at
     * the current time of day.
     */
    private fun displayedEndDate(dateRange: ActivityDashboardRange): Date {
        return when (dateRange) {
            ActivityDashboardRange.MONTH -> {
                timeLastLoadedVisits
             }
            ActivityDashboardRange.WEEK -> {
                val date = Calendar.getInstance()
                // Maps the first day of week to the day before it. Sunday (1) gives (1+5)%7+1 = 7
                // (Saturday), and Monday (2) gives 7%7+1 = 1 (Sunday).
                date.set(Calendar.DAY_OF_WEEK, (date.firstDayOfWeek + 5) % 7 + 1)
                date.time
            }
            ActivityDashboardRange.DAY -> {
                timeLastLoadedVisits
            }
        }
    }

    private fun updateCurrentVisits(mediatorLiveData: MediatorLiveData<List<Visit>>, startDate: Date, visits: List<Pair<Visit, Date>>) {
        // Only the start bound is applied. Visits later than the end are already excluded by
        // loadData's cutoff.
        mediatorLiveData.value = visits.filter { it.second >= startDate }.map { it.first }
    }

    private fun getTimeSeriesTotalLiveData(timeSeriesData: LiveData<List<Pair<Date, Double>>>,
                                           dateRangeDataSource: LiveData<Pair<Date, Date>>): MediatorLiveData<Int> {
        // Keeps the latest series and start date in closure variables, so an update from either
        // source recomputes the total with the other's last value.
        return MediatorLiveData<Int>().apply {
            var startDate: Date? = null
            var savedTimeSeriesData: List<Pair<Date, Double>>? = null
            addSource(timeSeriesData) {
                savedTimeSeriesData = it
                updateTimeSeriesTotal(startDate, this, savedTimeSeriesData)
            }

            addSource(dateRangeDataSource) {
                startDate = it?.first
                updateTimeSeriesTotal(startDate, this, savedTimeSeriesData)
            }
        }
    }

    private fun updateTimeSeriesTotal(startDate: Date?, mediatorLiveData: MediatorLiveData<Int>, savedData: List<Pair<Date, Double>>?) {
        if (startDate == null) return
        // Sums the values dated on or after the start and truncates to Int, so 1200.7 + 800.6
        // gives 2001. A null series posts null.
        val filteredList = savedData?.filter { it.first >= startDate }?.map{it.second}?.sum()?.toInt()
        mediatorLiveData.value = filteredList
    }

    fun initialize(forceRefresh: Boolean = false) {
        // Loads only on first use or when forced, so returning to the screen keeps the existing
        // data.
        if (forceRefresh || allVisits.value == null) {
            loadData()
        }
    }

    fun refresh() {
        val visits = MBStaticCache.getInstance().combinedVisits
        // Reloads only if some cached visit has passed and ended after the last load, which means
        // it is a newly finished visit.
        if (visits?.any { it.hasPassed() && it.endCal.after(timeLastLoadedVisits.toCalendar()) } == true) {
            loadData()
        }
    }

    private fun loadData() {
        // Signed-out users get no visits and the MONTH range, so the range-dependent outputs still
        // settle.
        if (MBAuth.getUser() == null) {
            allVisits.postValue(null)
            setDateRange(ActivityDashboardRange.MONTH)
            return
        }
        timeLastLoadedVisits = Date()
        // The earliest start among all ranges. WEEK can begin before the 1st of the month, so the
        // minimum covers every range a user can switch to.
        val allStartDates = ActivityDashboardRange.values().map { startDate(it) }
        val minStartDate = allStartDates.minOrNull()!!
        SwamisAPI.getInstance().getUserBookings(null, false, true,
                true, false, timeLastLoadedVisits.toCalendar(), null, null,
                { response ->
                    val list = response.getAttributes()?.mapNotNull { it?.toDomainModel() }?.filter { minStartDate.toCalendar().before(it.endCal) }
                    // The initial range is chosen only once: DAY if any visit falls today,
                    // otherwise WEEK if any falls this week, otherwise MONTH. A visit without an
                    // associated date counts as the earliest start here.
                    if (selectedDateRange.value == null) {
                        val allVisitAssociatedDates = list?.map { it.associatedDate ?: minStartDate }
                        val trackerStartDateDay = startDate(ActivityDashboardRange.DAY)
                        val trackerStartDateWeek = startDate(ActivityDashboardRange.WEEK)
                        val initialDashboardRange = when {
                            allVisitAssociatedDates?.any { it >= trackerStartDateDay } == true -> ActivityDashboardRange.DAY
                            allVisitAssociatedDates?.any { it >= trackerStartDateWeek } == true -> ActivityDashboardRange.WEEK
                            else -> ActivityDashboardRange.MONTH
                        }
                        setDateRange(initialDashboardRange)
                    }
                    // Only visits that ended by the load time are kept, and visits without an
                    // associated date are dropped because they cannot be placed in a range.
                    allVisits.postValue(list?.filter { it.endCal <= timeLastLoadedVisits.toCalendar() }?.mapNotNull { it.associatedDate?.let { date -> Pair(it, date) } })
                },
                {
                    // On failure the dashboard falls back to empty visits and the MONTH range.
                    allVisits.postValue(null)
                    setDateRange(ActivityDashboardRange.MONTH)
                })
    }

    private fun loadFitnessData(){
        // Re-posting the same list triggers the allVisits observers again.
        allVisits.postValue(allVisits.value)
    }

    fun getCurrentActivityTitle(context: Context, dropDownPointingDown: Boolean, viewId:Int): CharSequence {
        val title = context.getString(
            when (SharedPreferencesUtils.getCurrentFitnessTracker()) {
                "fitbit_"  -> {
                    // The branded title appears only while that tracker is connected, otherwise
                    // the generic title is used.
                    if (FitBitAPI.hasToken()) R.string.fitbit_activity_dashboard_title else R.string.activity_dashboard_title
                }
                "google_fit_" -> {
                    if (GoogleFitAPI.getInstance().isGoogleFitConnected) R.string.google_fit_activity_dashboard_title else R.string.activity_dashboard_title
                }
                else -> { R.string.activity_dashboard_title }
            }

        ).uppercase(Locale.getDefault())
        val builder = SpannableStringBuilder(title)
        builder.append(" ")
        builder.append(ICON_PLACEHOLDER)
        // The placeholder was just appended, so this index is where the arrow icon goes.
        val startIndex = builder.indexOf(ICON_PLACEHOLDER)

        // The toolbar uses the plain arrow icons; any other view uses the dark grey ones.
        val arrowDrawableId = if(viewId==R.id.toolbar){
            if(dropDownPointingDown) R.drawable.ic_navigatedown else R.drawable.ic_navigateup
        }
        else{
            if(dropDownPointingDown) R.drawable.ic_navigatedown_dark_grey else R.drawable.ic_navigateup_dark_grey
        }

        // The span covers the single placeholder character, which is drawn as the arrow.
        builder.setSpan(ImageSpan(context, arrowDrawableId, ImageSpan.ALIGN_BASELINE), startIndex, startIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Unknown or null tracker names report not connected.
     */
    fun isTrackerConnected(passedTrackerName: String? = SharedPreferencesUtils.getCurrentFitnessTracker()): Boolean {
        return when (passedTrackerName) {
            "fitbit_" -> FitBitAPI.hasToken()
            "google_fit_" -> GoogleFitAPI.getInstance().isGoogleFitConnected
            else -> false
        }
    }
    /**
     * A call with no arguments resolves to this overload rather than to the default-parameter one.
     */
    fun isTrackerConnected(): Boolean {
        return isTrackerConnected(SharedPreferencesUtils.getCurrentFitnessTracker())
    }

    fun logTrackerSelected(selectedTrackerName:String) {
        // Any name other than "google_fit_" is logged as Fitbit.
        AnalyticsUtils.logEvent("(Activity) | Fitness provider selected","Provider", if (selectedTrackerName == "google_fit_") "Google Fit" else "Fitbit")
    }

    fun destinationTrackerActivityIntent(context: Context, passedTrackerName: String): Intent {
        // Any name other than "google_fit_" opens the Fitbit token screen.
        return if (passedTrackerName == "google_fit_")
            GoogleFitAccessTokenActivity.newIntent(context, true, false)
        else
            Intent(context, FitbitAccessTokenActivity::class.java)
    }

    fun setFamilyAccount(familyAccount: FamilyAccount) {
        this.familyAccount = familyAccount
        familyAccountSelectionData.postValue(familyAccount)
    }
}
