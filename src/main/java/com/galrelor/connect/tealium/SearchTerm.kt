/*
 * Wraps the nullable search term string under data layer key "search_term".
 */
package com.galrelor.connect.tealium

class SearchTerm(value: String?): TealiumDataLayerValue("search_term", value)
