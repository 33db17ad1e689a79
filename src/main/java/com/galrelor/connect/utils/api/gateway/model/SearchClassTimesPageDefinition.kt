/*
 * Page settings for class-time searches, defaulting to number 1 with 100 entries.
 */
package com.galrelor.connect.utils.api.gateway.model

class SearchClassTimesPageDefinition(
    var size: Int = DEFAULT_PAGE_SIZE,
    var number: Int = 1
) {
    companion object {
        const val DEFAULT_PAGE_SIZE = 100
    }
}
