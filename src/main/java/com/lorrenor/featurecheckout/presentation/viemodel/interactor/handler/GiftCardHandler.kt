/*
 * Declares suspending operations to add or remove a gift card, each taking the current state and
 * parameter and returning a state of type D.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState

interface GiftCardHandler<in P : CheckoutParam, D : CheckoutInteractorState> {
    suspend fun addGiftCard(data: D, param: P): D
    suspend fun removeGiftCard(data: D, param: P): D
}
