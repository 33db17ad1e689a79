/*
 * Shows a bottom sheet of three sort choices, lets the user pick exactly one, and saves the pick
 * to shared preferences when it is applied. setup first wires the header title and the reset,
 * apply and close buttons, then builds the adapter with the stored choice marked as selected. The
 * selection state lives in the isSelected flags of the shared sortingOptions list, which the
 * adapter and every click handler read and change. Each change clears the current item and then
 * sets the new one, notifying the adapter per index. Apply reports through onSortOptionClosed
 * whether the stored choice changed, then dismisses the sheet.
 */
package com.galrelor.connect.explore.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup

import com.galrelor.connect.R
import com.galrelor.connect.databinding.FragmentSortingOptionBottomSheetDialogBinding
import com.galrelor.connect.explore.adapter.SortingOptionAdapter
import com.galrelor.connect.fragments.custom.BaseBottomSheetDialogFragment
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.domain.explore.SortOptionItem

class SortingOptionBottomSheetDialogFragment : BaseBottomSheetDialogFragment<FragmentSortingOptionBottomSheetDialogBinding>() {
    /**
     * Invoked only from the apply button; closing with the close icon dismisses without calling
     * it.
     */
    var onSortOptionClosed: ((isSortingOptionChanged: Boolean) -> Unit)? = null
    private lateinit var sortingOptionAdapter: SortingOptionAdapter
    /**
     * Lazy because getString needs the fragment's context, which is first read during setup. The
     * second value of each item is the key that is stored in preferences and compared against.
     */
    private val sortingOptions: List<SortOptionItem> by lazy {
        listOf(
            SortOptionItem(getString(R.string.sort_option_recommended), "Recommended"),
            SortOptionItem(getString(R.string.sort_option_ratings), "Ratings"),
            SortOptionItem(getString(R.string.sort_option_distance), "Distance")
        )
    }

    override fun attachBinding(
        list: MutableList<FragmentSortingOptionBottomSheetDialogBinding>,
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ) {
        // parent and attachToRoot are not passed on, so the binding is inflated without a parent.
        list.add(FragmentSortingOptionBottomSheetDialogBinding.inflate(inflater))
    }

    override fun setup() {
        // Listeners are wired before the adapter exists; this works because the reset lambda reads
        // sortingOptionAdapter only when clicked.
        setupEventListener()
        setupAdapter()
    }

    private fun setupAdapter() {
        // If the stored value matches no key, no item starts selected.
        val lastSelectedSortingOption = SharedPreferencesUtils.getLastSelectedSortingOption();
        sortingOptions.forEach {
            it.isSelected = it.sortingOption == lastSelectedSortingOption
        }
        // onItemClick receives a position used as an index into sortingOptions. Clicking the
        // already selected item clears it and sets it again, notifying the same index twice.
        sortingOptionAdapter = SortingOptionAdapter(
            itemList = sortingOptions,
            onItemClick = { clickedItem ->
                // Unselect previously selected item
                val previousSelectedIndex = sortingOptions.indexOfFirst { it.isSelected }
                if (previousSelectedIndex >= 0) {
                    sortingOptions[previousSelectedIndex].isSelected = false
                    sortingOptionAdapter.notifyItemChanged(previousSelectedIndex)
                }

                // Select the new clicked item
                sortingOptions[clickedItem].isSelected = true
                sortingOptionAdapter.notifyItemChanged(clickedItem)
            }
        )
        getBinding().rvSortingOptions.adapter = sortingOptionAdapter
    }

    private fun setupEventListener() {
        withBinding {
            layoutBottomSheetHeader.tvFilterByCategory.text = getString(R.string.sorting_option_title)
            layoutBottomButtons.tvReset.setOnClickListener {
                //unselect previously selected
                val selectedIndex = sortingOptions.indexOfFirst { it.isSelected }
                if (selectedIndex >= 0) {
                    sortingOptions[selectedIndex].isSelected = false
                    sortingOptionAdapter.notifyItemChanged(selectedIndex)
                }

                //reset to default and refresh
                val defaultSelectionIndex =
                    sortingOptions.indexOfFirst { it.sortingOption == "Recommended" }
                // Reset always falls back to the "Recommended" key, at index 0 here.
                if (defaultSelectionIndex >= 0) {
                    sortingOptions[defaultSelectionIndex].isSelected = true
                    sortingOptionAdapter.notifyItemChanged(defaultSelectionIndex)
                }
            }

            layoutBottomButtons.btnApply.setOnClickListener {
                var isChanged = false
                val lastSelectedSortingOption = SharedPreferencesUtils.getLastSelectedSortingOption();
                for (option in sortingOptions) {
                    // Example: stored "Ratings" and "Distance" selected stores "Distance" and
                    // reports true. Reselecting "Ratings" reports false and writes nothing.
                    if (option.isSelected && option.sortingOption != lastSelectedSortingOption) {
                        isChanged = true
                        SharedPreferencesUtils.setLastSelectedSortingOption(option.sortingOption)
                        break
                    }
                }
                onSortOptionClosed?.invoke(isChanged)
                dismiss()
            }
            layoutBottomSheetHeader.ivClose.setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Lets Java callers use getInstance() on the class without going through Companion.
         */
        @JvmStatic
        fun getInstance(): SortingOptionBottomSheetDialogFragment {
            return SortingOptionBottomSheetDialogFragment()
        }
    }
}
