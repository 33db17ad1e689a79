/*
 * Implements the shared ResponseDataState contract for a list of countries; every field defaults
 * to null until set.
 */
package com.galrelor.ui.screen.booking.model

import com.galrelor.ui.common.model.ResponseDataState

data class CountriesDataState(
    override val isLoading: Boolean? = null,
    override val successData: List<Country>? = null,
    override val errorMessage: String? = null,
) : ResponseDataState<List<Country>>
