/*
 * Stores the search end time as a nullable string, not a timestamp.
 */
package com.galrelor.connect.tealium

class SearchEndTime(value: String?) : TealiumDataLayerValue("search_end_time", value)
