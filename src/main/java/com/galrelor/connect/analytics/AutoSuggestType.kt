/*
 * Maps each auto-suggest kind to its string key; safeValueOf turns a key back into its kind,
 * returning null for null or unknown strings instead of throwing.
 */
package com.galrelor.connect.analytics

enum class AutoSuggestType(val type: String) {
    CATEGORY("category"),
    SUB_CATEGORY("sub_category"),
    SEARCH_FOR("search_for");

    companion object {
        fun safeValueOf(type: String?) = when (type) {
            CATEGORY.type -> CATEGORY
            SUB_CATEGORY.type -> SUB_CATEGORY
            SEARCH_FOR.type -> SEARCH_FOR
            else -> null
        }
    }
}
