/*
 * Exposes a checkout interactor's FTC tracking data to its callers.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.FTCTrackingData

interface FTCInteractor {
    fun getFtcData(): FTCTrackingData
}
