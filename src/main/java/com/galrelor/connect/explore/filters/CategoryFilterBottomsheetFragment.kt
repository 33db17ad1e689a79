/*
 * Shows a bottom sheet where the user picks class categories for one vertical or for all three, as
 * tabs over a pager of CategoryListFragment pages. setup reads the arguments first, because
 * initializeData builds the pages and tab titles from categoryVertical. Picks are held in the view
 * model's selectedCategories map, keyed by display-name resource. The map is seeded from saved
 * preferences and then updated by selectedCategoriesLiveData. Apply hands the map, plus saved
 * toggle values, to onCategorySelected; Reset clears the map and the view model's selection state.
 */
package com.galrelor.connect.explore.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.util.set
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.galrelor.connect.R
import com.galrelor.connect.classes.ClassCategory
import com.galrelor.connect.common.utilities.getSelectedClassTypes
import com.galrelor.connect.common.utilities.updateTabIndicator
import com.galrelor.connect.databinding.FragmentCetegoryFilterBottomsheetBinding
import com.galrelor.connect.explore.filters.adapter.CategoryFilterAdapter
import com.galrelor.connect.explore.filters.fragments.CategoryListFragment
import com.galrelor.connect.explore.filters.viewmodel.CategoryFilterViewModel
import com.galrelor.connect.explore.filters.viewmodel.CategoryFilterViewModelFactory
import com.galrelor.connect.fragments.custom.BaseBottomSheetDialogFragment
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.views.dialog.CategoryVertical
import com.galrelor.views.dialog.FitnessFilterDialog

class CategoryFilterBottomsheetFragment :
    BaseBottomSheetDialogFragment<FragmentCetegoryFilterBottomsheetBinding>() {

    /**
     * The view model is scoped to this fragment, so its selection state lasts only as long as the
     * sheet.
     */
    private val viewModel: CategoryFilterViewModel by viewModels { CategoryFilterViewModelFactory(this) }

    /**
     * Set by the host. It is called only from Apply, just before dismiss; if it is null, the picks
     * are not delivered anywhere.
     */
    var onCategorySelected: ((FitnessFilterDialog.SelectedFilterValues) -> Unit)? = null

    /**
     * Holds Fitness until setup reads it from the arguments, so the vertical must be passed
     * through getInstance rather than set on this field.
     */
    var categoryVertical: CategoryVertical = CategoryVertical.Fitness

    /**
     * Passed to each CategoryListFragment page to choose which category list it shows.
     */
    enum class CategoryTypes {
        FITNESS,
        WELLNESS,
        BEAUTY
    }

    override fun attachBinding(
        list: MutableList<FragmentCetegoryFilterBottomsheetBinding>,
        inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean
    ) {
        list.add(FragmentCetegoryFilterBottomsheetBinding.inflate(inflater))
    }

    /**
     * The order matters: arguments, then pages and tabs, then observers, then click listeners.
     */
    override fun setup() {
        setArgumentsData()
        initializeData()
        observeLiveData()
        setClickListener()
    }

    private fun observeLiveData() {
        // Each emission is an id and selected-flag pair. It is written into the map, and then the
        // selected type is recomputed. Null emissions are ignored.
        viewModel.selectedCategoriesLiveData.observe(this) {
            it?.let { (id, selected) ->
                viewModel.selectedCategories[id] = selected
                viewModel.setSelectedCategoryType()
            }
        }
        // Redraws the tab indicator whenever the selected category type changes.
        viewModel.selectedCategoriesTypeLiveData.observe(this) {
            it?.let { categoryType ->
                getBinding().tlFilterCategoryTab.updateTabIndicator(categoryType, categoryVertical)
            }
        }
    }

    private fun setArgumentsData() {
        arguments?.apply {
            // A missing key falls back to Fitness. If there are no arguments at all, the current
            // field value is kept.
            categoryVertical = getParcelable("KEY_BUNDLE_CATEGORY_VERTICAL") ?: CategoryVertical.Fitness
        }
    }

    private fun setClickListener() = withBinding {
        layoutBottomsheetHeader.ivClose.setOnClickListener {
            dismiss()
        }
        layoutBottomButtons.btnApply.setOnClickListener {
            SharedPreferencesUtils.setSearchFromFilter(true)
            // The pricing, favourites, virtual and flex values are read back from preferences, so
            // this sheet only supplies the class types part of the result.
            onCategorySelected?.invoke(
                FitnessFilterDialog.SelectedFilterValues(
                    SharedPreferencesUtils.getDynamicPricingFilterEnabled(),
                    SharedPreferencesUtils.getFavoritesOnlyFilterEnabled(),
                    SharedPreferencesUtils.getVirtualOnlyFilterEnabled(),
                    SharedPreferencesUtils.getFlexOnlyFilterEnabled(),
                    selectedClassTypes = viewModel.selectedCategories.getSelectedClassTypes()
                )
            )
            dismiss()
        }
        layoutBottomButtons.tvReset.setOnClickListener {
            // The map is cleared and the view model state is reset before the indicator is redrawn
            // from the reset preselected type.
            viewModel.selectedCategories.clear()
            viewModel.resetSelectedCategories()
            viewModel.resetPreselectedCategories()
            tlFilterCategoryTab.updateTabIndicator(
                viewModel.preSelectedCategoryType,
                categoryVertical
            )
        }
    }

    private fun initializeData() {
        // Saved strings that ClassCategory.parse cannot read are dropped. Each parsed one is
        // marked selected under its display-name resource.
        viewModel.preSelectedCategories = SharedPreferencesUtils.getSelectedFitnessClassTypes()
        viewModel.preSelectedCategories?.mapNotNull { ClassCategory.parse(it) }?.let {
            for (item in it) {
                viewModel.selectedCategories[item.displayNameRes] = true
            }
        }
        // A single vertical gives one page titled by its header. All gives three pages, in the
        // order Fitness, Wellness, Beauty.
        val (headerTitle, fragments) = when (categoryVertical) {
            CategoryVertical.Fitness -> Pair(getString(R.string.fitness_vertical_title), listOf(CategoryListFragment.newInstance(
                CategoryTypes.FITNESS)))
            CategoryVertical.Wellness -> Pair(getString(R.string.wellness_vertical_title), listOf(CategoryListFragment.newInstance(
                CategoryTypes.WELLNESS)))
            CategoryVertical.Beauty -> Pair(getString(R.string.beauty_vertical_title), listOf(CategoryListFragment.newInstance(
                CategoryTypes.BEAUTY)))
            CategoryVertical.All -> Pair(getString(R.string.all_filter_categories_header), listOf(
                CategoryListFragment.newInstance(CategoryTypes.FITNESS),
                CategoryListFragment.newInstance(CategoryTypes.WELLNESS),
                CategoryListFragment.newInstance(CategoryTypes.BEAUTY)
            ))
        }
        withBinding {
            layoutBottomsheetHeader.tvFilterByCategory.text = getString(R.string.text_filter_by_category)
            vpCategories.adapter = CategoryFilterAdapter(this@CategoryFilterBottomsheetFragment, fragments)
            TabLayoutMediator(tlFilterCategoryTab, vpCategories) { tab, position ->
                if(position == 0){
                    tab.setStyleForTab(R.font.semibold)
                }
                // For All, positions 0, 1 and 2 map to the three vertical titles. Otherwise the
                // single tab uses headerTitle.
                tab.text =  if(categoryVertical ==  CategoryVertical.All) getString(when(position){
                    0 -> R.string.fitness_vertical_title
                    1 -> R.string.wellness_vertical_title
                    2 -> R.string.beauty_vertical_title
                    else -> R.string.fitness_vertical_title
                }) else headerTitle
            }.attach()
            tlFilterCategoryTab.updateTabIndicator(viewModel.preSelectedCategoryType, categoryVertical)
            setTabSelectedListener(tlFilterCategoryTab)
            // With only one tab there is nothing to switch between, so the indicator is removed.
            if(categoryVertical != CategoryVertical.All) tlFilterCategoryTab.setSelectedTabIndicator(null)
        }
    }

    /**
     * The selected tab gets the semibold font and the unselected one the regular font; reselecting
     * changes nothing.
     */
    private fun setTabSelectedListener(tlFilterCategoryTab: TabLayout) {
        tlFilterCategoryTab.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                tab?.setStyleForTab(R.font.semibold)
            }

            override fun onTabUnselected(tab: Tab?) {
                tab?.setStyleForTab(R.font.regular)
            }

            override fun onTabReselected(tab: Tab?) {

            }
        })
    }

    fun Tab.setStyleForTab(fontFamily: Int) {
        // Finds the first TextView child of the tab's view. If there is none, nothing is styled.
        val tabTextView = view.children.firstOrNull { it is TextView } as? TextView
        // The font is applied in a post callback on the view. If the fragment has no context by
        // then, the typeface is set to null.
        tabTextView?.post {
            val typeface = context?.let { ResourcesCompat.getFont(it, fontFamily) }
            tabTextView.typeface = typeface
        }
    }

    companion object {

        /**
         * Stores the vertical under the same key that setArgumentsData reads, so it survives
         * fragment recreation.
         */
        @JvmStatic
        fun getInstance(categoryVertical: CategoryVertical = CategoryVertical.Fitness) =
            CategoryFilterBottomsheetFragment().apply {
                val bundle = Bundle().apply {
                    putParcelable("KEY_BUNDLE_CATEGORY_VERTICAL", categoryVertical)
                }
                arguments = bundle
            }
    }

}
