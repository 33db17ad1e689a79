/*
 * Pairs each search result list element with the string key used for it.
 */
package com.galrelor.connect.analytics.deals

enum class DealsSearchResultListEventKey(val value: String) {
    CARD("card"),
    SEE_ALL_BUTTON("see_all_button")
}
