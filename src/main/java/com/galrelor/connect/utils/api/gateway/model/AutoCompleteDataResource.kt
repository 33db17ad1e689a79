/*
 * One autocomplete result with an id, a type and attributes from the domain model.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.galrelor.domain.apiModels.AutoCompleteAttributes

class AutoCompleteDataResource(val id: String, val type: String, val attributes: AutoCompleteAttributes)
