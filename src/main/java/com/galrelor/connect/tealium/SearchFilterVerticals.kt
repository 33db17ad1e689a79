/*
 * Wraps a nullable list of vertical strings under "search_filter_verticals".
 */
package com.galrelor.connect.tealium

class SearchFilterVerticals(value: List<String>?) : TealiumDataLayerValue("search_filter_verticals", value)
