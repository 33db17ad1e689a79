/*
 * Declares the suspending reaction to a pricing option being selected; PO narrows the accepted
 * option to one PaymentOptions subtype, and an updated state of type S is returned.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.galrelor.pricingoption.PaymentOptions

interface PaymentOptionHandler<in P : CheckoutParam, S : CheckoutInteractorState, PO : PaymentOptions> {
    suspend fun onPaymentOptionSelected(param: P, data: S, pricingOption: PO): S
}
