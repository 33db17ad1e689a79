/*
 * Defines four filter types, each keyed by a localized title string, and builds a FilterModel list
 * from them.
 */
package com.galrelor.connect.fragments.search

import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.fragments.search.NewFilterType.FILTER_CATEGORY
import com.galrelor.connect.fragments.search.NewFilterType.FILTER_DISTANCE
import com.galrelor.connect.fragments.search.NewFilterType.FILTER_SORT_BY
import com.galrelor.connect.fragments.search.NewFilterType.FILTER_TIME

/**
 * Keys are read from app string resources once, when the enum class is first initialized. They
 * therefore reflect the locale at that moment and need ConnectApp to be available.
 */
enum class NewFilterType(val key: String) {
    FILTER_TIME(ConnectApp.getInstance().getString(R.string.filter_time_section_title)),
    FILTER_CATEGORY(ConnectApp.getInstance().getString(R.string.filter_categories_title)),
    FILTER_SORT_BY(ConnectApp.getInstance().getString(R.string.filter_sort_by_title)),
    FILTER_DISTANCE(ConnectApp.getInstance().getString(R.string.filter_distance_title))
}

/**
 * Builds a new list on every call, ordered sort by, category, time, distance, which differs from
 * the declaration order. Each entry pairs a type with its key.
 */
fun getFilterList(): List<FilterModel> {
    val listFilterModel: MutableList<FilterModel> = ArrayList()
    listFilterModel.add(FilterModel(FILTER_SORT_BY, FILTER_SORT_BY.key))
    listFilterModel.add(FilterModel(FILTER_CATEGORY, FILTER_CATEGORY.key))
    listFilterModel.add(FilterModel(FILTER_TIME, FILTER_TIME.key))
    listFilterModel.add(FilterModel(FILTER_DISTANCE, FILTER_DISTANCE.key))
    return listFilterModel
}
