/*
 * Runs a full-screen filter picker made of a grid of class-category tiles plus several switches.
 * It is prefilled from defaults passed as JSON in the arguments, and it reports the chosen values
 * through onFiltersChangedCallback when the confirm button is pressed. onCreate decodes the
 * defaults, the vertical and the filter kind; onCreateView builds the grid and wires the
 * listeners; onViewCreated then applies the saved state. The nested adapter keeps tile selections
 * in a SparseBooleanArray keyed by string resource id, and getSelectedClassTypes turns those ids
 * back into lowercase category names.
 */
package com.galrelor.views.dialog

import java.util.Locale
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.android.util.SafeGson
import com.galrelor.android.util.TaskCallback
import com.galrelor.android.views.recycler.decoration.GridSpacingItemDecoration
import com.galrelor.android.views.recycler.viewholder.SimpleViewHolder
import com.galrelor.connect.R
import com.galrelor.connect.classes.ClassCategory
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.databinding.DialogFitnessFilterBinding
import com.galrelor.connect.fragments.FullScreenDialogFragment
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.MBStaticCache
import com.galrelor.views.LottieTextView

/**
 * Turns a label into match keys: it lowercases in the device locale, replaces line breaks with
 * spaces, then splits on '/'. For example, "Yoga/Pilates" gives ["yoga", "pilates"], and
 * "Barre\nFit" gives ["barre fit"]. A null receiver gives an empty list, and parts are not
 * trimmed.
 */
fun String?.sanitizeFilterClassCategory(): List<String> {
    return this?.lowercase(Locale.getDefault())
        ?.replace("\n"," ")
        ?.split("/")
        ?: emptyList()
}

class FitnessFilterDialog : FullScreenDialogFragment() {
    companion object {
        private const val NUM_COLUMNS = 3
        private const val COLUMN_SPACING_DP = 0
        private const val KEY_BUNDLE_DEFAULT_FILTERS = "KEY_BUNDLE_DEFAULT_FILTERS"
        private const val KEY_BUNDLE_CATEGORY_VERTICAL = "KEY_BUNDLE_CATEGORY_VERTICAL"
        private const val KEY_BUNDLE_FILTER_TYPE = "KEY_BUNDLE_FILTER_TYPE"

        @JvmStatic
        fun newInstance(
            defaultFilters: SelectedFilterValues? = null,
            categoryVertical: CategoryVertical = CategoryVertical.Fitness,
            filterType: FilterType = FilterType.Class
        ): FitnessFilterDialog =
            FitnessFilterDialog().apply {
                arguments = Bundle().apply {
                    // Defaults travel as a JSON string. onCreate decodes that string, or uses an
                    // all-off SelectedFilterValues when it is missing.
                    putString(KEY_BUNDLE_DEFAULT_FILTERS, defaultFilters.toJson())
                    putParcelable(KEY_BUNDLE_CATEGORY_VERTICAL, categoryVertical)
                    putParcelable(KEY_BUNDLE_FILTER_TYPE, filterType)
                }
            }
    }

    /**
     * Called once per confirm tap with the values read from the switches and tiles. When it is
     * null, confirming only sets the search flag and closes the dialog.
     */
    var onFiltersChangedCallback: TaskCallback<SelectedFilterValues>? = null

    /**
     * Valid only between onCreateView and onDestroyView. The binding getter throws outside that
     * window, so listeners must not run after the view is gone.
     */
    private var _binding: DialogFitnessFilterBinding? = null
    private val binding: DialogFitnessFilterBinding
        get() = _binding!!

    /**
     * Set in onCreate and applied to the views in onViewCreated. Reset uses a fresh
     * SelectedFilterValues instead, so this field stays the state the dialog opened with.
     */
    private lateinit var originalState: SelectedFilterValues

    private val classTypeAdapter = FitnessClassTypeRecyclerAdapter().apply {
        onFiltersChanged = TaskCallback { checkResetButtonState() }
    }

    var categoryVertical: CategoryVertical = CategoryVertical.Fitness
    var filterType: FilterType = FilterType.Class

    override val dialogTheme: Int = R.style.Theme_Mbconnect_NoActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty value when the argument is missing or decoding yields null.
        originalState =
            arguments?.getString(KEY_BUNDLE_DEFAULT_FILTERS)
                ?.let { SafeGson.fromJson(it, SelectedFilterValues::class.java) }
                ?: SelectedFilterValues()
        arguments?.let {
            categoryVertical = it.getParcelable(KEY_BUNDLE_CATEGORY_VERTICAL) ?: CategoryVertical.Fitness
            filterType = it.getParcelable(KEY_BUNDLE_FILTER_TYPE) ?: FilterType.Class
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogFitnessFilterBinding.inflate(inflater, container, false)

        // Picks the header text and the tile list for the vertical. All shows every ClassCategory
        // value in declaration order.
        val filterList = when (categoryVertical) {
            CategoryVertical.Fitness -> getString(R.string.fitness_filter_categories_header) to SearchUtil.getFitnessCategories()
            CategoryVertical.Beauty -> getString(R.string.beauty_filter_categories_header) to SearchUtil.getBeautyCategories()
            CategoryVertical.Wellness -> getString(R.string.wellness_filter_categories_header) to SearchUtil.getWellnessCategories()
            CategoryVertical.All -> getString(R.string.all_filter_categories_header) to ClassCategory.values().toList()
        }

        classTypeAdapter.submitList(filterList.second)

        binding.switchItemContainer.setVisible(filterType == FilterType.Class)
        binding.fitnessCategoriesHeader.text = filterList.first

        binding.resetButton.setOnClickListener {
            // Reset clears the switches and tiles but reports nothing. The caller only learns of
            // it if the user then confirms.
            setState(SelectedFilterValues())
            checkResetButtonState()
        }

        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        binding.seeClassesButton.setOnClickListener {
            SharedPreferencesUtils.setSearchFromFilter(true)

            // When either flex-only or virtual-only is on, the stored distance is set to 51f
            // unless it already holds that value.
            if ((binding.flexOnlySwitch.isChecked || binding.virtualOnlySwitch.isChecked)
                && SharedPreferencesUtils.getLastSelectedDistanceValue() != 51f
            ) {
                SharedPreferencesUtils.setLastSelectedDistanceValue(51f)
            }

            onFiltersChangedCallback?.onTaskComplete(
                SelectedFilterValues(
                    binding.dynamicPricingSwitch.isChecked,
                    binding.favoritesOnlySwitch.isChecked,
                    binding.virtualOnlySwitch.isChecked,
                    binding.flexOnlySwitch.isChecked,
                    getSelectedClassTypes(),
                )
            )

            dismiss()
        }

        // These listeners also fire when setState changes a switch from code. As a result,
        // restoring or resetting state logs analytics events too, and for the virtual and flex
        // switches it also rewrites the stored distance.
        binding.dynamicPricingSwitch.setOnCheckedChangeListener { _, isChecked ->
            checkResetButtonState()
            AnalyticsUtils.logEvent(
                "(Filters) | Explore fitness filter tapped",
                "Filter name", "Flexible pricing only",
                "Enabled", isChecked
            )
        }
        binding.favoritesOnlySwitch.setOnCheckedChangeListener { _, isChecked ->
            checkResetButtonState()
            AnalyticsUtils.logEvent(
                "(Filters) | Explore fitness filter tapped",
                "Filter name", "Favorites only",
                "Enabled", isChecked
            )
        }
        // Favorites-only can be toggled only when the cached favorite businesses list is
        // non-empty. A default of true still shows as checked.
        binding.favoritesOnlySwitch.isEnabled = !MBStaticCache.getInstance().favoriteBusinesses.isEmpty()
        binding.virtualOnlySwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                SharedPreferencesUtils.setLastSelectedDistanceValue(51f)
            } else {
                SharedPreferencesUtils.setLastSelectedDistanceValue(25f)
            }
            checkResetButtonState()
            AnalyticsUtils.logEvent(
                "(Filters) | Explore fitness filter tapped",
                "Filter name", "Virtual only",
                "Enabled", isChecked
            )
        }
        binding.flexOnlySwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                SharedPreferencesUtils.setLastSelectedDistanceValue(51f)
            } else {
                SharedPreferencesUtils.setLastSelectedDistanceValue(25f)
            }

            checkResetButtonState()
            AnalyticsUtils.logEvent(
                "(Filters) | Explore flex filter tapped",
                "Filter name", "Flex only",
                "Enabled", isChecked
            )
        }

        val user = MBAuth.getUser()
        // The flex row is hidden unless a signed-in user is a flex subscriber.
        binding.flexOnlyView.setVisible(user != null && user.isFlexSubscriber)

        binding.fitnessClassTypesGrid.layoutManager =
            GridLayoutManager(context, NUM_COLUMNS)
        binding.fitnessClassTypesGrid.addItemDecoration(
            GridSpacingItemDecoration(
                NUM_COLUMNS,
                ViewUtils.dpToPx(
                    COLUMN_SPACING_DP,
                    context
                ),
                true
            )
        )
        binding.fitnessClassTypesGrid.adapter = classTypeAdapter
        ViewCompat.setNestedScrollingEnabled(binding.fitnessClassTypesGrid, false)

        return binding.root
    }

    private fun checkResetButtonState() {
        // Reset is enabled when any filter is set. A checked flex switch counts only for a flex
        // subscriber, so a hidden flex switch left on from the defaults does not keep reset
        // enabled.
        binding.resetButton.isEnabled = !(
                !binding.dynamicPricingSwitch.isChecked &&
                        !binding.favoritesOnlySwitch.isChecked &&
                        !binding.virtualOnlySwitch.isChecked &&
                        (!binding.flexOnlySwitch.isChecked || MBAuth.getUser()?.isFlexSubscriber != true) &&
                        getSelectedClassTypes().isEmpty()
                )
    }

    /**
     * Keeps only the resource ids whose tile is marked true, loads each string, splits it into
     * lowercase names, and merges duplicates. For example, tiles for "Yoga" and "Yoga/Pilates"
     * give {"yoga", "pilates"}.
     */
    private fun getSelectedClassTypes(): Set<String> =
        classTypeAdapter
            .selectedTiles
            .let { sparseArray ->
                (0 until sparseArray.size())
                    .map { sparseArray.keyAt(it) }
                    .filter { sparseArray[it] }
            }
            .flatMap { getString(it).sanitizeFilterClassCategory() }
            .toSet()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ResourcesCompat.getFont(requireContext(), R.font.semibold).let {
            binding.dynamicPricingSwitch.typeface = it
            binding.favoritesOnlySwitch.typeface = it
            binding.virtualOnlySwitch.typeface = it
            binding.flexOnlySwitch.typeface = it
        }

        // Runs after onCreateView has attached the listeners, so restoring state passes through
        // them. checkResetButtonState is still called because a listener fires only when a switch
        // actually changes.
        setState(originalState)
        checkResetButtonState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setState(filterValues: SelectedFilterValues) {
        binding.dynamicPricingSwitch.isChecked = filterValues.dynamicPricingOnly
        binding.favoritesOnlySwitch.isChecked = filterValues.favoritesOnly
        binding.virtualOnlySwitch.isChecked = filterValues.virtualOnly
        binding.flexOnlySwitch.isChecked = filterValues.flexOnly
        // setSelectedClassTypes only updates the SparseBooleanArray, so this full refresh is what
        // makes bound tiles show the new selection.
        classTypeAdapter.setSelectedClassTypes(filterValues.selectedClassTypes)
        classTypeAdapter.notifyDataSetChanged()
    }

    /**
     * The values passed in as JSON defaults and reported back to the caller. In reported values,
     * selectedClassTypes holds names produced by sanitizeFilterClassCategory.
     */
    data class SelectedFilterValues(
        val dynamicPricingOnly: Boolean = false,
        val favoritesOnly: Boolean = false,
        val virtualOnly: Boolean = false,
        val flexOnly: Boolean = false,
        val selectedClassTypes: Set<String> = emptySet(),
    )

    class FitnessClassTypeRecyclerAdapter : RecyclerView.Adapter<SimpleViewHolder>() {
        private val filterCategories = mutableListOf<ClassCategory>()

        /**
         * Maps a category's display string resource id to whether its tile is selected. Deselected
         * entries stay in the array with the value false, which is why readers filter on the
         * value.
         */
        val selectedTiles = SparseBooleanArray()

        var onFiltersChanged: TaskCallback<Any>? = null

        fun submitList(filters: List<ClassCategory>) {
            filterCategories.clear()
            filterCategories.addAll(filters)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = filterCategories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder =
            LottieTextView(parent.context).let { view ->
                view.setOnViewSelected {
                    // onBindViewHolder sets the tag to the category's string resource id. A tag of
                    // any other type is reported instead of recorded.
                    if (view.tag is Int) {
                        val resId = view.tag as Int
                        selectedTiles.put(resId, view.isActivated)
                        onFiltersChanged?.onTaskComplete()
                        AnalyticsUtils.logEvent(
                            "(Filters) | Explore fitness filter tapped",
                            "Filter name", view.context.getString(resId).replace('\n', ' '),
                            "Enabled", view.isActivated
                        )
                    } else {
                        AnalyticsUtils.reportOrThrowException(RuntimeException("The tag of the lottie text view must be of type Int"))
                    }
                }
                SimpleViewHolder(view)
            }

        override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
            with(holder.itemView as LottieTextView) {
                val category = filterCategories[position]

                // The tag carries the current category's resource id to the selection callback,
                // because a recycled view can hold a different category than when it was created.
                tag = category.displayNameRes

                setData(
                    "lottie/fitness/" + category.lottieFile,
                    category.displayNameRes
                )

                // Activation is restored from the array on every bind, so a recycled tile shows
                // its own category's state and defaults to unselected.
                isActivated = selectedTiles.get(category.displayNameRes, false)
            }
        }

        /**
         * Replaces all selections, and names that ClassCategory.parse cannot map are dropped. It
         * does not notify; the caller must refresh the adapter.
         */
        fun setSelectedClassTypes(classTypes: Set<String>) {
            selectedTiles.clear()
            classTypes
                .map { ClassCategory.parse(it) }
                .filterNotNull()
                .forEach {
                    selectedTiles.put(it.displayNameRes, true)
                }
        }
    }
}
