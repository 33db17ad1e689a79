/*
 * Stores the search start time as a nullable string, not a timestamp.
 */
package com.galrelor.connect.tealium

class SearchStartTime(value: String?) : TealiumDataLayerValue("search_start_time", value)
