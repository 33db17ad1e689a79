package com.galrelor.connect.home.analytics

/**
 * Explore Category click
 * @param itemIndex The index of the category row that was clicked
 * @param categoryName The name of the category that was clicked
 */
data class ExploreCategoryClickEvent(
    override val itemIndex: Int,
    val categoryName: String
) : RowItemClickEvent {
    override val eventName = "home_screen_explore_categories_tap"
    /**
     * Map plus keeps the right-hand value on a key clash, so category_name overrides any inherited
     * entry.
     */
    override val metadata: Map<String, Any?> get() = super.metadata + mapOf(
        "category_name" to categoryName
    )
}
