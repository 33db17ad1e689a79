/*
 * An autocomplete query made of a location sort key, paging and a search filter.
 */
package com.galrelor.connect.utils.api.gateway.model

class AutoCompleteDefinition(val locationSort: String, val page: AutoCompletePage, val filter: AutoCompleteFilter)
