/*
 * Carries the inputs for the required-fields view model as one immutable value.
 */
package com.galrelor.connect.quickbook.requiredfields

import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference

data class RequiredFieldsViewModelConfig(
    val locationDataSource: LocationDataSource,
    val locationReference: LocationReference,
    val requiredFieldsStatus: APIWorkflowUtil.RequiredFieldsStatus,
    val dependentInfo: Pair<String, String>? = null,
    val isWaitListed: Boolean = false
)
