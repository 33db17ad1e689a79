/*
 * Tracks which filter categories are chosen and turns the chosen category names into a set of
 * activity types. Single toggles and reset requests go out as LiveData events, while the checked
 * keys sit in a sparse boolean array that callers change directly. Each name maps to an
 * ActivityType through SearchUtil; meditation names also add Wellness, and kids names add both
 * Wellness and Beauty. Assigning preSelectedCategories adds to the current type set.
 * setSelectedCategoryType rebuilds the set from selectedCategories and publishes it.
 */
package com.galrelor.connect.explore.filters.viewmodel

import android.util.SparseBooleanArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.containsKids
import com.galrelor.connect.common.utilities.containsMeditation
import com.galrelor.connect.common.utilities.getSelectedClassTypes
import com.galrelor.domain.explore.ActivityType
import kotlinx.coroutines.launch

class CategoryFilterViewModel : ViewModel() {

    /**
     * Read by setSelectedCategoryType through getSelectedClassTypes, so it must be up to date
     * before that call.
     */
    var selectedCategories = SparseBooleanArray()

    private val _resetCategoriesLiveData = MutableLiveData<Boolean>()
    val resetCategoriesLiveData: LiveData<Boolean> = _resetCategoriesLiveData

    private val _selectedCategoriesLiveData = MutableLiveData<Pair<Int, Boolean>>()
    val selectedCategoriesLiveData: LiveData<Pair<Int, Boolean>> = _selectedCategoriesLiveData

    private val _selectedCategoriesTypeLiveData = MutableLiveData<Set<ActivityType>>()

    /**
     * distinctUntilChanged stops a repeat emission when a rebuilt set equals the last one, so
     * reapplying an unchanged selection does not notify observers.
     */
    val selectedCategoriesTypeLiveData: LiveData<Set<ActivityType>> =
        _selectedCategoriesTypeLiveData.distinctUntilChanged()

    var preSelectedCategories: Set<String> = setOf()
        set(value) {
            field = value
            // Types are added without clearing first, so types from an earlier assignment stay
            // until resetPreselectedCategories runs.
            value.forEach {
                preSelectedCategoryType.add(SearchUtil.getActivityType(it))
                if (it.containsMeditation())
                    preSelectedCategoryType.add(ActivityType.Wellness)
                if (it.containsKids()) {
                    preSelectedCategoryType.add(ActivityType.Wellness)
                    preSelectedCategoryType.add(ActivityType.Beauty)
                }
            }
        }

    var preSelectedCategoryType = mutableSetOf<ActivityType>()


    fun setSelectedCategory(key: Int, value: Boolean) {
        // postValue hands the pair to the main thread; several posts before it runs collapse into
        // the last one.
        _selectedCategoriesLiveData.postValue(Pair(key, value))
    }


    fun setSelectedCategoryType() {
        viewModelScope.launch {
            // A new set is made instead of clearing the old one, so a set already posted to
            // observers is not changed afterwards.
            preSelectedCategoryType = mutableSetOf<ActivityType>()
            selectedCategories.getSelectedClassTypes().forEach {
                preSelectedCategoryType.add(SearchUtil.getActivityType(it))
                if (it.containsMeditation())
                    preSelectedCategoryType.add(ActivityType.Wellness)
                if (it.containsKids()) {
                    preSelectedCategoryType.add(ActivityType.Wellness)
                    preSelectedCategoryType.add(ActivityType.Beauty)
                }
            }
            _selectedCategoriesTypeLiveData.postValue(preSelectedCategoryType)
        }
    }

    fun resetSelectedCategories() {
        _resetCategoriesLiveData.postValue(true)
    }

    fun resetPreselectedCategories() {
        // Only the derived types are cleared; preSelectedCategories and selectedCategories keep
        // their values.
        preSelectedCategoryType = mutableSetOf<ActivityType>()
    }
}
