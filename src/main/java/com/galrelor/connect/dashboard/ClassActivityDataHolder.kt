/*
 * Binds one dashboard row for a class visit: a date line, or start time, duration and site for a
 * class starting today, plus a heart-rate line chart for today's classes, fed by a fitness-tracker
 * view model's LiveData. The init block builds the dashed grid paint and fixed Y-axis labels once
 * per holder. Each bind moves the single LiveData observer from the previously observed view model
 * to the current one, then requests a refresh. trackerName must be assigned before bind to choose
 * the tracker; until then a default FitbitViewModel is used.
 */
package com.galrelor.connect.dashboard

import android.content.Intent
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.db.chart.model.LineSet
import com.db.chart.renderer.AxisRenderer
import com.galrelor.ConnectApp
import com.galrelor.android.views.ViewUtil
import com.galrelor.connect.R
import com.galrelor.connect.common.Result
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ActivityDashboardClassBinding
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.api.fitnessactivity.FitnessActivityViewModel
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitbitViewModel
import com.galrelor.connect.utils.api.fitnessactivity.googlefit.GoogleFitViewModel
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.endCal
import com.galrelor.domain.connv1.extensions.startCal
import com.galrelor.domain.dataModels.VisitFitnessData
import com.galrelor.views.custom.CustomTypefaceSpan

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ClassActivityDataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var gridPaint: Paint
    /**
     * Together with observedViewModel, this remembers what the last bind registered, so the next
     * bind can detach it from that same LiveData even if trackerName has since switched view
     * models.
     */
    private var currentObserver: Observer<Result<VisitFitnessData>>? = null
    private var observedViewModel: FitnessActivityViewModel? = null

    private lateinit var yAxisViews: List<TextView>
    private lateinit var xAxisViews: List<TextView>

    /**
     * Expects the visit's date and start time joined by one space, as built in bind.
     */
    private val CALENDAR_DATE_TIME_FORMAT_CONNV1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    var trackerName: String? = null
        set(value) {
            field = value
            // One view model per tracker name is cached, so setting the same name again reuses
            // that instance and its LiveData; "fitbit_" maps to FitbitViewModel, and any other
            // value, including null, maps to GoogleFitViewModel.
            fitnessActivityViewModel = trackerToViewModel[value] ?: when (value) {
                "fitbit_" -> FitbitViewModel()
                else -> GoogleFitViewModel()
            }.also { trackerToViewModel[value] = it }
        }

    private val trackerToViewModel = mutableMapOf<String?, FitnessActivityViewModel>()
    /**
     * Default used only until trackerName is set; it is never put into trackerToViewModel.
     */
    private var fitnessActivityViewModel: FitnessActivityViewModel = FitbitViewModel()

    /**
     * Must run before any axis label is written; init and bind both call it on a fresh binding.
     */
    fun setupAxis(binding: ActivityDashboardClassBinding) {
        yAxisViews = listOf(binding.chartYAxis1, binding.chartYAxis2, binding.chartYAxis3, binding.chartYAxis4)
        xAxisViews = listOf(binding.chartXAxis1, binding.chartXAxis2, binding.chartXAxis3, binding.chartXAxis4, binding.chartXAxis5)
    }

    fun bind(visit: Visit, lifecycleOwner: LifecycleOwner) {
        val binding = ActivityDashboardClassBinding.bind(itemView)
        setupAxis(binding)
        val activityTimeDate = CALENDAR_DATE_TIME_FORMAT_CONNV1.parse(visit.date + " " + visit.startTime)
        // A class on today's date shows its time, duration and site; any other day shows only the
        // weekday and full date.
        if (CalendarUtils.isOnSameDay(visit.startCal, Calendar.getInstance())) {
            binding.activityClassDate.text = getTimeString(visit.startCal.time, visit.endCal.time, visit.location?.siteName)
        } else {
            binding.activityClassDate.text = DateUtils.formatDateTime(itemView.context, activityTimeDate.time,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_YEAR)
        }

        fun setDataOrHideLayout(visitFitnessData: VisitFitnessData?) {
            // The chart is drawn only when the average heart rate is positive and there are at
            // least two datapoints; otherwise the chart container is hidden.
            if (visitFitnessData?.summaryData?.AvgHeartRate?.takeIf { it > 0 } != null) {
                visitFitnessData.hrTimeDatapoints?.takeIf { it.size > 1 }?.let { timeOffsets ->
                    val totalMinutes = CalendarUtils.minutesBetween(visit.startCal.time, visit.endCal.time)
                    // X axis
                    val timePerSection = (totalMinutes / (xAxisViews.size - 1))
                    // With 5 labels there are 4 sections: 62 total minutes gives 15 per section,
                    // so labels read 0, 15, 30, 45, 62, because the last label uses totalMinutes
                    // directly instead of a truncated multiple.
                    xAxisViews.forEachIndexed { index, textView ->
                        textView.text = itemView.context.getString(
                            R.string.num_min_short,
                            if (index == xAxisViews.size - 1) totalMinutes else index * timePerSection
                        )
                    }

                    // Each datapoint's value is cut to whole beats; the same numbers, as strings,
                    // serve as the point labels.
                    val heartRateDataPoints = timeOffsets.map { it.value.toInt().toFloat() }
                    // Clears data from the earlier bind, since recycled holders reuse the same
                    // chart.
                    binding.heartrateChart.reset()
                    binding.heartrateChart.addData(LineSet(heartRateDataPoints.map { it.toInt().toString() }.toTypedArray(),
                            heartRateDataPoints.toFloatArray()).apply {
                        setSmooth(true)
                    })
                    // Fixed 40 to 220 range, matching the Y-axis labels written in init.
                    binding.heartrateChart.setAxisBorderValues(DEFAULT_MIN_HR, DEFAULT_MAX_HR)
                    binding.heartrateChart.setGrid(3, 4, gridPaint)
                    binding.heartrateChart.setLineGradientColor(
                        ContextCompat.getColor(itemView.context, R.color.secondary_pink_gradient_start),
                        ContextCompat.getColor(itemView.context, R.color.secondary_pink_gradient_end)
                    )
                    binding.heartrateChart.show()
                    binding.activityBpmChartContainer.setVisible(true)
                } ?: binding.activityBpmChartContainer.setVisible(false)
            } else {
                binding.activityBpmChartContainer.setVisible(false)
            }
        }

        // Chosen once per bind: for a class today, results are drawn; for any other day the
        // container is hidden now and later results are ignored.
        val loadData: (VisitFitnessData?) -> Unit = if (CalendarUtils.isOnSameDay(Calendar.getInstance(), visit.startCal)) {
            ::setDataOrHideLayout
        } else {
            binding.activityBpmChartContainer.setVisible(false)
            // Only today's classes show the heart rate chart
            fun(visitFitnessData: VisitFitnessData?) {}
        }

        val domainClassTypeVisit = DomainObjectUtils.convertToClassTypeVisit(visit)
        binding.fitbitLayout.setVisit(domainClassTypeVisit)
        // Both tracker lambdas read fitnessActivityViewModel when clicked, so they use whichever
        // view model is current at that moment.
        binding.fitbitLayout.setOnLaunchFitnessTracker {
            IntentUtils.launchAppIntent(binding.fitbitLayout.context, fitnessActivityViewModel.trackerAppPackageName)
        }
        binding.fitbitLayout.setOnOpenFitnessTrackerSettings {
            val intent = Intent(binding.fitbitLayout.context, fitnessActivityViewModel.trackerSettingsActivity).apply {
                putExtra("KEY_BUNDLE_SKIP_PROMPT", true)
            }
            binding.fitbitLayout.context.startActivity(intent)
        }

        // Every result goes to fitbitLayout; only a Success reaches loadData with data, and any
        // other result passes null, which hides the chart for today's classes.
        val newObserver = Observer<Result<VisitFitnessData>> { result ->
            binding.fitbitLayout.setData(result)
            val visitData = (result as? Result.Success<VisitFitnessData>)?.value
            loadData(visitData)
        }
        // Removing the earlier observer keeps a recycled holder from being updated by a previous
        // visit's observer as well.
        currentObserver?.let { observedViewModel?.getAllFitnessData()?.removeObserver(it) }
        currentObserver = newObserver
        observedViewModel = fitnessActivityViewModel
        fitnessActivityViewModel.getAllFitnessData().observe(lifecycleOwner, newObserver)

        binding.fitbitLayout.setOnRefreshListener { fitnessActivityViewModel.refreshData(domainClassTypeVisit) }


        // Runs after the observer is attached, so the result of this refresh reaches the new
        // observer.
        fitnessActivityViewModel.refreshData(domainClassTypeVisit)
    }

    /**
     * Uses the application context. Equal start and end give the short to-be-determined text and
     * no duration; otherwise the start time has its spaces removed and is lowercased, so a
     * formatted 9:30 AM becomes 9:30am. The colour and semibold spans are set over the time text
     * alone, before the duration and site are appended.
     */
    private fun getTimeString(startCalendar: Date, endCalendar: Date, studioName: String?): CharSequence {
        val context = ConnectApp.getInstance()
        val resources = context.resources

        val timeString = if (startCalendar == endCalendar) {
            context.resources.getString(R.string.to_be_determined_short)
        } else {
            DateUtils.formatDateTime(context, startCalendar.time,
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_TIME).replace(" ", "")
                .lowercase(Locale.ROOT)
        }
        return SpannableStringBuilder(timeString).apply {
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_black)), 0, timeString.length, 0)
            setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(context, R.font.semibold)),
                0, timeString.length, 0)

            if (startCalendar != endCalendar) {
                // Duration in whole minutes between start and end, shown in parentheses.
                val durationString = resources.getString(R.string.num_min, CalendarUtils.minutesBetween(startCalendar, endCalendar))

                append(" ($durationString)")
            }
            if (studioName != null) {
                // Site name is added after a vertical bar only when present.
                append(" | $studioName")
            }
        }
    }

    companion object {
        private const val DASH_WIDTH_DP = 8
        private const val DEFAULT_MIN_HR = 40f
        private const val DEFAULT_MAX_HR = 220f
    }

    init {
        // Dash length and gap length both equal 8dp converted to pixels.
        val dashWidth = ViewUtil.dpToPx(itemView.context, DASH_WIDTH_DP)
        gridPaint = Paint().apply {
            color = ContextCompat.getColor(itemView.context, R.color.text_body)
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(dashWidth.toFloat(), dashWidth.toFloat()), 0f)
            strokeWidth = 1f
        }

        val binding = ActivityDashboardClassBinding.bind(itemView)
        setupAxis(binding)
        // The chart's own labels and axes are turned off, since the surrounding TextViews show the
        // axis labels.
        binding.heartrateChart.run {
            setYLabels(AxisRenderer.LabelPosition.NONE)
            setXLabels(AxisRenderer.LabelPosition.NONE)
            setYAxis(false)
            setXAxis(false)
        }
        // Y axis
        val yAxisLabelIncrement = (DEFAULT_MAX_HR - DEFAULT_MIN_HR) / (yAxisViews.size - 1)
        // With 4 labels the increment is (220 - 40) / 3 = 60, giving 40, 100, 160, 220.
        yAxisViews.forEachIndexed { index, textView ->
            textView.text = (DEFAULT_MIN_HR + (index * yAxisLabelIncrement)).toInt().toString()
        }
    }
}
