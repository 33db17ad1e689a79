/*
 * Passes both family account calls straight to UserRepository and keeps no state of its own; the
 * type parameters P and T go unused and only match the FamilyAccountHandler interface.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl

import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.FamilyAccountHandler
import javax.inject.Inject

class DefaultFamilyAccountHandler<P : CheckoutParam, T : CheckoutInteractorState> @Inject constructor(
    private val userRepository: UserRepository,
) : FamilyAccountHandler<P, T> {

    override fun resetDependentUserToPrimary() {
        userRepository.resetDependentUserToPrimary()
    }

    /**
     * A null from the repository is passed through unchanged.
     */
    override suspend fun getSelectedFamilyMemberId(): String? =
        userRepository.getSelectedFamilyMemberId()
}
