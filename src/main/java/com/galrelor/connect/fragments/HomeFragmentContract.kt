/*
 * Declares host callbacks for home-screen actions: searches, category buttons, favorites, schedule
 * and rebookable items.
 */
package com.galrelor.connect.fragments

import android.content.Intent
import com.galrelor.connect.utils.api.RecommenderType
import java.util.Date

interface HomeFragmentContract {
    /**
     * Every filter defaults to null or false, so callers may pass only the filters they use.
     */
    fun onSearchCategoryClicked(
        classCategories: Set<String>? = null,
        startTime: Date? = null,
        endTime: Date? = null,
        isFlexOnly: Boolean = false,
        recommenderType: RecommenderType? = null
    )
    fun onSearchTriggered(searchIntent: Intent, globalLocationText: String? = null)
    fun onSearchBusinesses()
    fun onFavoritesButtonClicked()
    fun onWellnessButtonClicked()
    fun onFitnessButtonClicked()
    fun onBeautyButtonClicked()
    fun onMyScheduleButtonClicked()
    fun onSeeAllRebookableItems()
}
