/*
 * Class-time search criteria; the filter is always constructed, while page, fields and sort
 * default to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class SearchClassTimesDefinition(
    var page: SearchClassTimesPageDefinition? = null,
    var fields: ClassSearchFields? = null,
    var filter: FilterDefinition = FilterDefinition(),
    var sort: String? = null
)
