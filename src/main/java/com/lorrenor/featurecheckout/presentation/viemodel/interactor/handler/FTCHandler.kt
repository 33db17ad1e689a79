/*
 * Declares how the FTC tracking identifiers in FTCTrackingData are derived from a checkout
 * parameter and interactor state.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState

interface FTCHandler<in P : CheckoutParam, D : CheckoutInteractorState> {
    fun getFtcTrackingData(param: P, data: D): FTCTrackingData
}
