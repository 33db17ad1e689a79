/*
 * Reports a province list request through nullable loading, result and error fields, so null means
 * never set.
 */
package com.galrelor.ui.screen.booking.model

import com.galrelor.ui.common.model.ResponseDataState

data class ProvincesDataState(
    override val isLoading: Boolean? = null,
    override val successData: List<Province>? = null,
    override val errorMessage: String? = null
) : ResponseDataState<List<Province>>
