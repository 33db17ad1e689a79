/*
 * Declares family-account operations: resetting the dependent user to the primary one, and a
 * suspending lookup of the selected member's id, which may be null.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState

interface FamilyAccountHandler<in P : CheckoutParam, T : CheckoutInteractorState> {
    fun resetDependentUserToPrimary()
    suspend fun getSelectedFamilyMemberId(): String?
}
