/*
 * Lets the user narrow a search on one date to a time window, either by tapping a preset period in
 * a list or by dragging a range slider. The preset list, its adapter and the slider are all built
 * lazily from selectedDate, so initializeData must set that date before any of them is first
 * touched. Picking a preset moves the slider to that period's range, and dragging the slider by
 * hand clears the preset. Apply stores the range, builds a title and reports to the listener;
 * onDestroyView then puts the preset flags back to the last recorded selection.
 */
package com.galrelor.connect.explore.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galrelor.connect.R
import com.galrelor.connect.common.components.TimeRangeSlider
import com.galrelor.connect.common.utilities.getDefaultSearchDate
import com.galrelor.connect.common.utilities.isToday
import com.galrelor.connect.common.utilities.resetTimePeriod
import com.galrelor.connect.databinding.FragmentTimeFilterBottomsheetBinding
import com.galrelor.connect.explore.filters.adapter.ActivityByTimePeriodAdapter
import com.galrelor.connect.fragments.custom.BaseBottomSheetDialogFragment
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.domain.explore.TimePeriod
import java.util.Calendar

class TimeFilterBottomSheetFragment : BaseBottomSheetDialogFragment<FragmentTimeFilterBottomsheetBinding>() {
    /**
     * Called on Apply with the title, the chosen range (null when no time filter applies), whether
     * the range counts as updated, and the triple of event data that the slider builds from the
     * period list.
     */
    var onTimeRangeChangedListener: Function4<String, Pair<Calendar, Calendar>?, Boolean, Triple<String, String, String?>?, Unit>? =
        null
    var selectedDate: Calendar? = null
    /**
     * Built once from the date at first access. Its isSelected flags are changed in place and
     * shared by the adapter, the slider callback, both buttons and onDestroyView.
     */
    private val timePeriodList: List<TimePeriod> by lazy {
        TimePeriod.getTimePeriodList(selectedDate)
    }
    /**
     * Null when there is no context. Otherwise it spans from the first period's start to the last
     * period's end.
     */
    private val timeRangeSlider: TimeRangeSlider? by lazy {
        context?.let {
            val timeRangeSlider = TimeRangeSlider(it, null, selectedDate)

            timeRangeSlider.setStartAndEndRangeValues(
                timePeriodList.first().startRange,
                timePeriodList.last().endRange
            )

            if (selectedDate.isToday()) {
                timeRangeSlider.setMinimumStartValue(timePeriodList.first().startRange)
            }

            // A manual drag no longer matches any preset, so whichever row was selected is cleared
            // and redrawn.
            timeRangeSlider.onRangeChanged = { isModified ->
                if (isModified) {
                    val oldSelectedItemPosition = timePeriodList.indexOfFirst { it.isSelected }.takeIf { it != -1 }
                    oldSelectedItemPosition?.let { index ->
                        timePeriodList[index].isSelected = false
                        activityByTimePeriodAdapter.notifyItemChanged(index)
                    }
                }
            }
            timeRangeSlider
        }
    }

    /**
     * Index of the preset that was selected before the latest tap, Apply or Reset, or -1 for none;
     * onDestroyView restores it.
     */
    var oldSelectedItemPosition = -1

    private val activityByTimePeriodAdapter: ActivityByTimePeriodAdapter by lazy {
        // Keeps at most one row selected. Tapping the selected row clears it and returns early,
        // leaving the slider where it is. Otherwise, with row 1 selected and row 3 tapped, row 1
        // is cleared, row 3 is set and the slider jumps to row 3's range.
        ActivityByTimePeriodAdapter(timePeriodList) { filterTimeRangeType, position ->
            oldSelectedItemPosition = timePeriodList.indexOfFirst { it.isSelected }
            if (oldSelectedItemPosition == position) {
                timePeriodList[position].isSelected = false
                activityByTimePeriodAdapter.notifyItemChanged(position)
                return@ActivityByTimePeriodAdapter
            } else if (oldSelectedItemPosition != -1) {
                timePeriodList[oldSelectedItemPosition].isSelected = false
                activityByTimePeriodAdapter.notifyItemChanged(oldSelectedItemPosition)
                timePeriodList[position].isSelected = true
                activityByTimePeriodAdapter.notifyItemChanged(position)
            } else {
                timePeriodList[position].isSelected = true
                activityByTimePeriodAdapter.notifyItemChanged(position)
            }
            timeRangeSlider?.updateTimeRangeOnTimePeriodSelection(
                filterTimeRangeType.startRange,
                filterTimeRangeType.endRange
            )
        }
    }

    override fun attachBinding(
        list: MutableList<FragmentTimeFilterBottomsheetBinding>,
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ) {
        list.add(FragmentTimeFilterBottomsheetBinding.inflate(inflater))
    }

    override fun setup() {
        initializeData()
        setClickListener()
    }

    private fun setClickListener() {
        withBinding {
            layoutBottomsheetHeader.ivClose.setOnClickListener {
                dismiss()
            }
            layoutBottomButtons.btnApply.setOnClickListener {
                // Null when no preset is selected and the slider still spans the full default
                // range, which means no time filter is applied.
                val selectedRange = if (hasTimeRangeUpdated()) timeRangeSlider?.getSelectedRange() else null
                SharedPreferencesUtils.setSearchTimeRange(selectedRange)
                if (selectedRange == null) {
                    resetTimePeriod()
                }
                // Records the selection being applied as the baseline, so onDestroyView keeps it
                // after dismissal.
                oldSelectedItemPosition = timePeriodList.indexOfFirst { it.isSelected }
                val selectedItemPosition =
                    timePeriodList.indexOfFirst { it.isSelected }.takeIf { it != -1 }
                // Uses the selected preset's text when there is one; otherwise it uses the
                // slider's own range text.
                val title = selectedItemPosition?.let {
                    val timeRangeText = timePeriodList[it].timeRangeTextResource
                        .let { getTimeText -> resources.getString(getTimeText) }
                    (timeRangeText ?: timeRangeSlider?.getSelectedTimeRangeText().toString())
                }
                    ?: timeRangeSlider?.getSelectedTimeRangeText().toString()
                onTimeRangeChangedListener?.invoke(
                    title,
                    selectedRange,
                    hasTimeRangeUpdated(),
                    timeRangeSlider?.getDataForPendoEvent(timePeriodList)
                )
                dismiss()
            }
            layoutBottomButtons.tvReset.setOnClickListener {
                // Records the selection from before Reset. Closing without Apply therefore brings
                // that preset back in onDestroyView.
                oldSelectedItemPosition = timePeriodList.indexOfFirst { it.isSelected }
                timePeriodList.indexOfFirst { it.isSelected }.takeIf { it != -1 }?.let { index ->
                    timePeriodList[index].isSelected = false
                    activityByTimePeriodAdapter.notifyItemChanged(index)
                }
                timeRangeSlider?.resetRange(
                    timePeriodList.first().startRange,
                    timePeriodList.last().endRange
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restore the time period that was selected before the latest change
        val selectedIndex = timePeriodList.indexOfFirst { it.isSelected }
        // For example, with baseline 2 and row 4 now selected, row 4 is cleared and row 2 is set
        // again. With baseline 2 and nothing selected (after Reset), row 2 is restored. When both
        // are -1, nothing changes.
        if (selectedIndex != oldSelectedItemPosition && selectedIndex != -1) {
            timePeriodList[selectedIndex].isSelected = false
            if (oldSelectedItemPosition != -1)
                timePeriodList[oldSelectedItemPosition].isSelected = true
        } else if (oldSelectedItemPosition != -1) {
            timePeriodList[oldSelectedItemPosition].isSelected = true
        }
    }

    /**
     * Returns false only when no preset is selected and the slider sits at the full default span.
     * Picking a preset counts as an update even if its range equals the full span.
     */
    private fun hasTimeRangeUpdated(): Boolean {
        val indexSelected = timePeriodList.indexOfFirst { it.isSelected }
        return if (indexSelected == -1 && timeRangeSlider?.hasUserSelectedDefaultRange(
                timePeriodList.first().startRange,
                timePeriodList.last().endRange
            ) == true
        ) {
            false
        } else {
            true
        }
    }

    private fun initializeData() {
        // Runs only when arguments exist; getInstance always supplies them, even when the date
        // itself is null.
        arguments?.let {
            // A null date from getInstance falls back to getDefaultSearchDate().
            selectedDate = it.getSerializable(KEY_SELECTED_DATE) as Calendar?
            selectedDate = selectedDate ?: getDefaultSearchDate()
        }
        withBinding {
            layoutBottomsheetHeader.tvFilterByCategory.text = getString(R.string.text_filter_by_time)
            rcvTimePeriod.adapter = activityByTimePeriodAdapter
            // Touching timeRangeSlider here first builds the period list from the date set just
            // above.
            layoutTimeRangePicker.addView(timeRangeSlider)
        }
    }

    companion object {

        const val KEY_SELECTED_DATE = "key_selected_date"

        @JvmStatic
        fun getInstance(lastSelectedDay: Calendar?): TimeFilterBottomSheetFragment {
            val filterActivityByTimePeriod = TimeFilterBottomSheetFragment()
            val args = Bundle()
            args.putSerializable(KEY_SELECTED_DATE, lastSelectedDay)
            filterActivityByTimePeriod.arguments = args
            return filterActivityByTimePeriod
        }
    }

}
