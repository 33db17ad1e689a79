/*
 * Shows a three-column grid of class categories for one category type passed in the fragment
 * arguments, and forwards each tap to a view model shared with the parent fragment. The type
 * chooses which SearchUtil list is loaded, and the grid starts with the selections the view model
 * already holds. A reset signal from the view model clears the grid. On resume, the meditation and
 * kids flags are copied back from the view model into the adapter.
 */
package com.galrelor.connect.explore.filters.fragments

import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.galrelor.android.views.recycler.decoration.GridSpacingItemDecoration
import com.galrelor.connect.R
import com.galrelor.connect.classes.ClassCategory
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.databinding.FragmentFitnessCategoryBinding
import com.galrelor.connect.explore.filters.CategoryFilterBottomsheetFragment.CategoryTypes
import com.galrelor.connect.explore.filters.adapter.CategoryGridAdapter
import com.galrelor.connect.explore.filters.viewmodel.CategoryFilterViewModel
import com.galrelor.connect.fragments.custom.BaseFragmentVB
import com.galrelor.connect.utils.ViewUtils

class CategoryListFragment : BaseFragmentVB<FragmentFitnessCategoryBinding>() {
    companion object {
        private const val KEY_BUNDLE_CATEGORY_TYPE = "KEY_BUNDLE_CATEGORY_TYPE"
        /**
         * The type is stored as a Serializable, so initialiseData and isNotBeautyCategory can read
         * it back when the fragment is recreated.
         */
        fun newInstance(categoryType: CategoryTypes): CategoryListFragment {
            return CategoryListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_BUNDLE_CATEGORY_TYPE, categoryType)
                }
            }
        }
    }

    /**
     * One adapter exists per fragment instance and outlives the view, which is why onDestroyView
     * detaches it.
     */
    private val categoryGridAdapter by lazy {
        CategoryGridAdapter(
            onCategorySelected = { stringResId, isSelected ->
                viewModel.setSelectedCategory(stringResId, isSelected)
            }
        )
    }

    /**
     * Scoping to the parent fragment lets sibling category grids share one view model and its
     * selections.
     */
    private val viewModel: CategoryFilterViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    override fun setup() {
        initialiseData()
        observeLiveData()
    }

    override fun attachBinding(
        list: MutableList<FragmentFitnessCategoryBinding>,
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean,
    ) {
        list.add(FragmentFitnessCategoryBinding.inflate(inflater))
    }

    private fun initialiseData() {
        withBinding {
            // A missing or unrecognised type gives null, so the grid is attached but stays empty.
            val categories: List<ClassCategory>? =
                when (arguments?.getSerializable(KEY_BUNDLE_CATEGORY_TYPE)) {
                    CategoryTypes.FITNESS -> SearchUtil.getFitnessCategories()
                    CategoryTypes.WELLNESS -> SearchUtil.getWellnessCategories()
                    CategoryTypes.BEAUTY -> SearchUtil.getBeautyCategories()
                    else -> null
                }

            rcvFitnessCategory.layoutManager =
                GridLayoutManager(context, 3)

            rcvFitnessCategory.addItemDecoration(
                GridSpacingItemDecoration(
                    3, ViewUtils.dpToPx(0, context), true
                )
            )

            categories?.let {
                // The grid is seeded only with categories whose stored value is true.
                categoryGridAdapter.submitCategories(
                    categories = categories,
                    selectedCategoryResIds = getSelectedCategoryResIds(viewModel.selectedCategories)
                )
            }

            rcvFitnessCategory.adapter = categoryGridAdapter
            rcvFitnessCategory.setHasFixedSize(true)
        }
    }

    private fun observeLiveData() {
        viewModel.resetCategoriesLiveData.observe(viewLifecycleOwner) {
            if (it) categoryGridAdapter.resetCategories()
        }
    }

    override fun onDestroyView() {
        withBinding {
            // The adapter outlives the view, so clearing it drops the RecyclerView's reference to
            // the adapter.
            rcvFitnessCategory.adapter = null
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        getBinding().root.requestLayout()

        // indexOfKey >= 0 checks that the key exists at all. An absent key leaves the adapter
        // untouched, but a stored false is still pushed so that a deselection made in another grid
        // is mirrored. Meditation is skipped for the beauty type.
        if (isNotBeautyCategory() && viewModel.selectedCategories.indexOfKey(R.string.wellness_subvertical_meditation) >= 0) {
            categoryGridAdapter.setMeditationCategory(
                viewModel.selectedCategories.get(R.string.wellness_subvertical_meditation, false)
            )
        }
        if (viewModel.selectedCategories.indexOfKey(R.string.subvertical_kids) >= 0) {
            categoryGridAdapter.setKidsCategory(
                viewModel.selectedCategories.get(R.string.subvertical_kids, false)
            )
        }
    }

    /**
     * Missing arguments count as beauty and return false.
     */
    private fun isNotBeautyCategory(): Boolean =
        arguments?.let { it.getSerializable(KEY_BUNDLE_CATEGORY_TYPE) != CategoryTypes.BEAUTY } ?: false

    /**
     * Keeps only the keys mapped to true; for example, {5→true, 7→false} gives {5}.
     */
    private fun getSelectedCategoryResIds(selected: SparseBooleanArray): Set<Int> =
        (0 until selected.size())
        .map { selected.keyAt(it) }
        .filter { selected.get(it) }
        .toSet()
}
