/*
 * Bottom sheet for picking one search distance from a fixed set of options, backed by a saved
 * preference. setup wires the header and button listeners first and then builds the adapter.
 * Selection lives in the isSelected flags of the shared options list. Row taps and Reset both
 * change those flags and notify only the rows that changed. Apply compares the selection with the
 * saved value, stores it only if it differs and reports the result through onDistanceFilterClosed,
 * while Close always reports false.
 */
package com.galrelor.connect.explore.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup

import com.galrelor.connect.R
import com.galrelor.connect.databinding.FragmentDistanceFilterBottomSheetDialogBinding
import com.galrelor.connect.explore.adapter.FilterByDistanceItemAdapter
import com.galrelor.connect.fragments.custom.BaseBottomSheetDialogFragment
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.domain.explore.FilterByDistanceOption

class DistanceFilterBottomSheetDialogFragment :
    BaseBottomSheetDialogFragment<FragmentDistanceFilterBottomSheetDialogBinding>() {

    /**
     * Assigned in setupAdapter. The Reset and row-tap handlers read it only when clicked, which is
     * after setup has run both steps.
     */
    private lateinit var filterByDistanceItemAdapter: FilterByDistanceItemAdapter
    /**
     * Receives true only when Apply has just saved a different distance.
     */
    var onDistanceFilterClosed: ((isChanged: Boolean) -> Unit)? = null
    /**
     * List order is display order. The option objects are mutable and keep their flags for this
     * fragment's lifetime, and setupAdapter re-derives the flags from the preference.
     */
    private val distanceOptionsList: List<FilterByDistanceOption> = listOf(
        FilterByDistanceOption(distance = 25),
        FilterByDistanceOption(distance = 1),
        FilterByDistanceOption(distance = 3),
        FilterByDistanceOption(distance = 5),
        FilterByDistanceOption(distance = 10),
        FilterByDistanceOption(distance = 15),
        FilterByDistanceOption(distance = 50),
        FilterByDistanceOption(distance = 51),
    )

    companion object {
        // JvmStatic lets Java callers call this as a plain static method.
        @JvmStatic
        fun getInstance(): DistanceFilterBottomSheetDialogFragment =
            DistanceFilterBottomSheetDialogFragment()
    }

    override fun attachBinding(
        list: MutableList<FragmentDistanceFilterBottomSheetDialogBinding>,
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ) {
        list.add(FragmentDistanceFilterBottomSheetDialogBinding.inflate(inflater))
    }

    override fun setup() {
        setupEventListener()
        setupAdapter()
    }

    private fun setupEventListener() = withBinding {
        layoutBottomsheetHeader.tvFilterByCategory.text = getString(R.string.filter_by_distance)

        layoutBottomButtons.tvReset.setOnClickListener {
            // takeIf turns indexOfFirst's -1 into null, so nothing is cleared when no option is
            // selected.
            val lastSelectedIndex =
                distanceOptionsList.indexOfFirst { distanceOption -> distanceOption.isSelected }
                    .takeIf { index -> index >= 0 }

            lastSelectedIndex?.let { prevSelectedIndex ->
                distanceOptionsList[prevSelectedIndex].isSelected = false
                filterByDistanceItemAdapter.notifyItemChanged(prevSelectedIndex)
            }

            // Reset only marks the 25 option and saves nothing. The preference changes only if
            // Apply is pressed afterwards.
            val selectedIndex: Int? =
                distanceOptionsList.indexOfFirst { distanceOption -> distanceOption.distance == 25 }
                    .takeIf { index -> index >= 0 }

            selectedIndex?.let { sIndex ->
                distanceOptionsList[sIndex].isSelected = true
                filterByDistanceItemAdapter.notifyItemChanged(sIndex)
            }
        }

        layoutBottomButtons.btnApply.setOnClickListener {
            // The preference is stored as a Float. toInt truncates it, so 25.0f compares as 25.
            val lastSelectedDistance = SharedPreferencesUtils.getLastSelectedDistanceValue().toInt()
            var isChanged = false
            // Stops at the first selected option. If it matches the saved distance, or nothing is
            // selected, isChanged stays false and nothing is written.
            for (distanceFilterItem in distanceOptionsList) {
                if (distanceFilterItem.isSelected && distanceFilterItem.distance != lastSelectedDistance) {
                    isChanged = true
                    SharedPreferencesUtils.setLastSelectedDistanceValue(distanceFilterItem.distance.toFloat())
                    break
                }
            }
            // The listener is told the result before the sheet is dismissed.
            onDistanceFilterClosed?.invoke(isChanged)
            dismiss()
        }

        layoutBottomsheetHeader.ivClose.setOnClickListener {
            onDistanceFilterClosed?.invoke(false)
            dismiss()
        }
    }

    private fun setupAdapter() {
        // Only an option equal to the saved distance starts selected. If the saved value matches
        // none, no row is selected and Apply reports no change.
        val lastSelectedDistance = SharedPreferencesUtils.getLastSelectedDistanceValue().toInt()
        distanceOptionsList.forEach { it.isSelected = getSelectionState(it.distance,lastSelectedDistance) }

        filterByDistanceItemAdapter =
            FilterByDistanceItemAdapter(itemList = distanceOptionsList) { selectedFilterPosition ->
                val prevSelectedIndex =
                    distanceOptionsList.indexOfFirst { distanceOption -> distanceOption.isSelected }
                // The old flag is cleared before the new one is set, so at most one option is
                // selected. Tapping the selected row clears it and then sets it again, which
                // notifies the same index twice.
                prevSelectedIndex.takeIf { it >= 0 }?.let { index ->
                    distanceOptionsList[index].isSelected = false
                    filterByDistanceItemAdapter.notifyItemChanged(index)
                }
                distanceOptionsList[selectedFilterPosition].isSelected = true
                filterByDistanceItemAdapter.notifyItemChanged(selectedFilterPosition)
            }

        getBinding().rvFilterByDistanceOptions.adapter = filterByDistanceItemAdapter
    }

    private fun getSelectionState(distance: Int, lastSelectedDistance: Int): Boolean {
        return distance == lastSelectedDistance
    }

}
