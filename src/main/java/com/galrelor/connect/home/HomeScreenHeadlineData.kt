/*
 * Holds the string resource references for the home screen's section headings. Each one defaults
 * to a fixed resource, so an instance built with no arguments carries the standard titles.
 */
package com.galrelor.connect.home

import com.galrelor.connect.R
import com.galrelor.connect.utils.StringValue

data class HomeScreenHeadlineData(
    val upcomingTitle: StringValue.Resource = StringValue.Resource(R.string.upcoming_tab_title),
    val favoritesTitle: StringValue.Resource = StringValue.Resource(R.string.home_favorites_section_title),
    val lmosTitle: StringValue.Resource = StringValue.Resource(R.string.homescreen_price_drop_title),
    val similarHistoryTitle: StringValue.Resource = StringValue.Resource(R.string.find_similar_subtitle),
    val introOffersTitle: StringValue.Resource = StringValue.Resource(R.string.homescreen_try_something_new_title),
)
