/*
 * Contract that maps app location state to the global indicator state and saves the last searched
 * coordinates.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.common.AppLocationState
import com.galrelor.connect.common.GlobalLocationIndicatorState

interface GlobalLocationIndicatorRepository {
    fun getIndicatorState(state: AppLocationState) : GlobalLocationIndicatorState

    fun saveLastSearchedLocation(lat:Double, lng:Double)
}
