package com.galrelor.connect.fragments.search

import com.galrelor.ConnectApp
import com.galrelor.connect.R

/**
 * Keys are localized titles read once, when the enum is first loaded, so a later locale change
 * does not update them.
 */
enum class NewFilterType(val key: String) {
    FILTER_TIME(ConnectApp.getInstance().getString(R.string.filter_time_section_title)),
    FILTER_CATEGORY(ConnectApp.getInstance().getString(R.string.filter_categories_title)),
    FILTER_SORT_BY(ConnectApp.getInstance().getString(R.string.filter_sort_by_title)),
    FILTER_DISTANCE(ConnectApp.getInstance().getString(R.string.filter_distance_title))
}
