/*
 * Wraps a nullable list of category strings under "search_filter_categories".
 */
package com.galrelor.connect.tealium

class SearchFilterCategories(value: List<String>?) : TealiumDataLayerValue("search_filter_categories", value)
