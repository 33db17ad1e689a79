@file:JvmName("NewFilterTypeKt")

package com.galrelor.connect.fragments.search

import com.galrelor.connect.fragments.search.NewFilterType.FILTER_CATEGORY
import com.galrelor.connect.fragments.search.NewFilterType.FILTER_DISTANCE
import com.galrelor.connect.fragments.search.NewFilterType.FILTER_SORT_BY
import com.galrelor.connect.fragments.search.NewFilterType.FILTER_TIME

/**
 * Builds a new list on each call, in the fixed order sort by, category, time, distance. Each
 * model's label is its enum's key.
 */
fun getFilterList(): List<FilterModel> {
    val listFilterModel: MutableList<FilterModel> = ArrayList()
    listFilterModel.add(FilterModel(FILTER_SORT_BY, FILTER_SORT_BY.key))
    listFilterModel.add(FilterModel(FILTER_CATEGORY, FILTER_CATEGORY.key))
    listFilterModel.add(FilterModel(FILTER_TIME, FILTER_TIME.key))
    listFilterModel.add(FilterModel(FILTER_DISTANCE, FILTER_DISTANCE.key))
    return listFilterModel
}
